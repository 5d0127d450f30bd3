package object.p2pipcam.system;

/**
 * Flags shared between screens.
 */
public class SystemValue {
	// true while the guide is opened to help find the camera's QR code
	public static boolean helpfindCode = false;
}
