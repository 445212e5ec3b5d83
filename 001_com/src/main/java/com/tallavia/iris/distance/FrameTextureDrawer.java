/*
 * Turns queued camera frames into OpenGL ES 2.0 textures and draws the latest one, letterboxed to
 * keep its aspect ratio, into a texture attached to a framebuffer the caller supplies. Frames are
 * pushed by enqueueFrame on the producer side and consumed one per drawFrame call on the GL
 * thread. enqueueFrame, drawFrame, setViewSize and release are synchronized on this object, which
 * guards the queue and the GL handles. setViewSize must run before drawFrame can produce output,
 * because the working texture is sized from the view bounds. The returned working target carries
 * that texture, the view bounds and the letterbox viewport for later processing.
 */
package com.tallavia.iris.distance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.tallavia.iris.camera.render.gles.GlTextureBase;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import static android.opengl.GLES20.*;
import static android.opengl.GLUtils.texImage2D;
import static com.tallavia.iris.camera.render.gles.GlTextures.TEX_COORDS;
import static com.tallavia.iris.camera.render.gles.GlTextures.VERTEX_COORDS;
import static com.tallavia.iris.camera.render.gles.GlTextures.bindTexCoords;
import static com.tallavia.iris.camera.render.gles.GlTextures.bindVertices;
import static com.tallavia.iris.camera.render.gles.GlTextures.checkGlError;
import static com.tallavia.iris.camera.render.gles.GlTextures.checkGlErrors;
import static com.tallavia.iris.camera.render.gles.GlTextures.createBuffer;
import static com.tallavia.iris.camera.render.gles.GlTextures.createProgram;
import static com.tallavia.iris.camera.render.gles.GlTextures.createTextures;

/**
 * This class is used to process a camera frame.
 */
public class FrameTextureDrawer {
    private static final String TAG = FrameTextureDrawer.class.getSimpleName();
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private int programId;
    private int samplerLocation;
    private int[] textureIds;
    private final GLSurfaceView glView;
    /**
     * Width over height of the view and of the last uploaded frame; both start at 1 so
     * updateViewport can run before any real size is known.
     */
    private double viewAspect = 1;
    private double frameAspect = 1;

    /**
     * Pending frames, oldest first; guarded by this object's lock and kept to at most five entries
     * by enqueueFrame.
     */
    private Queue<CameraFrameCallback> frameQueue;
    /**
     * Render target handed back by drawFrame: bounds hold the full view size, viewport the
     * letterboxed area, and textureIds the colour texture attached to the framebuffer.
     */
    private GlTextureBase workingTarget;

    /**
     * The constructor issues GL calls through initialize, so it is built on the GL thread;
     * LiveViewRenderer creates it in onSurfaceCreated.
     */
    public FrameTextureDrawer(final GLSurfaceView glView) {
        this.glView = glView;
        this.vertexBuffer = createBuffer(VERTEX_COORDS);
        this.texCoordBuffer = createBuffer(TEX_COORDS);
        this.frameQueue = new LinkedList<CameraFrameCallback>();

        this.workingTarget = new GlTextureBase();
        this.workingTarget.bounds = new Rect();
        this.workingTarget.viewport = new Rect();

        // Initialize texture
        initialize();
    }

    /**
     * Destroy any allocated texture or buffer
     */
    final synchronized void release() {
        // Handles are reset to 0 or null after deletion, so a later drawFrame recreates the
        // program, the camera texture and the working texture instead of using deleted ids.
        if (programId != 0) {
            glDeleteProgram(programId);
            programId = 0;
        }
        if (textureIds != null) {
            glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        if (workingTarget != null) {
            if (workingTarget.textureIds != null) {
                glDeleteTextures(workingTarget.textureIds.length, workingTarget.textureIds, 0);
                this.workingTarget.textureIds = null;
            }
        }
    }

    /**
     * Initialize first texture with a blank bitmap.
     */
    private void initialize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // A 1x1 placeholder gives the sampler a valid texture before the first frame arrives and
        // sets frameAspect to 1; the bitmap can be recycled right after upload because texImage2D
        // has already copied its pixels into GL.
        Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        uploadTexture(empty);
        empty.recycle();
    }

    /**
     * Load bitmap into GLES20 texture
     *
     * @param bitmap to load
     */
    private void uploadTexture(Bitmap bitmap) {
        // Each upload replaces the previous texture with a freshly generated one rather than
        // updating it in place.
        if (textureIds != null) {
            glDeleteTextures(textureIds.length, textureIds, 0);
        }
        textureIds = new int[1];
        glGenTextures(1, textureIds, 0);
        // Unit 1 is also the unit drawFrame binds and points the sampler at, so the two must stay
        // in step.
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, textureIds[0]);

        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER,
                GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER,
                GL_LINEAR);
        // Clamp-to-edge wrapping and filters without mipmaps are what GLES 2.0 requires for
        // textures whose sides are not powers of two, such as camera frames.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError("texImage2D");

        // Recomputing the letterbox here lets a change in frame shape, such as the switch from the
        // 1x1 placeholder to a real frame, take effect on the same draw.
        this.frameAspect = bitmap.getWidth() / (double) bitmap.getHeight();
        updateViewport(frameAspect, viewAspect);

    }

    /**
     * @param frame to process
     */
    final synchronized void enqueueFrame(final CameraFrameCallback frame) {
        // When five frames are already waiting, the oldest is dropped and recycled, so a slow GL
        // thread shows recent frames instead of building a backlog.
        if (frameQueue.size() == 5) {
            CameraFrameCallback discarded = frameQueue.poll();
            discarded.recycle();
            final StringBuilder sb = new StringBuilder();
            sb.append("Frame id: ").append(discarded.id).append(" dropped!");
        }
        frameQueue.add(frame);
        // Asks GLSurfaceView to schedule onDrawFrame on its render thread, which ends in drawFrame
        // consuming the queue.
        glView.requestRender();
    }

    /**
     * @param width  of the view
     * @param height of the view
     */
    final synchronized void setViewSize(int width, int height) {
        this.viewAspect = width / (double) height;
        // bounds drives both the letterbox computation and the size of the working texture created
        // in drawFrame.
        this.workingTarget.bounds.set(0, 0, width, height);
        updateViewport(frameAspect, viewAspect);
        // The old working texture is deleted but its id is kept; drawFrame's glIsTexture check
        // then sees the id no longer names a texture and recreates it at the new size.
        if (workingTarget.textureIds != null) {
            glDeleteTextures(this.workingTarget.textureIds.length, this.workingTarget.textureIds, 0);
        }
    }

    /**
     * Fits the frame inside the view by shrinking one axis symmetrically: a view wider than the
     * frame is padded left and right, otherwise top and bottom. Example: a 1000x500 view (aspect
     * 2.0) with a square frame (1.0) gives 1 - 0.5 = 0.5, times halfWidth 500 = padding 250, so
     * the viewport is (250, 0, 750, 500), a 500x500 square.
     */
    private void updateViewport(double resolutionAspect, double viewAspectRatio) {
        final int width = this.workingTarget.bounds.width();
        final int height = this.workingTarget.bounds.height();

        final int halfWidth = (width / 2);
        final int halfHeight = (height / 2);
        if (viewAspectRatio > resolutionAspect) {
            float horizontalScaledHalf = 1.f - (float) (resolutionAspect / viewAspectRatio);
            final int padding = (int) (horizontalScaledHalf * halfWidth);
            this.workingTarget.viewport.set(padding, 0, width - padding, height);
        } else {
            // Example: a 500x1000 view (aspect 0.5) with a square frame gives 0.5, times
            // halfHeight 500 = padding 250, so the viewport is (0, 250, 500, 750).
            float verticalScaledHalf = 1.f - (float) (viewAspectRatio / resolutionAspect);
            final int padding = (int) (verticalScaledHalf * halfHeight);
            this.workingTarget.viewport.set(0, padding, width, height - padding);
        }

    }

    /**
     * Process current frame (render on a texture)
     *
     * @param framebufferId to render to
     * @return Current processed texture
     */
    public final synchronized GlTextureBase drawFrame(final int framebufferId) {
        try {
            // Only one frame is consumed per call; if more remain, another render is requested so
            // the queue drains one frame per draw.
            if (!frameQueue.isEmpty()) {
                CameraFrameCallback frame = frameQueue.poll();

                // A frame without a bitmap, such as the one MjpegFetchThread sends when it stops,
                // resets the picture to the blank placeholder.
                if (frame.bitmap != null) {
                    uploadTexture(frame.bitmap);
                    frame.recycle();
                } else {
                    initialize();
                }

                if (!frameQueue.isEmpty()) {
                    glView.requestRender();
                }
            }

            // textureIds is null after release, so the placeholder is rebuilt and another render
            // is requested.
            if (textureIds == null) {
                initialize();
                glView.requestRender();
            }

            // create program if needed
            if (programId == 0) {
                // The shader program is built on the first draw and again after release zeroes
                // programId; the vertex shader passes positions through and the fragment shader
                // samples sTexture.
                programId = createProgram("attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n",
                        "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nvoid main() {\ngl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n");
                samplerLocation = glGetUniformLocation(programId, "sTexture");
                checkGlError("glGetUniformLocation");
            }

            // The working texture is created when missing, or recreated when setViewSize has
            // deleted its id.
            if (workingTarget.textureIds == null || !glIsTexture(workingTarget.textureIds[0])) {
                // Until setViewSize has given non-empty bounds there is no size for the texture,
                // so null is returned and the caller skips processing.
                if (workingTarget.bounds == null ||
                        workingTarget.bounds.width() == 0 || workingTarget.bounds.height() == 0) {
                    Log.e(TAG, "resolution");
                    return null;
                }
                final StringBuilder sb = new StringBuilder();
                sb.append("Creating new working texture id:").append(workingTarget.bounds.toShortString());

                workingTarget.textureIds = createTextures(TAG, 1, workingTarget.bounds.width(),
                        workingTarget.bounds.height());

            }

            // The caller's framebuffer is bound only for this draw and unbound at the end, so
            // later drawing goes back to the default framebuffer.
            glBindFramebuffer(GL_FRAMEBUFFER, framebufferId);
            checkGlError(TAG, "glBindFramebuffer");

            // attach a texture to FBO color attachment point
            glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, workingTarget.textureIds[0], 0);
            checkGlError(TAG, "glFramebufferTexture2D");

            // Drawing into the letterbox viewport leaves the padding areas of the working texture
            // untouched by this draw.
            glViewport(workingTarget.viewport.left, workingTarget.viewport.top,
                    workingTarget.viewport.width(), workingTarget.viewport.height());

            // Render frame on a texture
            checkGlErrors();
            glUseProgram(programId);
            checkGlError("glUseProgram");
            // Blending is switched on only around this draw and off again afterwards.
            glEnable(GL_BLEND);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

            // Binding vertices and texture coordinates
            bindTexCoords(texCoordBuffer, programId);
            bindVertices(vertexBuffer, programId);

            glActiveTexture(GL_TEXTURE1);
            glBindTexture(GL_TEXTURE_2D, textureIds[0]);
            // The sampler value 1 selects GL_TEXTURE1, the unit the frame texture is bound to just
            // above.
            glUniform1i(samplerLocation, 1);
            checkGlError("glUniform1i");

            // Four vertices drawn as a triangle strip form a quad from the shared vertex and
            // texture coordinate buffers.
            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

            glDisable(GL_BLEND);
            glBindFramebuffer(GL_FRAMEBUFFER, 0);

            return this.workingTarget;
        } catch (RuntimeException exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
