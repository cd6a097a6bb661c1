package com.jallezo.common;

import com.badlogic.gdx.e;

/**
 * What the wallpaper knows of the screen: its orientation and rotation as last recorded, and the
 * surface's size as the engine reports it when the base size is set.
 */
public class ScreenInfo {

	public static boolean landscape = false;
	static int rotation = 0;
	static int baseWidth = 0;
	static int baseHeight = 0;
	static int width = 0;
	static int height = 0;

	public static void setLandscape( boolean landscape ) {
		ScreenInfo.landscape = landscape;
	}

	public static void setRotation( int rotation ) {
		ScreenInfo.rotation = rotation;
	}

	/**
	 * Keeps the size the scene is laid out for, and refreshes the width and height from the
	 * surface's current size.
	 */
	public static void setBaseSize( int baseWidth, int baseHeight ) {
		ScreenInfo.baseWidth = baseWidth;
		ScreenInfo.baseHeight = baseHeight;
		width = e.b.a();
		height = e.b.b();
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}
}
