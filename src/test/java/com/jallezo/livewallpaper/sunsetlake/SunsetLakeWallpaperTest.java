/*
 * Drives SunsetLakeWallpaper through its service and engine under Robolectric and reads what each
 * frame did from e.h.log, where draws, binds and uniforms are recorded. start() plays the system
 * and gives an engine a visible surface, frame() runs one frame, and settings() writes the
 * preferences the wallpaper listens to, so tests can change them between frames.
 */
package com.jallezo.livewallpaper.sunsetlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.j;
import com.jallezo.common.ScreenInfo;

@RunWith(RobolectricTestRunner.class)
public class SunsetLakeWallpaperTest {

	SunsetLakeService service;
	WallpaperService.Engine engine;
	SunsetLakeWallpaper wallpaper;

	/** Does the system's part: starts the service and gives its engine a visible surface. */
	void start( Class<? extends SunsetLakeService> serviceClass, int width, int height ) {
		// create() runs onCreate, which fills e.e, e.b and e.h and sets listener before it is read
		// below.
		service = Robolectric.buildService( serviceClass ).create().get();
		wallpaper = (SunsetLakeWallpaper) service.listener;
		engine = service.onCreateEngine();
		// The first surface change creates the listener once and then resizes it; showing the
		// engine posts the first frame 1 ms ahead.
		engine.onSurfaceChanged( null, 0, width, height );
		engine.onVisibilityChanged( true );
	}

	/** Runs the next frame (frames are 1 ms apart) and returns what it put on the screen. */
	List<String> frame() {
		// The log keeps every line since its last clear, so clearing it here leaves only this
		// frame's lines.
		e.h.log.clear();
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 1 ) );
		return new ArrayList<String>( e.h.log );
	}

	/**
	 * Keeps only the batch's draw lines, so a test can compare the drawn order alone.
	 */
	static List<String> sprites( List<String> log ) {
		List<String> sprites = new ArrayList<String>();
		for( String line : log )
			if( line.startsWith( "sprite" ) )
				sprites.add( line );
		return sprites;
	}

	/**
	 * A commit here reaches the wallpaper's listener at once, with no frame in between.
	 */
	SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences( "settings", Context.MODE_PRIVATE );
	}

	@Test
	@Config(qualifiers = "land")
	public void startLoadsTheCloudRecordsTheOrientationAndAppliesTheStoredSettings() {
		// Stored before start, so it is read when the wallpaper is created and not through the
		// listener.
		settings().edit().putString( "speed", "2" ).commit();
		start( SunsetLakeService.class, 800, 480 );
		assertEquals( "textures/cloud.png", wallpaper.backdrop.cloud.toString() );
		assertTrue( ScreenInfo.landscape );
		assertEquals( 2f, wallpaper.speed, 0f );
		settings().edit().putString( "speed", "0.5" ).commit();
		assertEquals( "the listener is registered", 0.5f, wallpaper.speed, 0f );
	}

	@Test
	public void eachFrameCompositesTheReflectionBackgroundAndCloudsWithAdvancingUniforms() {
		start( SunsetLakeService.class, 800, 480 );
		List<String> first = frame();
		// On an 800x480 surface: the reflection buffer flipped into the lower half (height 240),
		// the background over the whole screen, then both cloud buffers flipped into the upper
		// half from y 240, each from its full 256x256.
		assertEquals( Arrays.asList(
				"sprite " + wallpaper.frameBuffer.i() + " at 0.0,0.0 800.0x240.0 from 0,0 256x256 flipY",
				"sprite textures/bg1.png at 0.0,0.0 800.0x480.0",
				"sprite " + wallpaper.frameBuffer2.i() + " at 0.0,240.0 800.0x240.0 from 0,0 256x256 flipY",
				"sprite " + wallpaper.frameBuffer3.i() + " at 0.0,240.0 800.0x240.0 from 0,0 256x256 flipY" ),
				sprites( first ) );
		assertTrue( first.contains( "bind textures/bg1r.jpg" ) );
		assertEquals( e.e.a( "shaders/vs.glsl" ).f(), wallpaper.shader2.vertexSource );
		assertEquals( e.e.a( "shaders/fs.glsl" ).f(), wallpaper.shader3.fragmentSource );

		// After one more frame the ripple's f and the clouds' u_time must both have grown, and
		// shader3's u_time equals scrollY.
		float ripple = (Float) wallpaper.shader.uniforms.get( "f" );
		float clouds = (Float) wallpaper.shader2.uniforms.get( "u_time" );
		frame();
		assertTrue( (Float) wallpaper.shader.uniforms.get( "f" ) > ripple );
		assertTrue( (Float) wallpaper.shader2.uniforms.get( "u_time" ) > clouds );
		assertEquals( wallpaper.scrollY, (Float) wallpaper.shader3.uniforms.get( "u_time" ), 0f );
	}

	@Test
	public void theFieldOfViewFollowsTheSurfaceShape() {
		start( SunsetLakeService.class, 480, 800 );
		frame();
		// A portrait 480x800 surface gives 90 degrees; 800x480 gives about 59.4.
		assertEquals( 90f, wallpaper.camera.m, 0f );
		engine.onSurfaceChanged( null, 0, 800, 480 );
		frame();
		assertEquals( 59.4f, wallpaper.camera.m, 0.01f );
	}

	@Test
	public void onlyANewSizeOrOrientationRebuildsTheScene() {
		start( SunsetLakeService.class, 800, 480 );
		frame();
		com.badlogic.gdx.graphics.g2d.b batch = wallpaper.spriteBatch;
		// The same size leaves the running scene alone; a new size sends it back to Setup, and the
		// next frame builds a new batch and disposes the old one.
		engine.onSurfaceChanged( null, 0, 800, 480 );
		assertEquals( SunsetLakeWallpaper.State.Running, wallpaper.state );

		engine.onSurfaceChanged( null, 0, 1024, 600 );
		assertEquals( SunsetLakeWallpaper.State.Setup, wallpaper.state );
		frame();
		assertNotSame( batch, wallpaper.spriteBatch );
		assertTrue( batch.disposed );

		// The size stays the same here, so the orientation change alone returns the state to
		// Setup.
		RuntimeEnvironment.setQualifiers( "+land" );
		engine.onSurfaceChanged( null, 0, 1024, 600 );
		assertEquals( SunsetLakeWallpaper.State.Setup, wallpaper.state );
	}

	@Test
	public void theClockAndBothScrollsWrap() {
		start( SunsetLakeService.class, 800, 480 );
		frame();
		// From these values one more frame wraps the clock to 0 and both scrolls to -1.
		wallpaper.elapsedTime = 30f;
		wallpaper.scrollX = 1f;
		wallpaper.scrollY = 1f;
		frame();
		assertEquals( 0f, wallpaper.elapsedTime, 0f );
		assertEquals( -1f, wallpaper.scrollX, 0f );
		assertEquals( -1f, wallpaper.scrollY, 0f );
	}

	@Test
	public void theSettingsScreenChangesFilteringAndSpeedOfTheRunningWallpaper() {
		start( SunsetLakeService.class, 800, 480 );
		frame();
		// The settings activity itself is built, and its preferences are changed through its
		// widgets as a user would.
		SunsetLakeSettings screen = Robolectric.buildActivity( SunsetLakeSettings.class ).setup().get();
		( (CheckBoxPreference) screen.findPreference( "smooth" ) ).setChecked( false );
		( (ListPreference) screen.findPreference( "speed" ) ).setValue( "2" );
		frame();
		assertEquals( j.a.Nearest, wallpaper.backdrop.background.minFilter );
		assertEquals( j.a.Nearest, wallpaper.backdrop.cloud.magFilter );

		float scroll = wallpaper.scrollX;
		frame();
		// With speed "2", scrollX moves by deltaTime times 0.02 per frame.
		assertEquals( wallpaper.deltaTime * 0.02f, wallpaper.scrollX - scroll, 1e-6f );
	}

	@Test
	public void typeReloadsTheBackdropWhileSmoothAndSpeedDoNot() {
		start( SunsetLakeService.class, 800, 480 );
		frame();
		j background = wallpaper.backdrop.background;
		j reflection = wallpaper.backdrop.backgroundReflection;
		com.badlogic.gdx.graphics.g2d.b batch = wallpaper.spriteBatch;

		// Speed keeps the batch, smooth rebuilds the batch but keeps the backdrop textures, and
		// only type loads a new background and disposes the old one and its reflection.
		settings().edit().putString( "speed", "0.5" ).commit();
		frame();
		assertSame( batch, wallpaper.spriteBatch );

		settings().edit().putBoolean( "smooth", true ).commit();
		frame();
		assertNotSame( batch, wallpaper.spriteBatch );
		assertSame( background, wallpaper.backdrop.background );

		settings().edit().putString( "type", "1" ).commit();
		frame();
		assertNotSame( background, wallpaper.backdrop.background );
		assertTrue( background.disposed );
		assertTrue( reflection.disposed );
		assertFalse( wallpaper.backdrop.background.disposed );
	}

	/** The same service under a package name other than the genuine one. */
	public static class RenamedService extends SunsetLakeService {
		@Override
		public String getPackageName() {
			return "com.example.copied.wallpaper";
		}
	}

	@Test
	public void underAnotherPackageNameNothingIsBuiltOrDrawn() {
		// Under that name nothing is drawn and settings are ignored: speed stays 1 despite the
		// stored 2, and the camera and background are never built.
		settings().edit().putString( "speed", "2" ).commit();
		start( RenamedService.class, 800, 480 );
		assertTrue( frame().isEmpty() );
		settings().edit().putString( "type", "1" ).commit();
		assertTrue( frame().isEmpty() );
		assertEquals( 1f, wallpaper.speed, 0f );
		assertNull( wallpaper.camera );
		assertNull( wallpaper.backdrop.background );
	}

	@Test
	public void hidingStopsFramesShowingResumesThemOffsetsChangeNothingAndDestroyingReleasesAll() {
		start( SunsetLakeService.class, 800, 480 );
		frame();
		engine.onVisibilityChanged( false );
		// A zero next-task time means the main looper holds no task, so hiding dropped the pending
		// frame.
		assertEquals( Duration.ZERO, shadowOf( Looper.getMainLooper() ).getNextScheduledTaskTime() );

		float scroll = wallpaper.scrollX;
		// Offsets leave scrollX where it was.
		engine.onOffsetsChanged( 0.5f, 0f, 0.25f, 0f, -400, 0 );
		assertEquals( scroll, wallpaper.scrollX, 0f );
		engine.onVisibilityChanged( true );
		assertEquals( 4, sprites( frame() ).size() );

		engine.onDestroy();
		assertEquals( Duration.ZERO, shadowOf( Looper.getMainLooper() ).getNextScheduledTaskTime() );

		// Destroying the service disposes the listener, which must release every batch, mesh,
		// frame buffer, shader and texture and unregister the preferences listener, so speed keeps
		// its default 1.
		service.onDestroy();
		assertTrue( wallpaper.spriteBatch.disposed && wallpaper.mesh.disposed && wallpaper.mesh2.disposed && wallpaper.mesh3.disposed );
		assertTrue( wallpaper.frameBuffer.disposed && wallpaper.frameBuffer2.disposed && wallpaper.frameBuffer3.disposed );
		assertTrue( wallpaper.shader.disposed && wallpaper.shader2.disposed && wallpaper.shader3.disposed );
		assertTrue( wallpaper.backdrop.background.disposed && wallpaper.backdrop.backgroundReflection.disposed && wallpaper.backdrop.cloud.disposed );
		settings().edit().putString( "speed", "2" ).commit();
		assertEquals( "the listener is unregistered", 1f, wallpaper.speed, 0f );
	}
}
