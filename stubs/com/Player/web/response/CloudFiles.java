package com.Player.web.response;

/** Stand-in for a cloud file entry: its id and the address it is fetched from. */
public class CloudFiles {
	public String file_id;
	public String url;
}
