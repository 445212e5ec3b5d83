package com.tallavia.iris.camera.render.gl;

import android.graphics.Rect;

/**
 * What a renderer draws into: its texture, the texture's size and the part drawn.
 */
public abstract class AbstractState {
    public int[] textureIds;
    public Rect resolution;
    public Rect viewport;
}
