package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.b;
import com.badlogic.gdx.e;

/**
 * Stand-in for libGDX's live-wallpaper service, not rebuilt: no GL surface or render thread. On
 * create it sets Gdx's fields and takes the listener that its subclass hands to initialize();
 * its engines share that listener, which is created on the first surface and disposed when the
 * service is destroyed. Each engine forwards the surface, visibility and offsets to it, and while
 * visible runs frames on the main looper.
 */
public abstract class AndroidLiveWallpaperService extends WallpaperService {

	/** Time between the end of one frame and the start of the next. */
	static final long FRAME_GAP_MS = 1;

	public b listener;
	boolean created = false;

	@Override
	public void onCreate() {
		super.onCreate();
		e.e = new AndroidFiles( getAssets() );
		e.b = new AndroidGraphics();
		e.h = new AndroidGL20();
		onCreateApplication();
	}

	public abstract void onCreateApplication();

	@Override
	public void onDestroy() {
		listener.f();
		super.onDestroy();
	}

	public void initialize( b listener ) {
		this.listener = listener;
	}

	@Override
	public Engine onCreateEngine() {
		return new AndroidWallpaperEngine();
	}

	public class AndroidWallpaperEngine extends Engine {

		final Handler handler = new Handler( Looper.getMainLooper() );

		final Runnable frame = new Runnable() {
			public void run() {
				e.b.frameStart();
				listener.c();
				handler.postDelayed( this, FRAME_GAP_MS );
			}
		};

		@Override
		public void onSurfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
			e.b.setSize( width, height );
			if( !created ) {
				created = true;
				listener.a();
			}
			listener.a( width, height );
		}

		@Override
		public void onVisibilityChanged( boolean visible ) {
			handler.removeCallbacks( frame );
			if( visible ) {
				listener.e();
				e.b.lastFrame = System.nanoTime();
				handler.postDelayed( frame, FRAME_GAP_MS );
			} else {
				listener.d();
			}
		}

		@Override
		public void onOffsetsChanged( float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset ) {
			if( listener instanceof p )
				( (p) listener ).a( xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset );
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks( frame );
			super.onDestroy();
		}
	}
}
