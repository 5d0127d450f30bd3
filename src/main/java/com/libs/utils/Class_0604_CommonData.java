package com.libs.utils;

import android.content.Context;

import com.libs.play.Class_0604_PlayNode;

import java.io.File;
import java.util.List;

/**
 * Global state shared by the com.libs and com.rensatra code: the logged-in user, the push client
 * id, the alarm events to push and the per-user folders.
 */
public class Class_0604_CommonData {
	// SharedPreferences key of the saved login config XML
	public static final String ConfigXmlname = "ConfigXml";
	// alarm events a push is asked for: fault, motion, cover, video loss, probe and the others
	public static int[] alarm_event = {1, 2, 3, 4, 5, 10, 11, 14, 25};
	public static String GETUI_CID = "";
	public static String UserName = "";
	public static String Password = "";
	public static boolean IsRemember;
	public static String deviceUUID = "";
	// per-user folders, each ending with "/"
	public static String SnapshotDir;
	public static String RecordDir;
	public static String LogDir;

	/** Makes the snapshot, record and log folders of one user on one server. */
	public static void initUserDirs(Context context, String webAddress, String userKey) {
		// The folder joins server and user key with "_", e.g. users/host_key under the app's files
		// dir, so each server and user pair gets its own folders.
		File base = new File(context.getFilesDir(), "users/" + webAddress + "_" + userKey);
		SnapshotDir = dir(base, "snapshot");
		RecordDir = dir(base, "record");
		LogDir = dir(base, "log");
	}

	private static String dir(File base, String name) {
		File folder = new File(base, name);
		// The mkdirs result is ignored: it is false for an existing folder too, so the path is
		// returned either way.
		folder.mkdirs();
		return folder.getAbsolutePath() + "/";
	}

	/** The node of this node id in the list, or null. */
	public static Class_0604_PlayNode getPlayNode(List<Class_0604_PlayNode> list, String dwNodeId) {
		// A null list or id gives null, the same as no match.
		if (list == null || dwNodeId == null) {
			return null;
		}
		for (Class_0604_PlayNode playNode : list) {
			// The first match in list order wins; the id must match exactly.
			if (dwNodeId.equals(playNode.node.dwNodeId)) {
				return playNode;
			}
		}
		return null;
	}
}
