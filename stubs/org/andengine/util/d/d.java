package org.andengine.util.d;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * A modifier: it changes an item over its duration, ticked by each frame's update.
 */
public interface d<T> {
	/** The duration in seconds. */
	float b();

	/**
	 * Returns nothing, unlike AndEngine's, which returns seconds used.
	 */
	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/** Told when a modifier starts and when it finishes. */
	interface a<T> {
		void a(T pItem);

		void a(d<T> pModifier, T pItem);
	}
}
