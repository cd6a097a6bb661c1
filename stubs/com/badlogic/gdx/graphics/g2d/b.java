package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.j;

/**
 * Stand-in for libGDX's SpriteBatch: nothing is drawn. It records begin b(), end d() and each
 * draw's texture, rectangle, source region and flips.
 */
public class b {

	public boolean disposed = false;

	public void b() {
		AndroidGL20.record( "batch begin" );
	}

	public void d() {
		AndroidGL20.record( "batch end" );
	}

	public void c() {
		disposed = true;
	}

	public void a( j texture, float x, float y, float width, float height ) {
		AndroidGL20.record( "sprite " + texture + " at " + x + "," + y + " " + width + "x" + height );
	}

	public void a( j texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY ) {
		AndroidGL20.record( "sprite " + texture + " at " + x + "," + y + " " + width + "x" + height
				+ " from " + srcX + "," + srcY + " " + srcWidth + "x" + srcHeight
				+ ( flipX ? " flipX" : "" ) + ( flipY ? " flipY" : "" ) );
	}
}
