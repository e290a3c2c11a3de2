/*
 * Handles taps on two icons of the template detail controller, picking the action from the kind
 * fixed at construction. Kind 0 toggles the controller's template in the shared wishlist,
 * refreshes the wishlist icon, pulses the tapped icon and shows a hint. Any other kind flips the
 * preview player's mute state and updates the button to match. Both paths run the shared tap
 * feedback on the icon first.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import app.core.LayoutFactoryKt;
import app.cache.Wishlist;

public final class ActionClickListener2
        implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means wishlist, any other value means sound.
     */
    public final int kind;
    public final ImageView view;
    public final TemplateDetailView controller;

    public ActionClickListener2(ImageView imageView,
                                TemplateDetailView templateDetailController, int n) {
        this.kind = n;
        this.view = imageView;
        this.controller = templateDetailController;
    }

    @Override
    public final void onClick(View clicked) {
        switch (this.kind) {
            case 0: {
                // Toggle the saved state, then pulse the icon.
                View icon = this.view;
                LayoutFactoryKt.tapFeedback(icon);
                Wishlist wishlist = Wishlist.INSTANCE;
                TemplateDetailView controller = this.controller;
                MainActivity activity = controller.activity;
                // The boolean returned by toggle is kept and passed to the hint below, so the hint
                // reflects the result of this toggle.
                boolean saved = wishlist.toggle(activity, controller.templateId);
                controller.updateWishlistIcon();
                // Scales the icon up by 18% over 90 ms, and the end action runs only after that
                // scale-up finishes.
                icon.animate().scaleX(1.18F).scaleY(1.18F).setDuration(90L)
                        .withEndAction(new androidx.emoji2.text.s_2(12, icon)).start();
                Wishlist.showWishlistHint(activity, saved);
                return;
            }
            default: {
                // Toggle the preview's sound and update the button.
                ImageView icon = this.view;
                LayoutFactoryKt.tapFeedback(icon);
                VideoTextureView videoView = this.controller.previewPlayer;
                // The mute state is read again after it is set, so the image and text describe the
                // new state: muted true becomes false, which shows ic_sound and "Sound off".
                videoView.setMuted(!videoView.getMuted());
                icon.setImageResource(videoView.getMuted() ? R.drawable.ic_mute : R.drawable.ic_sound);
                icon.setContentDescription(videoView.getMuted() ? "Sound on" : "Sound off");
                return;
            }
        }
    }
}
