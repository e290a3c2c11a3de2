/*
 * Turns a stream of video frames into a coarse foreground mask on a grid 144 cells wide, and then
 * into a filled blob texture. The work happens in GL render targets, except for one readback to
 * the CPU. Each hasGlyph call downsamples a frame into a four-slot history ring and scores change
 * against older frames and a learned background. It cleans that score with two morphology passes
 * and a blur, blends it with the previous mask, and then updates the background using the new
 * mask. width reads the newest mask back through pixels, keeps the dominant connected blobs, fills
 * their holes, records the filled fraction for opacity, and uploads and blurs the result.
 */
package app.audio;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.core.MathUtils;
import app.gl.GlUtils;
import app.gl.RenderTarget;
import app.gl.ShaderProgram;
import kotlin.jvm.internal.Ref.IntRef;

public final class BlobPipeline implements RenderSettings {

    // Marks a free, not yet reached cell as reached and pushes it on the stack.
    public static final void enqueueCell(boolean[] blocked, boolean[] reached, int[] stack, IntRef stackTop, int cell) {
        if (blocked[cell] || reached[cell]) {
            return;
        }
        reached[cell] = true;
        stack[stackTop.element] = cell;
        stackTop.element++;
    }

    @Override
    public final int width() {
        // The mask comes from the latest hasGlyph pass, one byte per cell; values of 100 or more
        // out of 255 count as solid.
        byte[] mask = this.pixels();
        int gridHeight = this.gridHeight;
        // Cells are row-major with 144 columns, so cell = y * 144 + x.
        int cellCount = 144 * gridHeight;
        boolean[] solid = new boolean[cellCount];

        for (int cell = 0; cell < cellCount; ++cell) {
            solid[cell] = (mask[cell] & 255) >= 100;
        }

        // labels holds component numbers from 1 upward, with 0 meaning empty or not yet labelled;
        // stack is reused later for the border flood.
        int[] labels = new int[cellCount];
        int[] stack = new int[cellCount];
        // Index 0 of sizes, cx and cy is a placeholder so list index equals component label; it
        // also makes bestSize 0 when no component exists.
        ArrayList sizes = new ArrayList();
        sizes.add(0);
        ArrayList cx = new ArrayList();
        cx.add(0.0D);
        ArrayList cy = new ArrayList();
        cy.add(0.0D);
        int comp = 0;

        // Label the 4-connected components of solid cells, collecting size and centroid of each.
        for (int cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
            if (solid[cellIndex] && labels[cellIndex] == 0) {
                ++comp;
                stack[0] = cellIndex;
                labels[cellIndex] = comp;
                int count = 0;
                long sumY = 0L;
                long sumX = 0L;

                int stackSize = 1;
                // Depth-first fill. The top cell is visited, and then its slot is overwritten with
                // the left neighbour if that one is new, or popped otherwise. The right, up and
                // down neighbours are pushed. Every cell is labelled when pushed, so it is counted
                // exactly once and the stack never exceeds cellCount entries.
                while (stackSize > 0) {
                    int top = stackSize - 1;
                    int cell = stack[top];
                    ++count;
                    int x = cell % 144;
                    int y = cell / 144;
                    sumX += (long) x;
                    sumY += (long) y;
                    if (x > 0) {
                        int next = cell - 1;
                        if (solid[next] && labels[next] == 0) {
                            labels[next] = comp;
                            stack[top] = next;
                        } else {
                            stackSize = top;
                        }
                    } else {
                        stackSize = top;
                    }

                    if (x < 143) {
                        int next = cell + 1;
                        if (solid[next] && labels[next] == 0) {
                            labels[next] = comp;
                            stack[stackSize] = next;
                            ++stackSize;
                        }
                    }

                    if (y > 0) {
                        int next = cell - 144;
                        if (solid[next] && labels[next] == 0) {
                            labels[next] = comp;
                            stack[stackSize] = next;
                            ++stackSize;
                        }
                    }

                    if (y < gridHeight - 1) {
                        int next = cell + 144;
                        if (solid[next] && labels[next] == 0) {
                            labels[next] = comp;
                            stack[stackSize] = next;
                            ++stackSize;
                        }
                    }
                }

                sizes.add(count);
                double n = count;
                // Centroids are normalised to 0..1 per axis; a component whose mean column is 72
                // gets cx 0.5.
                cx.add(sumX / n / 144);
                cy.add(sumY / n / gridHeight);
            }
        }

        // Stays 0 when there are no components, and then nothing passes the keep test below.
        int bestComponent = 0;
        double bestScore = 0.0D;

        // Prefer large components close to the point (0.5, 0.55).
        for (int c = 1; c <= comp; ++c) {
            // dist is the centroid's distance from (0.5, 0.55) in units of half the grid, capped
            // at 1. The size weight therefore falls from 1 at that point to 0.4 at distance 0.5 or
            // more. A 500-cell blob at the point scores 500, while a 1000-cell blob at corner
            // (0,0), about 1.49 away, scores 400 and loses. Ties keep the lower label because the
            // comparison is strict.
            double dist = Math.hypot(((Number) cx.get(c)).doubleValue() - 0.5D, ((Number) cy.get(c)).doubleValue() - 0.55D) / 0.5D;
            double size = ((Number) sizes.get(c)).doubleValue();
            double score = (1 - Math.min(1.0D, dist) * 0.6D) * size;
            if (score > bestScore) {
                bestComponent = c;
                bestScore = score;
            }
        }

        int bestSize = ((Number) sizes.get(bestComponent)).intValue();
        int componentCount = sizes.size();
        boolean[] keep = new boolean[componentCount];

        // Keep components large enough and near the best one.
        for (int c = 0; c < componentCount; ++c) {
            boolean kept;
            // A component must reach both cellCount / 300 and 35% of the best size, truncated.
            // With gridHeight 81 and a best size of 400, that is max(38, 140) = 140. The best
            // component itself is dropped if it is smaller than cellCount / 300.
            if (c > 0 && ((Number) sizes.get(c)).intValue() >= Math.max(cellCount / 300, (int) (bestSize * 0.35D))) {
                if (c != bestComponent) {
                    double dx = ((Number) cx.get(c)).doubleValue() - ((Number) cx.get(bestComponent)).doubleValue();
                    double dy = ((Number) cy.get(c)).doubleValue() - ((Number) cy.get(bestComponent)).doubleValue();
                    // dy is rescaled by gridHeight / 144 so both offsets are in units of the grid
                    // width. This makes the 0.45 radius round in cell space instead of stretched
                    // by the aspect ratio.
                    kept = Math.hypot(dx, dy * gridHeight / 144) < 0.45D;
                } else {
                    kept = true;
                }
            } else {
                kept = false;
            }

            keep[c] = kept;
        }

        boolean[] inBlob = new boolean[cellCount];

        for (int cell = 0; cell < cellCount; ++cell) {
            int label = labels[cell];
            // keep[0] is false, so only cells of kept components block the border flood.
            inBlob[cell] = label > 0 && keep[label];
        }

        // Flood the area outside the kept blobs from the grid border; holes stay unreached.
        boolean[] outside = new boolean[cellCount];
        // After the flood, every cell not marked outside is either a kept blob cell or enclosed by
        // one, including empty holes and smaller unkept components inside it.
        IntRef stackTop = new IntRef();

        // Seeds every non-blob border cell; corner cells are offered twice, and enqueueCell
        // ignores the repeat.
        for (int x = 0; x < 144; ++x) {
            enqueueCell(inBlob, outside, stack, stackTop, x);
            enqueueCell(inBlob, outside, stack, stackTop, (gridHeight - 1) * 144 + x);
        }

        for (int y = 0; y < gridHeight; ++y) {
            int rowStart = y * 144;
            enqueueCell(inBlob, outside, stack, stackTop, rowStart);
            enqueueCell(inBlob, outside, stack, stackTop, rowStart + 143);
        }

        // Pops one cell and offers its four neighbours, with the same bounds checks as the
        // labelling fill so rows never wrap.
        while (stackTop.element > 0) {
            stackTop.element--;
            int cell = stack[stackTop.element];
            int x = cell % 144;
            int y = cell / 144;
            if (x > 0) {
                enqueueCell(inBlob, outside, stack, stackTop, cell - 1);
            }

            if (x < 143) {
                enqueueCell(inBlob, outside, stack, stackTop, cell + 1);
            }

            if (y > 0) {
                enqueueCell(inBlob, outside, stack, stackTop, cell - 144);
            }

            if (y < gridHeight - 1) {
                enqueueCell(inBlob, outside, stack, stackTop, cell + 144);
            }
        }

        // gridHeight * 576 is four RGBA bytes for each cell in a 144-column row.
        byte[] rgba = new byte[gridHeight * 576];
        int filled = 0;

        for (int cell = 0; cell < cellCount; ++cell) {
            if (!outside[cell]) {
                ++filled;
            }
        }

        // Fraction of the grid covered by kept blobs and their holes, read back by opacity; it is
        // 0 when nothing was kept, because the flood then reaches every cell.
        this.density = (double) filled / cellCount;

        for (int cell = 0; cell < cellCount; ++cell) {
            int value;
            if (outside[cell]) {
                value = 0;
            } else {
                // -1 is byte 0xFF, so filled cells become opaque white and outside cells opaque
                // black.
                value = -1;
            }

            rgba[cell * 4] = (byte) value;
            rgba[cell * 4 + 1] = (byte) value;
            rgba[cell * 4 + 2] = (byte) value;
            rgba[cell * 4 + 3] = -1;
        }

        // The upload texture is created on the first call and reused afterwards.
        if (this.textureId == 0) {
            this.textureId = GlUtils.createTexture(7, false);
        }

        FloatBuffer quad = GlUtils.QUAD_VERTICES;
        GlUtils.uploadRgba(this.textureId, 144, gridHeight, rgba);
        GlContext glContext = this.context;
        ShaderProgram copyProgram = glContext.copyProgram;
        RenderTarget targetBuf = this.outputBuffer;
        int width;
        if (targetBuf != null) {
            width = targetBuf.width;
        } else {
            width = 0;
        }

        int height;
        if (targetBuf != null) {
            height = targetBuf.height;
        } else {
            height = 0;
        }

        if (targetBuf != null) {
            targetBuf.bind();
        } else {
            // 36160 is GL_FRAMEBUFFER; with no target, the default framebuffer is bound with a
            // viewport of width and height 0.
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, width, height);
        }

        // Copy pass that draws the uploaded grid texture into outputBuffer.
        copyProgram.use();
        float w = targetBuf != null ? targetBuf.width : width;
        float h = targetBuf != null ? targetBuf.height : height;
        GLES20.glUniform2f(copyProgram.getUniformLocation("uSize"), w, h);
        ShaderProgram.bindTexture(copyProgram, "uTex", 0, this.textureId);
        GLES20.glUniform1i(copyProgram.getUniformLocation("uOut"), 0);
        GlUtils.drawQuad();
        RenderTarget result = this.resultBuffer;
        // Blurs the copied mask into resultBuffer with strength 1.2; this overwrites blurBuffer,
        // which hasGlyph writes before reading on each frame.
        glContext.gaussianBlur(this.outputBuffer, this.blurBuffer, result, 1.2D);
        return this.resultBuffer.texture;
    }

    @Override
    public final int height() {
        // Grid width in cells, fixed at 144.
        return 144;
    }

    @Override
    public final double scale() { return 0.5; }

    /**
     * Advances the pipeline by one frame. warmupCount drives its phases. At 0, history,
     * backgrounds and masks are seeded from the frame. Below 4, the background is ignored by the
     * score. Below 8, the background adapts at rate 0.18, and at 0.025 after that.
     */
    @Override
    public final boolean hasGlyph(RenderTarget newFrame, String slotId) {
        GlContext glContext = this.context;
        ShaderProgram maskMorphProgram = glContext.maskMorphProgram;
        ShaderProgram copyProgram = glContext.copyProgram;
        FloatBuffer quad = GlUtils.QUAD_VERTICES;
        GlUtils.disableBlend();

        // A new slotId restarts warm-up, which reseeds all state below on this call.
        if (!slotId.equals(this.slotId)) {
            this.slotId = slotId;
            this.warmupCount = 0;
        }

        // ring[idx] becomes the newest frame; (idx + 3) % 4 holds the frame before it and (idx +
        // 1) % 4 the oldest, three frames back.
        int idx = this.slotIndex = (this.slotIndex + 1) % 4;
        RenderTarget[] ring = this.ringBuffers;
        RenderTarget current = ring[idx];
        ShaderProgram avgProgram = glContext.avgProgram;
        int width;
        if (current != null) {
            width = current.width;
        } else {
            width = 0;
        }

        int height;
        if (current != null) {
            height = current.height;
        } else {
            height = 0;
        }

        if (current != null) {
            current.bind();
        } else {
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, width, height);
        }

        avgProgram.use();
        float w = current != null ? current.width : width;
        float h = current != null ? current.height : height;
        GLES20.glUniform2f(avgProgram.getUniformLocation("uSize"), w, h);
        ShaderProgram.bindTexture(avgProgram, "uTex", 0, newFrame.texture);
        float sw = newFrame.width;
        float sh = newFrame.height;
        GLES20.glUniform2f(avgProgram.getUniformLocation("uSrcSize"), sw, sh);
        float bw = newFrame.width;
        float cellsX = 144;
        float bh = newFrame.height;
        float cellsY = this.gridHeight;
        // Each grid cell averages a block of source pixels; a 1920x1080 frame with gridHeight 81
        // gives blocks of 13.33 by 13.33 pixels.
        GLES20.glUniform2f(avgProgram.getUniformLocation("uBlock"), bw / cellsX, bh / cellsY);
        GlUtils.drawQuad();

        RenderTarget[] maskBuffers = this.maskBuffers;
        RenderTarget[] bgBuffers = this.bgBuffers;
        if (this.warmupCount == 0) {
            // Seed backgrounds and frame history with the current frame, clear the masks.
            for (RenderTarget target : bgBuffers) {
                int targetWidth;
                if (target != null) {
                    targetWidth = target.width;
                } else {
                    targetWidth = 0;
                }

                int targetHeight;
                if (target != null) {
                    targetHeight = target.height;
                } else {
                    targetHeight = 0;
                }

                if (target != null) {
                    target.bind();
                } else {
                    GLES20.glBindFramebuffer(36160, 0);
                    GLES20.glViewport(0, 0, targetWidth, targetHeight);
                }

                copyProgram.use();
                if (target != null) {
                    targetWidth = target.width;
                }

                float tw = targetWidth;
                if (target != null) {
                    targetHeight = target.height;
                }

                float th = targetHeight;
                GLES20.glUniform2f(copyProgram.getUniformLocation("uSize"), tw, th);
                ShaderProgram.bindTexture(copyProgram, "uTex", 0, current.texture);
                GLES20.glUniform1i(copyProgram.getUniformLocation("uOut"), 0);
                FloatBuffer copyQuad = GlUtils.QUAD_VERTICES;
                GlUtils.drawQuad();
            }

            // Masks are cleared to opaque black (16384 is GL_COLOR_BUFFER_BIT), so the first
            // temporal blend starts from an empty previous mask.
            for (RenderTarget target : maskBuffers) {
                target.bind();
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                GLES20.glClear(16384);
            }

            // Fills the three older ring slots with the current frame, so the first score compares
            // the frame with itself instead of with stale history.
            for (int back = 1; back < 4; ++back) {
                RenderTarget target = ring[(this.slotIndex + 4 - back) % 4];
                int targetWidth;
                if (target != null) {
                    targetWidth = target.width;
                } else {
                    targetWidth = 0;
                }

                int targetHeight;
                if (target != null) {
                    targetHeight = target.height;
                } else {
                    targetHeight = 0;
                }

                if (target != null) {
                    target.bind();
                } else {
                    GLES20.glBindFramebuffer(36160, 0);
                    GLES20.glViewport(0, 0, targetWidth, targetHeight);
                }

                copyProgram.use();
                if (target != null) {
                    targetWidth = target.width;
                }

                float tw = targetWidth;
                if (target != null) {
                    targetHeight = target.height;
                }

                float th = targetHeight;
                GLES20.glUniform2f(copyProgram.getUniformLocation("uSize"), tw, th);
                ShaderProgram.bindTexture(copyProgram, "uTex", 0, current.texture);
                GLES20.glUniform1i(copyProgram.getUniformLocation("uOut"), 0);
                FloatBuffer copyQuad = GlUtils.QUAD_VERTICES;
                GlUtils.drawQuad();
            }
        }

        int slot = this.slotIndex;
        RenderTarget previous1 = ring[(slot + 3) % 4];
        RenderTarget previous3 = ring[(slot + 1) % 4];
        ShaderProgram maskScoreProgram = glContext.maskScoreProgram;
        RenderTarget merged = this.mergedBuffer;
        int mergedWidth;
        if (merged != null) {
            mergedWidth = merged.width;
        } else {
            mergedWidth = 0;
        }

        int mergedHeight;
        if (merged != null) {
            mergedHeight = merged.height;
        } else {
            mergedHeight = 0;
        }

        if (merged != null) {
            merged.bind();
        } else {
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, mergedWidth, mergedHeight);
        }

        maskScoreProgram.use();
        float cellW = merged != null ? merged.width : mergedWidth;
        float cellH = merged != null ? merged.height : mergedHeight;
        GLES20.glUniform2f(maskScoreProgram.getUniformLocation("uSize"), cellW, cellH);
        ShaderProgram.bindTexture(maskScoreProgram, "uCur", 0, current.texture);
        ShaderProgram.bindTexture(maskScoreProgram, "uP1", 1, previous1.texture);
        ShaderProgram.bindTexture(maskScoreProgram, "uP3", 2, previous3.texture);
        ShaderProgram.bindTexture(maskScoreProgram, "uBg", 3, bgBuffers[this.bgIndex].texture);
        // The background is used only from the fifth call after a reset, once it has had four
        // updates.
        float hasBg = this.warmupCount >= 4 ? 1.0F : 0.0F;
        GLES20.glUniform1f(maskScoreProgram.getUniformLocation("uHasBg"), hasBg);
        // The size of one grid cell in texture coordinates, passed so the shaders can step by
        // whole cells.
        float texelW = 1.0F / cellsX;
        float texelH = 1.0F / cellsY;
        GLES20.glUniform2f(maskScoreProgram.getUniformLocation("uTexel"), texelW, texelH);
        FloatBuffer scoreQuad = GlUtils.QUAD_VERTICES;
        GlUtils.drawQuad();

        RenderTarget blur = this.blurBuffer;
        int blurWidth;
        if (blur != null) {
            blurWidth = blur.width;
        } else {
            blurWidth = 0;
        }

        int blurHeight;
        if (blur != null) {
            blurHeight = blur.height;
        } else {
            blurHeight = 0;
        }

        if (blur != null) {
            blur.bind();
        } else {
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, blurWidth, blurHeight);
        }

        maskMorphProgram.use();
        float fw1 = blur != null ? blur.width : blurWidth;
        float fh1 = blur != null ? blur.height : blurHeight;
        GLES20.glUniform2f(maskMorphProgram.getUniformLocation("uSize"), fw1, fh1);
        ShaderProgram.bindTexture(maskMorphProgram, "uTex", 0, merged.texture);
        GLES20.glUniform2f(maskMorphProgram.getUniformLocation("uTexel"), texelW, texelH);
        // First morphology pass uses mode 0 with radius 2 into blurBuffer; the second uses mode 1
        // with radius 1 into blurBuffer2.
        GLES20.glUniform1i(maskMorphProgram.getUniformLocation("uMode"), 0);
        GLES20.glUniform1i(maskMorphProgram.getUniformLocation("uR"), 2);
        GlUtils.drawQuad();

        RenderTarget blur2 = this.blurBuffer2;
        int blur2Width;
        if (blur2 != null) {
            blur2Width = blur2.width;
        } else {
            blur2Width = 0;
        }

        int blur2Height;
        if (blur2 != null) {
            blur2Height = blur2.height;
        } else {
            blur2Height = 0;
        }

        if (blur2 != null) {
            blur2.bind();
        } else {
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, blur2Width, blur2Height);
        }

        maskMorphProgram.use();
        float fw2 = blur2 != null ? blur2.width : blur2Width;
        float fh2 = blur2 != null ? blur2.height : blur2Height;
        GLES20.glUniform2f(maskMorphProgram.getUniformLocation("uSize"), fw2, fh2);
        ShaderProgram.bindTexture(maskMorphProgram, "uTex", 0, blur.texture);
        GLES20.glUniform2f(maskMorphProgram.getUniformLocation("uTexel"), texelW, texelH);
        GLES20.glUniform1i(maskMorphProgram.getUniformLocation("uMode"), 1);
        GLES20.glUniform1i(maskMorphProgram.getUniformLocation("uR"), 1);
        GlUtils.drawQuad();

        RenderTarget raw = this.rawBuffer;
        // Smooths the cleaned score into rawBuffer with strength 1.4, reusing blurBuffer after the
        // second morphology pass has consumed it.
        glContext.gaussianBlur(this.blurBuffer2, this.blurBuffer, raw, 1.4D);

        // The masks ping-pong. The old current mask is read as uPrev, and the other buffer becomes
        // current and receives the blend. Later reads through lineCount and pixels therefore see
        // the new mask.
        idx = this.maskIndex;
        RenderTarget maskCache = maskBuffers[idx];
        RenderTarget maskCurrent = maskBuffers[this.maskIndex = 1 - idx];
        ShaderProgram program = glContext.maskTemporalProgram;
        int width2;
        if (maskCurrent != null) {
            width2 = maskCurrent.width;
        } else {
            width2 = 0;
        }

        int height2;
        if (maskCurrent != null) {
            height2 = maskCurrent.height;
        } else {
            height2 = 0;
        }

        if (maskCurrent != null) {
            maskCurrent.bind();
        } else {
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, width2, height2);
        }

        program.use();
        float fw3 = maskCurrent != null ? maskCurrent.width : width2;
        float fh3 = maskCurrent != null ? maskCurrent.height : height2;
        GLES20.glUniform2f(program.getUniformLocation("uSize"), fw3, fh3);
        ShaderProgram.bindTexture(program, "uRaw", 0, this.rawBuffer.texture);
        ShaderProgram.bindTexture(program, "uPrev", 1, maskCache.texture);
        GLES20.glUniform1f(program.getUniformLocation("uFirst"), 0.0F);
        GlUtils.drawQuad();

        // The background ping-pongs too: the idle buffer receives a blend of the current frame,
        // the old background and the just-updated mask, and bgIndex then flips to it.
        int bgNew = 1 - this.bgIndex;
        RenderTarget bgTarget = bgBuffers[bgNew];
        ShaderProgram maskBgProgram = glContext.maskBgProgram;
        int width3;
        if (bgTarget != null) {
            width3 = bgTarget.width;
        } else {
            width3 = 0;
        }

        int height3;
        if (bgTarget != null) {
            height3 = bgTarget.height;
        } else {
            height3 = 0;
        }

        if (bgTarget != null) {
            bgTarget.bind();
        } else {
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, width3, height3);
        }

        maskBgProgram.use();
        float fw4 = bgTarget != null ? bgTarget.width : width3;
        float fh4 = bgTarget != null ? bgTarget.height : height3;
        GLES20.glUniform2f(maskBgProgram.getUniformLocation("uSize"), fw4, fh4);
        ShaderProgram.bindTexture(maskBgProgram, "uCur", 0, current.texture);
        ShaderProgram.bindTexture(maskBgProgram, "uBg", 1, bgBuffers[this.bgIndex].texture);
        ShaderProgram.bindTexture(maskBgProgram, "uMask", 2, maskBuffers[this.maskIndex].texture);
        float rate = this.warmupCount < 8 ? 0.18F : 0.025F;
        GLES20.glUniform1f(maskBgProgram.getUniformLocation("uRate"), rate);
        GlUtils.drawQuad();
        this.bgIndex = bgNew;
        // Returns false for the first two calls after a reset and true from the third onward.
        return ++this.warmupCount >= 3;
    }

    @Override
    public final int lineCount() {
        // Texture id of the newest temporal mask written by hasGlyph.
        return maskBuffers[maskIndex].texture;
    }

    @Override
    public final double opacity() {
        // Filled fraction from the last width call; 0 before the first one.
        return density;
    }

    @Override
    public final byte[] pixels() {
        int i = 0;
        // Reads the current mask buffer; with GL_RGBA and GL_UNSIGNED_BYTE (6408, 5121),
        // glReadPixels returns four bytes per cell, of which only the red one is kept.
        this.maskBuffers[this.maskIndex].bind();
        ((Buffer) this.pixelBuffer).position(0);
        GLES20.glReadPixels(0, 0, 144, this.gridHeight, 6408, 5121, this.pixelBuffer);
        byte[] bArr = new byte[144 * this.gridHeight];
        int i2 = 144 * this.gridHeight;
        while (i < i2) {
            bArr[i] = this.pixelBuffer.get(i * 4);
            i++;
        }
        return bArr;
    }

    @Override
    public final int channels() {
        return gridHeight;
    }

    public final GlContext context;
    /**
     * Row count of every grid-sized buffer; the column count is fixed at 144.
     */
    public final int gridHeight;
    public double density;
    public final RenderTarget[] ringBuffers;
    public final RenderTarget mergedBuffer;
    public final RenderTarget[] bgBuffers;
    public final ByteBuffer pixelBuffer;
    public final RenderTarget[] maskBuffers;
    public final RenderTarget resultBuffer;
    public final RenderTarget outputBuffer;
    public final RenderTarget blurBuffer;
    public final RenderTarget blurBuffer2;
    public final RenderTarget rawBuffer;
    public int bgIndex;
    /**
     * 0 until the first width call creates the upload texture.
     */
    public int textureId;
    /**
     * Ring slot of the newest frame; it starts at 0, so the first hasGlyph writes slot 1.
     */
    public int slotIndex;
    public int warmupCount;
    /**
     * Starts null, so the first hasGlyph call always takes the reset path.
     */
    public String slotId;
    public int maskIndex;

    public BlobPipeline(GlContext glContext, int sourceWidth, int sourceHeight) {
        this.context = glContext;
        // Rows keep the source aspect ratio at 144 columns, and a result under 16 is raised to 16;
        // a 1920x1080 source gives 1080 * 144 / 1920 = 81 rows.
        this.gridHeight = Math.max(16, MathUtils.roundToInt(sourceHeight * 144.0 / sourceWidth));
        this.ringBuffers = new RenderTarget[4];
        int i4 = 0;
        while (i4 < 4) {
            this.ringBuffers[i4] = new RenderTarget(144, this.gridHeight, 12);
            i4++;
        }
        this.bgBuffers = new RenderTarget[]{new RenderTarget(144, this.gridHeight, 12), new RenderTarget(144, this.gridHeight, 12)};
        this.mergedBuffer = new RenderTarget(144, this.gridHeight, 12);
        this.blurBuffer = new RenderTarget(144, this.gridHeight, 12);
        this.blurBuffer2 = new RenderTarget(144, this.gridHeight, 12);
        this.rawBuffer = new RenderTarget(144, this.gridHeight, 12);
        this.maskBuffers = new RenderTarget[]{new RenderTarget(144, this.gridHeight, 12), new RenderTarget(144, this.gridHeight, 12)};
        // Direct, native-order buffer sized for one RGBA readback of the whole grid at 4 bytes per
        // cell.
        this.pixelBuffer = ByteBuffer.allocateDirect(this.gridHeight * 576).order(ByteOrder.nativeOrder());
        this.resultBuffer = new RenderTarget(144, this.gridHeight, 12);
        this.outputBuffer = new RenderTarget(144, this.gridHeight, 12);
    }
}
