package com.jallezo.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.backends.android.AndroidFileHandle;
import com.badlogic.gdx.graphics.h;
import com.badlogic.gdx.graphics.k;

/**
 * The texture data of an image file in the assets: the file is read through its handle and
 * decoded with BitmapFactory, so a texture made from it has the image's size and is named by its
 * file. The pixmap, format and mipmap arguments mirror libGDX's file texture data.
 */
public class AssetTextureData implements k {

	final AndroidFileHandle file;
	final h preloadedPixmap;
	final h.b format;
	final boolean useMipMaps;
	/** Passed by every caller as 4448 and kept as given; nothing here reads a meaning into it. */
	final int extra;
	final int width;
	final int height;

	public AssetTextureData( AndroidFileHandle file, h preloadedPixmap, h.b format, boolean useMipMaps, int extra ) {
		this.file = file;
		this.preloadedPixmap = preloadedPixmap;
		this.format = format;
		this.useMipMaps = useMipMaps;
		this.extra = extra;
		try( InputStream in = file.a() ) {
			Bitmap bitmap = BitmapFactory.decodeStream( in );
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			bitmap.recycle();
		} catch( IOException ex ) {
			throw new RuntimeException( "Cannot read " + file, ex );
		}
	}

	/** The image's width. */
	public int a() {
		return width;
	}

	/** The image's height. */
	public int b() {
		return height;
	}

	@Override
	public String toString() {
		return file.toString();
	}
}
