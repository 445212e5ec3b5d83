/*
 * Base for GL renderers, holding the vertex and texture-coordinate buffers, program handles,
 * matrices, view size and a state object with the render resolution and texture ids.
 * setSurfaceSize must be called before getReadyState. getReadyState creates one texture of that
 * resolution on its first call, and returns the state only when programs, a positive view width, a
 * non-negative view height and a surface texture are all present. releaseResources deletes the
 * programs and the texture and resets the view size; finalize calls it too.
 */
package com.tallavia.iris.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;

import com.tallavia.iris.camera.render.gl.AbstractState;
import com.tallavia.iris.camera.render.gles.GlTextures;

import java.nio.FloatBuffer;

/**
 * Base class for OpenGL rendering into a texture of the configured resolution.
 */
public abstract class GlRenderer {
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public SurfaceTexture surfaceTexture;

	public int[] programs = null;
    public GlRendererState state = new GlRendererState(this);

    public int viewWidth = -1;
    public int viewHeight = -1;

    public float[] projectionMatrix = new float[16];
    public float[] modelMatrix = new float[16];

    public int programHandle = -1;
    public int positionHandle = -1;
    public int texCoordHandle = -1;
    
    public double frameTime = 0;

    public boolean initialized = false;

    /** Set by the magnifier: continuous focus, and the tilt of the device in radians. */
    public boolean continuousFocus = true;
    public double tiltAngle = 0;
    public final void setSurfaceSize(int width, int height) {
        // The viewport copies the resolution, so 1280x720 gives both rectangles as (0, 0, 1280,
        // 720).
        this.state.resolution = new Rect(0, 0, width, height);
        this.state.viewport = new Rect(this.state.resolution);
    }

    public AbstractState getReadyState()
    {
        // The texture is created only while no ids exist, so a later size change has no effect
        // until releaseResources clears the ids.
        if (this.state.textureIds == null)
        {
            Rect resolution = this.state.resolution;
            if (resolution == null)
            {
                Log.e("GLRenderer", "resolution");
                // Returns null without creating a texture when setSurfaceSize has not been called.
                return null;
            }
            this.state.textureIds = new int[1];
            // Generate and attach the texture
            GLES20.glGenTextures(this.state.textureIds.length, this.state.textureIds, 0);
            GlTextures.setupTexture(this.state.textureIds[0], resolution.width(), resolution.height());
        }

        // The texture may already exist when this check returns null; a view height of 0 passes
        // here, while a view width of 0 does not.
        if (programs == null || viewWidth <= 0 || surfaceTexture == null || this.viewHeight < 0)
        {
            Log.e("GLRenderer", (programs == null) + " " + (viewWidth <= 0) + " " + (surfaceTexture == null) + " " + (this.viewHeight < 0));
        	return null;
        }
        
        return this.state;
    }

    /**
     * Releases the programs and the texture and resets the view size.
     */
    final public void releaseResources() {
        if (programs != null) {
            for (int i = 0; i < programs.length; i++)
                GLES20.glDeleteProgram(programs[i]);

            programs = null;
        }
        
        if (state.textureIds != null) {
            GLES20.glDeleteTextures(state.textureIds.length, state.textureIds, 0);
            state.textureIds = null;
        }

        // Set to -1 so that getReadyState returns null until a view size is set again.
        viewWidth  = -1;
        viewHeight = -1;
    }
    
    @Override
    public void finalize () throws Throwable  {
        releaseResources();
        super.finalize();
    }

}
