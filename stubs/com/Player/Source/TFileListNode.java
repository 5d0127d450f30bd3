package com.Player.Source;

/**
 * Stand-in for the camera SDK's device-tree node record (the native SDK fills it from the cloud's
 * device list): the fields the app reads and writes.
 */
public class TFileListNode {
	public String dwNodeId;
	public String dwParentNodeId;
	public String sDevId;
	public String sNodeName;
	public int iConnMode;
	public int ucIfArming;
}
