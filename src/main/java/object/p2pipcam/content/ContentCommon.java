package object.p2pipcam.content;

/**
 * Names of the camera's own access point.
 */
public class ContentCommon {
	// the SSID of a camera's hotspot while it waits to be set up
	public static final String IPC_WIFI = "IPC-AP";
}
