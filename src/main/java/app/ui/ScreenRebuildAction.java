/*
 * Rebuilds the audio panel's body for the renderer's current mode: it clears the container, adds a
 * description or the music section for that mode, then appends a level slider bound to the
 * renderer's gain. Because it starts from removeAllViews, running it again after a mode change
 * replaces the old content instead of stacking it.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import android.widget.LinearLayout;

import com.syvivel.app.MainActivity;

import app.auth.FormatFunction;
import app.cache.EffectTemplate;
import app.audio.ConvolutionRenderer;
import app.audio.MaskMode;
import kotlin.jvm.functions.Function0;
import app.core.LayoutFactoryKt;
import app.core.SliderFactory;
import s4.StringsKt;

public final class ScreenRebuildAction implements Function0 {
    public final LinearLayout container;
    public final SlotPanelController presenter;
    public final ConvolutionRenderer state;
    public final LinearLayout wrapper;
    public final Ref.ObjectRef onTemplateSound;
    public final Ref.ObjectRef onEffectsVolume;

    public ScreenRebuildAction(LinearLayout linearLayout, SlotPanelController slotPanelController, ConvolutionRenderer convolutionRenderer, LinearLayout linearLayout2, Ref.ObjectRef ref, Ref.ObjectRef ref2) {
        this.container = linearLayout;
        this.presenter = slotPanelController;
        this.state = convolutionRenderer;
        this.wrapper = linearLayout2;
        this.onTemplateSound = ref;
        this.onEffectsVolume = ref2;
    }

    @Override
    public final Object invoke() {
        LinearLayout linearLayout = this.container;
        SlotPanelController slotPanelController = this.presenter;
        ConvolutionRenderer convolutionRenderer = this.state;
        LinearLayout linearLayout2 = this.wrapper;
        Ref.ObjectRef ref = this.onTemplateSound;
        Ref.ObjectRef ref2 = this.onEffectsVolume;
        // Clearing also detaches wrapper, so mode 2 can add it again on each rebuild without it
        // still having a parent.
        linearLayout.removeAllViews();
        EffectTemplate template = slotPanelController.template;
        String displayName = template.getTagText();
        int ordinal = convolutionRenderer.mode.ordinal();
        if (ordinal == 0) {
            // A blank tag text falls back to a generic subject: "Summer" gives "Summer with the
            // film lines and the effects, timed to the cuts.", blank gives "The song with the film
            // lines and the effects, timed to the cuts."
            String suffix = StringsKt.isBlank(displayName) ? "The song with the film lines and the effects" : displayName + " with the film lines and the effects";
            linearLayout.addView(LayoutFactoryKt.createStyledTextViewDefaults(slotPanelController.activity, suffix + ", timed to the cuts.", 13.0f, AppColors.colorIconGray(), null, 0, 56));
        } else if (ordinal == 1) {
            linearLayout.addView(LayoutFactoryKt.createStyledTextViewDefaults(slotPanelController.activity, "Hits, whooshes and glitches timed to the cuts — no song.", 13.0f, AppColors.colorIconGray(), null, 0, 56));
        } else if (ordinal == 2) {
            // The music section is filled into wrapper with the two shared refs before wrapper
            // joins the container.
            SlotPanelController.buildMusicSection(linearLayout2, convolutionRenderer, slotPanelController, ref, ref2);
            linearLayout.addView(linearLayout2);
        } else {
            throw new com.google.android.gms.internal.mlkit_vision_mediapipe.d1_2();
        }
        MainActivity mainActivity = slotPanelController.activity;
        // The label tests MaskMode.ORIGINAL directly, apart from which ordinal branch ran above.
        String label = convolutionRenderer.mode == MaskMode.ORIGINAL ? "Template sound" : "Effects volume";
        linearLayout.addView(SliderFactory.createSlider(mainActivity, label, 1.5d, convolutionRenderer.gain, new FormatFunction(14), new DoubleSetterCallback(convolutionRenderer, slotPanelController, 0)));
        return Unit.INSTANCE;
    }
}
