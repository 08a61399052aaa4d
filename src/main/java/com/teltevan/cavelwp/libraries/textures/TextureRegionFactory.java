/*
 * Builds atlas regions sized from asset images, reading only each image's header.
 */
package com.teltevan.cavelwp.libraries.textures;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.a.b;
import org.andengine.opengl.texture.atlas.bitmap.a;

public final class TextureRegionFactory {

	private TextureRegionFactory() {
	}

	/**
	 * Places the asset image in the atlas at x (top edge 0) and returns its region, sized as the
	 * image.
	 */
	public static b fromAsset(final a pAtlas, final Context pContext, final String pAssetPath, final int pX) {
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		// With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight and allocates no
		// pixels.
		bounds.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + pAssetPath, e);
		}
		// Only the rectangle is made; this method copies no pixels into the atlas, and an image
		// that cannot be decoded leaves both sizes at -1.
		return new org.andengine.opengl.texture.a.d(pAtlas, pX, 0, bounds.outWidth, bounds.outHeight);
	}
}
