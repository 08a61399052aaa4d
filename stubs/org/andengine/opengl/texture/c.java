package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The texture manager: keeps the set of loaded textures.
 */
public class c {
	private final Set<a_2> loaded = new HashSet<>();

	public boolean a(final a_2 pTexture) {
		// Only records the texture; AndEngine also queues it for loading onto GL.
		return loaded.add(pTexture);
	}

	public boolean b(final a_2 pTexture) {
		return loaded.remove(pTexture);
	}

	/** Called when a scene is attached; without GL there is nothing to prepare. */
	public void a() {
	}

	/** Forgets every texture, once all of them are unloaded. */
	public void c() {
		loaded.clear();
	}
}
