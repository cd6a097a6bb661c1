package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Stand-in for libGDX's Gdx, not rebuilt: the static entry points that the live-wallpaper
 * backend stand-in sets when its service is created.
 */
public class e {

	public static AndroidFiles e;
	public static AndroidGraphics b;
	public static AndroidGL20 h;
}
