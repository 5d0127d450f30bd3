package com.sylato.util;

/**
 * Switches between the app's UI and device flavours.
 */
public class UIFuntionUtil {

	/**
	 * HUASHI UIDs start with "HS"; the app keeps them in lower case.
	 */
	public static boolean isHUASHIUID(String uid) {
		// Upper-casing first makes the test case-insensitive, so "hs12" matches as well. A null
		// uid is never HUASHI.
		return uid != null && uid.toUpperCase().startsWith("HS");
	}

	// push registration goes through the second P2P version
	public static boolean useP2PVer2() {
		// Each flag in this class returns a constant, so the branches that test it are fixed for
		// this build.
		return true;
	}

	public static boolean JpushisEnable() {
		return false;
	}

	// this build is the DeDian flavour, not the Sineoji or Huntting one
	public static boolean isSineojiName() {
		return false;
	}

	public static boolean isHunttingName() {
		return false;
	}

	public static boolean isOnlyDeDian() {
		return true;
	}

	// the side menu shows the alarm do-not-disturb switch
	public static boolean showLeftPaneAlarmSwitch() {
		return true;
	}

	// the alarm-host (Haich) flavour
	public static boolean isHaichUI() {
		return false;
	}

	// the Keeper-plus flavour keeps its own title colours
	public static boolean isKeeperplus() {
		return false;
	}

	// the guide offers a choice between two set-up guides only in the Kaansky flavour
	public static boolean showKaanskySetUpDev() {
		return false;
	}
}
