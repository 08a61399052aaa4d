package org.andengine.util.adt.a;

import java.util.ArrayList;

/**
 * Stand-in for the 2D OpenGL game engine that the wallpaper is written on (see README): no GL.
 * The list that holds an entity's children.
 */
public class b<T> extends ArrayList<T> {
}
