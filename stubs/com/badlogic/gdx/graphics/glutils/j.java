package com.badlogic.gdx.graphics.glutils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX's ShaderProgram: GLSL is not compiled. It keeps its sources and the uniforms
 * set, and records each begin and uniform. b() holds it compiled when both sources have a main().
 */
public class j {

	/** libGDX's pedantic flag, kept as set: the stand-in checks no uniform names. */
	public static boolean a = true;
	static int created = 0;

	final String name = "shader" + ( ++created );
	public final String vertexSource;
	public final String fragmentSource;
	public final Map<String, Object> uniforms = new HashMap<String, Object>();
	public boolean disposed = false;

	public j( String vertexSource, String fragmentSource ) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
	}

	public boolean b() {
		return vertexSource.contains( "void main(" ) && fragmentSource.contains( "void main(" );
	}

	public String a() {
		return b() ? "" : name + ": a source has no main()";
	}

	public void c() {
		disposed = true;
	}

	public void d() {
		AndroidGL20.record( "begin " + name );
	}

	public void e() {
		AndroidGL20.record( "end " + name );
	}

	public void a( String uniform, Matrix4 value ) {
		set( uniform, value.cpy(), Arrays.toString( value.val ) );
	}

	public void a( String uniform, int value ) {
		set( uniform, value, String.valueOf( value ) );
	}

	public void a( String uniform, float value ) {
		set( uniform, value, String.valueOf( value ) );
	}

	void set( String uniform, Object value, String text ) {
		uniforms.put( uniform, value );
		AndroidGL20.record( "uniform " + uniform + " = " + text );
	}

	@Override
	public String toString() {
		return name;
	}
}
