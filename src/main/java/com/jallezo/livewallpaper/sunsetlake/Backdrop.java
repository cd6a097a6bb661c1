/*
 * Holds the three image objects the wallpaper draws: a cloud, a background and the background's
 * reflection, each built from a fixed asset path with the same flag arguments. loadBackground runs
 * c() on any earlier pair before building a new one, ignoring exceptions from that step.
 * applyFilter needs background and cloud both loaded first.
 */
package com.jallezo.livewallpaper.sunsetlake;

import com.jallezo.common.AssetTextureData;
import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.j;

public class Backdrop {

	public j background;
	public j backgroundReflection;
	public j cloud;
	
	public void loadCloud() {
		cloud = new j(new AssetTextureData(e.e.a("textures/cloud.png"), null, null,false, 4448));
	}
	
	public void loadBackground( String type ) {
		try {
			if( background != null ) {
				background.c();
				background = null;
			}	
			if( backgroundReflection != null ) {
				backgroundReflection.c();
				backgroundReflection = null;
			}			
		} catch(Exception ex) {
			
		}
		
		backgroundReflection = new j( new AssetTextureData(e.e.a("textures/bg1r.jpg"), null, null,false, 4448));
		background = new j( new AssetTextureData(e.e.a("textures/bg1.png"), null, null,false, 4448));
	}
	
	public void applyFilter( boolean linear ) {
		if( linear ) {
			background.a( j.a.Linear, j.a.Linear );
			cloud.a( j.a.Linear, j.a.Linear );
		} else {
			background.a( j.a.Nearest, j.a.Nearest );
			cloud.a( j.a.Nearest, j.a.Nearest );
		}
	}
	
}
