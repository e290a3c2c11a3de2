/*
 * Holds the GLSL ES 3.00 programs of a full-screen image-effect pipeline and runs three kinds of
 * pass itself: a four-tap downsample with an optional threshold, a separable Gaussian blur, and
 * feathered stroke drawing. Every program except the line one shares a vertex shader that maps a
 * clip-space quad in [-1, 1] to UVs in [0, 1], and most fragment programs work in pixel
 * coordinates as vUv * uSize. Each draw method binds its target, activates one program, sets
 * uniforms and textures by name, then draws. gaussianBlur makes two passes through a tmp target
 * supplied by the caller. blurWeights, blurOffsets and vertexBuffer are scratch state rewritten by
 * every call that uses them.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.gl.RenderTarget;
import app.gl.ShaderProgram;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Calls on one instance share blurWeights, blurOffsets and vertexBuffer as scratch storage, so two
 * calls running at once on the same instance would overwrite each other's data; no method restores
 * the program, framebuffer or texture bindings it leaves behind.
 */
public final class GlContext {
    /**
     * Callers set these programs' uniforms by name through getUniformLocation, so renaming a
     * uniform in a source string breaks every caller that sets it.
     */
    public final ShaderProgram mediaOesProgram;
    public final ShaderProgram mediaProgram;
    public final ShaderProgram copyProgram;
    public final ShaderProgram blurProgram;
    public final ShaderProgram downProgram;
    public final ShaderProgram avgProgram;
    public final ShaderProgram avgRegionProgram;
    public final ShaderProgram spriteProgram;
    public final ShaderProgram mixProgram;
    public final ShaderProgram zoomDimProgram;
    public final ShaderProgram finishProgram;
    public final ShaderProgram fillProgram;
    public final ShaderProgram transformProgram;
    public final ShaderProgram zoomBlurProgram;
    public final ShaderProgram smearProgram;
    public final ShaderProgram rgbProgram;
    public final ShaderProgram glitchProgram;
    public final ShaderProgram slicesProgram;
    public final ShaderProgram stretchProgram;
    public final ShaderProgram nearestProgram;
    public final ShaderProgram vhsProgram;
    public final ShaderProgram leakProgram;
    public final ShaderProgram flareProgram;
    public final ShaderProgram crtProgram;
    public final ShaderProgram vignetteProgram;
    public final ShaderProgram texQuadProgram;
    public final ShaderProgram finalProgram;
    public final ShaderProgram maskScoreProgram;
    public final ShaderProgram maskMorphProgram;
    public final ShaderProgram maskTemporalProgram;
    public final ShaderProgram maskBgProgram;
    public final ShaderProgram maskSoftProgram;
    public final ShaderProgram cutoutProgram;
    public final ShaderProgram ringProgram;
    public final ShaderProgram ghostProgram;
    public final ShaderProgram spotProgram;
    public final ShaderProgram linesProgram;
    /**
     * Both arrays hold ten entries, one per merged tap pair, matching the uW[10] and uO[10]
     * uniform arrays of the blur shader; gaussianBlur rewrites only the first pairs entries per
     * call, and later entries keep old values that the shader never reads because its loop stops
     * at uN.
     */
    public final float[] blurWeights;
    /**
     * Each offset is in texels along the blur direction and belongs to the weight at the same
     * index in blurWeights.
     */
    public final float[] blurOffsets;
    /**
     * Direct, native-order buffer of x, y and edge-sign triples for drawStrokes; it is replaced by
     * a larger one when a call needs more room and is never shrunk.
     */
    public FloatBuffer vertexBuffer;

    public GlContext() {
        String str = ShaderSources.externalFragmentSource;
        // The shared vertex shader turns aPos into vUv by halving and shifting it, so the corner
        // (-1, -1) samples UV (0, 0) and (1, 1) samples UV (1, 1).
        this.mediaOesProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", ShaderSources.externalFragmentSource, "media-oes");
        String str2 = ShaderSources.fragmentSource;
        this.mediaProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", ShaderSources.fragmentSource, "media-2d");
        // uOut 1 flips the image vertically and uOut 2 swaps the x and y axes; any other value
        // copies straight, and alpha is always written as 1.
        this.copyProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform int uOut;\nvoid main() {\n  vec2 uv = vUv;\n  if (uOut == 1) uv = vec2(vUv.x, 1.0 - vUv.y); else if (uOut == 2) uv = vec2(vUv.y, vUv.x);\n  o = vec4(texture(uTex, uv).rgb, 1.0);\n}\n", "copy");
        // The result is the centre tap times uW0 plus, for each of the first uN pairs, two taps at
        // plus and minus uDir * uO[i] that share weight uW[i]; gaussianBlur fills these so the
        // weights total 1.
        this.blurProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec2 uDir;\nuniform float uW0;\nuniform float uW[10];\nuniform float uO[10];\nuniform int uN;\nvoid main() {\n  vec4 s = texture(uTex, vUv) * uW0;\n  for (int i = 0; i < 10; i++) {\n    if (i >= uN) break;\n    vec2 d = uDir * uO[i];\n    s += (texture(uTex, vUv + d) + texture(uTex, vUv - d)) * uW[i];\n  }\n  o = s;\n}\n", "blur");
        // Averages four taps a quarter of an output texel from the pixel centre; in mode 1 the
        // average becomes clamp((c - uThr) * uSlope) with alpha 1, in any other mode it passes
        // through unchanged.
        this.downProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec2 uOutTexel;\nuniform int uMode;\nuniform float uThr;\nuniform float uSlope;\nvoid main() {\n  vec2 d = uOutTexel * 0.25;\n  vec4 c = 0.25 * (texture(uTex, vUv + vec2(-d.x, -d.y)) + texture(uTex, vUv + vec2(d.x, -d.y)) +\n                   texture(uTex, vUv + vec2(-d.x, d.y)) + texture(uTex, vUv + vec2(d.x, d.y)));\n  if (uMode == 1) c = vec4(clamp(c.rgb * uSlope - uThr * uSlope, 0.0, 1.0), 1.0);\n  o = c;\n}\n", "down");
        // Each output pixel averages a 4x4 grid of samples over a block of uBlock source pixels;
        // with uBlock (8, 8), output pixel (2, 3) starts at source (16, 24) and samples x at 17,
        // 19, 21 and 23.
        this.avgProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec2 uSrcSize;\nuniform vec2 uBlock;\nvoid main() {\n  vec2 p0 = floor(vUv * uSize) * uBlock;\n  vec3 s = vec3(0.0);\n  for (int j = 0; j < 4; j++) for (int i = 0; i < 4; i++) {\n    vec2 q = p0 + (vec2(float(i), float(j)) + 0.5) * uBlock / 4.0;\n    s += texture(uTex, q / uSrcSize).rgb;\n  }\n  o = vec4(s / 16.0, 1.0);\n}\n", "avg");
        // Same 4x4 block average as avg, but every block is shifted by uSrcOff source pixels, so
        // only a region of the source is reduced.
        this.avgRegionProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec2 uSrcSize;\nuniform vec2 uSrcOff;\nuniform vec2 uBlock;\nvoid main() {\n  vec2 p0 = uSrcOff + floor(vUv * uSize) * uBlock;\n  vec3 s = vec3(0.0);\n  for (int j = 0; j < 4; j++) for (int i = 0; i < 4; i++) {\n    vec2 q = p0 + (vec2(float(i), float(j)) + 0.5) * uBlock / 4.0;\n    s += texture(uTex, q / uSrcSize).rgb;\n  }\n  o = vec4(s / 16.0, 1.0);\n}\n", "avg-region");
        // uRect is x, y, width and height in pixels; pixels outside it are fully transparent, and
        // inside it the texture is stretched to fit and scaled by uA in all four channels.
        this.spriteProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec4 uRect;\nuniform float uA;\nvoid main() {\n  vec2 p = (vUv * uSize - uRect.xy) / uRect.zw;\n  if (p.x < 0.0 || p.y < 0.0 || p.x > 1.0 || p.y > 1.0) { o = vec4(0.0); return; }\n  o = texture(uTex, p) * uA;\n}\n", "sprite");
        // Cross-fades uA to uB by uT, where 0 gives uA and 1 gives uB.
        this.mixProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uA;\nuniform sampler2D uB;\nuniform float uT;\nvoid main() { o = vec4(mix(texture(uA, vUv).rgb, texture(uB, vUv).rgb, uT), 1.0); }\n", "mix2");
        // Zooms about the image centre and then scales brightness; uZoom 2 fills the frame with
        // the central half of the source, and uBright 0.5 halves every channel.
        this.zoomDimProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform float uZoom;\nuniform float uBright;\nvoid main() { o = vec4(texture(uTex, 0.5 + (vUv - 0.5) / uZoom).rgb * uBright, 1.0); }\n", "zoom-dim");
        // Clarity is an unsharp mask, c * (1 + k) - blurred * k, clamped to [0, 1]; bloom then
        // screens the second blurred texture over the result. Either step is skipped when its
        // amount is 0 or less.
        this.finishProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform sampler2D uBlurC;\nuniform sampler2D uBlurB;\nuniform float uClar;\nuniform float uBloom;\nvoid main() {\n  vec3 c = texture(uTex, vUv).rgb;\n  if (uClar > 0.0) c = clamp(c * (1.0 + uClar) - texture(uBlurC, vUv).rgb * uClar, 0.0, 1.0);\n  if (uBloom > 0.0) { vec3 b = texture(uBlurB, vUv).rgb; c = 1.0 - (1.0 - c) * (1.0 - b); }\n  o = vec4(c, 1.0);\n}\n", "finish");
        // Modes: 0 mixes toward uColor, 1 screens uColor scaled by uA, 2 adds it, 3 mixes toward c
        // * uColor, 4 scales by uA, 5 mixes toward grey luminance with weights 0.3, 0.59 and 0.11.
        // Any other mode leaves the colour alone apart from the final clamp.
        this.fillProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nfloat lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }\nvec3 clipColor(vec3 c) {\n  float l = lum(c); float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b);\n  if (n < 0.0) c = l + (c - l) * l / max(l - n, 1e-5);\n  if (x > 1.0) c = l + (c - l) * (1.0 - l) / max(x - l, 1e-5);\n  return c;\n}\nvec3 setLum(vec3 c, float l) { return clipColor(c + (l - lum(c))); }\nvec3 satM(vec3 c, float s) {\n  return vec3(\n    (0.213 + 0.787 * s) * c.r + (0.715 - 0.715 * s) * c.g + (0.072 - 0.072 * s) * c.b,\n    (0.213 - 0.213 * s) * c.r + (0.715 + 0.285 * s) * c.g + (0.072 - 0.072 * s) * c.b,\n    (0.213 - 0.213 * s) * c.r + (0.715 - 0.715 * s) * c.g + (0.072 + 0.928 * s) * c.b);\n}\n\nuniform sampler2D uTex;\nuniform vec3 uColor;\nuniform float uA;\nuniform int uMode;\nvoid main() {\n  vec3 c = texture(uTex, vUv).rgb;\n  if (uMode == 0) c = mix(c, uColor, uA);\n  else if (uMode == 1) c = c + uA * uColor * (1.0 - c);\n  else if (uMode == 2) c = c + uA * uColor;\n  else if (uMode == 3) c = mix(c, c * uColor, uA);\n  else if (uMode == 4) c = c * uA;\n  else if (uMode == 5) c = mix(c, vec3(clamp(lum(c), 0.0, 1.0)), uA);\n  o = vec4(clamp(c, 0.0, 1.0), 1.0);\n}\n", "fill");
        // Each output pixel is measured from the moved centre uC + uT, rotated by uRot, divided by
        // uZ and placed back around uC before sampling; with uZ 2, a pixel 10 px right of the
        // moved centre reads the source 5 px right of uC.
        this.transformProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec2 uC;\nuniform vec2 uT;\nuniform float uZ;\nuniform float uRot;\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec2 d = p - (uC + uT);\n  float cs = cos(uRot); float sn = sin(uRot);\n  vec2 r = vec2(cs * d.x - sn * d.y, sn * d.x + cs * d.y);\n  o = vec4(texture(uTex, (r / uZ + uC) / uSize).rgb, 1.0);\n}\n", "transform");
        // Six samples zoom toward uCxy by factors running evenly from 1 to 1 + uAmt, and the
        // average is mixed in with a weight that grows from 0 at the image centre to uK at a
        // distance of uR pixels and beyond.
        this.zoomBlurProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform float uAmt;\nuniform vec2 uCxy;\nuniform float uK;\nuniform float uR;\nvoid main() {\n  vec3 acc = vec3(0.0);\n  for (int i = 0; i < 6; i++) {\n    float z = 1.0 + uAmt * float(i) / 5.0;\n    acc += texture(uTex, uCxy + (vUv - uCxy) / z).rgb;\n  }\n  acc /= 6.0;\n  vec2 p = vUv * uSize;\n  float a = uK * clamp(length(p - uSize * 0.5) / uR, 0.0, 1.0);\n  o = vec4(mix(texture(uTex, vUv).rgb, acc, a), 1.0);\n}\n", "zoomblur");
        // Averages uN samples (at most 9) spread evenly across uL pixels horizontally; uL 8 with
        // uN 5 samples at offsets -4, -2, 0, 2 and 4 px.
        this.smearProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform float uL;\nuniform int uN;\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec3 acc = vec3(0.0);\n  for (int i = 0; i < 9; i++) {\n    if (i >= uN) break;\n    float x = -uL / 2.0 + uL * float(i) / float(uN - 1);\n    acc += texture(uTex, vec2((p.x - x) / uSize.x, vUv.y)).rgb;\n  }\n  o = vec4(acc / float(uN), 1.0);\n}\n", "smear");
        // Red and blue are fetched from positions shifted in opposite directions, by uD in pixels,
        // or in radial mode scaled about the centre by 1 / (1 + uRadial) and 1 / (1 - uRadial). Up
        // to three rectangles then overwrite with solid colours, and a later rectangle wins where
        // they overlap.
        this.rgbProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec2 uD;\nuniform float uRadial;\nuniform int uNR;\nuniform vec4 uRect[3];\nuniform vec3 uRectC[3];\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec3 c;\n  if (uRadial > 0.0) {\n    vec2 ctr = uSize * 0.5;\n    c = vec3(texture(uTex, (ctr + (p - ctr) / (1.0 + uRadial)) / uSize).r, texture(uTex, vUv).g,\n             texture(uTex, (ctr + (p - ctr) / (1.0 - uRadial)) / uSize).b);\n  } else {\n    c = vec3(texture(uTex, (p - uD) / uSize).r, texture(uTex, vUv).g, texture(uTex, (p + uD) / uSize).b);\n  }\n  for (int i = 0; i < 3; i++) {\n    if (i >= uNR) break;\n    vec4 q = uRect[i];\n    if (p.x >= q.x && p.x < q.x + q.z && p.y >= q.y && p.y < q.y + q.w) c = uRectC[i];\n  }\n  o = vec4(c, 1.0);\n}\n", "rgb");
        // The last band in the list whose rows contain the pixel wins; that row is shifted by b.z
        // and wraps around horizontally through mod. Coloured bands also screen in 35% of a second
        // copy shifted by b.z + b.w, which is dropped off the image edge instead of wrapping, and
        // tint the result 25% toward the band colour.
        this.glitchProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform int uN;\nuniform vec4 uB[18];   // y0, h, shift, off\nuniform vec4 uBC[18];  // coloured?, r, g, b\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec3 c = texture(uTex, vUv).rgb;\n  int hit = -1;\n  for (int i = 0; i < 18; i++) {\n    if (i >= uN) break;\n    if (p.y >= uB[i].x && p.y < uB[i].x + uB[i].y) hit = i;\n  }\n  if (hit >= 0) {\n    vec4 b = uB[hit];\n    c = texture(uTex, vec2(mod(p.x - b.z, uSize.x), p.y) / uSize).rgb;\n    if (uBC[hit].x > 0.5) {\n      float x2 = p.x - (b.z + b.w);\n      if (x2 >= 0.0 && x2 < uSize.x) { vec3 s = texture(uTex, vec2(x2, p.y) / uSize).rgb; c = c + 0.35 * s * (1.0 - c); }\n      c = mix(c, c * uBC[hit].yzw, 0.25);\n    }\n  }\n  o = vec4(c, 1.0);\n}\n", "glitch");
        // Rows are grouped into bands of uStep pixels, and bands with index up to uN are shifted
        // by a whole-pixel offset rounded from a sine of time, band index and seed, scaled by
        // uAmp; the shift wraps horizontally, and an offset of 0 leaves the pixel as it was.
        this.slicesProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform float uStep;\nuniform float uN;\nuniform float uT;\nuniform float uSeed;\nuniform float uAmp;\nvoid main() {\n  vec2 p = vUv * uSize;\n  float j = floor(p.y / uStep);\n  vec3 c = texture(uTex, vUv).rgb;\n  if (j <= uN) {\n    float off = floor(sin(uT * 9.0 + j * 0.9 + uSeed) * uAmp + 0.5);\n    if (off != 0.0) c = texture(uTex, vec2(mod(p.x - off, uSize.x), p.y) / uSize).rgb;\n  }\n  o = vec4(c, 1.0);\n}\n", "slices");
        // Within each of up to uN strips (position, size in pixels), the coordinate across the
        // strip is pinned to the centre of its first row, or first column when uVert is 1, so that
        // one line is repeated across the strip; a later strip wins where strips overlap.
        this.stretchProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform int uN;\nuniform int uVert;\nuniform vec2 uS[4];   // position, size (px)\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec2 q = p;\n  for (int i = 0; i < 4; i++) {\n    if (i >= uN) break;\n    if (uVert == 1) { if (p.x >= uS[i].x && p.x < uS[i].x + uS[i].y) q.x = uS[i].x + 0.5; }\n    else { if (p.y >= uS[i].x && p.y < uS[i].x + uS[i].y) q.y = uS[i].x + 0.5; }\n  }\n  o = vec4(texture(uTex, q / uSize).rgb, 1.0);\n}\n", "stretch");
        // Samples the texture unchanged; any nearest-neighbour look comes from the texture's
        // filter settings, since the shader itself does plain texture() reads.
        this.nearestProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nvoid main() { o = vec4(texture(uTex, vUv).rgb, 1.0); }\n", "nearest");
        // base() mixes in the uSmall image shifted right by uSh, keeping its colour but the full
        // image's luminance, then dims rows P to 2P-1 of every 2P rows by uScanV, so with uPeriod
        // 2 rows 2, 3, 6 and 7 are dimmed. band() shifts rows in [uBand.x, uBand.y) and mixes in
        // noise, spreading 8 rows of the noise texture, taken as 256 rows tall, over the band. The
        // jitter strip shifts once more, and a shift that would fall off the edge samples
        // unshifted.
        this.vhsProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nfloat lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }\nvec3 clipColor(vec3 c) {\n  float l = lum(c); float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b);\n  if (n < 0.0) c = l + (c - l) * l / max(l - n, 1e-5);\n  if (x > 1.0) c = l + (c - l) * (1.0 - l) / max(x - l, 1e-5);\n  return c;\n}\nvec3 setLum(vec3 c, float l) { return clipColor(c + (l - lum(c))); }\nvec3 satM(vec3 c, float s) {\n  return vec3(\n    (0.213 + 0.787 * s) * c.r + (0.715 - 0.715 * s) * c.g + (0.072 - 0.072 * s) * c.b,\n    (0.213 - 0.213 * s) * c.r + (0.715 + 0.285 * s) * c.g + (0.072 - 0.072 * s) * c.b,\n    (0.213 - 0.213 * s) * c.r + (0.715 - 0.715 * s) * c.g + (0.072 + 0.928 * s) * c.b);\n}\n\nuniform sampler2D uTex;\nuniform sampler2D uSmall;\nuniform sampler2D uNoise;\nuniform float uSh;\nuniform float uAlpha;\nuniform float uPeriod;\nuniform float uScanV;\nuniform vec4 uBand;      // y0, y1, shift, noise alpha\nuniform float uNoiseRow;\nuniform vec4 uJit;       // y, h, shift, on\nuniform float uDark;\nuniform float uLift;\nvec3 base(vec2 p) {\n  vec3 c = texture(uTex, p / uSize).rgb;\n  float xs = p.x - uSh;\n  if (xs >= 0.0) { vec3 s = texture(uSmall, vec2(xs / uSize.x, p.y / uSize.y)).rgb; c = mix(c, setLum(s, lum(c)), uAlpha); }\n  if (mod(floor(p.y), 2.0 * uPeriod) >= uPeriod) c *= uScanV;\n  return c;\n}\nvec3 band(vec2 p) {\n  if (p.y >= uBand.x && p.y < uBand.y) {\n    float xs = p.x - uBand.z;\n    vec3 c = (xs >= 0.0 && xs < uSize.x) ? base(vec2(xs, p.y)) : base(p);\n    float ny = (uNoiseRow + 8.0 * (p.y - uBand.x) / max(uBand.y - uBand.x, 1.0)) / 256.0;\n    float nv = texture(uNoise, vec2(p.x / uSize.x, ny)).r;\n    return mix(c, vec3(nv), uBand.w);\n  }\n  return base(p);\n}\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec3 c;\n  if (uJit.w > 0.5 && p.y >= uJit.x && p.y < uJit.x + uJit.y) {\n    float xs = p.x - uJit.z;\n    c = (xs >= 0.0 && xs < uSize.x) ? band(vec2(xs, p.y)) : band(p);\n  } else c = band(p);\n  c *= 1.0 - uDark;\n  c += uLift;\n  o = vec4(clamp(c, 0.0, 1.0), 1.0);\n}\n", "vhs");
        // Each of the three leaks is always evaluated and screened in, so an unused one needs
        // alpha 0. Falloff is piecewise linear over distance / radius: 1 at 0, 0.61 at 0.33, 0.14
        // at 0.66 and 0 from 1; at 0.5 it is about 0.37.
        this.leakProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec4 uL[3];   // cx, cy, radius (px), alpha\nuniform vec3 uLC[3];\nfloat stopA(float r) {\n  if (r >= 1.0) return 0.0;\n  if (r < 0.33) return mix(1.0, 0.61, r / 0.33);\n  if (r < 0.66) return mix(0.61, 0.14, (r - 0.33) / 0.33);\n  return mix(0.14, 0.0, (r - 0.66) / 0.34);\n}\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec3 c = texture(uTex, vUv).rgb;\n  for (int k = 0; k < 3; k++) {\n    float a = uL[k].w * stopA(length(p - uL[k].xy) / uL[k].z);\n    c = c + a * uLC[k] * (1.0 - c);\n  }\n  o = vec4(c, 1.0);\n}\n", "leak");
        // The streak is an ellipse with a horizontal radius of uSize.x * uLen and a vertical
        // radius of 1.2% of the width, screened in uColor. A white core with a radius of 6% of the
        // width is screened on top at 0.9 * uS.
        this.flareProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec2 uXY;\nuniform float uS;\nuniform float uLen;\nuniform vec3 uColor;\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec3 c = texture(uTex, vUv).rgb;\n  vec2 d = p - uXY;\n  float e = length(vec2(d.x / (uSize.x * uLen), d.y / (uSize.x * 0.012)));\n  float a1 = uS * (1.0 - clamp(e, 0.0, 1.0));\n  c = c + a1 * uColor * (1.0 - c);\n  float a2 = 0.9 * uS * (1.0 - clamp(length(d) / (uSize.x * 0.06), 0.0, 1.0));\n  c = c + a2 * (1.0 - c);\n  o = vec4(c, 1.0);\n}\n", "flare");
        // Rows from floor(uPeriod / 2) to uPeriod - 1 of each period are dimmed by 0.32 * uS, and
        // a 3 px column mask dims two channels by 0.18 * uS. The corner darkening is capped at
        // 60%, so at uS 1 a corner keeps 40%. Positive gain multiplies by at most 2, and uAdd
        // lifts everything before the clamp.
        this.crtProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform float uS;\nuniform float uPeriod;\nuniform float uGain;\nuniform float uAdd;\nvoid main() {\n  vec2 p = vUv * uSize;\n  vec3 c = texture(uTex, vUv).rgb;\n  if (mod(floor(p.y), uPeriod) >= floor(uPeriod / 2.0)) c *= 1.0 - 0.32 * uS;\n  float o2 = 1.0 - 0.18 * uS;\n  float col = mod(floor(p.x), 3.0);\n  c *= col < 0.5 ? vec3(1.0, o2, o2) : (col < 1.5 ? vec3(o2, 1.0, o2) : vec3(o2, o2, 1.0));\n  float r = (vUv.x - 0.5) * (vUv.x - 0.5) * 1.4 + (vUv.y - 0.5) * (vUv.y - 0.5) * 0.9;\n  c *= 1.0 - clamp(r * 1.6 * uS, 0.0, 0.6);\n  if (uGain > 0.0) c *= 1.0 + min(1.0, uGain);\n  c += uAdd;\n  o = vec4(clamp(c, 0.0, 1.0), 1.0);\n}\n", "crt");
        // r is 0 at the centre and 1 at the corners; darkening starts at r 0.35 and follows a 1.6
        // power curve, so a corner is multiplied by 1 - uS, which is 0.5 when uS is 0.5.
        this.vignetteProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform float uS;\nvoid main() {\n  vec2 d = vUv * 2.0 - 1.0;\n  float r = length(d) / 1.41421356;\n  float m = 1.0 - uS * pow(clamp((r - 0.35) / 0.65, 0.0, 1.0), 1.6);\n  o = vec4(texture(uTex, vUv).rgb * clamp(m, 0.0, 1.0), 1.0);\n}\n", "vignette");
        // Multiplies all four channels, alpha included, by uA; drawToScreen uses it with 1.0 or
        // 1.6.
        this.texQuadProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform float uA;\nvoid main() { o = texture(uTex, vUv) * uA; }\n", "texquad");
        // Uses the same uOut remap as copy. Rows within uLb pixels of the top or bottom go black,
        // then grain is overlay-blended, so a grain value of 0.5 leaves the colour unchanged; one
        // unit of grain texture coordinate spans 192 * uGScale pixels, shifted by uGOff.
        this.finalProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform sampler2D uGrain;\nuniform float uLb;\nuniform float uGrainOn;\nuniform vec2 uGOff;\nuniform float uGScale;\nuniform int uOut;\nvoid main() {\n  vec2 uv = vUv;\n  if (uOut == 1) uv = vec2(vUv.x, 1.0 - vUv.y); else if (uOut == 2) uv = vec2(vUv.y, vUv.x);\n  vec2 p = uv * uSize;\n  vec3 c = texture(uTex, uv).rgb;\n  if (p.y < uLb || p.y >= uSize.y - uLb) c = vec3(0.0);\n  if (uGrainOn > 0.5) {\n    float n = texture(uGrain, (p - uGOff) / uGScale / 192.0).r;\n    c = mix(2.0 * c * n, 1.0 - 2.0 * (1.0 - c) * (1.0 - n), step(0.5, c));\n  }\n  o = vec4(c, 1.0);\n}\n", "final");
        // The score is the largest of frame-difference motion against uP1, 0.85 times motion
        // against uP3, and 0.8 times difference from the background (only when uHasBg is set). A
        // luminance-gradient edge term then scales it between 65% in flat areas and 100% on edges.
        // The score fades to 0 within 6% of the left and right sides and 4% of the low-v side, and
        // is written to the red channel only.
        this.maskScoreProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uCur;\nuniform sampler2D uP1;\nuniform sampler2D uP3;\nuniform sampler2D uBg;\nuniform float uHasBg;\nuniform vec2 uTexel;\nfloat l(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\nvoid main() {\n  vec3 c = texture(uCur, vUv).rgb;\n  float m1 = length(c - texture(uP1, vUv).rgb);\n  float m3 = length(c - texture(uP3, vUv).rgb);\n  float motion = max(smoothstep(0.05, 0.14, m1), 0.85 * smoothstep(0.06, 0.17, m3));\n  float fg = uHasBg > 0.5 ? smoothstep(0.09, 0.22, length(c - texture(uBg, vUv).rgb)) : 0.0;\n  float gx = l(texture(uCur, vUv + vec2(uTexel.x, 0.0)).rgb) - l(texture(uCur, vUv - vec2(uTexel.x, 0.0)).rgb);\n  float gy = l(texture(uCur, vUv + vec2(0.0, uTexel.y)).rgb) - l(texture(uCur, vUv - vec2(0.0, uTexel.y)).rgb);\n  float edge = smoothstep(0.04, 0.16, length(vec2(gx, gy)));\n  float s = max(motion, 0.8 * fg) * (0.65 + 0.35 * edge);\n  float border = smoothstep(0.0, 0.06, vUv.x) * smoothstep(0.0, 0.06, 1.0 - vUv.x) * smoothstep(0.0, 0.04, vUv.y);\n  o = vec4(s * border, 0.0, 0.0, 1.0);\n}\n", "mask-score");
        // Mode 0 dilates (maximum) and any other mode erodes (minimum) over a square of radius uR;
        // the fixed 7x7 loop caps the usable radius at 3, and uR 0 reads only the centre.
        this.maskMorphProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform vec2 uTexel;\nuniform int uMode;\nuniform int uR;\nvoid main() {\n  float v = uMode == 0 ? 0.0 : 1.0;\n  for (int j = -3; j <= 3; j++) for (int i = -3; i <= 3; i++) {\n    if (abs(i) > uR || abs(j) > uR) continue;\n    float s = texture(uTex, vUv + vec2(float(i), float(j)) * uTexel).r;\n    v = uMode == 0 ? max(v, s) : min(v, s);\n  }\n  o = vec4(v, 0.0, 0.0, 1.0);\n}\n", "mask-morph");
        // On the first frame the raw score passes straight through; after that a rising score
        // moves 55% of the way and a falling one 16%, so previous 0 and raw 1 gives 0.55, while
        // previous 1 and raw 0 gives 0.84.
        this.maskTemporalProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uRaw;\nuniform sampler2D uPrev;\nuniform float uFirst;\nvoid main() {\n  float r = texture(uRaw, vUv).r;\n  float p = texture(uPrev, vUv).r;\n  float m = uFirst > 0.5 ? r : (r > p ? mix(p, r, 0.55) : mix(p, r, 0.16));\n  o = vec4(m, 0.0, 0.0, 1.0);\n}\n", "mask-temporal");
        // The background moves toward the current frame by uRate where the mask is below 0.15,
        // less in between, and not at all at or above 0.45, so masked subjects do not get absorbed
        // into it.
        this.maskBgProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uCur;\nuniform sampler2D uBg;\nuniform sampler2D uMask;\nuniform float uRate;\nvoid main() {\n  vec3 c = texture(uCur, vUv).rgb;\n  vec3 b = texture(uBg, vUv).rgb;\n  float m = texture(uMask, vUv).r;\n  o = vec4(mix(b, c, uRate * (1.0 - smoothstep(0.15, 0.45, m))), 1.0);\n}\n", "mask-bg");
        // Turns the mask into grey with the same 0.22 to 0.6 smoothstep that cutout and ring use,
        // so all three agree on the edge.
        this.maskSoftProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uMask;\nvoid main() { float m = smoothstep(0.22, 0.6, texture(uMask, vUv).r); o = vec4(m, m, m, 1.0); }\n", "mask-soft");
        // Writes premultiplied colour with the softened mask as alpha, so fully masked-out pixels
        // become transparent black.
        this.cutoutProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform sampler2D uMask;\nvoid main() {\n  float m = smoothstep(0.22, 0.6, texture(uMask, vUv).r);\n  o = vec4(texture(uTex, vUv).rgb * m, m);\n}\n", "cutout");
        // Colour appears where the blurred mask, boosted by 1.6, is high but the hard mask is low,
        // which gives a halo outside the subject; alpha is written as 0.
        this.ringProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uBlur;\nuniform sampler2D uMask;\nuniform vec3 uColor;\nuniform float uA;\nvoid main() {\n  float b = clamp(texture(uBlur, vUv).r * 1.6, 0.0, 1.0);\n  float m = smoothstep(0.22, 0.6, texture(uMask, vUv).r);\n  o = vec4(uColor * b * (1.0 - m) * uA, 0.0);\n}\n", "ring");
        // The ghost contributes 75% of its alpha times uColor plus 25% of its own colour, scaled
        // by uA, and is screen-blended over the frame as c + t - c * t.
        this.ghostProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nuniform sampler2D uTex;\nuniform sampler2D uGhost;\nuniform vec3 uColor;\nuniform float uA;\nvoid main() {\n  vec3 c = texture(uTex, vUv).rgb;\n  vec4 g = texture(uGhost, vUv);\n  vec3 t = (0.75 * uColor * g.a + g.rgb * 0.25) * uA;\n  o = vec4(c + t - c * t, 1.0);\n}\n", "ghost");
        // Mixes toward grey luminance by uDesat, then multiplies by uDim.
        this.spotProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nout vec2 vUv;\nvoid main() { vUv = aPos * 0.5 + 0.5; gl_Position = vec4(aPos, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin vec2 vUv;\nout vec4 o;\nuniform vec2 uSize;\n\nfloat lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }\nvec3 clipColor(vec3 c) {\n  float l = lum(c); float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b);\n  if (n < 0.0) c = l + (c - l) * l / max(l - n, 1e-5);\n  if (x > 1.0) c = l + (c - l) * (1.0 - l) / max(x - l, 1e-5);\n  return c;\n}\nvec3 setLum(vec3 c, float l) { return clipColor(c + (l - lum(c))); }\nvec3 satM(vec3 c, float s) {\n  return vec3(\n    (0.213 + 0.787 * s) * c.r + (0.715 - 0.715 * s) * c.g + (0.072 - 0.072 * s) * c.b,\n    (0.213 - 0.213 * s) * c.r + (0.715 + 0.285 * s) * c.g + (0.072 - 0.072 * s) * c.b,\n    (0.213 - 0.213 * s) * c.r + (0.715 - 0.715 * s) * c.g + (0.072 + 0.928 * s) * c.b);\n}\n\nuniform sampler2D uTex;\nuniform float uDesat;\nuniform float uDim;\nvoid main() {\n  vec3 c = texture(uTex, vUv).rgb;\n  c = mix(c, vec3(clamp(lum(c), 0.0, 1.0)), uDesat);\n  o = vec4(c * uDim, 1.0);\n}\n", "spot");
        // Positions arrive in target pixels and are mapped to clip space as aPos / uSize * 2 - 1,
        // so pixel (0, 0) lands at (-1, -1). Coverage is 1 - smoothstep(1 - uFeather, 1, |vEdge|)
        // and multiplies the premultiplied colour.
        this.linesProgram = new ShaderProgram("#version 300 es\nlayout(location=0) in vec2 aPos;\nlayout(location=1) in float aEdge;\nuniform vec2 uSize;\nout float vEdge;\nvoid main() { vEdge = aEdge; gl_Position = vec4(aPos / uSize * 2.0 - 1.0, 0.0, 1.0); }\n", "#version 300 es\nprecision highp float;\nin float vEdge;\nout vec4 o;\nuniform vec4 uColor;\nuniform float uFeather;\nvoid main() { float a = 1.0 - smoothstep(1.0 - uFeather, 1.0, abs(vEdge)); o = uColor * a; }\n", "lines");
        this.blurWeights = new float[10];
        this.blurOffsets = new float[10];
        // The initial capacity of 294912 bytes is 73728 floats, enough for 4096 segments of 18
        // floats before drawStrokes has to allocate a larger buffer.
        FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(294912).order(ByteOrder.nativeOrder()).asFloatBuffer();
        Intrinsics.checkNotNullExpressionValue(asFloatBuffer, "asFloatBuffer(...)");
        this.vertexBuffer = asFloatBuffer;
    }

    /**
     * Static entry for stroke drawing at unit scale: it forwards to drawStrokes with s set to 1.0,
     * so points and lineWidth are used in target pixels as given.
     */
    public static void drawPath(GlContext material, RenderTarget renderTarget, ArrayList<List<double[]>> arrayList, double lineWidth, float red, float green, float blue, float alpha) {
        material.drawStrokes(renderTarget, arrayList, lineWidth, red, green, blue, alpha, 1.0d);
    }

    /**
     * Appends one vertex as three floats, x, y and the edge sign that the line shader reads as
     * aEdge, at the buffer's current position. The doubles are narrowed to float here, and the
     * caller has to have made room beforehand, because nothing here grows the buffer.
     */
    public static final void putVertex(GlContext material, double d, double d2, float sign) {
        material.vertexBuffer.put((float) d);
        material.vertexBuffer.put((float) d2);
        material.vertexBuffer.put(sign);
    }

    /**
     * Draws srcTex over the whole of renderTarget, or framebuffer 0 when it is null, through
     * texQuadProgram, which scales colour and alpha alike by the chosen factor; with 1.6, a mid
     * grey of 0.5 comes out as 0.8.
     */
    public static void drawToScreen(GlContext material, RenderTarget renderTarget, int srcTex, int flags) {
        // Bit 4 of the flags selects an alpha of 1.0, otherwise 1.6 is used.
        float umax = (flags & 4) != 0 ? 1.0f : 1.6f;
        ShaderProgram prog = material.texQuadProgram;
        if (renderTarget != null) {
            renderTarget.bind();
        } else {
            // 36160 is GL_FRAMEBUFFER, so binding 0 selects the default framebuffer.
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, 0, 0);
        }
        prog.use();
        GLES20.glUniform2f(prog.getUniformLocation("uSize"), renderTarget != null ? renderTarget.width : 0, renderTarget != null ? renderTarget.height : 0);
        ShaderProgram.bindTexture(prog, "uTex", 0, srcTex);
        GLES20.glUniform1f(prog.getUniformLocation("uA"), umax);
        FloatBuffer floatBuffer = GlUtils.QUAD_VERTICES;
        GlUtils.drawQuad();
    }

    /**
     * Renders src into dst through downProgram; dst's size sets the tap spacing, so with dst half
     * the size of src the four taps land on the centres of the four source texels under each
     * output pixel. In mode 1, threshold 0.8 and softness 5 map a channel of 0.9 to 0.5 and
     * anything at or below 0.8 to 0.
     */
    public final void applyThreshold(RenderTarget src, RenderTarget dst, int mode, float threshold, float softness) {
        Intrinsics.checkNotNullParameter(src, "src");
        FloatBuffer floatBuffer = GlUtils.QUAD_VERTICES;
        GlUtils.disableBlend();
        dst.bind();
        ShaderProgram prog = this.downProgram;
        prog.use();
        GLES20.glUniform2f(prog.getUniformLocation("uSize"), dst.width, dst.height);
        ShaderProgram.bindTexture(prog, "uTex", 0, src.texture);
        // One dst pixel expressed in UV units, which the shader quarters to place its taps.
        GLES20.glUniform2f(prog.getUniformLocation("uOutTexel"), 1.0f / dst.width, 1.0f / dst.height);
        GLES20.glUniform1i(prog.getUniformLocation("uMode"), mode);
        GLES20.glUniform1f(prog.getUniformLocation("uThr"), threshold);
        GLES20.glUniform1f(prog.getUniformLocation("uSlope"), softness);
        GlUtils.drawQuad();
    }

    /**
     * Separable Gaussian blur: a horizontal pass reads src and writes tmp, then a vertical pass
     * reads tmp and writes dst. tmp has to be a different target from both src and dst, because
     * each pass samples one texture while rendering into another.
     */
    public final void gaussianBlur(RenderTarget src, RenderTarget tmp, RenderTarget dst, double sigma) {
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(tmp, "tmp");
        Intrinsics.checkNotNullParameter(dst, "dst");
        // Sigma below 0.3 is raised to 0.3, so 0 or negative input still yields radius 1 with a
        // tiny neighbour weight of exp(-1/0.18), about 0.004, instead of an empty kernel.
        double sigma2 = Math.max(0.3d, sigma);
        // The radius is three sigmas rounded up, capped at 20 taps on each side; sigma 2 gives 6,
        // and any sigma above about 6.67 reaches the cap, which cuts off the tails rather than
        // widening the kernel.
        int radius = Math.min(20, (int) Math.ceil(3 * sigma2));
        double[] weights = new double[radius + 1];
        for (int offset = 0; offset < radius + 1; offset++) {
            // Unnormalised weights exp(-o^2 / (2 sigma^2)); for sigma 2 they run 1, 0.88, 0.61,
            // 0.32, 0.14, 0.04 and 0.01 for offsets 0 to 6.
            weights[offset] = Math.exp((-(offset * offset)) / ((2 * sigma2) * sigma2));
        }
        double weightSum = weights[0];
        // sum2 collects the side weights read through this iterator, and its loop ends once the
        // iterator's flag clears.
        Iterator it = new p4.c_2(1, radius, 1).iterator();
        double sum2 = 0.0;
        while (true) {
            p4.b intIterator = (p4.b) it;
            if (!intIterator.e) {
                break;
            }
            sum2 += weights[intIterator.nextInt()];
        }
        // The total counts the side sum twice, matching how the shader applies each side weight to
        // two samples, one on each side of the centre.
        double sum = (2 * sum2) + weightSum;
        // Pairs of neighbouring taps are merged into one linearly filtered sample.
        int pairs = 0;
        // Taps 1 and 2, 3 and 4, and so on are merged, so radius r needs ceil(r / 2) pairs; the
        // cap of 10 matches the shader arrays and is reached only at radius 19 or 20. With an odd
        // radius the last tap has no partner, so wHi is 0 and the offset is exactly i.
        for (int i = 1; i <= radius && pairs < 10; i += 2) {
            double wLo = weights[i] / sum;
            double wHi = i + 1 <= radius ? weights[i + 1] / sum : 0.0d;
            double wPair = wLo + wHi;
            this.blurWeights[pairs] = (float) wPair;
            // The offset is the weighted position between the two taps, so one linearly filtered
            // fetch returns their weighted mix; for sigma 2 the first pair sits at (1 * 0.88 + 2 *
            // 0.61) / (0.88 + 0.61), about 1.41 texels. Under nearest filtering the fetch would
            // snap to a single texel instead.
            this.blurOffsets[pairs] = (float) (((i + 1) * wHi + (i * wLo)) / wPair);
            pairs++;
        }
        // The centre tap is sampled once, so its weight is not doubled.
        float k0 = (float) (weights[0] / sum);
        FloatBuffer floatBuffer = GlUtils.QUAD_VERTICES;
        GlUtils.disableBlend();
        tmp.bind();
        ShaderProgram prog = this.blurProgram;
        prog.use();
        GLES20.glUniform2f(prog.getUniformLocation("uSize"), tmp.width, tmp.height);
        ShaderProgram.bindTexture(prog, "uTex", 0, src.texture);
        // Offsets are in texels, so the horizontal step is one src texel width in UV.
        GLES20.glUniform2f(prog.getUniformLocation("uDir"), 1.0f / src.width, 0.0f);
        GLES20.glUniform1f(prog.getUniformLocation("uW0"), k0);
        prog.setUniformFloats("uW", this.blurWeights);
        prog.setUniformFloats("uO", this.blurOffsets);
        GLES20.glUniform1i(prog.getUniformLocation("uN"), pairs);
        GlUtils.drawQuad();
        // The second pass reuses the same weights and offsets; only the source, the target, the
        // size and the direction change.
        dst.bind();
        prog.use();
        GLES20.glUniform2f(prog.getUniformLocation("uSize"), dst.width, dst.height);
        ShaderProgram.bindTexture(prog, "uTex", 0, tmp.texture);
        // The vertical step is one texel of tmp, the texture this pass samples.
        GLES20.glUniform2f(prog.getUniformLocation("uDir"), 0.0f, 1.0f / tmp.height);
        GLES20.glUniform1f(prog.getUniformLocation("uW0"), k0);
        prog.setUniformFloats("uW", this.blurWeights);
        prog.setUniformFloats("uO", this.blurOffsets);
        GLES20.glUniform1i(prog.getUniformLocation("uN"), pairs);
        GlUtils.drawQuad();
    }

    /**
     * Draws each list of points as a chain of separate quads, one for each pair of consecutive
     * points, with no joins; each quad runs half the half-width past both ends. A point's first
     * two entries are x and y, and s scales them into target pixels. The colour is premultiplied,
     * and each quad fades out toward its long edges over about 1.5 pixels.
     */
    public final void drawStrokes(RenderTarget target, ArrayList<List<double[]>> arrayList, double lineWidth, float red, float green, float blue, float alpha, double s) {
        Intrinsics.checkNotNullParameter(target, "target");
        // An empty list or an alpha of 0.002 or less returns before any GL state is touched.
        if (arrayList.isEmpty() || alpha <= 0.002f) {
            return;
        }
        // Counts segments: a list of n points gives n - 1, and empty or single-point lists give 0
        // through the max.
        int strokeCount = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            strokeCount += Math.max(0, arrayList.get(i).size() - 1);
        }
        // When every list has fewer than two points nothing is drawn.
        if (strokeCount == 0) {
            return;
        }
        // Each segment is two triangles of three vertices with three floats each.
        if (this.vertexBuffer.capacity() < strokeCount * 18) {
            // Growth allocates exactly what this call needs: 144 bytes per segment is 18 floats of
            // 4 bytes each.
            FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(strokeCount * 144).order(ByteOrder.nativeOrder()).asFloatBuffer();
            FloatBuffer roomy = asFloatBuffer;
            this.vertexBuffer = roomy;
        }
        FloatBuffer buffer = this.vertexBuffer;
        ((Buffer) buffer).clear();

        // hw is each quad's half-width in pixels: half the scaled line width plus 0.75 px of room
        // for the feather, never below 0.75. lineWidth 4 at s 1 gives 2.75, and a zero or negative
        // width falls back to 0.75.
        double hw = Math.max(0.75d, ((lineWidth * s) / 2) + 0.75d);

        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            List<double[]> stroke = arrayList.get(i2);
            int size = stroke.size();
            for (int k = 1; k < size; k++) {
                // Only the points and the line width are scaled by s; target.width and height are
                // not, so s is what moves points into target pixel space before the vertex shader
                // divides by uSize.
                double ux = stroke.get(k - 1)[0] * s;
                double uy = stroke.get(k - 1)[1] * s;
                double vx = stroke.get(k)[0] * s;
                double vy = stroke.get(k)[1] * s;
                double dx = vx - ux;
                double dy = vy - uy;
                double sqrt = Math.sqrt((dy * dy) + (dx * dx));
                // A segment shorter than 1e-6 has no direction, so (1, 0) is used instead; a
                // repeated point then yields a small horizontal quad about hw wide and 2 * hw
                // tall, not NaN coordinates.
                double ex = sqrt < 1.0E-6d ? 1.0d : dx / sqrt;
                double ey = sqrt < 1.0E-6d ? 0.0d : dy / sqrt;
                // (nx, ny) is the direction turned a quarter turn counter-clockwise and scaled to
                // hw; adding and subtracting it gives the two long edges, marked +1 and -1 in the
                // third float.
                double nx = (-ey) * hw;
                double ny = ex * hw;
                // Each end is pushed outward along the segment by hw / 2, so consecutive quads
                // overlap at shared points.
                double exx = (ex * hw) * 0.5d;
                double exy = (ey * hw) * 0.5d;
                double p0x = ux - exx;
                double p0y = uy - exy;
                double p1x = vx + exx;
                double p1y = vy + exy;
                // Two triangles cover the quad: (p0+n, p0-n, p1+n) and (p1+n, p0-n, p1-n). Because
                // the sign is +1 on one side and -1 on the other, the interpolated vEdge is 0 on
                // the centre line and ±1 at the edges, which the fragment shader turns into the
                // feather.
                putVertex(this, p0x + nx, p0y + ny, 1.0f);
                putVertex(this, p0x - nx, p0y - ny, -1.0f);
                putVertex(this, p1x + nx, p1y + ny, 1.0f);
                putVertex(this, p1x + nx, p1y + ny, 1.0f);
                putVertex(this, p0x - nx, p0y - ny, -1.0f);
                putVertex(this, p1x - nx, p1y - ny, -1.0f);
            }
        }
        ((Buffer) this.vertexBuffer).position(0);
        target.bind();
        ShaderProgram linesShader = this.linesProgram;
        linesShader.use();
        GLES20.glUniform2f(linesShader.getUniformLocation("uSize"), target.width, target.height);
        // The colour is premultiplied by alpha, and the fragment shader then scales all four
        // channels by coverage.
        GLES20.glUniform4f(linesShader.getUniformLocation("uColor"), red * alpha, green * alpha, blue * alpha, alpha);
        // The feather is the fraction of the half-width that fades, chosen so the fade spans 1.5
        // px: hw 2.75 gives about 0.545, so alpha falls from 1 at |vEdge| 0.455 to 0 at the edge.
        // At hw 1.5 or less, the whole width fades.
        GLES20.glUniform1f(linesShader.getUniformLocation("uFeather"), (float) Math.min(1.0d, 1.5d / hw));
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);
        ((Buffer) this.vertexBuffer).position(0);
        // 5126 is GL_FLOAT, and the 12-byte stride is one vertex of three floats. A client-side
        // buffer is read from its current position, which is why the position is set to 0 here and
        // to 2 before the next pointer, so that attribute 1 reads each vertex's third float.
        GLES20.glVertexAttribPointer(0, 2, 5126, false, 12, this.vertexBuffer);
        ((Buffer) this.vertexBuffer).position(2);
        GLES20.glVertexAttribPointer(1, 1, 5126, false, 12, this.vertexBuffer);
        // Mode 4 is GL_TRIANGLES, and six vertices per segment are drawn, the same number that
        // were written.
        GLES20.glDrawArrays(4, 0, strokeCount * 6);
        // Attribute 0 is left enabled for later draws.
        GLES20.glDisableVertexAttribArray(1);
    }
}
