package com.Player.web.response;

/** Stand-in for the camera cloud's reply header: e is the result code (200 ok, 406 no such user, 409 exists, 512 wrong password, 514 wrong code). */
public class ResponseHeader {
	public int e;

	public ResponseHeader() {
	}

	public ResponseHeader(int e) {
		this.e = e;
	}
}
