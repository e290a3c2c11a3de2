/*
 * Implements RenderSettings by passing each call to the active mask: the AlphaMaskSegmenter while
 * it exists and segmentationFailed is false, otherwise a BlobPipeline built the first time it is
 * needed with the same shaders and frame size. The choice is made again on every call, so a
 * segmenter failure switches the next call to the BlobPipeline. pixels reads the BlobPipeline's
 * result itself instead of delegating, and release frees both masks.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;

import app.gl.GlUtils;
import app.gl.RenderTarget;
import app.core.t8;

// Prefers the ML Kit selfie segmentation mask and falls back to the GL motion mask when it is unavailable or fails.
public final class SegmentingMaskSource implements RenderSettings {

    /**
     * Created lazily by activeMask, so it stays null while the ML mask keeps working.
     */
    public BlobPipeline glMask;
    public final GlContext shaders;
    public final int frameWidth;
    public final int frameHeight;
    /**
     * Null when building the segmenter threw; it is final, so building is not tried again.
     */
    public final AlphaMaskSegmenter mlMask;

    public SegmentingMaskSource(GlContext shaders, int width, int height, boolean isVideo) {
        AlphaMaskSegmenter segmenter;
        this.shaders = shaders;
        this.frameWidth = width;
        this.frameHeight = height;
        // Any Throwable here, Errors included, is logged and leaves mlMask null, so the
        // BlobPipeline serves every call.
        try {
            x3.a_2 builder = new x3.a_2();
            builder.a = 1;
            builder.a = isVideo ? 1 : 2;
            builder.b = true;
            x3.b options = new x3.b(builder);
            segmenter = new AlphaMaskSegmenter(shaders, width, height, isVideo, t8.a(options));
            Log.i("AlphaMask", "ML Kit selfie segmentation ready (" + (isVideo ? "stream" : "single image") + ")");
        } catch (Throwable error) {
            Log.w("AlphaMask", "ML Kit segmentation unavailable \u2014 using the motion mask", error);
            segmenter = null;
        }
        this.mlMask = segmenter;
    }

    @Override // app.audio.RenderSettings
    public final int width() {
        return activeMask().width();
    }

    @Override // app.audio.RenderSettings
    public final int height() {
        return activeMask().height();
    }

    @Override // app.audio.RenderSettings
    public final double scale() {
        return activeMask().scale();
    }

    @Override // app.audio.RenderSettings
    public final boolean hasGlyph(RenderTarget frame, String slotId) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(slotId, "slotId");
        AlphaMaskSegmenter segmenter = this.mlMask;
        // The segmenter is asked first; if that call itself sets segmentationFailed, its answer is
        // dropped and the fallback mask answers for the same frame.
        if (segmenter != null && !segmenter.segmentationFailed) {
            boolean hasGlyph = segmenter.hasGlyph(frame, slotId);
            if (!segmenter.segmentationFailed) {
                return hasGlyph;
            }
        }
        return activeMask().hasGlyph(frame, slotId);
    }

    @Override // app.audio.RenderSettings
    public final int lineCount() {
        return activeMask().lineCount();
    }

    @Override // app.audio.RenderSettings
    public final double opacity() {
        return activeMask().opacity();
    }

    @Override // app.audio.RenderSettings
    public final byte[] pixels() {
        RenderSettings activeMask = activeMask();
        // For the BlobPipeline the mask is read back here: resultBuffer is bound and 144 columns
        // by gridHeight rows are read as RGBA bytes.
        if (activeMask instanceof BlobPipeline) {
            BlobPipeline blobPipeline = (BlobPipeline) activeMask;
            blobPipeline.resultBuffer.bind();
            ByteBuffer byteBuffer = blobPipeline.pixelBuffer;
            // Position is reset so glReadPixels fills the buffer from its start.
            byteBuffer.position(0);
            int rows = blobPipeline.gridHeight;
            GLES20.glReadPixels(0, 0, 144, rows, 6408, 5121, blobPipeline.pixelBuffer);
            // One byte per pixel; with gridHeight 81, count is 144 × 81 = 11,664, taken from every
            // fourth byte.
            int count = 144 * rows;
            byte[] bytes = new byte[count];
            // Keep only the first (red) channel of each RGBA pixel.
            for (int index = 0; index < count; index++) {
                bytes[index] = byteBuffer.get(index * 4);
            }
            return bytes;
        }
        return activeMask.pixels();
    }

    @Override // app.audio.RenderSettings
    public final int channels() {
        return activeMask().channels();
    }

    public final RenderSettings activeMask() {
        // A segmenter with segmentationFailed set is skipped; the first fallback call creates the
        // BlobPipeline and keeps it in glMask.
        AlphaMaskSegmenter segmenter = this.mlMask;
        if (segmenter != null) {
            if (segmenter.segmentationFailed) {
                segmenter = null;
            }
            if (segmenter != null) {
                return segmenter;
            }
        }
        BlobPipeline blobPipeline = this.glMask;
        if (blobPipeline != null) {
            return blobPipeline;
        }
        BlobPipeline blobPipeline2 = new BlobPipeline(this.shaders, this.frameWidth, this.frameHeight);
        this.glMask = blobPipeline2;
        return blobPipeline2;
    }

    /**
     * Closes the ML Kit segmenter and deletes both masks' GL targets and textures. Runs on the GL
     * thread, from EffectRenderer.release.
     */
    public final void release() {
        AlphaMaskSegmenter segmenter = this.mlMask;
        if (segmenter != null) {
            // The segmenter is closed before its targets and texture are freed; zoomTarget may be
            // null and is skipped then.
            segmenter.segmenter.close();
            segmenter.lowResTarget.release();
            if (segmenter.zoomTarget != null) segmenter.zoomTarget.release();
            GlUtils.deleteTexture(segmenter.textureId);
        }
        BlobPipeline blob = this.glMask;
        if (blob != null) {
            // Releases every ring, background and mask target plus the six single targets, then
            // deletes the pipeline's texture.
            for (RenderTarget[] targets : new RenderTarget[][]{blob.ringBuffers, blob.bgBuffers, blob.maskBuffers,
                    {blob.mergedBuffer, blob.blurBuffer, blob.blurBuffer2, blob.rawBuffer, blob.resultBuffer, blob.outputBuffer}}) {
                for (RenderTarget target : targets) target.release();
            }
            GlUtils.deleteTexture(blob.textureId);
        }
    }
}
