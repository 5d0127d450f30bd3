package com.elneren.echo;

/** One queued audio frame: its head and the 16-bit PCM as little-endian bytes or as samples. */
public class CustomBufferData {
	public CustomBufferHead head;
	/**
	 * Either form may be null; nothing here keeps data and dataShort in step.
	 */
	public byte[] data;
	public short[] dataShort;
}
