package com.badlogic.gdx;

/**
 * Stand-in for libGDX's ApplicationListener: create a(), resize a(w, h), render c(), pause d(),
 * resume e(), dispose f().
 */
public interface b {

	void a();

	void a(int width, int height);

	void c();

	void d();

	void e();

	void f();
}
