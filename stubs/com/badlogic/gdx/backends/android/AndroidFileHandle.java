package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for libGDX's internal file handle on Android: a() opens the asset, f() reads it as a
 * String, and toString() is its path.
 */
public class AndroidFileHandle {

	final AssetManager assets;
	final String path;

	AndroidFileHandle( AssetManager assets, String path ) {
		this.assets = assets;
		this.path = path;
	}

	public InputStream a() {
		try {
			return assets.open( path );
		} catch( IOException ex ) {
			throw new RuntimeException( "Cannot open " + path, ex );
		}
	}

	public String f() {
		try( InputStream in = a() ) {
			return new String( in.readAllBytes(), StandardCharsets.UTF_8 );
		} catch( IOException ex ) {
			throw new RuntimeException( "Cannot read " + path, ex );
		}
	}

	@Override
	public String toString() {
		return path;
	}
}
