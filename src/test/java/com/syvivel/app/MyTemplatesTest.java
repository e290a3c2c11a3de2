package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.AuthApi;
import app.cache.Wishlist;
import app.cache.ExportItem;
import app.core.DraftStore;
import app.core.HistoryStore;
import app.ui.TemplatesPage;
import server.StandInServer;

/** The My Templates tab from the start. */
@RunWith(RobolectricTestRunner.class)
public class MyTemplatesTest {

    /**
     * Drags from 80% of the pager's width leftwards in six steps of 10%, 10 ms apart, and lifts at
     * 20% after 80 ms. On a 1000-pixel-wide pager that is down at 800, moves at 700 down to 200,
     * and up at 200: a drag of 60% of the width.
     */
    static void swipeLeft(android.view.View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * 0.8f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 6; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.1f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, from - pager.getWidth() * 0.6f, y, 0));
        // Runs the main looper a second ahead so the pager's settling scroll and its page-change
        // callbacks finish before the caller reads the current item.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void myTemplatesShowsEachSection() throws Exception {
        StandInServer server = AppRun.server();
        Context context = RuntimeEnvironment.getApplication();
        // The only draft here, naming template f2 with two slots; it is what gives the Drafts
        // badge its count of 1.
        DraftStore.saveDraft(context, "d1", "{\"t\":\"f2\",\"title\":\"Slow-mo Pump\",\"slots\":2}", null);
        // One export whose path points into the files dir. The one-byte file written next makes
        // that path exist, as the third test shows matters for how the row is labelled.
        HistoryStore.saveHistory(context, List.of(new ExportItem("e1", "c1", "Comeback Season",
                System.currentTimeMillis(), context.getFilesDir() + "/e1.mp4", null, null, null, 1080, 1920, 6.0)));
        java.nio.file.Files.write(new java.io.File(context.getFilesDir(), "e1.mp4").toPath(), new byte[]{0});
        MainActivity activity = AppRun.start();
        AppRun.waitFor("the catalogue on Home", () -> AppRun.shows(activity, "Neon Flex"));
        // Wishlisted while signed out. The Wishlist page (pageLayouts index 3) is later checked to
        // list Neon Flex.
        AppRun.tapDescribed(activity, "Add to wishlist");

        // Tapping History lands on the My Templates page with selectedTab 1, the Used section.
        AppRun.tap(activity, "History");
        TemplatesPage page = activity.tabs.templatesTab;
        assertTrue(activity.tabs.isCurrent(page));
        assertEquals(1, page.selectedTab);
        // Signed out, Purchased shows a sign-in prompt while the local sections still fill from
        // the seeded stores.
        assertTrue(AppRun.shows(activity, "Sign in to see your templates"));
        assertTrue(AppRun.shows(activity, "Edit again") && AppRun.shows(activity, "Play") && AppRun.shows(activity, "Share"));
        assertTrue(AppRun.shows(activity, "Resume"));
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Used, 1").size());
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Drafts, 1").size());
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Wishlist, 1").size());
        assertTrue(AppRun.shows(activity, "Your wishlist is on this phone only"));
        assertFalse(AppRun.texts((android.view.View) page.pageLayouts.get(3), "Neon Flex").isEmpty());
        // From Home, All drafts opens the same page object with index 2 selected in both the page
        // and its pager.
        AppRun.tapDescribed(activity, "Home");
        AppRun.tap(activity, "All drafts");
        assertTrue(activity.tabs.isCurrent(page));
        assertEquals(2, page.selectedTab);
        assertEquals(2, page.pager.getCurrentItem());

        // Selecting Purchased moves selectedTab and the tab strip to 0. Idling a second lets the
        // pager's scroll finish first.
        AppRun.tapDescribed(activity, "Purchased");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, page.selectedTab);
        assertEquals(0, page.tabStrip.getSelected());
        // Purchases are set on the server before sign-in, so the account fetched on signing in
        // already holds the slug and the badge reads "Purchased, 1".
        server.setPurchases("collector@example.com", "sunday-reset-vlog");
        AppRun.signIn(activity, "collector@example.com");
        AppRun.waitFor("the purchase", () -> AppRun.shows(activity, "Sunday Reset Vlog"));
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Purchased, 1").size());

        // A swipe from Purchased must land on Used, with pager, selectedTab and tab strip agreeing
        // on index 1.
        swipeLeft(page.pager);
        assertEquals(1, page.pager.getCurrentItem());
        assertEquals(1, page.selectedTab);
        assertEquals(1, page.tabStrip.getSelected());

        // The first Delete asks for confirmation. The last Delete text in the window is taken as
        // the dialog's button, and its nearest clickable ancestor is clicked, since the label view
        // itself need not take clicks.
        AppRun.tap(activity, "Delete");
        List<android.widget.TextView> deletes = AppRun.texts(activity.getWindow().getDecorView(), "Delete");
        android.view.View confirm = deletes.get(deletes.size() - 1);
        while (!confirm.isClickable()) confirm = (android.view.View) confirm.getParent();
        confirm.performClick();
        // Deleting the only draft empties both the screen and the store, and the badge falls back
        // to a bare "Drafts".
        AppRun.waitFor("the drafts emptied", () -> AppRun.shows(activity, "No drafts"));
        assertTrue(DraftStore.listDrafts(activity).isEmpty());
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Drafts").size());
    }

    /**
     * A signed-in account with no purchases gets the empty Purchased state, whose See plans button
     * starts an outside activity on the pricing page. The badge stays a bare "Purchased", with no
     * comma and count.
     */
    @Test
    public void signedInWithoutPurchasesOffersPlans() throws Exception {
        StandInServer server = AppRun.server();
        MainActivity activity = AppRun.start();
        AppRun.waitFor("the catalogue on Home", () -> AppRun.shows(activity, "Neon Flex"));
        AppRun.tapDescribed(activity, "My Templates");
        AppRun.signIn(activity, "nobuys@example.com");
        AppRun.waitFor("the empty Purchased section", () -> AppRun.shows(activity, "No premium templates yet"));
        AppRun.tap(activity, "See plans");
        Intent plans = shadowOf(activity).getNextStartedActivity();
        assertTrue(plans.getDataString(), plans.getDataString().contains("/alpha/pricing"));
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Purchased").size());
        assertTrue(AppRun.described(activity.getWindow().getDecorView(), "Purchased,").isEmpty());
    }

    /**
     * Three history rows, one per way an export can be found. e1 has a gallery content Uri but a
     * missing file: "in your gallery". e2 has an existing file and no Uri: "not saved yet". e3 has
     * neither: "not on this phone any more".
     */
    @Test
    public void usedRowsFollowWhereTheExportIsAndBadgesCountOnlyTheCatalogue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        java.io.File kept = new java.io.File(context.getFilesDir(), "kept.mp4");
        java.nio.file.Files.write(kept.toPath(), new byte[]{0});
        long at = System.currentTimeMillis();
        HistoryStore.saveHistory(context, List.of(
                new ExportItem("e1", "f1", "In gallery", at, "/gone.mp4", null, "content://media/external/video/1", null, 720, 1280, 6.0),
                new ExportItem("e2", "c1", "Kept here", at, kept.getPath(), null, null, null, 1080, 1920, 6.0),
                new ExportItem("e3", "v1", "Long gone", at, "/gone.mp4", null, null, null, 1080, 1920, 6.0)));
        // Of three wishlist ids, no-such-template isn't in the catalogue, so the Wishlist badge
        // counts 2, not 3.
        Wishlist.INSTANCE.save(context, new java.util.ArrayList<>(List.of("f1", "no-such-template", "v1")));
        MainActivity activity = AppRun.start();
        AppRun.waitFor("the catalogue on Home", () -> AppRun.shows(activity, "Neon Flex"));
        AppRun.tapDescribed(activity, "My Templates");
        TemplatesPage page = activity.tabs.templatesTab;
        android.view.View used = (android.view.View) page.pageLayouts.get(1);
        assertTrue(AppRun.shows(activity, "720p \u00b7 in your gallery"));
        assertTrue(AppRun.shows(activity, "1080p \u00b7 not saved yet"));
        assertTrue(AppRun.shows(activity, "1080p \u00b7 not on this phone any more"));
        // Play shows only on the two rows whose video can still be reached, through the gallery
        // Uri or the file; Edit again shows on all three.
        assertEquals(2, AppRun.texts(used, "Play").size());
        assertEquals(3, AppRun.texts(used, "Edit again").size());
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Used, 3").size());
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Wishlist, 2").size());
        // No drafts were saved in this test, so the Drafts badge carries no count.
        assertEquals(1, AppRun.described(activity.getWindow().getDecorView(), "Drafts").size());

        // A history the app can't read (an entry without its time) is kept when a saved Uri is recorded.
        java.io.File history = new java.io.File(context.getFilesDir(), "history.json");
        // The whole file is later compared with this exact string, so any rewrite by setEntryUri
        // fails the test, even one that keeps the same data.
        String unreadable = "[{\"id\":\"e2\",\"t\":\"c1\"}]";
        java.nio.file.Files.writeString(history.toPath(), unreadable);
        HistoryStore.setEntryUri(context, "e2", "content://media/external/video/2");
        assertEquals(unreadable, java.nio.file.Files.readString(history.toPath()));
    }
}
