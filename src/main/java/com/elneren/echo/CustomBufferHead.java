package com.elneren.echo;

/** Head of one queued audio frame: start code, codec id, time stamp and data length. */
public class CustomBufferHead {
	public int startcode;
	public int codeID;
	public long time;
	/**
	 * Nothing here ties length to the data array; the writer must set it.
	 */
	public int length;
}
