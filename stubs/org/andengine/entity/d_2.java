package org.andengine.entity;

import java.util.Comparator;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * Orders an entity's children.
 */
public interface d_2 extends Comparator<Object> {
}
