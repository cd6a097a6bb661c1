package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

/**
 * Stand-in for libGDX's Android files: a(path) is an internal file handle in the app's assets.
 */
public class AndroidFiles {

	final AssetManager assets;

	public AndroidFiles( AssetManager assets ) {
		this.assets = assets;
	}

	public AndroidFileHandle a( String path ) {
		return new AndroidFileHandle( assets, path );
	}
}
