package com.badlogic.gdx.math;

/**
 * Stand-in for libGDX's Vector3 under its obfuscated name, handing on to the gdx jar's Vector3:
 * b() normalises and a(x, y, z) sets.
 */
public class f extends Vector3 {

	public f( float x, float y, float z ) {
		super( x, y, z );
	}

	public f b() {
		nor();
		return this;
	}

	public f a( float x, float y, float z ) {
		set( x, y, z );
		return this;
	}
}
