package com.sylato.vr;

import static org.junit.Assert.assertEquals;

import com.sylato.vr.SphereMath.Point3F;

import org.junit.Test;

public class SphereMathTest {

	private static void assertPoint(float x, float y, float z, Point3F p) {
		assertEquals(x, p.x, 1e-6f);
		assertEquals(y, p.y, 1e-6f);
		assertEquals(z, p.z, 1e-6f);
	}

	@Test
	public void vectorsAtKnownAngles() {
		Point3F x = new Point3F(1, 0, 0);
		Point3F y = new Point3F(0, 1, 0);
		assertPoint(0, 0, 1, SphereMath.cross(x, y));
		assertPoint(0, 0, -1, SphereMath.cross(y, x));
		// 45 degrees between x and y, normalised
		float c = (float) Math.cos(Math.PI / 4);
		assertPoint(c, c, 0, SphereMath.add(x, y).normalize());
		assertPoint(0.6f, 0.8f, 0, new Point3F(3, 4, 0).normalize());
		assertPoint(2, -4, 6, SphereMath.mul(new Point3F(1, -2, 3), 2));
	}
}
