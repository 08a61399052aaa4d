/*
 * Supplies another background image as a compressed PVR texture: the superclass loads it and reads
 * its bytes from the stream that a() opens on a raw resource, using the wallpaper context stored
 * before the superclass constructor runs.
 */
package com.teltevan.cavelwp;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.compressed.pvr.PVRCCZTexture;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

final class Bg3bTexture extends PVRCCZTexture {
    private WallpaperContext wallpaper;

    Bg3bTexture(WallpaperContext wallpaper, org.andengine.opengl.texture.c textureManager,
                PVRTexture.PVRTextureFormat format,
                org.andengine.opengl.texture.compressed.pvr.a.a pixelBufferStrategy,
                org.andengine.opengl.texture.d textureOptions) throws IOException {
        // Set before the superclass constructor runs, as a() may already be used there.
        this.wallpaper = wallpaper;
        super(textureManager, format, pixelBufferStrategy, textureOptions);
    }

    @Override
    protected final InputStream a() {
        // Each call opens a new stream on the bg3b_1024_8888 raw resource through the wallpaper's
        // resources.
        return this.wallpaper.wallpaper.getResources().openRawResource(R.raw.bg3b_1024_8888);
    }
}
