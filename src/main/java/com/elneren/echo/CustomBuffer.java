package com.elneren.echo;

import java.util.LinkedList;

/** First-in first-out queue of audio frames, shared by the thread that fills it and the one that reads it. */
public class CustomBuffer {
	private final LinkedList<CustomBufferData> frames = new LinkedList<CustomBufferData>();

	/**
	 * Every method locks the same buffer, but a size check followed by a remove from another
	 * thread can still see a change between the two calls.
	 */
	public synchronized void addData(CustomBufferData data) {
		frames.addLast(data);
	}

	/** The oldest frame, or null when the queue is empty. */
	public synchronized CustomBufferData RemoveData() {
		// pollFirst gives null rather than throwing on an empty queue, so callers must check.
		return frames.pollFirst();
	}

	public synchronized int getDataSize() {
		return frames.size();
	}

	public synchronized void ClearAll() {
		frames.clear();
	}
}
