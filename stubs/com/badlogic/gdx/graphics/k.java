package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX's TextureData: a() width and b() height of the image a texture is made from;
 * its toString() names the image.
 */
public interface k {

	int a();

	int b();
}
