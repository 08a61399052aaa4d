package org.andengine.opengl.texture.compressed.pvr;

import com.teltevan.cavelwp.WallpaperContext;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.andengine.opengl.texture.a_2;
import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.d;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A PVR texture: its width and height come from the 52-byte PVR (version 2) header.
 */
public abstract class PVRTexture extends a_2 {
	public enum PVRTextureFormat {
		RGBA_8888, RGB_565
	}

	private static final int HEADER_LENGTH = 52;
	private static final byte[] PVR_TAG = {'P', 'V', 'R', '!'};

	protected PVRTexture(final c pTextureManager, final d pTextureOptions) {
		super(pTextureManager, pTextureOptions);
	}

	protected final void readHeader(final InputStream pPVR) throws IOException {
		final byte[] header = WallpaperContext.readBytes(pPVR, HEADER_LENGTH);
		if (header.length < HEADER_LENGTH || !WallpaperContext.equalsAt(header, 44, PVR_TAG, PVR_TAG.length)) {
			throw new IOException("Not a PVR texture: " + this);
		}
		// Only the size is taken here; AndEngine's PVR texture also reads the pixel data that
		// follows, to upload it.
		final ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
		height = fields.getInt(4);
		width = fields.getInt(8);
	}
}
