package com.jallezo.livewallpaper.sunsetlake;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen: it writes "smooth" and "speed" to the private "settings"
 * preferences that the running wallpaper listens to.
 */
public class SunsetLakeSettings extends PreferenceActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		getPreferenceManager().setSharedPreferencesName( "settings" );
		addPreferencesFromResource( R.xml.settings );
	}
}
