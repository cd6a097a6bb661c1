package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.f;

/**
 * Stand-in for libGDX's PerspectiveCamera under its obfuscated name, handing on to the gdx jar's
 * camera: a position, j and k the viewport, h near, i far, m the field of view, f the combined
 * matrix; a() updates without the frustum, which needs native code.
 */
public class g extends PerspectiveCamera {

	public final f a = new f( 0, 0, 0 );
	public float j;
	public float k;
	public float h = 1;
	public float i = 100;
	public float m;
	public final Matrix4 f = combined;

	public g( float fieldOfView, float viewportWidth, float viewportHeight ) {
		m = fieldOfView;
		j = viewportWidth;
		k = viewportHeight;
	}

	public void a() {
		position.set( a );
		viewportWidth = j;
		viewportHeight = k;
		near = h;
		far = i;
		fieldOfView = m;
		update( false );
	}
}
