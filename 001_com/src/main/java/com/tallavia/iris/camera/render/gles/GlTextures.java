package com.tallavia.iris.camera.render.gles;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL texture helpers.
 */
public final class GlTextures {
    private static final String TAG = GlTextures.class.getName();

    /** A rectangle over the whole target, drawn as a triangle strip. */
    public static final float[] VERTEX_COORDS = {-1, -1, 1, -1, -1, 1, 1, 1};
    /** The texture coordinates of VERTEX_COORDS's corners, the texture's first row at the top. */
    public static final float[] TEX_COORDS = {0, 1, 1, 1, 0, 0, 1, 0};

    private GlTextures() {
    }

    /**
     * Gives the texture an empty RGBA image of the given size, drawn with linear filtering and
     * clamped at its edges.
     */
    public static void setupTexture(int textureId, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
    }

    /**
     * @return textures of the given size, set up by {@link #setupTexture}
     */
    public static int[] createTextures(String tag, int count, int width, int height) {
        int[] ids = new int[count];
        GLES20.glGenTextures(count, ids, 0);
        checkGlError(tag, "glGenTextures");
        for (int id : ids) {
            setupTexture(id, width, height);
        }
        return ids;
    }

    public static FloatBuffer createBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * @return the linked program, or 0 when a shader does not compile or the program does not link
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Cannot link the program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Cannot compile the shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Feeds the buffer's points to the program's "aPosition" attribute. */
    public static void bindVertices(FloatBuffer vertices, int program) {
        bindAttribute(vertices, program, "aPosition");
    }

    /** Feeds the buffer's points to the program's "aTextureCoord" attribute. */
    public static void bindTexCoords(FloatBuffer texCoords, int program) {
        bindAttribute(texCoords, program, "aTextureCoord");
    }

    private static void bindAttribute(FloatBuffer buffer, int program, String name) {
        int location = GLES20.glGetAttribLocation(program, name);
        buffer.position(0);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(location);
        checkGlError(name);
    }

    public static void checkGlError(String op) {
        checkGlError(TAG, op);
    }

    /** Logs the pending GL error, if any, under the given tag. */
    public static void checkGlError(String tag, String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(tag, op + ": glError " + error);
        }
    }

    /** Logs and clears every pending GL error. */
    public static void checkGlErrors() {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "glError " + error);
        }
    }
}
