package com.tutk.IOTC;

/**
 * Stand-in for the P2P SDK's camera listener: a camera hands the frames of its session to the
 * listeners registered with it.
 */
public interface IRegisterIOTCListener {
	void receiveFrameData(String uid, int avChannel, byte[] frame);
}
