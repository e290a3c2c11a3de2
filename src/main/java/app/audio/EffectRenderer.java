package app.audio;

import android.graphics.Rect;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.anim.Curve;
import app.cache.EffectTemplate;
import app.cache.FitMode;
import app.cache.Item;
import app.cache.JsonConfig;
import app.cache.OverlaySpec;
import app.cache.TimelineItem;
import app.gl.GlUtils;
import app.gl.RenderTarget;
import app.gl.ShaderProgram;

/**
 * The GL compositor shared by the editor preview (GlPlayer) and the export (VideoExporter). One
 * frame is drawn in two calls on the thread that owns the EGL context:
 * <ol>
 *   <li>{@link #renderFrame} draws the slot's media (video OES frame, photo or template thumb) with
 *   its framing, zoom curve and look into {@link #currentBuffer} at the canvas size;</li>
 *   <li>{@link #composeFrame} applies the slot cut-in and the template effects, the text and
 *   overlay layer, clarity, bloom and vignette, an optional sprite hook (the brand) and the final
 *   pass with letterbox and grain into the bound surface.</li>
 * </ol>
 * The canvas keeps row 0 at the top (bitmap order); the final pass flips it for window surfaces.
 */
public final class EffectRenderer {
    public final EffectTemplate template;
    public final int width;
    public final int height;
    public final boolean preview;
    public final GlContext shaders;
    /** Subject mask, built only when the template has body effects or text behind the person. */
    public final SegmentingMaskSource maskSource;
    /** Slot id to user text, replaced by the player before every frame. */
    public final Map textCache = new HashMap();
    /** The six grain tiles (192 x 192) the final pass cycles through. */
    public final List<Integer> ghostList = new ArrayList<>();
    /** Clarity costs two blur passes; the preview turns it off on slow devices. */
    public volatile boolean clarityEnabled = true;
    /** Optional sprite drawn on the canvas after the finish passes (the brand for branded exports). */
    public DrawFrameFunction brand;

    public RenderTarget currentBuffer;
    public RenderTarget spareBuffer;
    public final RenderTarget copyBuffer;
    public final RenderTarget halfA;
    public final RenderTarget halfB;
    public final RenderTarget quarterA;
    public final RenderTarget quarterB;
    public final RenderTarget[] ghostRing;
    public RenderTarget pixelTarget;
    public int ghostIndex;
    public final int textTexture;
    public final HashMap<String, Integer> lutTextures = new HashMap<>();
    public TitleRenderer textLayer;
    public String textKey = "";
    public boolean textVisible;
    public boolean maskReady;
    /** The subject mask texture of the current frame, valid while maskReady. */
    public int maskTex;
    public String lastSlotId = "";
    public final float[] identity = new float[16];

    public EffectRenderer(EffectTemplate template, int width, int height, boolean preview) {
        this.template = template;
        this.width = width;
        this.height = height;
        this.preview = preview;
        this.shaders = new GlContext();
        Matrix.setIdentityM(this.identity, 0);
        this.currentBuffer = new RenderTarget(width, height, 4);
        this.spareBuffer = new RenderTarget(width, height, 4);
        this.copyBuffer = new RenderTarget(width, height, 4);
        int hw = Math.max(2, width / 2), hh = Math.max(2, height / 2);
        this.halfA = new RenderTarget(hw, hh, 4);
        this.halfB = new RenderTarget(hw, hh, 4);
        int qw = Math.max(2, width / 4), qh = Math.max(2, height / 4);
        this.quarterA = new RenderTarget(qw, qh, 4);
        this.quarterB = new RenderTarget(qw, qh, 4);
        this.ghostRing = new RenderTarget[8];
        this.textTexture = GlUtils.createTexture(5, false);
        buildGrain(template.style != null ? template.style.grain : 0.0d);
        this.maskSource = needsMask(template) ? new SegmentingMaskSource(this.shaders, width, height, true) : null;
    }

    /** Body effects and text behind the person need the subject mask. */
    public static boolean needsMask(EffectTemplate template) {
        for (Object o : template.slots) {
            if (EffectTemplate.outlineEffects.contains(((OverlaySpec) o).kind)) return true;
        }
        for (Object o : template.items) {
            TimelineItem item = (TimelineItem) o;
            if (item.loop) return true;
            for (Object spec : item.tags) {
                if (EffectTemplate.outlineEffects.contains(((OverlaySpec) spec).kind)) return true;
            }
        }
        for (Object o : template.layers) {
            if (((Item) o).behindPerson) return true;
        }
        return false;
    }

    public final TitleRenderer getTextLayer() {
        TitleRenderer layer = this.textLayer;
        if (layer == null) {
            layer = new TitleRenderer(this.width, this.height);
            this.textLayer = layer;
        }
        return layer;
    }

    // ---------------------------------------------------------------------------------------
    // Resources

    /** Six tiles of gaussian grain around mid grey; the amount is the grade's grain (8-bit steps). */
    public final void buildGrain(double amount) {
        Random rnd = new Random(0x5eedL);
        double sigma = Math.max(0.0d, amount) * 1.6d;
        for (int k = 0; k < 6; k++) {
            byte[] data = new byte[192 * 192];
            for (int i = 0; i < data.length; i++) {
                int v = (int) Math.round(128 + rnd.nextGaussian() * sigma);
                data[i] = (byte) Math.max(0, Math.min(255, v));
            }
            // Bit 1 selects a 2D texture; hd=true makes it repeat so the tile covers the frame.
            int tex = GlUtils.createTexture(1, true);
            GlUtils.uploadRed(tex, 192, 192, data);
            this.ghostList.add(tex);
        }
    }

    /** The 256 x 1 per-channel tone curves of a look, built once per look. */
    public final int lutFor(String look) {
        Integer cached = this.lutTextures.get(look);
        if (cached != null) return cached;
        FilterPreset preset = presetFor(look);
        byte[] data = new byte[256 * 4];
        for (int i = 0; i < 256; i++) {
            double v = i / 255.0d;
            double[] out = (double[]) preset.filter.invoke(new double[]{v, v, v});
            for (int c = 0; c < 3; c++) {
                data[i * 4 + c] = (byte) (int) Math.round(Math.max(0.0d, Math.min(1.0d, out[c])) * 255);
            }
            data[i * 4 + 3] = (byte) 255;
        }
        int tex = GlUtils.createTexture(5, false);
        GlUtils.uploadRgba(tex, 256, 1, data);
        this.lutTextures.put(look, tex);
        return tex;
    }

    public static FilterPreset presetFor(String look) {
        Map presets = (Map) FilterPresets.presets;
        FilterPreset preset = (FilterPreset) presets.get(look);
        if (preset == null) preset = (FilterPreset) presets.get("gym");
        return preset;
    }

    public final void swap() {
        RenderTarget t = this.currentBuffer;
        this.currentBuffer = this.spareBuffer;
        this.spareBuffer = t;
    }

    /** Binds a program to draw the spare buffer from the current one; call {@link #finishPass} after. */
    public final ShaderProgram beginPass(ShaderProgram prog) {
        GlUtils.disableBlend();
        this.spareBuffer.bind();
        prog.use();
        GLES20.glUniform2f(prog.getUniformLocation("uSize"), this.width, this.height);
        ShaderProgram.bindTexture(prog, "uTex", 0, this.currentBuffer.texture);
        return prog;
    }

    public final void finishPass() {
        GlUtils.drawQuad();
        swap();
    }

    public final void copyTo(RenderTarget src, RenderTarget dst) {
        GlUtils.disableBlend();
        dst.bind();
        ShaderProgram prog = this.shaders.copyProgram;
        prog.use();
        GLES20.glUniform2f(prog.getUniformLocation("uSize"), dst.width, dst.height);
        ShaderProgram.bindTexture(prog, "uTex", 0, src.texture);
        GLES20.glUniform1i(prog.getUniformLocation("uOut"), 0);
        GlUtils.drawQuad();
    }

    // ---------------------------------------------------------------------------------------
    // Media

    /**
     * Draws the media of {@code src} into the canvas. {@code backdrop} is a texture shown dimmed
     * where the media does not cover the frame (0 = black); {@code updateMask} non-zero feeds the
     * frame to the subject mask.
     */
    public final void renderFrame(double time, RenderState src, int backdrop, int updateMask) {
        GlUtils.disableBlend();
        RenderTarget target = this.currentBuffer;
        target.bind();
        TimelineItem item = this.template.itemAt(time);
        if (src.kind == 0 || src.texture == 0) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            this.maskReady = false;
            return;
        }
        boolean external = src.kind == 1;
        ShaderProgram prog = external ? this.shaders.mediaOesProgram : this.shaders.mediaProgram;
        prog.use();
        GLES20.glUniform2f(prog.getUniformLocation("uSize"), this.width, this.height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, src.texture);
        GLES20.glUniform1i(prog.getUniformLocation("uSrc"), 0);
        GLES20.glUniformMatrix4fv(prog.getUniformLocation("uST"), 1, false, external ? src.matrix : this.identity, 0);
        int rot = external ? src.rotation : 0;
        GLES20.glUniform1i(prog.getUniformLocation("uRot"), rot);
        // Media size in display orientation: a quarter turn swaps the coded sides.
        double mw = Math.max(1, (rot & 1) != 0 ? src.mediaHeight : src.mediaWidth);
        double mh = Math.max(1, (rot & 1) != 0 ? src.mediaWidth : src.mediaHeight);
        FitMode fit = src.fit != null ? src.fit : new FitMode();
        float[] rect = placeMedia(mw, mh, fit, this.width, this.height);
        GLES20.glUniform4f(prog.getUniformLocation("uRect"), rect[0], rect[1], rect[2], rect[3]);
        // The template's zoom keyframes, relative to the slot start; thumbs keep the plain fit.
        double zoom = 1.0d;
        if (src.kind != 3 && item.curve != null) {
            zoom = Math.max(0.05d, item.curve.evaluate(time - item.timeSeconds, Curve.DEFAULT));
        }
        GLES20.glUniform1f(prog.getUniformLocation("uZoom"), (float) zoom);
        // The backdrop sampler always gets its own unit: GL rejects a draw where samplers of
        // different types (uSrc is external for video) share one.
        ShaderProgram.bindTexture(prog, "uBackdrop", 2, backdrop);
        GLES20.glUniform1i(prog.getUniformLocation("uHasBackdrop"), backdrop != 0 ? 1 : 0);
        String look = item.group != null ? item.group : "gym";
        FilterPreset preset = presetFor(look);
        ShaderProgram.bindTexture(prog, "uLut", 1, lutFor(look));
        GLES20.glUniform1f(prog.getUniformLocation("uSat"), (float) preset.strength);
        GLES20.glUniform1i(prog.getUniformLocation("uPre"), preset.grayscale ? 1 : 0);
        GLES20.glUniform1f(prog.getUniformLocation("uExpo"), (float) (src.exposure > 0.0d ? src.exposure : 1.0d));
        GLES20.glUniform1i(prog.getUniformLocation("uHdr"), external ? src.toneMapMode : 0);
        // HDR sources the decoder tone-mapped come out flat; give them back a little saturation.
        GLES20.glUniform1f(prog.getUniformLocation("uHdrSat"), src.hdr ? 1.08f : 1.0f);
        GLES20.glUniform1i(prog.getUniformLocation("uLook"), src.kind == 3 ? 0 : 1);
        GLES20.glUniform1f(prog.getUniformLocation("uAlpha"), 1.0f);
        // Supersample when the media is minified by more than 2x (4K clips into a 720 canvas).
        GLES20.glUniform1i(prog.getUniformLocation("uSS"), rect[2] * 2 < mw ? 1 : 0);
        GLES20.glUniform1i(prog.getUniformLocation("uFlipV"), 0);
        GlUtils.drawQuad();
        if (external) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }

        this.maskReady = false;
        SegmentingMaskSource mask = this.maskSource;
        if (mask != null && updateMask != 0 && src.kind != 3) {
            this.maskReady = mask.hasGlyph(this.currentBuffer, item.id);
            // The mask source finishes its mask here (the motion mask labels blobs on the CPU),
            // so it is asked once per frame.
            this.maskTex = this.maskReady ? mask.width() : 0;
            this.maskReady = this.maskTex != 0;
        }
        this.lastSlotId = item.id;
    }

    /**
     * Cover fit: the media fills the canvas, scaled by the framing zoom, with the framing centre
     * (a point of the media, 0..1) kept at the canvas centre as far as the edges allow. Returns
     * x, y, w, h in canvas pixels.
     */
    public static float[] placeMedia(double mw, double mh, FitMode fit, int cw, int ch) {
        double s = Math.max(cw / mw, ch / mh) * Math.max(1.0d, fit.zoom);
        double dw = mw * s, dh = mh * s;
        double x = cw / 2.0d - fit.centerX * dw;
        double y = ch / 2.0d - fit.centerY * dh;
        x = Math.max(cw - dw, Math.min(0.0d, x));
        y = Math.max(ch - dh, Math.min(0.0d, y));
        return new float[]{(float) x, (float) y, (float) dw, (float) dh};
    }

    // ---------------------------------------------------------------------------------------
    // Composition

    /**
     * Applies the slot cut-in, the template effects, the text layer and the finish, then draws
     * the result into the bound surface (framebuffer 0) at {@code spec}'s size.
     */
    public final void composeFrame(double time, int frameIndex, FrameSpec spec, boolean hasMedia) {
        EffectTemplate tpl = this.template;
        TimelineItem item = tpl.itemAt(time);
        double letterbox = 0.0d;
        if (hasMedia) {
            applyCutIn(item, time);
            for (Object o : item.tags) {
                OverlaySpec fx = (OverlaySpec) o;
                double start = item.timeSeconds + fx.start;
                double dur = fx.duration > 0.0d ? fx.duration : item.totalLength;
                // Body effects of the slot are lifted to the template list by the parser.
                if (!EffectTemplate.outlineEffects.contains(fx.kind)) {
                    letterbox = Math.max(letterbox, applyEffect(fx, time, start, dur, frameIndex));
                }
            }
            for (Object o : tpl.slots) {
                OverlaySpec fx = (OverlaySpec) o;
                letterbox = Math.max(letterbox, applyEffect(fx, time, fx.start, fx.duration, frameIndex));
            }
            recordGhost();
        }
        drawTextLayer(time, frameIndex, hasMedia);
        finish(tpl);
        DrawFrameFunction sprite = this.brand;
        if (sprite != null) {
            sprite.invoke(Double.valueOf(time));
        }
        // Final pass into the surface.
        GlUtils.disableBlend();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, spec.width, spec.height);
        ShaderProgram prog = this.shaders.finalProgram;
        prog.use();
        double grain = tpl.style != null ? tpl.style.grain : 0.0d;
        new UniformBinder(this, grain > 0.0d, frameIndex, (float) letterbox,
                (float) Math.max(1.0d, this.width / 720.0d)).invoke(prog);
        // Window and encoder surfaces keep row 0 at the bottom, so the canvas is flipped; an
        // encoder that only takes the swapped size gets the axes swapped instead.
        GLES20.glUniform1i(prog.getUniformLocation("uOut"), spec.swapped ? 2 : 1);
        GlUtils.drawQuad();
    }

    /** The first 0.25 s of a slot runs its cut-in ("cut" does nothing). */
    public final void applyCutIn(TimelineItem item, double time) {
        String kind = item.label;
        double q = (time - item.timeSeconds) / 0.25d;
        if (kind == null || q < 0.0d || q >= 1.0d || item.index == 0) return;
        double k = 1.0d - q;
        switch (kind) {
            case "flash": {
                ShaderProgram p = beginPass(this.shaders.fillProgram);
                GLES20.glUniform1i(p.getUniformLocation("uMode"), 2);
                GLES20.glUniform3f(p.getUniformLocation("uColor"), 1.0f, 1.0f, 1.0f);
                GLES20.glUniform1f(p.getUniformLocation("uA"), (float) (k * k));
                finishPass();
                break;
            }
            case "fade":
            case "dip": {
                ShaderProgram p = beginPass(this.shaders.fillProgram);
                GLES20.glUniform1i(p.getUniformLocation("uMode"), 4);
                GLES20.glUniform1f(p.getUniformLocation("uA"), (float) q);
                finishPass();
                break;
            }
            case "zoom":
            case "punch": {
                ShaderProgram p = beginPass(this.shaders.zoomBlurProgram);
                GLES20.glUniform1f(p.getUniformLocation("uAmt"), (float) (0.35d * k));
                GLES20.glUniform2f(p.getUniformLocation("uCxy"), 0.5f, 0.5f);
                GLES20.glUniform1f(p.getUniformLocation("uK"), 1.0f);
                GLES20.glUniform1f(p.getUniformLocation("uR"), (float) (0.35d * this.height));
                finishPass();
                break;
            }
            case "whip": {
                ShaderProgram p = beginPass(this.shaders.smearProgram);
                GLES20.glUniform1f(p.getUniformLocation("uL"), (float) (0.18d * this.width * k));
                GLES20.glUniform1i(p.getUniformLocation("uN"), 9);
                finishPass();
                break;
            }
            case "glitch": {
                ShaderProgram p = beginPass(this.shaders.rgbProgram);
                GLES20.glUniform2f(p.getUniformLocation("uD"), (float) (18.0d * this.width / 1080.0d * k), 0.0f);
                GLES20.glUniform1f(p.getUniformLocation("uRadial"), 0.0f);
                GLES20.glUniform1i(p.getUniformLocation("uNR"), 0);
                finishPass();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Applies one GL effect if it is active at {@code time}; returns the letterbox bar height in
     * canvas pixels it asks for (0 for other kinds). Overlay kinds are drawn by OverlayPainter.
     */
    public final double applyEffect(OverlaySpec fx, double time, double start, double dur, int frameIndex) {
        double local = time - start;
        if (local < 0.0d || local >= Math.max(dur, 1.0e-3d)) return 0.0d;
        double p = local / Math.max(dur, 1.0e-6d);
        JsonConfig cfg = fx.source;
        double s = this.width / 1080.0d;
        double str = cfg.getDouble("strength", 1.0d);
        switch (fx.kind) {
            case "punch": {
                double amt = cfg.getDouble("amount", 0.12d) * Math.pow(1.0d - p, 2.0d);
                ShaderProgram prog = beginPass(this.shaders.transformProgram);
                GLES20.glUniform2f(prog.getUniformLocation("uC"), this.width / 2.0f, this.height / 2.0f);
                GLES20.glUniform2f(prog.getUniformLocation("uT"), 0.0f, 0.0f);
                GLES20.glUniform1f(prog.getUniformLocation("uZ"), (float) (1.0d + amt));
                GLES20.glUniform1f(prog.getUniformLocation("uRot"), 0.0f);
                finishPass();
                return 0.0d;
            }
            case "shake": {
                double a = cfg.getDouble("amount", 14.0d) * s * str * (1.0d - 0.6d * p);
                ShaderProgram prog = beginPass(this.shaders.transformProgram);
                GLES20.glUniform2f(prog.getUniformLocation("uC"), this.width / 2.0f, this.height / 2.0f);
                GLES20.glUniform2f(prog.getUniformLocation("uT"), (float) (Math.sin(time * 53.0d) * a), (float) (Math.cos(time * 47.0d) * a));
                // A little zoom hides the edges the offset uncovers.
                GLES20.glUniform1f(prog.getUniformLocation("uZ"), (float) (1.0d + 2.2d * a / this.width));
                GLES20.glUniform1f(prog.getUniformLocation("uRot"), (float) (Math.sin(time * 31.0d) * 0.01d * str));
                finishPass();
                return 0.0d;
            }
            case "rgb": {
                double d = cfg.getDouble("amount", 12.0d) * s * str * (1.0d - p);
                ShaderProgram prog = beginPass(this.shaders.rgbProgram);
                GLES20.glUniform2f(prog.getUniformLocation("uD"), (float) d, 0.0f);
                GLES20.glUniform1f(prog.getUniformLocation("uRadial"), (float) Math.min(0.9d, cfg.getDouble("radial", 0.0d)));
                GLES20.glUniform1i(prog.getUniformLocation("uNR"), 0);
                finishPass();
                return 0.0d;
            }
            case "slices": {
                double n = Math.max(1.0d, cfg.getDouble("n", 24.0d));
                ShaderProgram prog = beginPass(this.shaders.slicesProgram);
                GLES20.glUniform1f(prog.getUniformLocation("uStep"), (float) (this.height / n));
                GLES20.glUniform1f(prog.getUniformLocation("uN"), (float) n);
                GLES20.glUniform1f(prog.getUniformLocation("uT"), (float) time);
                GLES20.glUniform1f(prog.getUniformLocation("uSeed"), (float) fx.order);
                GLES20.glUniform1f(prog.getUniformLocation("uAmp"), (float) (cfg.getDouble("amp", 40.0d) * s * str * (1.0d - p)));
                finishPass();
                return 0.0d;
            }
            case "pixelate": {
                double block = Math.max(2.0d, cfg.getDouble("block", 28.0d) * s * (1.0d - p));
                pixelate(block);
                return 0.0d;
            }
            case "vhs": {
                vhs(time, frameIndex, str, s);
                return 0.0d;
            }
            case "bw": {
                ShaderProgram prog = beginPass(this.shaders.fillProgram);
                GLES20.glUniform1i(prog.getUniformLocation("uMode"), 5);
                GLES20.glUniform1f(prog.getUniformLocation("uA"), (float) Math.min(1.0d, str));
                finishPass();
                return 0.0d;
            }
            case "tint": {
                int[] c = cfg.getIntTriple("color");
                if (c == null) c = new int[]{255, 60, 120};
                ShaderProgram prog = beginPass(this.shaders.fillProgram);
                GLES20.glUniform1i(prog.getUniformLocation("uMode"), 1);
                prog.setColor(c);
                GLES20.glUniform1f(prog.getUniformLocation("uA"), (float) (0.65d * str * (1.0d - p)));
                finishPass();
                return 0.0d;
            }
            case "crt": {
                ShaderProgram prog = beginPass(this.shaders.crtProgram);
                GLES20.glUniform1f(prog.getUniformLocation("uS"), (float) Math.min(1.0d, str));
                GLES20.glUniform1f(prog.getUniformLocation("uPeriod"), (float) Math.max(2.0d, Math.round(4.0d * s)));
                GLES20.glUniform1f(prog.getUniformLocation("uGain"), (float) cfg.getDouble("gain", 0.15d));
                GLES20.glUniform1f(prog.getUniformLocation("uAdd"), (float) cfg.getDouble("lift", 0.02d));
                finishPass();
                return 0.0d;
            }
            case "flare": {
                int[] c = cfg.getIntTriple("color");
                if (c == null) c = new int[]{255, 190, 120};
                double x = cfg.getDouble("x0", 0.15d) + (cfg.getDouble("x1", 0.85d) - cfg.getDouble("x0", 0.15d)) * p;
                ShaderProgram prog = beginPass(this.shaders.flareProgram);
                GLES20.glUniform2f(prog.getUniformLocation("uXY"), (float) (x * this.width), (float) (cfg.getDouble("y", 0.3d) * this.height));
                GLES20.glUniform1f(prog.getUniformLocation("uS"), (float) (str * Math.sin(Math.PI * p)));
                GLES20.glUniform1f(prog.getUniformLocation("uLen"), (float) cfg.getDouble("len", 0.45d));
                prog.setColor(c);
                finishPass();
                return 0.0d;
            }
            case "leak": {
                float[] l = new float[12];
                float[] lc = new float[9];
                int[][] colors = {{255, 120, 40}, {255, 60, 110}, {255, 200, 90}};
                for (int k = 0; k < 3; k++) {
                    double ph = p * (1.0d + 0.3d * k) + k * 0.37d;
                    l[k * 4] = (float) ((0.1d + 0.8d * ((ph * 0.7d) % 1.0d)) * this.width);
                    l[k * 4 + 1] = (float) ((k == 1 ? 0.85d : 0.15d + 0.3d * k) * this.height);
                    l[k * 4 + 2] = (float) ((0.45d + 0.15d * k) * this.width);
                    l[k * 4 + 3] = (float) (0.55d * str * Math.sin(Math.PI * Math.min(1.0d, p)));
                    for (int c = 0; c < 3; c++) lc[k * 3 + c] = colors[k][c] / 255.0f;
                }
                ShaderProgram prog = beginPass(this.shaders.leakProgram);
                GLES20.glUniform4fv(prog.getUniformLocation("uL"), 3, l, 0);
                GLES20.glUniform3fv(prog.getUniformLocation("uLC"), 3, lc, 0);
                finishPass();
                return 0.0d;
            }
            case "letterbox": {
                double in = Math.min(1.0d, local / 0.3d);
                return cfg.getDouble("size", 0.11d) * this.height * (1.0d - Math.pow(1.0d - in, 3.0d));
            }
            case "electric":
                if (this.maskReady) electric(cfg, str, time, p);
                return 0.0d;
            case "color_shadow":
            case "echo":
                if (this.maskReady) echo(fx.kind, cfg, str, p);
                return 0.0d;
            case "spotlight":
                if (this.maskReady) spotlight(cfg, str);
                return 0.0d;
            default:
                return 0.0d;
        }
    }

    public final void pixelate(double block) {
        int sw = Math.max(1, (int) Math.ceil(this.width / block));
        int sh = Math.max(1, (int) Math.ceil(this.height / block));
        RenderTarget small = this.pixelTarget;
        if (small == null) {
            small = new RenderTarget(sw, sh, 0);
            this.pixelTarget = small;
        } else if (small.width != sw || small.height != sh) {
            small.width = sw;
            small.height = sh;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, small.texture);
            small.allocateStorage();
        }
        GlUtils.disableBlend();
        small.bind();
        ShaderProgram avg = this.shaders.avgProgram;
        avg.use();
        GLES20.glUniform2f(avg.getUniformLocation("uSize"), sw, sh);
        ShaderProgram.bindTexture(avg, "uTex", 0, this.currentBuffer.texture);
        GLES20.glUniform2f(avg.getUniformLocation("uSrcSize"), this.width, this.height);
        GLES20.glUniform2f(avg.getUniformLocation("uBlock"), (float) this.width / sw, (float) this.height / sh);
        GlUtils.drawQuad();
        this.spareBuffer.bind();
        ShaderProgram nearest = this.shaders.nearestProgram;
        nearest.use();
        GLES20.glUniform2f(nearest.getUniformLocation("uSize"), this.width, this.height);
        ShaderProgram.bindTexture(nearest, "uTex", 0, small.texture);
        finishPass();
    }

    public final void vhs(double time, int frameIndex, double str, double s) {
        // A soft half-size copy gives the smeared chroma.
        this.shaders.applyThreshold(this.currentBuffer, this.halfA, 0, 0.0f, 1.0f);
        this.shaders.gaussianBlur(this.halfA, this.halfB, this.halfA, 2.0d);
        ShaderProgram prog = beginPass(this.shaders.vhsProgram);
        ShaderProgram.bindTexture(prog, "uSmall", 1, this.halfA.texture);
        ShaderProgram.bindTexture(prog, "uNoise", 2, this.ghostList.get(frameIndex % 6));
        GLES20.glUniform1f(prog.getUniformLocation("uSh"), (float) (7.0d * s));
        GLES20.glUniform1f(prog.getUniformLocation("uAlpha"), (float) (0.55d * Math.min(1.0d, str)));
        GLES20.glUniform1f(prog.getUniformLocation("uPeriod"), (float) Math.max(1.0d, Math.round(2.0d * s)));
        GLES20.glUniform1f(prog.getUniformLocation("uScanV"), 0.9f);
        // A tracking band rolls up the frame every 3 s.
        double y0 = (1.0d - (time / 3.0d) % 1.0d) * this.height;
        GLES20.glUniform4f(prog.getUniformLocation("uBand"), (float) y0, (float) (y0 + 0.04d * this.height),
                (float) (10.0d * s), 0.25f);
        GLES20.glUniform1f(prog.getUniformLocation("uNoiseRow"), (float) ((frameIndex * 37) % 248));
        boolean jitter = (frameIndex / 3) % 7 == 0;
        double jy = (((frameIndex * 53) % 97) / 97.0d) * this.height;
        GLES20.glUniform4f(prog.getUniformLocation("uJit"), (float) jy, (float) (0.02d * this.height),
                (float) (14.0d * s), jitter ? 1.0f : 0.0f);
        GLES20.glUniform1f(prog.getUniformLocation("uDark"), 0.05f);
        GLES20.glUniform1f(prog.getUniformLocation("uLift"), 0.03f);
        finishPass();
    }

    /** Mask texture of the subject, the soft one for outlines. */
    public final int maskTexture() {
        return this.maskTex;
    }

    /** Glowing outline around the subject: the blurred mask outside the mask, added on top. */
    public final void electric(JsonConfig cfg, double str, double time, double p) {
        int[] c = cfg.getIntTriple("color");
        if (c == null) c = new int[]{90, 210, 255};
        int mask = maskTexture();
        GlUtils.disableBlend();
        this.halfA.bind();
        ShaderProgram soft = this.shaders.maskSoftProgram;
        soft.use();
        GLES20.glUniform2f(soft.getUniformLocation("uSize"), this.halfA.width, this.halfA.height);
        ShaderProgram.bindTexture(soft, "uMask", 0, mask);
        GlUtils.drawQuad();
        this.shaders.gaussianBlur(this.halfA, this.halfB, this.halfA, 3.0d * this.width / 1080.0d + 1.0d);
        double flicker = 0.8d + 0.2d * Math.sin(time * 40.0d);
        GlUtils.enableBlend();
        this.currentBuffer.bind();
        ShaderProgram ring = this.shaders.ringProgram;
        ring.use();
        GLES20.glUniform2f(ring.getUniformLocation("uSize"), this.width, this.height);
        ShaderProgram.bindTexture(ring, "uBlur", 0, this.halfA.texture);
        ShaderProgram.bindTexture(ring, "uMask", 1, mask);
        ring.setColor(c);
        GLES20.glUniform1f(ring.getUniformLocation("uA"), (float) (str * flicker * Math.min(1.0d, (1.0d - p) * 6.0d)));
        GlUtils.drawQuad();
        GlUtils.disableBlend();
    }

    /** Trail of the subject from earlier frames, screened over the frame in a colour. */
    public final void echo(String kind, JsonConfig cfg, double str, double p) {
        int lag = kind.equals("echo") ? 6 : 3;
        RenderTarget ghost = this.ghostRing[((this.ghostIndex - lag) % 8 + 8) % 8];
        if (ghost == null) return;
        int[] c = cfg.getIntTriple("color");
        if (c == null) c = kind.equals("echo") ? new int[]{255, 255, 255} : new int[]{255, 40, 160};
        ShaderProgram prog = beginPass(this.shaders.ghostProgram);
        ShaderProgram.bindTexture(prog, "uGhost", 1, ghost.texture);
        prog.setColor(c);
        GLES20.glUniform1f(prog.getUniformLocation("uA"), (float) (0.8d * str * Math.min(1.0d, (1.0d - p) * 5.0d)));
        finishPass();
    }

    /** Background desaturated and dimmed, the subject kept as is. */
    public final void spotlight(JsonConfig cfg, double str) {
        copyTo(this.currentBuffer, this.copyBuffer);
        ShaderProgram prog = beginPass(this.shaders.spotProgram);
        GLES20.glUniform1f(prog.getUniformLocation("uDesat"), (float) Math.min(1.0d, cfg.getDouble("desat", 0.8d) * str));
        GLES20.glUniform1f(prog.getUniformLocation("uDim"), (float) (1.0d - Math.min(0.9d, cfg.getDouble("dim", 0.55d) * str)));
        finishPass();
        cutoutOver(this.copyBuffer);
    }

    /** Blends the subject of {@code frame} (premultiplied by the mask) over the canvas. */
    public final void cutoutOver(RenderTarget frame) {
        GlUtils.enableBlend();
        this.currentBuffer.bind();
        ShaderProgram cut = this.shaders.cutoutProgram;
        cut.use();
        GLES20.glUniform2f(cut.getUniformLocation("uSize"), this.width, this.height);
        ShaderProgram.bindTexture(cut, "uTex", 0, frame.texture);
        ShaderProgram.bindTexture(cut, "uMask", 1, maskTexture());
        GlUtils.drawQuad();
        GlUtils.disableBlend();
    }

    /** Keeps the subject cut-outs of the last frames for the trail effects. */
    public final void recordGhost() {
        if (!this.maskReady || !(tplHasKind("color_shadow") || tplHasKind("echo"))) return;
        int i = this.ghostIndex = (this.ghostIndex + 1) % 8;
        RenderTarget g = this.ghostRing[i];
        if (g == null) {
            g = new RenderTarget(Math.max(2, this.width / 2), Math.max(2, this.height / 2), 4);
            this.ghostRing[i] = g;
        }
        GlUtils.disableBlend();
        g.bind();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        ShaderProgram cut = this.shaders.cutoutProgram;
        cut.use();
        GLES20.glUniform2f(cut.getUniformLocation("uSize"), g.width, g.height);
        ShaderProgram.bindTexture(cut, "uTex", 0, this.currentBuffer.texture);
        ShaderProgram.bindTexture(cut, "uMask", 1, maskTexture());
        GlUtils.drawQuad();
    }

    public final boolean tplHasKind(String kind) {
        return this.template.flags != null && this.template.flags.contains(kind);
    }

    // ---------------------------------------------------------------------------------------
    // Text and overlays

    /**
     * Redraws the title bitmap only when its key (every active title's and overlay's state)
     * changes, uploads it, and blends it over the canvas; titles marked behind the person get the
     * subject re-composited over them.
     */
    public final void drawTextLayer(double time, int frameIndex, boolean hasMedia) {
        EffectTemplate tpl = this.template;
        ArrayList items = new ArrayList();
        boolean behind = false;
        for (Object o : tpl.layers) {
            Item it = (Item) o;
            if (it.isActiveAt(time)) {
                items.add(it);
                behind |= it.behindPerson;
            }
        }
        ArrayList specs = new ArrayList();
        for (Object o : tpl.slots) {
            OverlaySpec spec = (OverlaySpec) o;
            if (EffectTemplate.overlayEffects.contains(spec.kind) || spec.kind.equals("speedlines")) {
                if (time >= spec.start && time < spec.start + Math.max(spec.duration, 1.0e-3d)) {
                    specs.add(spec);
                }
            }
        }
        // Speed lines are redrawn with a new pattern every other frame.
        int seed = frameIndex / 2;
        StringBuilder key = new StringBuilder();
        ItemMapper mapItem = new ItemMapper(this, time, 0);
        for (Object o : items) {
            key.append((String) mapItem.invoke(o)).append('\n');
        }
        ButtonStyle mapSpec = new ButtonStyle(this, time, seed);
        for (Object o : specs) {
            key.append((String) mapSpec.invoke(o)).append('\n');
        }
        String k = key.toString();
        TitleRenderer layer = getTextLayer();
        if (!k.equals(this.textKey)) {
            this.textKey = k;
            Rect dirty = layer.dirtyRect;
            if (!dirty.isEmpty()) {
                layer.canvas.drawRect(dirty, layer.clearPaint);
                dirty.setEmpty();
            }
            new BatchUpdater(items, this, time, 0).invoke();
            new OverlayPainter(specs, this, time, seed).invoke();
            this.textVisible = !layer.dirtyRect.isEmpty();
            if (this.textVisible) {
                GlUtils.uploadBitmap(this.textTexture, layer.bitmap);
            }
        }
        if (!this.textVisible) return;
        boolean cutout = behind && hasMedia && this.maskReady;
        if (cutout) {
            copyTo(this.currentBuffer, this.copyBuffer);
        }
        GlUtils.enableBlend();
        GlContext.drawToScreen(this.shaders, this.currentBuffer, this.textTexture, 4);
        GlUtils.disableBlend();
        if (cutout) {
            cutoutOver(this.copyBuffer);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Finish

    /** Clarity (local contrast), bloom and vignette from the template's grade. */
    public final void finish(EffectTemplate tpl) {
        double clarity = tpl.style != null ? tpl.style.clarity : 0.0d;
        double bloom = tpl.style != null ? tpl.style.bloom : 0.0d;
        double vignette = tpl.style != null ? tpl.style.vignette : 0.0d;
        boolean clar = clarity > 0.0d && this.clarityEnabled;
        if (clar || bloom > 0.0d) {
            if (clar) {
                this.shaders.applyThreshold(this.currentBuffer, this.halfA, 0, 0.0f, 1.0f);
                this.shaders.gaussianBlur(this.halfA, this.halfB, this.halfA, 4.0d * this.width / 1080.0d + 1.0d);
            }
            if (bloom > 0.0d) {
                this.shaders.applyThreshold(this.currentBuffer, this.quarterA, 1, 0.7f, 4.0f);
                this.shaders.gaussianBlur(this.quarterA, this.quarterB, this.quarterA, 6.0d);
            }
            ShaderProgram prog = beginPass(this.shaders.finishProgram);
            ShaderProgram.bindTexture(prog, "uBlurC", 1, clar ? this.halfA.texture : this.currentBuffer.texture);
            ShaderProgram.bindTexture(prog, "uBlurB", 2, bloom > 0.0d ? this.quarterA.texture : this.currentBuffer.texture);
            GLES20.glUniform1f(prog.getUniformLocation("uClar"), clar ? (float) clarity : 0.0f);
            GLES20.glUniform1f(prog.getUniformLocation("uBloom"), (float) Math.max(0.0d, bloom));
            finishPass();
        }
        if (vignette > 0.0d) {
            ShaderProgram prog = beginPass(this.shaders.vignetteProgram);
            GLES20.glUniform1f(prog.getUniformLocation("uS"), (float) vignette);
            finishPass();
        }
    }

    public final void release() {
        this.currentBuffer.release();
        this.spareBuffer.release();
        this.copyBuffer.release();
        this.halfA.release();
        this.halfB.release();
        this.quarterA.release();
        this.quarterB.release();
        if (this.pixelTarget != null) this.pixelTarget.release();
        for (RenderTarget g : this.ghostRing) {
            if (g != null) g.release();
        }
        for (Integer tex : this.ghostList) GlUtils.deleteTexture(tex);
        this.ghostList.clear();
        for (Integer tex : this.lutTextures.values()) GlUtils.deleteTexture(tex);
        this.lutTextures.clear();
        GlUtils.deleteTexture(this.textTexture);
        DrawFrameFunction sprite = this.brand;
        if (sprite != null) GlUtils.deleteTexture(sprite.texture.element);
        if (this.maskSource != null) this.maskSource.release();
    }
}
