package com.Player.web.response;

/** Stand-in for the upload reply: the stored files with their ids and addresses. */
public class ResponseUploadImg {
	public ResponseHeader h;
	public CloudFiles[] b;
}
