package com.badlogic.gdx;

/**
 * Stand-in for the libGDX base class that the wallpaper's listener extends; it adds nothing.
 */
public class h {
}
