/*
 * Drives an animated lake wallpaper as a two-state machine: Setup rebuilds the camera, the sprite
 * batch and three render passes, and Running draws one frame per c() call. Each pass has its own
 * four-vertex mesh, offscreen buffer and shader. The reflection image goes through an inline
 * ripple shader, and the cloud image goes twice through an asset shader with scrollX or scrollY as
 * u_time. The three buffers and the background are then drawn to the screen with the sprite batch.
 * Settings changes from the "settings" preferences and display changes push state back to Setup,
 * while speed scales every animation clock; rebuilding and reaching Running both depend on the
 * package-name tests in onSharedPreferenceChanged, setupScene and initGraphics.
 */
package com.jallezo.livewallpaper.sunsetlake;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import com.jallezo.common.ScreenInfo;
import com.badlogic.gdx.b;
import com.badlogic.gdx.backends.android.p;
import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.glutils.c;
import com.badlogic.gdx.graphics.glutils.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.h;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.f;

/**
 * The overridden methods share state, the preferences and every GL field: a() loads the cloud and
 * queues the first setup, c() rebuilds when needed and renders, f() runs c() on everything built,
 * and a(width, height) checks for display changes.
 */
public class SunsetLakeWallpaper extends h implements SharedPreferences.OnSharedPreferenceChangeListener, b, p  {
	
    /**
     * Setup means the scene must be rebuilt before drawing; Running means c() draws.
     * onSharedPreferenceChanged and checkDisplayChange set Setup, and only setupScene sets
     * Running.
     */
    enum State {
        Setup, Running
    }
    
    /**
     * Starting in Setup makes the first c() call run setupScene.
     */
    State state = State.Setup;
    
    boolean preview = false;
    
    Matrix4 identityMatrix = new Matrix4();
	Matrix4 viewMatrix = new Matrix4();
	Matrix4 modelMatrix = new Matrix4();
	Matrix4 combinedMatrix = new Matrix4();
	
	com.badlogic.gdx.graphics.g2d.b spriteBatch;

	g camera;
	f lightDirection = new f(1, 0, 1).b();

	/**
	 * frameBuffer, mesh and shader form the reflection pass, and the sets numbered 2 and 3 form
	 * the two cloud passes. Each object has c() run on it before initGraphics or initShaderPasses
	 * replaces it.
	 */
	c frameBuffer;
	com.badlogic.gdx.graphics.f mesh;
	j shader;
	c frameBuffer2;
	com.badlogic.gdx.graphics.f mesh2;
	j shader2;
	c frameBuffer3;
	com.badlogic.gdx.graphics.f mesh3;
	j shader3;
	
	float baseOffset = 0f;
	
	/**
	 * elapsedTime adds up deltaTime and wraps to 0 at 30. It feeds the ripple shader's f and f2
	 * uniforms after being scaled by speed.
	 */
	float deltaTime = 0f;
	float elapsedTime = 0f;
	/**
	 * These are the cloud pass clocks, kept in [-1, 1). Both gain 0.01 × speed per unit of
	 * deltaTime, so starting scrollY at -1 keeps it about one unit away from scrollX. With speed
	 * 1, scrollX goes from 0 to 1 after 100 units of deltaTime, then jumps to -1.
	 */
	float scrollX = 0;
	float scrollY = -1;
	
	Backdrop backdrop = new Backdrop();
	
	/**
	 * initGraphics sets frameDelay = 1000 / targetFps in milliseconds, which is 50 for 20 fps. It
	 * stays 0 until then. lastFrameTime and frameElapsed hold System.currentTimeMillis values and
	 * differences.
	 */
	int targetFps = 30;
	int frameDelay = 0;
	long lastFrameTime = 0l;
	long frameElapsed = 0l;
	
	WallpaperService service;
	SharedPreferences preferences;

	float pendingSpeed = 0;
	
	/**
	 * The service supplies the package name, resources, configuration and window manager that the
	 * other methods read.
	 */
	public SunsetLakeWallpaper( WallpaperService service ) {
		this.service = service;
		// The listener and setupScene read "speed", "smooth" and "type" from this file.
		preferences = service.getSharedPreferences( "settings", Context.MODE_PRIVATE);
	}
	
	/**
	 * Loads the cloud once, records the orientation, and then calls the listener by hand. The
	 * cloud is not reloaded on later rebuilds, so applyFilter in setupScene relies on this running
	 * first.
	 */
	@Override
	public void a() {
       	backdrop.loadCloud();
        
        // This first landscape value is the one that later checkDisplayChange calls compare
        // against.
        ScreenInfo.setLandscape( service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE );
        
        // check for valid package name
    	if( service.getPackageName().length() == 36 ) {
        	// The listener is registered only when the package name has the genuine name's length;
        	// otherwise later settings changes are never delivered.
        	preferences.registerOnSharedPreferenceChangeListener( this );
        }
        
    	// The empty key stands for every setting at once: if the package test passes, it sets
    	// needsReload, reads speed and sets Setup.
    	onSharedPreferenceChanged( preferences, "" );
	}
	
	/**
	 * The empty key and "type" set this flag. setupScene clears it before reloading, so one
	 * request causes one reload even if setup has to run again.
	 */
	boolean needsReload = false;
	
	/**
	 * Multiplies every animation clock in c(). It is parsed with Float.valueOf from the string
	 * preference "speed" (default "1"), so a non-numeric value throws NumberFormatException out of
	 * the listener.
	 */
	float speed = 1f;
	
	/**
	 * Turns a changed key into work for later frames. The empty key means reload textures, reread
	 * speed and rebuild. "smooth" means rebuild only, so setupScene applies the filter again.
	 * "type" means reload and rebuild. "speed" changes speed with no rebuild, and any other key
	 * does nothing.
	 */
	public void onSharedPreferenceChanged( SharedPreferences preferences, String key ) {
        // Compares the package name with the tail of a fixed string taken from index 46 onward. On
        // a mismatch every key is ignored, including the empty key sent from a().
        if( "https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.sunsetlake".substring( 46 ).equals( service.getPackageName() ) ) { 
			if( key.equals("") ) {
				needsReload = true;
				speed = Float.valueOf( this.preferences.getString("speed","1") );
				state = State.Setup;
			} else
			if( key.equals("smooth") ) {
				state = State.Setup;
			} else 
			if( key.equals("type") ) {
				needsReload = true;
				state = State.Setup;
			} else 
			if( key.equals("speed") ) {
				speed = Float.valueOf( this.preferences.getString("speed","1") );
			} 
        }
	}
	
    /**
     * Reloads textures if needed, then rebuilds the camera, sprite batch and render passes.
     * Running is reached only when the package name's hash equals the genuine name's hash below;
     * otherwise state stays Setup and this runs again on every frame.
     */
    public void setupScene() {
    	// This check comes before the package hash test, so textures reload even in a call that
    	// stops before Running.
    	if( needsReload ) {
    		needsReload = false;
	    	backdrop.loadBackground( preferences.getString("type", "1") );
    	}
        if( service.getPackageName().hashCode() == -843784235 ) {
        	// "smooth" defaults to true, which picks the Linear branch. applyFilter needs the
        	// background loaded just above and the cloud loaded in a().
        	backdrop.applyFilter( preferences.getBoolean("smooth", true) );
        	// Called before the camera is sized from ScreenInfo.getWidth and getHeight below.
        	ScreenInfo.setBaseSize(800, 480);
        
	       	// The camera is created only once. Later rebuilds reset its fields below from
	       	// ScreenInfo, so a new screen size reaches the existing camera.
	       	if (camera == null) {
				camera = new g(60f, ScreenInfo.getWidth(), ScreenInfo.getHeight());
	       	}

			camera.a.a(0, 0, 0.5f);
   			camera.j = ScreenInfo.getWidth();
   			camera.k = ScreenInfo.getHeight();
   			camera.h = 0.1f;
   			camera.i = 1000f;
	       	
	        // narrow the field of view on wide landscape screens
	        float fov = 90f / ( ScreenInfo.getWidth() < ScreenInfo.getHeight() ? 1f
	        		: 1.5f * ((float)ScreenInfo.getWidth() / ScreenInfo.getHeight()) / 1.65f );
	        
	       	// Setup main camera
	       	camera.m = fov;
	       	// camera.a() runs after m is set to fov. In portrait fov is 90. For an 800×480
	       	// landscape screen it is 90 / (1.5 × 1.667 / 1.65) ≈ 59.4. A square screen takes the
	       	// second branch and gives 90 / 0.909 ≈ 99.
	       	camera.a();
	       	
	       	// On every rebuild the old batch has c() run on it before a new one replaces it.
	       	if( spriteBatch != null ) 
	       		spriteBatch.c();
	       	spriteBatch = new com.badlogic.gdx.graphics.g2d.b(); 
	       	
	       	// initGraphics runs its own package-name test before building meshes, buffers and
	       	// shaders.
	       	initGraphics();
	       	
	    	state = State.Running;
        }
    }

       /**
        * Records width, height and orientation, refreshes ScreenInfo from the display rotation and
        * the configuration, and sets Setup only if one of the three values read afterwards
        * differs. A size callback that changes nothing therefore causes no rebuild.
        */
       private void checkDisplayChange() {
    	   int w = ScreenInfo.getWidth();
    	   int h = ScreenInfo.getHeight();
    	   boolean wasLandscape = ScreenInfo.landscape;
    	   // Runs before the new sizes are read for the comparison below.
    	   ScreenInfo.setBaseSize(800, 480);
        // detect a change in orientation
    	   WindowManager windowManager = (WindowManager) service.getApplication().getSystemService(Context.WINDOW_SERVICE);
    	   ScreenInfo.setRotation( windowManager.getDefaultDisplay().getOrientation() );
           Configuration info = service.getResources().getConfiguration();
           ScreenInfo.setLandscape( info.orientation==Configuration.ORIENTATION_LANDSCAPE );
           if( ScreenInfo.landscape != wasLandscape || ScreenInfo.getWidth() != w || ScreenInfo.getHeight() != h  ) {
    	      state = State.Setup;
           }
       }


	/**
	 * Builds the reflection pass (mesh, RGB565 buffer and ripple shader from inline sources), then
	 * calls initShaderPasses for the two cloud passes. Either step throws IllegalStateException
	 * when its shader reports failure.
	 */
	private void initGraphics() {
		
		if( "https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.sunsetlake".substring( 46 ).equals( service.getPackageName() ) ) {
			
			int maxRes = Math.max( e.b.a(), e.b.b() );
			if( maxRes > 1024 ) { // HD devices
				targetFps = 20;
			} else {
				targetFps = 20;
			}
			
			// Restarting lastFrameTime here keeps the first frame after a rebuild from being
			// measured against an old time. With targetFps 20, frameDelay becomes 1000 / 20 = 50
			// ms.
			lastFrameTime = System.currentTimeMillis();
			frameDelay = 1000 / targetFps;
			
			if( mesh != null )
				mesh.c();
			// The attribute sizes are 3 position floats, 4 colour floats and 2 texture floats, so
			// each vertex below takes 9 floats. The counts 4 and 6 match the four vertices and six
			// indices given below.
			mesh = new com.badlogic.gdx.graphics.f( 
					true, 
					4, 
					6,
					new l(1, 3, "a_position"),
					new l(2, 4, "a_color"),
					new l(16, 2, "a_texCoord0")
			);
			// A unit square centred on the origin at z 0, in white. Its bottom edge (y -0.5) has
			// texture v 1 and its top edge has v 0.
			mesh.a(new float[]{ 
					-0.5f, -0.5f, 0f, 		1f,1f,1f,1f, 0, 1,
					 0.5f, -0.5f, 0f, 		1f,1f,1f,1f, 1, 1,
					 0.5f,  0.5f, 0f, 		1f,1f,1f,1f, 1, 0,
					-0.5f,  0.5f, 0f, 		1f,1f,1f,1f, 0, 0
			});
			
			// Two triangles, 0-1-2 and 2-3-0, cover the square.
			mesh.a(new short[]{ 0,1,2,2,3,0});
					
	      	if( frameBuffer != null ) 
	      		frameBuffer.c();
	      	// Built with RGB565, with no alpha channel, unlike the RGBA4444 cloud buffers.
	      	frameBuffer = new c( com.badlogic.gdx.graphics.h.b.RGB565, 256, 256, false );
	      	
	      	if( shader != null ) 
	      		shader.c();
	      	// The vertex stage passes texture coordinates through and multiplies position by
	      	// u_projTrans. The fragment stage shifts each lookup by sine waves driven by f and f2,
	      	// scaled by (1 − v)·8·(u + 0.1)·(v + 0.2), so the row v = 1 is not shifted. At (0.5,
	      	// 0.5) the scale is 0.5·8·0.42 = 1.68, so the x shift stays within 1.68/150 ≈ 0.011.
	      	// It samples around (u, 1 − v) with five taps weighted 0.6 and 4 × 0.15, which sum to
	      	// 1.2, and writes alpha 1.
	      	shader = new j( 
	      			"attribute vec4 a_position;                              \n" +
	      			"attribute vec4 a_color;                                 \n" +
	      			"attribute vec2 a_texCoord0;                             \n" +
	      			"                                                        \n" +
	      			"uniform mat4 u_proj;                                    \n" +
	      			"uniform mat4 u_trans;                                   \n" +
	      			"uniform mat4 u_projTrans;                               \n" +
	      			"uniform vec4 u_color;                                   \n" +
	      			"                                                        \n" +
	      			"varying vec4 v_color;                                   \n" +
	      			"varying vec2 v_texCoords;                               \n" +
	      			"                                                        \n" +
	      			"void main() {                                           \n" +
	      			"   v_color = vec4(1.0,1.0,1.0,1.0);                     \n" +
	      			"   v_texCoords = a_texCoord0;                           \n" +
	      			"   gl_Position =  u_projTrans * a_position;             \n" +
	      			"}" 
	      			,
	      			  "#ifdef GL_ES                                                                                                                                                 \n"
	      			+ "precision mediump float;                                                                                                                                     \n"
	      			+ "#endif                                                                                                                                                       \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "varying vec4 v_color;                                                                                                                                        \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "varying vec2 v_texCoords;                                                                                                                                    \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "uniform sampler2D u_texture;                                                                                                                                 \n"
	      			+ "uniform float f;                                                                                                                                             \n"
	      			+ "uniform float f2;                                                                                                                                            \n"
	      			+ "const float intensity = 4.0;                                                                                                                                 \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "void main() {                                                                                                                                                \n"
	      			+ "    const float twopi = 10.0;                                                                                                                                \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    float distanceFactorToPhase = pow(v_texCoords.y + 0.5, 8.0) * 50.0;                                                                                      \n"
	      			+ "    float ofx = sin(f * twopi + distanceFactorToPhase) / 150.0;                                                                                              \n"
	      			+ "    float ofy = sin(f2 * twopi + distanceFactorToPhase * v_texCoords.x) / 200.0;                                                                              \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    float intensityDampingFactor = (v_texCoords.x + 0.1) * (v_texCoords.y + 0.2);                                                                            \n"
	      			+ "    float distanceFactor = (1.0 - v_texCoords.y) * 2.0 * intensity * intensityDampingFactor;                                                                 \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    ofx *= distanceFactor;                                                                                                                                   \n"
	      			+ "    ofy *= distanceFactor;                                                                                                                                   \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    float x = v_texCoords.x + ofx;                                                                                                                           \n"
	      			+ "    float y = 1.0 - v_texCoords.y + ofy;                                                                                                                     \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    float fake = (sin((ofy + ofx) * twopi) + 0.5) * 0.05 * (1.2 - v_texCoords.y) * intensity * intensityDampingFactor;                                       \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "\tvec4 pix =                                                                                                                                            \n"
	      			+ "    texture2D(u_texture, vec2(x, y)) * 0.6 +                                                                                                                 \n"
	      			+ "    texture2D(u_texture, vec2(x-fake, y)) * 0.15 +                                                                                                           \n"
	      			+ "    texture2D(u_texture, vec2(x, y-fake)) * 0.15 +                                                                                                           \n"
	      			+ "    texture2D(u_texture, vec2(x+fake, y)) * 0.15 +                                                                                                           \n"
	      			+ "    texture2D(u_texture, vec2(x, y+fake)) * 0.15;                                                                                                            \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "\t//float darken = 0.6 - (ofx - ofy) / 2.0;                                                                                                               \n"
	      			+ "\t//pix.b *= 1.2 * darken;                                                                                                                                \n"
	      			+ "\t//pix.r *= 0.9 * darken;                                                                                                                                \n"
	      			+ "\t//pix.g *= darken;                                                                                                                                      \n"
	      			+ "\t                                                                                                                                                      \n"
	      			+ "\tgl_FragColor = v_color * vec4(pix.r, pix.g, pix.b, 1.0);                                                                                              \n"
	      			+ "\t//gl_FragColor = v_color * texture2D(u_texture, v_texCoords);                                                                                         \n"
	      			+ "}"
	      			);
			
	      	// When b() is false, setup stops with a()'s result as the exception message, so state
	      	// never becomes Running.
	      	if (!shader.b()) {
	      		throw new IllegalStateException( shader.a() );
	      	}
	    	
			// configure other shader passes
	      	initShaderPasses(      			"attribute vec4 a_position;                              \n" +
	      			"attribute vec4 a_color;                                 \n" +
	      			"attribute vec2 a_texCoord0;                             \n" +
	      			"                                                        \n" +
	      			"uniform mat4 u_proj;                                    \n" +
	      			"uniform mat4 u_trans;                                   \n" +
	      			"uniform mat4 u_projTrans;                               \n" +
	      			"uniform vec4 u_color;                                   \n" +
	      			"                                                        \n" +
	      			"varying vec4 v_color;                                   \n" +
	      			"varying vec2 v_texCoords;                               \n" +
	      			"                                                        \n" +
	      			"void main() {                                           \n" +
	      			"   v_color = vec4(1.0,1.0,1.0,1.0);                     \n" +
	      			"   v_texCoords = a_texCoord0;                           \n" +
	      			"   gl_Position =  u_projTrans * a_position;             \n" +
	      			"}" 
	      			,
	      			  "#ifdef GL_ES                                                                                                                                                 \n"
	      			+ "precision mediump float;                                                                                                                                     \n"
	      			+ "#endif                                                                                                                                                       \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "varying vec4 v_color;                                                                                                                                        \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "varying vec2 v_texCoords;                                                                                                                                    \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "uniform sampler2D u_texture;                                                                                                                                 \n"
	      			+ "uniform float f;                                                                                                                                             \n"
	      			+ "uniform float f2;                                                                                                                                            \n"
	      			+ "const float intensity = 4.0;                                                                                                                                 \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "void main() {                                                                                                                                                \n"
	      			+ "    const float twopi = 10.0;                                                                                                                                \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    float distanceFactorToPhase = pow(v_texCoords.y + 0.5, 8.0) * 50.0;                                                                                      \n"
	      			+ "    float ofx = sin(f * twopi + distanceFactorToPhase) / 150.0;                                                                                              \n"
	      			+ "    float ofy = sin(f2 * twopi + distanceFactorToPhase * v_texCoords.x) / 200.0;                                                                              \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    float intensityDampingFactor = (v_texCoords.x + 0.1) * (v_texCoords.y + 0.2);                                                                            \n"
	      			+ "    float distanceFactor = (1.0 - v_texCoords.y) * 2.0 * intensity * intensityDampingFactor;                                                                 \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    ofx *= distanceFactor;                                                                                                                                   \n"
	      			+ "    ofy *= distanceFactor;                                                                                                                                   \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    float x = v_texCoords.x + ofx;                                                                                                                           \n"
	      			+ "    float y = 1.0 - v_texCoords.y + ofy;                                                                                                                     \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "    float fake = (sin((ofy + ofx) * twopi) + 0.5) * 0.05 * (1.2 - v_texCoords.y) * intensity * intensityDampingFactor;                                       \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "\tvec4 pix =                                                                                                                                            \n"
	      			+ "    texture2D(u_texture, vec2(x, y)) * 0.6 +                                                                                                                 \n"
	      			+ "    texture2D(u_texture, vec2(x-fake, y)) * 0.15 +                                                                                                           \n"
	      			+ "    texture2D(u_texture, vec2(x, y-fake)) * 0.15 +                                                                                                           \n"
	      			+ "    texture2D(u_texture, vec2(x+fake, y)) * 0.15 +                                                                                                           \n"
	      			+ "    texture2D(u_texture, vec2(x, y+fake)) * 0.15;                                                                                                            \n"
	      			+ "                                                                                                                                                             \n"
	      			+ "\t//float darken = 0.6 - (ofx - ofy) / 2.0;                                                                                                               \n"
	      			+ "\t//pix.b *= 1.2 * darken;                                                                                                                                \n"
	      			+ "\t//pix.r *= 0.9 * darken;                                                                                                                                \n"
	      			+ "\t//pix.g *= darken;                                                                                                                                      \n"
	      			+ "\t                                                                                                                                                      \n"
	      			+ "\tgl_FragColor = v_color * vec4(pix.r, pix.g, pix.b, 1.0);                                                                                              \n"
	      			+ "\t//gl_FragColor = v_color * texture2D(u_texture, v_texCoords);                                                                                         \n"
	      			+ "}"
	      			);
		}
	}
	

	/**
	 * Builds both cloud passes the same way: the same four-vertex mesh as the reflection pass, an
	 * RGBA4444 buffer, and a shader read from shaders/vs.glsl and shaders/fs.glsl. The two shaders
	 * come from the same files, so in c() the passes differ only in their u_time value, scrollX or
	 * scrollY.
	 */
	private void initShaderPasses(String vs, String fs) {
		if( mesh2 != null )
			mesh2.c();
		mesh2 = new com.badlogic.gdx.graphics.f( 
				true, 
				4, 
				6,
				new l(1, 3, "a_position"),
				new l(2, 4, "a_color"),
				new l(16, 2, "a_texCoord0")
		);
		mesh2.a(new float[]{ 
				-0.5f, -0.5f, 0f, 		1f,1f,1f,1f, 0, 1,
				 0.5f, -0.5f, 0f, 		1f,1f,1f,1f, 1, 1,
				 0.5f,  0.5f, 0f, 		1f,1f,1f,1f, 1, 0,
				-0.5f,  0.5f, 0f, 		1f,1f,1f,1f, 0, 0
		});
		
		mesh2.a(new short[]{ 0,1,2,2,3,0});
				
      	if( frameBuffer2 != null ) 
      		frameBuffer2.c();
      	frameBuffer2 = new c( com.badlogic.gdx.graphics.h.b.RGBA4444, 256, 256, false );
      	
      	if( shader2 != null ) 
      		shader2.c();
      	shader2 = new j( e.e.a("shaders/vs.glsl").f(),
      			e.e.a("shaders/fs.glsl").f()
      	);
      	j.a = false;
      	
      	// A failure here also leaves state at Setup, and shader3 is not built.
      	if (!shader2.b()) {
      		throw new IllegalStateException( shader2.a() );
      	}
      	
      	
      	
		if( mesh3 != null )
			mesh3.c();
		mesh3 = new com.badlogic.gdx.graphics.f( 
				true, 
				4, 
				6,
				new l(1, 3, "a_position"),
				new l(2, 4, "a_color"),
				new l(16, 2, "a_texCoord0")
		);
		mesh3.a(new float[]{ 
				-0.5f, -0.5f, 0f, 		1f,1f,1f,1f, 0, 1,
				 0.5f, -0.5f, 0f, 		1f,1f,1f,1f, 1, 1,
				 0.5f,  0.5f, 0f, 		1f,1f,1f,1f, 1, 0,
				-0.5f,  0.5f, 0f, 		1f,1f,1f,1f, 0, 0
		});
		
		mesh3.a(new short[]{ 0,1,2,2,3,0});
				
      	if( frameBuffer3 != null ) 
      		frameBuffer3.c();
      	frameBuffer3 = new c( com.badlogic.gdx.graphics.h.b.RGBA4444, 256, 256, false );
      	
      	if( shader3 != null ) 
      		shader3.c();
      	shader3 = new j( e.e.a("shaders/vs.glsl").f(),
      			e.e.a("shaders/fs.glsl").f()
      	);
      	j.a = false;
      	
      	if (!shader3.b()) {
      		throw new IllegalStateException( shader3.a() );
      	}
	}
	
	/**
	 * Rebuilds while state is Setup and draws only once a rebuild has reached Running. A call in
	 * which setupScene stops early draws nothing and tries again next call.
	 */
	@Override
	public void c() {
       
        // rebuild the scene after a settings or display change
		if( state == State.Setup )
			setupScene();
        if( state == State.Running ) {

        	// Every clock scales with speed. For example, speed 2 and deltaTime 0.05 add 0.001 to
        	// both scroll values, while f and f2 are elapsedTime × 1.2 and elapsedTime × 0.8.
        	deltaTime = e.b.c();
        	elapsedTime += deltaTime;
        	scrollX += deltaTime * 0.01f * speed;
        	scrollY += deltaTime * 0.01f * speed;
        	
        	// Keeps f and f2 bounded: with speed 1, f stays below 18 and f2 below 12.
        	if( elapsedTime >= 30 )
        		elapsedTime = 0;
        	
        	// The value is set to -1 rather than reduced by 2, so any overshoot past 1 is dropped.
        	if( scrollX >= 1  )
        		scrollX = -1;
        	
        	if( scrollY >= 1 )
        		scrollY = -1;
        	
	      	camera.a();
	      	     			
	      	// First pass: between frameBuffer's e() and g(), the viewport is sized from the
	      	// buffer's k() and j(), the buffer is cleared to green, and the reflection image is
	      	// drawn through the ripple shader.
	      	frameBuffer.e();
      		e.h.glViewport(0, 0, frameBuffer.k(), frameBuffer.j());
	      	
	      	e.h.glClearColor(0, 1, 0, 1);
	      	e.h.glClear( GLES20.GL_COLOR_BUFFER_BIT );
	      	
      		// Value 0 for u_texture points the sampler at texture unit 0, the unit used for the
      		// image set up on this line.
      		backdrop.backgroundReflection.a();	      	      			
	      	shader.d();
	      	shader.a("u_projTrans", camera.f);
	      	shader.a("u_texture", 0);
	      	shader.a("f", elapsedTime * 0.6f * speed);
	      	shader.a("f2", elapsedTime * 0.4f * speed);
	      	mesh.a(shader, GLES20.GL_TRIANGLES);
	      	shader.e();
	      	
	      	frameBuffer.g();
	      	
	      	// Second pass: the same steps with the cloud image, shader2 and scrollX as u_time.
	      	frameBuffer2.e();
      		e.h.glViewport(0, 0, frameBuffer2.k(), frameBuffer2.j());
	      	
	      	e.h.glClearColor(0, 1, 0, 1);
	      	e.h.glClear( GLES20.GL_COLOR_BUFFER_BIT );
	      	
      		backdrop.cloud.a();	      	      			
	      	shader2.d();
	      	shader2.a("u_projTrans", camera.f);
	      	shader2.a("u_texture", 0);
	      	shader2.a("u_time", scrollX);
	      	mesh2.a(shader2, GLES20.GL_TRIANGLES);
	      	shader2.e();
	      	
	      	frameBuffer2.g();
	      	
	      	// Third pass: the same again with scrollY as u_time.
	      	frameBuffer3.e();
      		e.h.glViewport(0, 0, frameBuffer3.k(), frameBuffer3.j());
	      	
	      	e.h.glClearColor(0, 1, 0, 1);
	      	e.h.glClear( GLES20.GL_COLOR_BUFFER_BIT );
	      	
      		backdrop.cloud.a();	      	      			
	      	shader3.d();
	      	shader3.a("u_projTrans", camera.f);
	      	shader3.a("u_texture", 0);
	      	shader3.a("u_time", scrollY);
	      	mesh3.a(shader3, GLES20.GL_TRIANGLES);
	      	shader3.e();
	      	
	      	frameBuffer3.g();
	      	
      		// The viewport returns to the full e.b.a() by e.b.b() area, and that area is cleared
      		// to black before the batch draws.
      		e.h.glViewport(0, 0, e.b.a(), e.b.b() );
	      	e.h.glClearColor(0, 0, 0, 1);
	      	e.h.glClear( GLES20.GL_COLOR_BUFFER_BIT );
	        
	        // draw scene to spritebatch
	      	spriteBatch.b();
        	// Draw order: the reflection buffer goes into the strip from y 0 with half of e.b.b()
        	// as its height, then the background over the full area, then both cloud buffers into
        	// the strip that starts at half of e.b.b(). Each buffer uses its full source region.
        	spriteBatch.a( frameBuffer.i(), 0, 0, e.b.a(), e.b.b()/2.0f, 0, 0, frameBuffer.i().k(), frameBuffer.i().l(), false, true );
        	spriteBatch.a( backdrop.background, 0, 0, e.b.a(), e.b.b() );
        	spriteBatch.a( frameBuffer2.i(), 0, e.b.b()/2.0f, e.b.a(), e.b.b()/2.0f, 0, 0, frameBuffer2.i().k(), frameBuffer2.i().l(), false, true );
        	spriteBatch.a( frameBuffer3.i(), 0, e.b.b()/2.0f, e.b.a(), e.b.b()/2.0f, 0, 0, frameBuffer3.i().k(), frameBuffer3.i().l(), false, true );
        	spriteBatch.d();
        	
        	// manually limit the frame rate
        	try {
				// Sleeps for whatever is left of frameDelay; with 50 ms allowed and 30 ms used it
				// sleeps 20 ms, and slower frames do not sleep. lastFrameTime is taken after the
				// sleep, so the next measurement covers the whole next call.
				frameElapsed = System.currentTimeMillis() - lastFrameTime;
				if (frameElapsed < frameDelay) {
					Thread.sleep( frameDelay - frameElapsed );
					lastFrameTime = System.currentTimeMillis();
				} else {
					lastFrameTime = System.currentTimeMillis();
				}
        	} catch( Throwable ex ) {
        		// If the sleep is interrupted, the trace is printed and lastFrameTime keeps its
        		// old value for the next measurement.
        		ex.printStackTrace();
        	}
		}		
	}


	@Override
	public void f() {
		// Stops listening for settings and releases what setupScene and the backdrop built.
		preferences.unregisterOnSharedPreferenceChangeListener( this );
		// Each field is null-checked because setupScene or initGraphics may never have got far
		// enough to build it.
		if( spriteBatch != null )
			spriteBatch.c();
		if( mesh != null )
			mesh.c();
		if( mesh2 != null )
			mesh2.c();
		if( mesh3 != null )
			mesh3.c();
		if( frameBuffer != null )
			frameBuffer.c();
		if( frameBuffer2 != null )
			frameBuffer2.c();
		if( frameBuffer3 != null )
			frameBuffer3.c();
		if( shader != null )
			shader.c();
		if( shader2 != null )
			shader2.c();
		if( shader3 != null )
			shader3.c();
		if( backdrop.background != null )
			backdrop.background.c();
		if( backdrop.backgroundReflection != null )
			backdrop.backgroundReflection.c();
		if( backdrop.cloud != null )
			backdrop.cloud.c();
	}

	@Override
	public void a(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {		
		if( state != State.Running ) {
			
		} 
	}

	@Override
	public void d() {}
	
	@Override
	public void e() {
	}

	@Override
	public void a( boolean isPreview ) {
		preview = isPreview;
	}

	/**
	 * The width and height arguments are not read; checkDisplayChange reads the sizes through
	 * ScreenInfo and sets Setup only when something changed.
	 */
	@Override
	public void a( int width, int height) {
		checkDisplayChange();
	}
}
