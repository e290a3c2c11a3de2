/*
 * Sets up a shader program for a grain pass when called with that program. The renderer, grain
 * switch, frame number, "uLb" value and grain scale are fixed at construction. invoke binds the
 * renderer's current buffer to texture unit 0 and a grain texture to unit 1, then uploads size,
 * flags and a per-frame grain offset. glUniform calls apply to the program currently in use, so
 * that program must be active when this runs.
 */
package app.audio;

import android.opengl.GLES20;
import app.gl.ShaderProgram;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UniformBinder implements Function1 {
    public final EffectRenderer state;
    public final boolean grainOn;
    public final int frame;
    public final float lb;
    public final float grainScale;

    public UniformBinder(EffectRenderer effects, boolean bl, int n, float f, float f2) {
        this.state = effects;
        this.grainOn = bl;
        this.frame = n;
        this.lb = f;
        this.grainScale = f2;
    }

    @Override
    public final Object invoke(Object obj) {
        ShaderProgram it = (ShaderProgram)obj;
        Intrinsics.checkNotNullParameter(it, "it");
        EffectRenderer effects = this.state;
        float vw = effects.width;
        float vh = effects.height;
        GLES20.glUniform2f(it.getUniformLocation("uSize"), vw, vh);
        ShaderProgram.bindTexture(it, "uTex", 0, effects.currentBuffer.texture);
        boolean bl = this.grainOn;
        int n = this.frame;
        // cycle through the six grain textures by frame; without grain, reuse the current buffer
        ShaderProgram.bindTexture(it, "uGrain", 1, bl ? ((Number)((List)effects.ghostList).get((n % 6 + 6) % 6)).intValue() : effects.currentBuffer.texture);
        GLES20.glUniform1f(it.getUniformLocation("uLb"), this.lb);
        // The flag is sent as a float uniform, 1.0 when grain is on and 0.0 when it is off.
        float grainOnValue = bl ? 1.0f : 0.0f;
        GLES20.glUniform1f(it.getUniformLocation("uGrainOn"), grainOnValue);
        // The offsets vary per frame through coprime multipliers and moduli. For example, frame 3
        // gives 111 % 97 = 14 and 159 % 89 = 70.
        float tx = (float)(n * 37 % 97);
        float ty = (float)(n * 53 % 89);
        GLES20.glUniform2f(it.getUniformLocation("uGOff"), tx, ty);
        GLES20.glUniform1f(it.getUniformLocation("uGScale"), this.grainScale);
        return Unit.INSTANCE;
    }
}
