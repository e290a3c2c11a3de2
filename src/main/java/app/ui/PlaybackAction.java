/*
 * Three editor playback callbacks, chosen by kind, share the editor's wasPlaying field. Kind 1
 * records whether the player is running and then pauses it. Any kind above 1 resumes only if that
 * record is true. Calling resume without a prior pause uses whatever wasPlaying already held.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.audio.GlPlayer;
import app.audio.PlayerAction;

/**
 * Editor playback callbacks: rebuild the slots, pause while remembering
 * whether playback was running, or resume if it was.
 */
public final class PlaybackAction implements Function0 {
    public final int kind;
    public final TemplateEditor owner;

    public PlaybackAction(TemplateEditor templateEditorActivity, int n) {
        this.kind = n;
        this.owner = templateEditorActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.refreshEmptyState();
                break;
            case 1: {
                TemplateEditor owner = this.owner;
                // This must be read before pause(), otherwise isPlaying() would already report
                // false and playback would never resume.
                owner.wasPlaying = owner.player.isPlaying();
                owner.player.pause();
                break;
            }
            default: {
                TemplateEditor owner = this.owner;
                if (owner.wasPlaying) {
                    GlPlayer player = owner.player;
                    // Action 7 is posted to the player's handler thread, and only when playback
                    // had been running at the last pause.
                    player.handler.post(new PlayerAction(player, 7));
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
