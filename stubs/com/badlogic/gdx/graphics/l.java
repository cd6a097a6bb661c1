package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX's VertexAttribute: usage (1 position, 2 colour, 16 texture coordinates),
 * component count and alias.
 */
public class l {

	public final int usage;
	public final int numComponents;
	public final String alias;

	public l( int usage, int numComponents, String alias ) {
		this.usage = usage;
		this.numComponents = numComponents;
		this.alias = alias;
	}
}
