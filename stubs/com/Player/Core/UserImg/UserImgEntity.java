package com.Player.Core.UserImg;

/** Stand-in for the camera SDK's face-comparison records; the app only passes the result on. */
public class UserImgEntity {
	/** The camera's face-comparison result attached to a snapshot. */
	public static class UserImgCompareInfo {
	}
}
