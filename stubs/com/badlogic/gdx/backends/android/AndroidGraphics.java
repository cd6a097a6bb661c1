package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX's Android graphics: the surface's size, a() width and b() height, and c()
 * the seconds between the last two frames, taken from System.nanoTime.
 */
public class AndroidGraphics {

	int width;
	int height;
	float deltaTime;
	long lastFrame = System.nanoTime();

	public int a() {
		return width;
	}

	public int b() {
		return height;
	}

	public float c() {
		return deltaTime;
	}

	void setSize( int width, int height ) {
		this.width = width;
		this.height = height;
	}

	void frameStart() {
		long now = System.nanoTime();
		deltaTime = ( now - lastFrame ) / 1e9f;
		lastFrame = now;
	}
}
