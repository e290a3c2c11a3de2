/*
 * Compiles a vertex shader and a fragment shader and links them into one program, with attribute
 * aPos fixed at location 0 to match GlUtils.drawQuad. Any compile or link failure throws a
 * RuntimeException that carries the label and the GL info log. The shader objects are deleted
 * after linking, or on failure, so the program handle is the only GL object this class keeps.
 * Uniform locations are looked up lazily and cached per name; the setters write to the program
 * currently in use, so use must be called first.
 */
package app.gl;

import android.opengl.GLES20;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/** A linked GLSL program with a small uniform toolkit. */
public final class ShaderProgram {

    public final int program;
    public final String label;
    public final HashMap uniformLocations = new HashMap();

    public ShaderProgram(String vs, String fs, String label) {
        Intrinsics.checkNotNullParameter(fs, "fs");
        this.label = label;
        int v = compileShader(GLES20.GL_VERTEX_SHADER, vs);
        int f;
        // If the fragment shader fails to compile, the already compiled vertex shader is deleted
        // before the exception is rethrown.
        try {
            f = compileShader(GLES20.GL_FRAGMENT_SHADER, fs);
        } catch (RuntimeException e) {
            GLES20.glDeleteShader(v);
            throw e;
        }
        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.program, v);
        GLES20.glAttachShader(this.program, f);
        // An attribute binding takes effect only at link time, so it must come before
        // glLinkProgram.
        GLES20.glBindAttribLocation(this.program, 0, "aPos");
        GLES20.glLinkProgram(this.program);
        int[] ok = new int[1];
        GLES20.glGetProgramiv(this.program, GLES20.GL_LINK_STATUS, ok, 0);
        if (ok[0] == 0) {
            String err = GLES20.glGetProgramInfoLog(this.program);
            GLES20.glDeleteProgram(this.program);
            GLES20.glDeleteShader(v);
            GLES20.glDeleteShader(f);
            throw new RuntimeException("link " + label + ": " + err);
        }
        // Deleting attached shaders only flags them; GL frees them when the program itself is
        // deleted.
        GLES20.glDeleteShader(v);
        GLES20.glDeleteShader(f);
    }

    public int compileShader(int kind, String src) {
        int shader = GLES20.glCreateShader(kind);
        GLES20.glShaderSource(shader, src);
        GLES20.glCompileShader(shader);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
        if (ok[0] == 0) {
            String err = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            // The message names the stage as vs for vertex shaders and fs for any other kind.
            String what = (kind == GLES20.GL_VERTEX_SHADER) ? "vs" : "fs";
            throw new RuntimeException("compile " + this.label + " (" + what + "): " + err);
        }
        return shader;
    }

    public void use() {
        GLES20.glUseProgram(this.program);
    }

    /** Uniform location by name, cached after the first lookup. */
    public int getUniformLocation(String name) {
        Object versionId = this.uniformLocations.get(name);
        if (versionId == null) {
            // Names that are not active uniforms give -1, which is cached too; GL silently ignores
            // uniform calls made at location -1.
            versionId = Integer.valueOf(GLES20.glGetUniformLocation(this.program, name));
            this.uniformLocations.put(name, versionId);
        }
        return ((Number) versionId).intValue();
    }

    public void setColor(int[] c) {
        Intrinsics.checkNotNullParameter(c, "c");
        // Channels run 0 to 255 and are scaled to 0..1, so {255, 128, 0} becomes (1.0, 0.502,
        // 0.0).
        GLES20.glUniform3f(getUniformLocation("uColor"), c[0] / 255.0f, c[1] / 255.0f, c[2] / 255.0f);
    }

    public void setUniformVec4(String name, float[] v, int count) {
        Intrinsics.checkNotNullParameter(v, "v");
        // count is a number of vec4 values, so v must hold at least 4 × count floats.
        GLES20.glUniform4fv(getUniformLocation(name), count, v, 0);
    }

    public void setUniformFloats(String name, float[] v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Exactly 10 floats are always uploaded, so v must hold at least 10.
        GLES20.glUniform1fv(getUniformLocation(name), 10, v, 0);
    }

    /** Bind {@code texId} to texture unit {@code unit} and point the {@code name} sampler at it. */
    public static void bindTexture(ShaderProgram p, String name, int unit, int texId) {
        // The unit is an offset from GL_TEXTURE0, so unit 2 selects GL_TEXTURE2 and the sampler
        // receives 2; that unit stays active afterwards.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(p.getUniformLocation(name), unit);
    }
}
