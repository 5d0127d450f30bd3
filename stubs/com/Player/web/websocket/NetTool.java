package com.Player.web.websocket;

/**
 * Stand-in for the camera SDK's network helper: a host name becomes the address of it that
 * accepts a connection on the port, found by the tree's own DomainParser ("" when none does).
 */
public class NetTool {
	public static String HostConnectable(String host, int port) {
		return new DomainParser().parser(host, port);
	}
}
