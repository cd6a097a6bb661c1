package com.badlogic.gdx.graphics;

import com.badlogic.gdx.backends.android.AndroidGL20;

/**
 * Stand-in for libGDX's Mesh: it keeps its attributes, vertices and indices, and records each
 * render with its shader and primitive type (4 = triangles).
 */
public class f {

	public final l[] attributes;
	public float[] vertices;
	public short[] indices;
	public boolean disposed = false;

	public f( boolean isStatic, int maxVertices, int maxIndices, l... attributes ) {
		this.attributes = attributes;
	}

	public void a( float[] vertices ) {
		this.vertices = vertices;
	}

	public void a( short[] indices ) {
		this.indices = indices;
	}

	public void a( com.badlogic.gdx.graphics.glutils.j shader, int primitiveType ) {
		AndroidGL20.record( "mesh " + indices.length + " indices, primitive " + primitiveType + ", " + shader );
	}

	public void c() {
		disposed = true;
	}
}
