package com.Player.web.response;

/** Stand-in for the camera cloud's reply that carries only a result code. */
public class ResponseCommon {
	public ResponseHeader h;

	public ResponseCommon() {
	}

	public ResponseCommon(int e) {
		h = new ResponseHeader(e);
	}
}
