package com.tallavia.iris.camera;

import com.tallavia.iris.camera.render.gl.AbstractState;

/**
 * AbstractState that keeps a reference to its renderer.
 */
public final class GlRendererState extends AbstractState {
    /**
     * Back-reference so state code can reach the renderer that owns it.
     */
    final GlRenderer renderer;

    public GlRendererState(GlRenderer renderer) {
        super();
        this.renderer = renderer;
    }

}
