/*
 * Checks the vector helpers of SphereMath against results known by hand, and checks that the VR
 * decoder's codec handle is freed only once. Robolectric replaces CodecWrapper's native get_codec
 * and release_codec with the NativeCodec shadow. The shadow hands out handle 7 and appends every
 * freed handle to a static list, which the test reads after calling release and then finalize.
 */
package com.sylato.vr;

import static org.junit.Assert.assertEquals;

import com.ixvovik.android_video_demos.codec.CodecWrapper;
import com.sylato.vr.SphereMath.Point3F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SphereMathTest {

	/** The VR decoder's native codec: hands out handle 7 and keeps the handles freed. */
	@Implements(value = CodecWrapper.class, isInAndroidSdk = false)
	public static class NativeCodec {
		/**
		 * Static, so the test can read it without reaching the shadow instance; each release_codec
		 * call appends, so a second free of the same handle would show as a second entry.
		 */
		static final List<Long> freed = new ArrayList<Long>();

		@Implementation
		protected long get_codec(int codecType) {
			return 7;
		}

		@Implementation
		protected void release_codec(long handle) {
			freed.add(handle);
		}
	}

	/**
	 * The 1e-6 tolerance absorbs float rounding, for example cos(pi/4), which as a float is about
	 * 0.70710677 rather than an exact value.
	 */
	private static void assertPoint(float x, float y, float z, Point3F p) {
		assertEquals(x, p.x, 1e-6f);
		assertEquals(y, p.y, 1e-6f);
		assertEquals(z, p.z, 1e-6f);
	}

	@Test
	public void vectorsAtKnownAngles() {
		Point3F x = new Point3F(1, 0, 0);
		Point3F y = new Point3F(0, 1, 0);
		// By the right-hand rule, x cross y is +z, and swapping the operands on the next line
		// flips the sign to -z.
		assertPoint(0, 0, 1, SphereMath.cross(x, y));
		assertPoint(0, 0, -1, SphereMath.cross(y, x));
		// 45 degrees between x and y, normalised
		float c = (float) Math.cos(Math.PI / 4);
		assertPoint(c, c, 0, SphereMath.add(x, y).normalize());
		// The length of (3, 4, 0) is 5, so normalising gives 3/5 and 4/5.
		assertPoint(0.6f, 0.8f, 0, new Point3F(3, 4, 0).normalize());
		// mul scales each component, so (1, -2, 3) times 2 gives (2, -4, 6).
		assertPoint(2, -4, 6, SphereMath.mul(new Point3F(1, -2, 3), 2));
	}

	// CodecWrapper loads the vendor's codec in its static block; instrumented, that load is a no-op.
	@Test
	@Config(instrumentedPackages = "com.ixvovik.android_video_demos.codec", shadows = NativeCodec.class)
	public void decoderIsFreedOnce() throws Exception {
		// The single expected entry 7 at the end shows that this handle comes from the shadowed
		// get_codec.
		CodecWrapper codec = new CodecWrapper(0);
		codec.release();
		// as the garbage collector does later
		Method finalize = CodecWrapper.class.getDeclaredMethod("finalize");
		// finalize is protected on Object, so it can only be called from here through reflection
		// with access forced open.
		finalize.setAccessible(true);
		finalize.invoke(codec);
		// A list with one entry shows that finalize, running after an explicit release, did not
		// free the handle again.
		assertEquals(Arrays.asList(7L), NativeCodec.freed);
	}
}
