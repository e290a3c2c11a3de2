/*
 * Runs one of five click actions chosen by mode, casting its three Object fields to types that
 * differ per mode, so a listener built with a mode that does not match its field types fails with
 * ClassCastException on click. Mode 0 toggles a wishlist item and restyles its card, mode 1 picks
 * a template slot, mode 2 opens a template screen from a home card, mode 3 fills the search box
 * from a chip, and any other mode selects a chip value.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import app.auth.ActiveScreen;
import app.cache.EffectEntry;
import app.cache.Wishlist;
import app.core.LayoutFactoryKt;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;
    public final Object data;
    public final Object view;

    public ActionClickListener(KeyEvent.Callback target, Object data, Object view, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.view = view;
    }

    /**
     * Stores the second argument in view and the third in data, the reverse of the first
     * constructor; mode 3 depends on this, reading the search text from data and the page from
     * view.
     */
    public ActionClickListener(LinearLayout target, ActiveScreen data, String view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = data;
        this.data = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                String itemId = (String) this.data;
                FrameLayout card = (FrameLayout) this.view;
                LayoutFactoryKt.performHaptic(view);
                // toggle returns the new membership, which drives the icon, description, selected
                // state and hint below.
                boolean inWishlist = Wishlist.INSTANCE.toggle(activity, itemId);
                // The icon is found by tag and may be absent; only its styling is skipped then,
                // and the card is still updated.
                ImageView icon = (ImageView) card.findViewWithTag("heartIcon");
                if (icon != null) {
                    icon.setImageResource(inWishlist ? R.drawable.ic_heart_fill : R.drawable.ic_heart);
                    icon.setImageTintList(ColorStateList.valueOf(inWishlist ? -45715 : -460813));
                }
                card.setContentDescription(inWishlist ? "Remove from wishlist" : "Add to wishlist");
                card.setSelected(inWishlist);
                // The card grows to 118% over 90 ms, and the end action receives the card.
                card.animate().scaleX(1.18f).scaleY(1.18f).setDuration(90L).withEndAction(new androidx.emoji2.text.s_2(9, card)).start();
                Wishlist.showWishlistHint(activity, inWishlist);
                break;
            case 1:
                LinearLayout tile = (LinearLayout) this.target;
                TemplateEditor presenter = (TemplateEditor) this.view;
                String videoUri = (String) this.data;
                LayoutFactoryKt.performHaptic(tile);
                presenter.selectSlot(videoUri);
                break;
            case 2:
                LinearLayout card2 = (LinearLayout) this.target;
                HomeScreen screen = (HomeScreen) this.data;
                EffectEntry entry = (EffectEntry) this.view;
                LayoutFactoryKt.performHaptic(card2);
                // The shimmer is stopped before the template screen is pushed, which is opened by
                // the entry's id alone.
                screen.shimmer.stop();
                MainActivity mainActivity = screen.mainActivity;
                mainActivity.pushScreen(new TemplateScreen(mainActivity, null, entry.id, null), true);
                break;
            case 3:
                LinearLayout chip = (LinearLayout) this.target;
                HistoryPanel page = (HistoryPanel) this.view;
                String text = (String) this.data;
                LayoutFactoryKt.performHaptic(chip);
                page.searchInput.setText(text);
                // Puts the cursor after the inserted text, so text of length 5 gives index 5.
                page.searchInput.setSelection(text.length());
                page.saveRecentSearch(text);
                break;
            default:
                ChipSelector owner = (ChipSelector) this.target;
                LinearLayout chipsRow = (LinearLayout) this.view;
                // A tap on a disabled value or on the current selection returns before any haptic
                // or callback, so onSelect fires only on a real change; areEqual also compares
                // nulls.
                if (owner.disabledValues.contains(this.data) || Intrinsics.areEqual(this.data, owner.selectedValue)) {
                    return;
                }
                LayoutFactoryKt.performHaptic(chipsRow);
                // selectedValue is set before updateViews so the redraw shows the new choice, and
                // onSelect runs last.
                owner.selectedValue = this.data;
                owner.updateViews();
                owner.onSelect.invoke(this.data);
                break;
        }
    }
}
