package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX's Pixmap: only its Format, nested as b.
 */
public class h {

	public enum b {
		RGB565, RGBA4444
	}
}
