package com.Player.web.response;

/** Stand-in for the reply to a file address query. */
public class ResponseBatchQueryFileUrl {
	public ResponseHeader h;
	public Body b;

	public static class Body {
		public CloudFiles[] file_list;
	}
}
