/*
 * Draws one animated sprite of a texture for a time in seconds, using the owning EffectRenderer's
 * sprite shader and current render target. invoke takes the time as a Double and works out a scale
 * and an alpha from it. It skips the draw when alpha is near zero or the scaled sprite is under
 * one pixel wide or tall. The texture id is read from the shared IntRef on each call, so it can be
 * set after this function is built.
 */
package app.audio;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.gl.GlUtils;
import app.gl.RenderTarget;
import app.gl.ShaderProgram;
import kotlin.jvm.functions.Function1;
import app.core.IntRanges;

// Draws the texture as a sprite between t = 3.5 and t = 7.5: it grows in over the first 0.25 and fades out over the last 0.3.
public final class DrawFrameFunction implements Function1 {
    /**
     * Sprite centre and full size in target pixels; the drawn rect is scaled about this centre.
     */
    public final float centerX;
    public final float width;
    public final float centerY;
    public final float height;
    /**
     * Shared holder read on every invoke, so the latest texture id is drawn.
     */
    public final Ref.IntRef texture;
    public final EffectRenderer player;

    public DrawFrameFunction(EffectRenderer glRenderer, Ref.IntRef texture, float centerX, float width, float centerY, float height) {
        this.player = glRenderer;
        this.texture = texture;
        this.centerX = centerX;
        this.width = width;
        this.centerY = centerY;
        this.height = height;
    }

    @Override
    public final Object invoke(Object obj) {
        double time = (Double) obj;
        double elapsed = time - 3.5d;
        if (elapsed >= 0.0d && time < 7.5d) {
            double progress = 1.0d;
            if (elapsed < 0.25d) {
                // Ease-out cubic; at elapsed 0.125 progress is 1 - 0.5^3 = 0.875.
                progress = 1.0d - Math.pow(1.0d - (elapsed / 0.25d), 3.0d);
            }
            // Scale runs from 0.6 up to 1.0; progress 0.875 gives 0.95.
            float scale = (float) ((progress * 0.4d) + 0.6d);
            float alpha = (float) progress;
            if (time > 7.2d) {
                // Linear fade to zero at 7.5; at time 7.35 alpha is multiplied by 0.15 / 0.3 =
                // 0.5.
                alpha *= (float) ((7.5d - time) / 0.3d);
            }
            int textureId = texture.element;
            float width = this.width * scale;
            // Top-left corner of the scaled rect; centreX 100 with scaled width 50 gives x 75.
            float w = this.centerX - (width / 2.0f);
            float height2 = scale * this.height;
            float h = this.centerY - (height2 / 2.0f);
            float coerceIn = IntRanges.coerceIn(alpha, 0.0f, 1.0f);

            // Skips nearly transparent sprites and any side under one pixel.
            if (!(coerceIn <= 0.002f) && !(width < 1.0f) && !(height2 < 1.0f)) {
                FloatBuffer fullscreenQuadVertices = GlUtils.QUAD_VERTICES;
                GlUtils.enableBlend();

                EffectRenderer that = player;
                GlContext shaders = that.shaders;
                RenderTarget renderTarget = that.currentBuffer;
                ShaderProgram spriteProgram = shaders.spriteProgram;
                int textureUnit = 0;
                // With no render target, framebuffer 0 is bound and the viewport and uSize are
                // both 0 by 0.
                int width3 = renderTarget != null ? renderTarget.width : 0;
                int height3 = renderTarget != null ? renderTarget.height : 0;
                if (renderTarget != null) {
                    renderTarget.bind();
                } else {
                    GLES20.glBindFramebuffer(36160, 0);
                    GLES20.glViewport(0, 0, width3, height3);
                }
                spriteProgram.use();
                float targetHeight = 0.0f;
                float targetWidth = renderTarget != null ? (float) renderTarget.width : 0.0f;
                if (renderTarget != null) {
                    targetHeight = (float) renderTarget.height;
                }
                // uSize is the target size in pixels, in the same units as uRect below.
                GLES20.glUniform2f(spriteProgram.getUniformLocation("uSize"), targetWidth, targetHeight);
                ShaderProgram.bindTexture(spriteProgram, "uTex", textureUnit, textureId);
                GLES20.glUniform4f(spriteProgram.getUniformLocation("uRect"), w, h, width, height2);
                GLES20.glUniform1f(spriteProgram.getUniformLocation("uA"), coerceIn);
                GlUtils.drawQuad();
                // Blending is turned off again after the draw, so later passes run without it.
                GlUtils.disableBlend();
            }
        }
        return Unit.INSTANCE;
    }
}
