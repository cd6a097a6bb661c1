/*
 * Checks under Robolectric that a texture made from AssetTextureData takes its width, height and
 * name from the decoded asset image, here a 128x64 cloud.
 */
package com.jallezo.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.graphics.j;

@RunWith(RobolectricTestRunner.class)
public class AssetTextureDataTest {

	@Test
	public void aTextureHasTheTrueSizeOfItsImageInTheAssets() {
		AndroidFiles files = new AndroidFiles( RuntimeEnvironment.getApplication().getAssets() );
		j cloud = new j( new AssetTextureData( files.a( "textures/cloud.png" ), null, null, false, 4448 ) );
		// k() and l() return the size the texture read from the data's a() and b().
		assertEquals( 128, cloud.k() );
		assertEquals( 64, cloud.l() );
		assertEquals( "textures/cloud.png", cloud.toString() );
	}
}
