package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.jvm.internal.Intrinsics;

/** Small GL helpers. */
public final class GlUtils {

    /** Full-screen quad (as a triangle strip) in NDC. */
    public static final java.nio.FloatBuffer QUAD_VERTICES = buildQuadVertices();

    private static java.nio.FloatBuffer buildQuadVertices() {
        // 8 floats at 4 bytes each; GL reads client vertex data from a direct buffer in native
        // byte order.
        java.nio.FloatBuffer fb = ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The corners (-1,-1), (1,-1), (-1,1), (1,1) in strip order cover the screen with two
        // triangles.
        fb.put(new float[]{
                -1, -1, 1, -1, -1, 1, 1, 1
        });
        // put moved the position to 8, so reset it and drawing reads from the first corner.
        fb.position(0);
        return fb;
    }

    /** Enable premultiplied-alpha blending. */
    public static void enableBlend() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        // The source factor is ONE, so shaders must output colours already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static void disableBlend() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /** Draw the full-screen quad: makes {@code aPos} (location 0) the float2 NDC corners. */
    public static void drawQuad() {
        // Shaders must receive aPos at location 0; ShaderProgram binds it there before linking.
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, QUAD_VERTICES);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public static void deleteTexture(int id) {
        if (id != 0) {
            int[] a = {id};
            GLES20.glDeleteTextures(1, a, 0);
        }
    }

    /**
     * Create a texture with linear filtering. Bit 1 of {@code filter} selects a 2D texture,
     * otherwise an external OES texture; bit 4 forces clamp-to-edge wrapping, otherwise
     * {@code hd} selects repeat wrapping.
     */
    public static int createTexture(int filter, boolean hd) {
        int target = (filter & 1) != 0 ? GLES20.GL_TEXTURE_2D : GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        boolean repeat = hd;
        // Flag 4 overrides hd and always gives clamp-to-edge.
        if ((filter & 4) != 0)
            repeat = false;
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        GLES20.glBindTexture(target, t[0]);
        int limit = GLES20.GL_LINEAR;
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, limit);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, limit);
        int wrap = repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrap);
        return t[0];
    }

    /** Upload a {@link Bitmap} into a texture id. */
    public static void uploadBitmap(int textureId, Bitmap bmp) {
        Intrinsics.checkNotNullParameter(bmp, "bmp");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // With alignment 1, GL does not expect each row to be padded to a multiple of 4 bytes.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
    }

    /** Upload an R8 single-channel image. */
    public static void uploadRed(int textureId, int w, int h, byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // data must hold at least w*h bytes; with alignment 1, a row 3 pixels wide is exactly 3
        // bytes, not 4.
        ByteBuffer b = ByteBuffer.allocateDirect(data.length).put(data);
        // Rewind after put so GL reads from the start.
        b.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_R8, w, h, 0,
                GLES30.GL_RED, GLES20.GL_UNSIGNED_BYTE, b);
    }

    /** Upload an RGBA8 image directly. */
    public static void uploadRgba(int textureId, int w, int h, byte[] data) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // data must hold w*h*4 bytes, for example 16 for a 2x2 image.
        ByteBuffer b = ByteBuffer.allocateDirect(data.length).put(data);
        b.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA8, w, h, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, b);
    }
}
