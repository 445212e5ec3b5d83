package com.tallavia.iris.camera.render.gles;

import android.graphics.Rect;

/**
 * A frame held in GL textures: the texture ids, the frame's size and the part of the target
 * that it is drawn to.
 */
public class GlTextureBase {
    public int[] textureIds;
    public Rect bounds;
    public Rect viewport;
}
