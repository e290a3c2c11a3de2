package app.auth;

import android.view.View;

import com.syvivel.app.MainActivity;

/**
 * The base of every screen on MainActivity's stack. MainActivity drives a screen through the final
 * show/hide/resume/pause/destroy wrappers; a screen that hosts others (TabNavigator) calls the
 * on* hooks of its children directly. Every hook does nothing unless a screen overrides it.
 */
public abstract class ActiveScreen {
    public final MainActivity activity;
    /** The same activity, under the names some screens and callbacks read it by. */
    public final MainActivity mainActivity;
    public final MainActivity hostActivity;

    public ActiveScreen(MainActivity activity) {
        this.activity = activity;
        this.mainActivity = activity;
        this.hostActivity = activity;
    }

    /** The screen's root view, added to MainActivity's content frame on push. */
    public abstract View getView();

    /** The screen became the visible top (pushed, or uncovered by a pop). */
    public void onShow() {
    }

    /** Another screen covers this one, or it is leaving the stack. */
    public void onHide() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The screen left the stack for good; release players, listeners and tasks. */
    public void onDestroy() {
    }

    /** Returns true when the screen consumed the Back press. */
    public boolean handleBack() {
        return false;
    }

    /** A screen that returns true is drawn with the dark colours whatever the theme. */
    public boolean isDark() {
        return false;
    }

    public final void show() {
        onShow();
    }

    public final void hide() {
        onHide();
    }

    public final void resume() {
        onResume();
    }

    public final void pause() {
        onPause();
    }

    public final void destroy() {
        onDestroy();
    }

    /** The account changed (a sign-in finished): the screen reloads what it shows, as on resume. */
    public void refresh() {
        onResume();
    }
}
