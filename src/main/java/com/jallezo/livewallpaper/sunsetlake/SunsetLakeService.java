package com.jallezo.livewallpaper.sunsetlake;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The live wallpaper's service, which Android binds: it hands the wallpaper to libGDX's backend.
 */
public class SunsetLakeService extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		initialize( new SunsetLakeWallpaper( this ) );
	}
}
