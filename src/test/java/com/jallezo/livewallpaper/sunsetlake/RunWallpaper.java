package com.jallezo.livewallpaper.sunsetlake;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.e;

/**
 * The README's start command, left out of the test run by its name: it does the system's part
 * under Robolectric (starts the service, gives its engine an 800x480 surface, shows it), lets
 * three frames run and prints what each one put on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunWallpaper {

	@Test
	public void run() {
		SunsetLakeService service = Robolectric.buildService( SunsetLakeService.class ).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onSurfaceChanged( null, 0, 800, 480 );
		engine.onVisibilityChanged( true );
		for( int frame = 1; frame <= 3; frame++ ) {
			e.h.log.clear();
			shadowOf( Looper.getMainLooper() ).runOneTask();
			System.out.println( "frame " + frame + ":" );
			for( String line : e.h.log )
				System.out.println( "  " + line );
		}
	}
}
