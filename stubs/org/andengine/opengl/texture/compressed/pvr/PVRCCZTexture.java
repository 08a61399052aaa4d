package org.andengine.opengl.texture.compressed.pvr;

import com.teltevan.cavelwp.WallpaperContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.d;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A PVR texture wrapped in CCZ: a 16-byte header starting "CCZ!", then the zlib-compressed PVR
 * file. The constructor opens a() and reads the size from it.
 */
public abstract class PVRCCZTexture extends PVRTexture {
	private static final int CCZ_HEADER_LENGTH = 16;
	private static final byte[] CCZ_TAG = {'C', 'C', 'Z', '!'};

	protected PVRCCZTexture(final c pTextureManager, final PVRTexture.PVRTextureFormat pFormat,
							final org.andengine.opengl.texture.compressed.pvr.a.a pPixelBufferStrategy,
							final d pTextureOptions) throws IOException {
		super(pTextureManager, pTextureOptions);
		final InputStream in = a();
		try {
			final byte[] header = new byte[CCZ_HEADER_LENGTH];
			WallpaperContext.readFully(in, CCZ_HEADER_LENGTH, header);
			// Only the tag is checked: the rest of the header, including the compression type that
			// AndEngine reads and rejects when unsupported, is ignored and zlib is assumed.
			if (!WallpaperContext.equalsAt(header, 0, CCZ_TAG, CCZ_TAG.length)) {
				throw new IOException("Not a CCZ file: " + this);
			}
			readHeader(new InflaterInputStream(in));
		} finally {
			WallpaperContext.closeQuietly(in);
		}
	}

	protected abstract InputStream a();
}
