package com.libs.play;

import com.Player.Source.TFileListNode;

/**
 * A device (or one channel of it) as the play screens list it: the SDK node record plus the
 * connection details the player needs.
 */
public class Class_0604_PlayNode {
	public TFileListNode node = new TFileListNode();
	/**
	 * Defaults to one channel. The field is public, so other code can change it without a setter.
	 */
	public int dev_ch_num = 1;
	private int idType;
	private String devUser;
	private String devPassword;
	private String umid;
	private int devChNo;
	private int devStreamNo;
	private String ip = "";
	private int port;
	/**
	 * Starts at 2 and has no setter here.
	 */
	private int nodeType = 2;
	private int route;

	/** A camera reached over P2P by its UMID, on one channel. */
	public Class_0604_PlayNode(String nodeId, String name, String umid, String user, String password, int chNo) {
		node.dwNodeId = nodeId;
		node.dwParentNodeId = "";
		// For a P2P node, sDevId and umid hold the same value.
		node.sDevId = umid;
		node.sNodeName = name;
		node.iConnMode = Class_0604_NodeBean.CONN_MODE_P2P;
		this.umid = umid;
		this.devUser = user;
		this.devPassword = password;
		this.devChNo = chNo;
	}

	public String getDevId() {
		return node.sDevId;
	}

	public String getName() {
		return node.sNodeName;
	}

	public String getNodeId() {
		return node.dwNodeId;
	}

	public String getParentId() {
		return node.dwParentNodeId;
	}

	public int getConnMode() {
		return node.iConnMode;
	}

	public int getIdType() {
		return idType;
	}

	public String getDev_user() {
		return devUser;
	}

	public String getDev_passaword() {
		return devPassword;
	}

	public String getUmid() {
		return umid;
	}

	public int getDev_ch_num() {
		return dev_ch_num;
	}

	public int getDev_ch_no() {
		return devChNo;
	}

	public int getDev_stream_no() {
		return devStreamNo;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public int getNode_type() {
		return nodeType;
	}

	public int getRoute() {
		return route;
	}

	/**
	 * The SDK's connection string of this node: "umid=..&user=..&pwd=..&ch=.." for P2P,
	 * "ip=..&port=..&user=..&pwd=..&ch=.." for a direct IP connection.
	 */
	public String getConnParams() {
		// Only CONN_MODE_IP uses ip and port. The constructor sets P2P, so it gives the umid form,
		// for example "umid=U1&user=admin&pwd=123&ch=0".
		String target = getConnMode() == Class_0604_NodeBean.CONN_MODE_IP ? "ip=" + ip + "&port=" + port : "umid=" + umid;
		return target + "&user=" + devUser + "&pwd=" + devPassword + "&ch=" + devChNo;
	}
}
