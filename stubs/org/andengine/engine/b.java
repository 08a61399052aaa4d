package org.andengine.engine;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The engine: its texture manager, the camera and the scene; a frame updates the scene and HUD
 * with the elapsed seconds, then draws the scene and then the camera's HUD.
 */
public class b {
	private final org.andengine.opengl.texture.c textureManager;
	private final org.andengine.engine.a.a_2 camera;
	private final org.andengine.entity.b.c scene = new org.andengine.entity.b.c();
	private org.andengine.opengl.util.c lastFrame;

	public b(final org.andengine.opengl.texture.c pTextureManager, final org.andengine.engine.a.a_2 pCamera) {
		textureManager = pTextureManager;
		camera = pCamera;
	}

	public org.andengine.opengl.texture.c g() {
		return textureManager;
	}

	public org.andengine.engine.a.a_2 getCamera() {
		return camera;
	}

	public org.andengine.entity.b.c getScene() {
		return scene;
	}

	/** What the last frame drew; null before the first. */
	public org.andengine.opengl.util.c getLastFrame() {
		return lastFrame;
	}

	/**
	 * Takes elapsed seconds from the caller and records draws into a new frame state instead of
	 * rendering through OpenGL, as AndEngine does.
	 */
	public void onDrawFrame(final float pSecondsElapsed) {
		final org.andengine.engine.a.a.a hud = camera.getHUD();
		scene.onUpdate(pSecondsElapsed);
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
		final org.andengine.opengl.util.c frame = new org.andengine.opengl.util.c();
		scene.onDraw(frame, camera);
		if (hud != null) {
			hud.onDraw(frame, camera);
		}
		lastFrame = frame;
	}
}
