/*
 * Small 3D float vector helpers: a mutable point that can be normalized, plus static cross
 * product, addition and scaling, each of which builds a new point and leaves its inputs unchanged.
 */
package com.sylato.vr;

public class SphereMath {

	public static class Point3F
	{
		public float x,y,z;
		
		public Point3F()
		{
			x=0;
			y=0;
			z=0;
		}
		
		public Point3F(float x,float y,float z)
		{
			this.x=x;
			this.y=y;
			this.z=z;
		}
		
		public Point3F normalize()
		{
			// A zero-length vector divides by zero here, so every component of the result becomes
			// NaN.
			float module = (float) (Math.sqrt(x*x+y*y+z*z));
			Point3F res = new Point3F(x/module,y/module,z/module);
			return res;
		}
	}
	
	public static Point3F cross(Point3F a,Point3F b)
	{
		
		Point3F res=new Point3F();
		
		// Right-handed cross product: for instance a=(1,0,0) and b=(0,1,0) give (0,0,1).
		res.x=a.y*b.z-b.y*a.z;
		res.y=a.z*b.x-b.z*a.x;
		res.z=a.x*b.y-b.x*a.y;
		
		return res;
	}
	
	public static Point3F add(Point3F a,Point3F b)
	{
		
		Point3F res=new Point3F();
		
		res.x=a.x+b.x;
		res.y=a.y+b.y;
		res.z=a.z+b.z;
		
		return res;
	}
	
	public static Point3F mul(Point3F a,float t)
	{
		
		Point3F res=new Point3F();
		
		res.x=a.x*t;
		res.y=a.y*t;
		res.z=a.z*t;
		
		return res;
	}
}
