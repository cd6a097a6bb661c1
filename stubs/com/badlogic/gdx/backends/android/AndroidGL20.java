package com.badlogic.gdx.backends.android;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.e;

/**
 * Stand-in for OpenGL ES, not a renderer: it draws nothing. It and the other graphics stand-ins
 * keep, as lines in {@link #log}, what reached the screen, so that a run can print them and a test
 * can read them.
 */
public class AndroidGL20 {

	public final List<String> log = new ArrayList<String>();

	public static void record( String line ) {
		if( e.h != null )
			e.h.log.add( line );
	}

	public void glViewport( int x, int y, int width, int height ) {
		record( "viewport " + x + "," + y + " " + width + "x" + height );
	}

	public void glClearColor( float red, float green, float blue, float alpha ) {
		record( "clearColor " + red + " " + green + " " + blue + " " + alpha );
	}

	public void glClear( int mask ) {
		record( "clear " + mask );
	}
}
