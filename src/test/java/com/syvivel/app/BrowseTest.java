package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.EditorInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.ActiveScreen;
import app.cache.Defaults;
import app.cache.EffectEntry;
import app.cache.EffectGroup;
import app.cache.ExportItem;
import app.cache.Template;
import app.core.CatalogParser;
import app.core.DataCache;
import app.ui.HomeScreen;
import app.cache.Wishlist;
import app.core.DraftStore;
import app.core.HistoryStore;
import app.ui.HistoryPanel;
import app.ui.LoadingOverlay;
import app.ui.TemplateDetailView;
import app.ui.TemplateScreen;
import server.StandInServer;

/** Browsing from the start: Home, a category, search, the template preview. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /** The catalogue of these tests: the stand-in's templates, with five categories, three shown, and an empty one. */
    static final String CATEGORIES = "{\"main\":["
            + "{\"slug\":\"gym\",\"name\":\"Gym workouts\",\"colors\":[\"#FF2D95\",\"#28005A\"],\"templates\":[\"f1\",\"f2\",\"c1\"],"
            + "\"subs\":[{\"slug\":\"flex\",\"name\":\"Flex\",\"emoji\":\"x\",\"templates\":[\"f1\",\"f2\"]},"
            + "{\"slug\":\"comeback\",\"name\":\"Comeback\",\"emoji\":\"x\",\"templates\":[\"c1\"]}]},"
            + "{\"slug\":\"everyday\",\"name\":\"Everyday\",\"templates\":[\"v1\",\"r1\"],\"subs\":[]},"
            + "{\"slug\":\"dance\",\"name\":\"Street dance\",\"templates\":[],\"subs\":[]}],"
            + "\"all\":["
            + "{\"slug\":\"flex\",\"name\":\"Flex\",\"emoji\":\"x\",\"templates\":[\"f1\",\"f2\"]},"
            + "{\"slug\":\"comeback\",\"name\":\"Comeback\",\"emoji\":\"x\",\"templates\":[\"c1\"]},"
            + "{\"slug\":\"vlog\",\"name\":\"Mini-vlog\",\"emoji\":\"x\",\"templates\":[\"v1\"]},"
            + "{\"slug\":\"random\",\"name\":\"Random\",\"emoji\":\"x\",\"templates\":[\"r1\"]},"
            + "{\"slug\":\"salsa\",\"name\":\"Salsa\",\"emoji\":\"x\",\"templates\":[]}],"
            + "\"all_visible\":3}";

    /**
     * Started fresh in `catalogue` and stopped in `stop`, so each test gets its own server and
     * data copy.
     */
    StandInServer server;

    @Before
    public void catalogue() throws Exception {
        // Edits go to a temp copy, so the files under stubs/server/data are never changed.
        Path data = Files.createTempDirectory("hA-catalogue");
        Path from = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(from)) {
            // `Files.walk` visits a folder before its entries, so each target folder is created
            // before any file is copied into it.
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else Files.copy(f, to);
            }
        }
        // Overwrites the copied categories.json with this class's catalogue, so the counts
        // asserted below come from `CATEGORIES`.
        Files.writeString(data.resolve("templates/categories.json"), CATEGORIES);
        // Sunday Reset Vlog (99) may be used free with the QR end card: the server's flags say so.
        Path index = data.resolve("templates/index.json");
        String catalogue = Files.readString(index);
        // The replace matches the exact text, newline and indentation included; if index.json is
        // laid out differently, nothing changes and qr_free stays false.
        Files.writeString(index, catalogue.replace("\"price\": 99,\n   \"qr_free\": false", "\"price\": 99,\n   \"qr_free\": true"));
        server = new StandInServer(data);
        server.start(0);
        // The base URL is read after `start(0)`, and syvivel.host is pointed at it.
        System.setProperty("syvivel.host", server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        // Other test classes share `AppRun.server`, so its URL is restored when it exists;
        // otherwise the property is cleared.
        if (AppRun.server != null) System.setProperty("syvivel.host", AppRun.server.baseUrl());
        else System.clearProperty("syvivel.host");
    }

    static MainActivity open() {
        // `setup()` takes the activity through create, start and resume; the wait on "Neon Flex"
        // confirms that the catalogue came from the server.
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor("the catalogue on Home", () -> AppRun.shows(activity, "Neon Flex"));
        return activity;
    }

    /** Clicks the nearest clickable view holding the text, without running the looper on (past the loading screen). */
    static void press(MainActivity activity, String text) {
        // `get(0)` requires the text to be on screen; if it is not, the list is empty and the call
        // throws.
        View view = AppRun.texts(activity.getWindow().getDecorView(), text).get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    static ActiveScreen top(MainActivity activity) {
        return activity.currentScreen();
    }

    @Test
    public void homeShowsCatalogueCategoriesDraftsAndRecent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A draft and one history entry are stored before the activity starts, giving Home content
        // for "Continue editing" and "Recently used".
        DraftStore.saveDraft(context, "d1", "{\"t\":\"f2\",\"title\":\"Slow-mo Pump\",\"slots\":2}", null);
        HistoryStore.saveHistory(context, List.of(new ExportItem("e1", "c1", "Comeback Season",
                System.currentTimeMillis(), "/nowhere.mp4", null, null, null, 1080, 1920, 6.0)));
        MainActivity activity = open();
        AppRun.waitFor("the categories", () -> AppRun.shows(activity, "All categories"));
        assertTrue(AppRun.shows(activity, "Top Categories"));
        // Street dance lists no templates, so its card is described as coming soon.
        assertFalse(AppRun.described(activity.getWindow().getDecorView(), "Street dance, coming soon").isEmpty());
        assertTrue(AppRun.shows(activity, "Continue editing"));
        assertTrue(AppRun.shows(activity, "Recently used"));
        assertTrue(AppRun.shows(activity, "  5"));

        assertFalse(AppRun.shows(activity, "Random"));
        // The "all" list holds five categories and all_visible is 3, so the button offers 5 − 3 =
        // 2 more, and "Random" is among the hidden ones.
        AppRun.tap(activity, "More \u00b7 2");
        assertTrue(AppRun.shows(activity, "Random"));
        AppRun.tap(activity, "Less");
        assertFalse(AppRun.shows(activity, "Random"));

        // The first wishlist button on Home is the one for f1; afterwards its description flips to
        // "Remove from wishlist".
        AppRun.tapDescribed(activity, "Add to wishlist");
        assertTrue(Wishlist.INSTANCE.contains(activity, "f1"));
        assertFalse(AppRun.described(activity.getWindow().getDecorView(), "Remove from wishlist").isEmpty());

        AppRun.tap(activity, "Preview");
        assertTrue(top(activity) instanceof TemplateDetailView);
        activity.onBackPressed();
        // Back pops the preview, and the stack returns to Home alone, size 1.
        AppRun.waitFor("Home again", () -> activity.screenStack.size() == 1);
        // Edit now opens the loading screen (the editor beyond it is another job's).
        press(activity, "Edit now");
        assertTrue(top(activity) instanceof LoadingOverlay);
    }

    @Test
    public void homeOffersRetryWhenTheCatalogueCantBeHad() throws Exception {
        // The server is down before the activity starts, so the first catalogue load fails and
        // Home shows the retry card.
        server.stop();
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor("the retry card", () -> AppRun.shows(activity, "Templates didn't load"));
        server.start(0);
        // The restarted server is asked for port 0 again, so syvivel.host is set to its base URL
        // once more before Retry.
        System.setProperty("syvivel.host", server.baseUrl());
        AppRun.tap(activity, "Retry");
        AppRun.waitFor("the catalogue after Retry", () -> AppRun.shows(activity, "Neon Flex"));
    }

    @Test
    public void categoryChipsFilterAndEmptyCategoryOffersGym() throws Exception {
        MainActivity activity = open();
        AppRun.waitFor("the categories", () -> AppRun.shows(activity, "All categories"));
        // The description counts Gym's three listed templates.
        AppRun.tapDescribed(activity, "Gym workouts, 3 templates");
        assertTrue(top(activity) instanceof TemplateScreen);
        AppRun.waitFor("the gym templates", () -> AppRun.shows(activity, "Comeback Season"));
        assertTrue(AppRun.shows(activity, "Neon Flex"));
        // The Flex sub lists only f1 and f2, so c1's "Comeback Season" drops out while both Flex
        // templates stay.
        AppRun.tapDescribed(activity, "Flex, 2 templates");
        assertFalse(AppRun.shows(activity, "Comeback Season"));
        assertTrue(AppRun.shows(activity, "Slow-mo Pump"));
        AppRun.tapDescribed(activity, "All, 3 templates");
        assertTrue(AppRun.shows(activity, "Comeback Season"));
        AppRun.tapDescribed(activity, "Back");
        AppRun.waitFor("Home again", () -> activity.screenStack.size() == 1);

        AppRun.tapDescribed(activity, "Street dance, coming soon");
        AppRun.waitFor("the empty category", () -> AppRun.shows(activity, "Templates for Street dance are coming soon"));
        // The empty category's page links to Gym workouts, which opens its templates.
        AppRun.tap(activity, "Browse Gym workouts");
        AppRun.waitFor("the gym category", () -> AppRun.shows(activity, "Comeback Season"));
    }

    @Test
    public void searchFiltersByEveryTokenKeepsRecentAndOpensResults() throws Exception {
        MainActivity activity = open();
        AppRun.tapDescribed(activity, "Search templates");
        AppRun.waitFor("the suggestions", () -> AppRun.shows(activity, "Mini-vlog"));
        assertTrue(AppRun.shows(activity, "Try"));
        HistoryPanel panel = (HistoryPanel) activity.tabs.searchTab;
        // Lets 300 ms of delayed main-looper work run, so the search field's focus and the soft
        // keyboard can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(panel.searchInput.hasFocus());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        // Both tokens must match, so "flex pump" narrows the results to Slow-mo Pump and leaves
        // Neon Flex out.
        panel.searchInput.setText("flex pump");
        AppRun.waitFor("one result", () -> AppRun.shows(activity, "1 template"));
        assertTrue(AppRun.shows(activity, "Slow-mo Pump"));
        assertFalse(AppRun.shows(activity, "Neon Flex"));
        // The search action stores "flex pump", which shows up later under "Recent searches".
        panel.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        panel.searchInput.setText("flex zumba");
        assertTrue(AppRun.shows(activity, "Nothing for \u201cflex zumba\u201d yet"));

        AppRun.tapDescribed(activity, "Clear search");
        assertTrue(AppRun.shows(activity, "Recent searches"));
        AppRun.tap(activity, "flex pump");
        assertTrue(AppRun.shows(activity, "1 template"));
        AppRun.tap(activity, "Preview");
        assertTrue(top(activity) instanceof TemplateDetailView);
        activity.onBackPressed();
        AppRun.waitFor("Search again", () -> activity.screenStack.size() == 1);

        panel.searchInput.setText("");
        // With the input empty, Clear empties the recent list, so its heading disappears.
        AppRun.tap(activity, "Clear");
        assertFalse(AppRun.shows(activity, "Recent searches"));
        AppRun.tap(activity, "Mini-vlog");
        AppRun.waitFor("the vlog result", () -> AppRun.shows(activity, "Sunday Reset Vlog"));
        press(activity, "Edit now");
        assertTrue(top(activity) instanceof LoadingOverlay);
    }

    @Test
    public void previewShowsTheTemplateAndGoesOnToLoading() throws Exception {
        MainActivity activity = open();
        AppRun.tap(activity, "Sunday Reset Vlog");
        TemplateDetailView detail = (TemplateDetailView) top(activity);
        AppRun.waitFor("the template's clips", () -> !AppRun.described(detail.getView(), "Clip 1,").isEmpty());
        assertTrue(AppRun.shows(activity, "\u20b999"));
        // The price description mentions the free option because the qr_free flag switched on in
        // `catalogue` applies to this template.
        assertFalse(AppRun.described(detail.getView(), "\u20b999, or free with Nova").isEmpty());
        assertTrue(AppRun.shows(activity, "2 videos"));
        // Its categories.json rows (a main group and a sub) beside the pills; the caption gives way to them.
        AppRun.waitFor("the category rows", () -> !AppRun.texts(detail.tagsRow, "Mini-vlog").isEmpty());
        assertFalse(AppRun.texts(detail.tagsRow, "Everyday").isEmpty());
        assertFalse(AppRun.texts(detail.badgesRow, "2 videos").isEmpty());
        assertEquals(View.GONE, detail.categoryView.getVisibility());

        AppRun.tapDescribed(activity, "Sound on");
        assertFalse(AppRun.described(detail.getView(), "Sound off").isEmpty());
        AppRun.tapDescribed(activity, "Add to wishlist");
        assertTrue(Wishlist.INSTANCE.contains(activity, "v1"));

        AppRun.tapDescribed(activity, "Back");
        AppRun.waitFor("Home again", () -> activity.screenStack.size() == 1);
        AppRun.tap(activity, "Sunday Reset Vlog");
        AppRun.waitFor("the template's clips", () -> !AppRun.described(activity.currentScreen().getView(), "Clip 1,").isEmpty());
        assertTrue(AppRun.shows(activity, "Use template"));
        View use = ((TemplateDetailView) top(activity)).useTemplateButton;
        // The button is clicked directly, so the loading screen is caught as soon as it opens.
        use.performClick();
        assertTrue(top(activity) instanceof LoadingOverlay);
    }

    @Test
    public void recentSearchesKeepEightNewestFirstWithoutCaseDuplicates() throws Exception {
        MainActivity activity = open();
        HistoryPanel panel = activity.tabs.searchTab;
        // Entries are trimmed before saving; " x " is stored first, and the length cap later
        // pushes it out.
        panel.saveRecentSearch(" x ");
        for (int i = 1; i <= 10; i++) panel.saveRecentSearch("term " + i);
        // Eleven saves leave term 10 … term 3 as the newest eight. "  TERM 5 " is trimmed,
        // replaces term 5 regardless of case, and goes to the front in its own spelling, giving
        // the eight expected.
        panel.saveRecentSearch("  TERM 5 ");
        assertEquals(List.of("TERM 5", "term 10", "term 9", "term 8", "term 7", "term 6", "term 4", "term 3"),
                panel.loadRecentSearches());
    }

    @Test
    public void searchNeedsEveryTokenInNameCategoriesOrTier() throws Exception {
        MainActivity activity = open();
        AppRun.tapDescribed(activity, "Search");
        AppRun.waitFor("the suggestions", () -> AppRun.shows(activity, "Mini-vlog"));
        HistoryPanel panel = activity.tabs.searchTab;
        // Each pair is a query and the result count it should show. Padding and extra spaces are
        // ignored, "free" and "premium" split Gym's three templates into 2 and 1, and category
        // names such as "everyday" match their templates.
        String[][] cases = {{"  FLEX  ", "2 templates"}, {"pump   flex", "1 template"}, {"free gym", "2 templates"},
                {"premium gym", "1 template"}, {"everyday", "2 templates"}, {"vlog reset", "1 template"}};
        for (String[] c : cases) {
            panel.searchInput.setText(c[0]);
            // Checking that the label plus "s" is absent keeps "1 template" from being satisfied
            // by a plural label.
            assertTrue(c[0], AppRun.shows(activity, c[1]) && !AppRun.shows(activity, c[1] + "s"));
        }
    }

    @Test
    public void categoriesParseWithDefaultsAndCountOnlyKnownTemplates() throws Exception {
        // An all_visible of 0 comes back as 1, the blank id " " is dropped, and the unknown id
        // "zz" is kept.
        Defaults clamped = CatalogParser.parseCategories("{\"all\":[{\"slug\":\"a\",\"name\":\"A\",\"templates\":[\"f1\",\" \",\"zz\"]}],\"all_visible\":0}");
        assertEquals(1, clamped.duration);
        EffectEntry entry = (EffectEntry) ((List<?>) clamped.filters).get(0);
        assertEquals(java.util.Set.of("f1", "zz"), entry.templateIds);
        // An empty object falls back to a "duration" of 12.
        assertEquals(12, CatalogParser.parseCategories("{}").duration);

        // With only "cards" present, the parser builds a single Gym workouts group holding every
        // card's templates once (f2 is not duplicated), with one subcategory per card.
        Defaults fromCards = CatalogParser.parseCategories("{\"cards\":[{\"slug\":\"n\",\"name\":\"New\",\"templates\":[\"r1\",\"f2\"]},"
                + "{\"slug\":\"h\",\"name\":\"Hot\",\"templates\":[\"f2\",\"c1\"]}]}");
        EffectGroup gym = (EffectGroup) fromCards.clips.get(0);
        assertEquals(1, fromCards.clips.size());
        assertEquals("Gym workouts", gym.name);
        assertEquals(java.util.Set.of("r1", "f2", "c1"), gym.templateIds);
        assertEquals(2, gym.subcategories.size());

        MainActivity activity = open();
        List<Template> catalogue = DataCache.getCache().templates;
        assertEquals(1, HomeScreen.countMatching(entry.templateIds, catalogue));
        // Only ids present in the loaded catalogue are counted: f1 counts and zz does not, giving
        // 1 and then 0.
        assertEquals(0, HomeScreen.countMatching(java.util.Set.of("zz"), catalogue));
    }
}
