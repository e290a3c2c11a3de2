/*
 * Routes clicks by a kind number to an untyped target that each case casts to the type it expects.
 * Kind 0 posts a player action for the editor's player, and kind 1 sends the home screen's host to
 * its account tab. Kind 2 clears the stored "recent" entry and refreshes the history panel's
 * results. Kind 3 hides a bottom sheet, and any other kind toggles a switch. A target of the wrong
 * type for its kind throws a ClassCastException at click time.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.Switch;

import app.audio.GlPlayer;
import app.audio.PlayerAction;
import app.core.LayoutFactoryKt;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchClickListener(int n, Object object) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                GlPlayer player = ((TemplateEditor) this.target).player;
                // Posting queues the action on the player's handler thread instead of running it
                // inside the click callback.
                player.handler.post(new PlayerAction(player, 2));
                return;
            }
            case 1: {
                HomeScreen screen = (HomeScreen) this.target;
                Intrinsics.checkNotNull(view);
                LayoutFactoryKt.tapFeedback(view);
                TabNavigator navigator = screen.host;
                // The signed-in avatar opens the Account tab, as the signed-out icon does.
                navigator.switchTo(navigator.accountTab);
                return;
            }
            case 2: {
                HistoryPanel page = (HistoryPanel) this.target;
                // apply() updates the in-memory preferences immediately and writes to disk in the
                // background, so refreshResults already sees the entry removed.
                page.prefs.edit().remove("recent").apply();
                page.refreshResults();
                return;
            }
            case 3:
                ((BottomSheet) this.target).hide();
                return;
            default:
                ((Switch) this.target).toggle();
                return;
        }
    }
}
