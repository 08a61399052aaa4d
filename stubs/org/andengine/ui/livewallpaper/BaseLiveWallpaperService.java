package org.andengine.ui.livewallpaper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The live-wallpaper base service. The first surface size creates the engine with the camera
 * and scene that the subclass makes; while visible, frames run on the main looper about 60 times
 * a second. The Android engine's callbacks are handed to the service.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService {
	/**
	 * Frames are posted on the main looper every 16 ms without GL, where AndEngine renders on its
	 * own GL thread.
	 */
	private static final long FRAME_MILLIS = 16;
	private final org.andengine.opengl.texture.c textureManager = new org.andengine.opengl.texture.c();
	private final org.andengine.opengl.vbo.d vertexBufferManager = new org.andengine.opengl.vbo.d();
	private org.andengine.engine.b engine;

	public final org.andengine.engine.b l() {
		return engine;
	}

	public final org.andengine.opengl.texture.c p() {
		return textureManager;
	}

	public final org.andengine.opengl.vbo.d o() {
		return vertexBufferManager;
	}

	public final org.andengine.engine.a.a_2 h() {
		return engine.getCamera();
	}

	protected abstract org.andengine.engine.a.a_2 onCreateCamera(int pWidth, int pHeight);

	protected abstract void onCreateScene(org.andengine.entity.b.c pScene);

	protected void onSurfaceSizeChanged(final int pWidth, final int pHeight) {
	}

	protected void onVisibilityChanged(final boolean pVisible) {
	}

	protected void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXStep, final float pYStep) {
	}

	protected void onCommand(final String pAction) {
	}

	@Override
	public Engine onCreateEngine() {
		return new FrameEngine();
	}

	private final class FrameEngine extends Engine implements Runnable {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private long lastFrameTime;

		@Override
		public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			// The engine and scene are made on the first surface size, while AndEngine makes its
			// engine from engine options when the service is created.
			if (engine == null) {
				engine = new org.andengine.engine.b(textureManager, onCreateCamera(pWidth, pHeight));
				onCreateScene(engine.getScene());
			} else {
				onSurfaceSizeChanged(pWidth, pHeight);
			}
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			handler.removeCallbacks(this);
			if (pVisible) {
				lastFrameTime = SystemClock.uptimeMillis();
				handler.post(this);
			}
			BaseLiveWallpaperService.this.onVisibilityChanged(pVisible);
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXStep, final float pYStep,
									 final int pXPixels, final int pYPixels) {
			BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXStep, pYStep);
		}

		@Override
		public Bundle onCommand(final String pAction, final int pX, final int pY, final int pZ, final Bundle pExtras,
								final boolean pResultRequested) {
			BaseLiveWallpaperService.this.onCommand(pAction);
			return null;
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks(this);
			super.onDestroy();
		}

		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			if (engine != null) {
				engine.onDrawFrame((now - lastFrameTime) / 1000f);
			}
			lastFrameTime = now;
			handler.postDelayed(this, FRAME_MILLIS);
		}
	}
}
