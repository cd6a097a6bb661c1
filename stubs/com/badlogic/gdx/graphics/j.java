package com.badlogic.gdx.graphics;

import com.badlogic.gdx.backends.android.AndroidGL20;

/**
 * Stand-in for libGDX's Texture: nothing is uploaded. It keeps its name (its image, or its frame
 * buffer), size and filters, records each bind, and notes its disposal.
 */
public class j {

	public enum a {
		Nearest, Linear
	}

	final String name;
	final int width;
	final int height;
	public a minFilter;
	public a magFilter;
	public boolean disposed = false;

	public j( k data ) {
		this( data.toString(), data.a(), data.b() );
	}

	public j( String name, int width, int height ) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public void a() {
		AndroidGL20.record( "bind " + name );
	}

	public void c() {
		disposed = true;
	}

	public void a( a minFilter, a magFilter ) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}

	public int k() {
		return width;
	}

	public int l() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
