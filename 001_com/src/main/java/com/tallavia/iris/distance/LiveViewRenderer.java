/*
 * Drives GLSurfaceView rendering for the live view: incoming camera frames are queued into a
 * FrameTextureDrawer, each draw renders the latest frame into an offscreen framebuffer, and the
 * resulting texture is passed to the image processing list from AppSettings. GLSurfaceView calls
 * onSurfaceCreated, then onSurfaceChanged, then onDrawFrame on its render thread, and the drawer
 * and stored viewport size depend on that order. Cleanup is requested from any thread through the
 * volatile releaseRequested flag and carried out at the end of the next draw, where the GL context
 * is current. The letterboxed area last drawn is published through visibleRect under its own lock.
 */
package com.tallavia.iris.distance;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.tallavia.iris.camera.render.gles.GlTextureBase;
import com.tallavia.iris.imageprocessing.ImageProcessingList;
import com.tallavia.iris.preferences.AppSettings;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;
import static com.tallavia.iris.camera.render.gles.GlTextures.checkGlError;

/**
 * Render camera frame into frame buffer and apply an image processing {@link ImageProcessingList}
 */
public final class LiveViewRenderer implements GLSurfaceView.Renderer, FrameListener {
    private final String TAG = getClass().getSimpleName();
    private final GLSurfaceView glView;
    private FrameTextureDrawer frameRenderer;
    private int[] framebufferIds;
    private int[] renderbufferIds;
    private ImageProcessingList overlayController = null;
    /**
     * Set from other threads; the render thread deletes the GL objects and clears the flag at the
     * end of onDrawFrame.
     */
    public volatile boolean releaseRequested = false;
    /**
     * Serves as both the lock and the data for getVisibleRect; written on the render thread and
     * copied for readers.
     */
    private Rect visibleRect = new Rect();
    /**
     * Last surface size, used as the size of the depth renderbuffer when it is created.
     */
    int viewportWidth;
    int viewportHeight;

    public LiveViewRenderer(GLSurfaceView glSurfaceView) {
        this.glView = glSurfaceView;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        frameRenderer = new FrameTextureDrawer(glView);
    }

    @Override
    public final void onFrame(CameraFrameCallback frame) {
        // Frames that arrive before onSurfaceCreated has built the drawer are not queued.
        if (frameRenderer != null) {
            frameRenderer.enqueueFrame(frame);
        }
    }

    /**
     * @return Current viewport
     */
    public final Rect getVisibleRect() {
        synchronized (visibleRect) {
            // Returns a copy so callers never see the rect change while the render thread updates
            // it.
            return new Rect(visibleRect);
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        glClearColor(0.9f, 0.9f, 0.9f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);


        // First time only. Create a new framebuffer and associate a
        // renderbuffer with the framebuffer
        if (framebufferIds == null || !glIsFramebuffer(framebufferIds[0])) {
            // The framebuffer is rebuilt when missing or when its id no longer names a
            // framebuffer, for example after a release.
            framebufferIds = new int[1];
            GLES20.glGenFramebuffers(framebufferIds.length, framebufferIds, 0);

            // The renderbuffer is made only once and sized to the surface at that moment; later
            // size changes do not resize it.
            if (renderbufferIds == null) {
                renderbufferIds = new int[1];
                GLES20.glGenRenderbuffers(renderbufferIds.length, renderbufferIds, 0);
                glBindRenderbuffer(GL_RENDERBUFFER, renderbufferIds[0]);
                glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, viewportWidth, viewportHeight);
                checkGlError(TAG, "glRenderbufferStorage");
            }
            glBindFramebuffer(GL_FRAMEBUFFER, framebufferIds[0]);
            checkGlError(TAG, "glBindFramebuffer");
            // specify renderbuffer as depth attachment
            glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, renderbufferIds[0]);
            checkGlError(TAG, "glFramebufferRenderbuffer");

            // check status and clean up
            int status = glCheckFramebufferStatus(GL_FRAMEBUFFER);
            // On an incomplete framebuffer the id is deleted and left null, so creation is tried
            // again on the next draw.
            if (status != GL_FRAMEBUFFER_COMPLETE) {
                Log.e(TAG, "Framebuffer error = " + status);
                GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
                framebufferIds = null;
            } else {
                glBindFramebuffer(GL_FRAMEBUFFER, 0);
                checkGlError(TAG, "glBindFramebuffer");
            }

        }
        // creating image processing manager, first time only
        if (overlayController == null && framebufferIds != null) {
            // The processing list is fetched once per set of GL objects, then has its resources
            // released and is given this framebuffer's id before use.
            overlayController = AppSettings.getInstance().getProcessingList();
            if (overlayController != null) {
                overlayController.releaseResources(true);
                overlayController.setIndex(framebufferIds[0]);
                overlayController.setDiamondEdge(false);
                overlayController.isReady();
            }
        }
        // Exceptions from drawing or processing are logged so one bad frame does not end the
        // render loop.
        try {
            // Draw camera frame on a texture
            final GlTextureBase target = frameRenderer.drawFrame(framebufferIds[0]);
            // Apply image processing to texture
            if (overlayController != null && overlayController.loaded && target != null) {
                // target.viewport is the letterbox area in view pixels, copied here for
                // getVisibleRect.
                synchronized (visibleRect){
                    visibleRect.set(target.viewport);
                }
                overlayController.processFrame(target, true);
            }

        } catch (RuntimeException rte) {
            Log.e(TAG, "Failed to draw frame", rte);
        }

        // Release runs after drawing, while the GL context is current; nulling the ids and the
        // controller makes the next draw rebuild everything.
        if (releaseRequested) {
            if (framebufferIds != null) {
                GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
                framebufferIds = null;
            }
            if (renderbufferIds != null) {
                GLES20.glDeleteRenderbuffers(renderbufferIds.length, renderbufferIds, 0);
                renderbufferIds = null;
            }

            if (frameRenderer != null) {
                frameRenderer.release();
            }

            AppSettings.getInstance().getProcessingList().releaseResources(true);
            overlayController = null;
            releaseRequested = false;
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // Adjust the viewport based on geometry changes,
        // such as screen rotation
        glViewport(0, 0, width, height);
        // Passing the size to the drawer recomputes the letterbox and drops the old working
        // texture; this relies on onSurfaceCreated having built the drawer.
        frameRenderer.setViewSize(width, height);

        viewportWidth = width;
        viewportHeight = height;
    }
}
