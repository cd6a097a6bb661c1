package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.h;
import com.badlogic.gdx.graphics.j;

/**
 * Stand-in for libGDX's FrameBuffer: no GL object. It records begin e() and end g(), and its
 * colour texture i() is a stand-in texture named after it.
 */
public class c {

	static int created = 0;

	public final h.b format;
	final j colorTexture;
	public boolean disposed = false;

	public c( h.b format, int width, int height, boolean hasDepth ) {
		this.format = format;
		colorTexture = new j( "frameBuffer" + ( ++created ), width, height );
	}

	public void e() {
		AndroidGL20.record( "begin " + colorTexture + " " + format );
	}

	public void g() {
		AndroidGL20.record( "end " + colorTexture );
	}

	public j i() {
		return colorTexture;
	}

	public int k() {
		return colorTexture.k();
	}

	public int j() {
		return colorTexture.l();
	}

	public void c() {
		disposed = true;
		colorTexture.c();
	}
}
