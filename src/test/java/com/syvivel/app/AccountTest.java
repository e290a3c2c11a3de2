/*
 * Drives MainActivity's account features under Robolectric against AppRun's local server: browser
 * sign-in that returns through a deep link, refused callbacks, sign-out, deletion, session loss on
 * a 401, wishlist syncing, theme recreation and the browser links. Each test first calls
 * AppRun.start or AppRun.server, which start the server once and set the syvivel.host property the
 * app's calls go to. signIn never opens a browser: it asks the sign-in page for its redirect and
 * hands that link to the activity as a new VIEW intent.
 */
package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthApi;

/** The account jobs, run from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Follows the browser to the stand-in's sign-in page and returns the deep link it answers with. */
    static String signInPage(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are turned off so the 302 itself can be asserted, and its Location, the deep
        // link carrying state and code, is returned rather than followed; disconnect runs in
        // finally even when the assertion fails.
        c.setInstanceFollowRedirects(false);
        try {
            assertEquals(302, c.getResponseCode());
            return c.getHeaderField("Location");
        } finally {
            c.disconnect();
        }
    }

    /** Taps the Google button on the Account tab and completes the browser sign-in as the account. */
    static void signIn(MainActivity act, String email, String name) throws Exception {
        // Account is tapped first so the Google button is showing; its tap must start a VIEW
        // intent for the server's auth page carrying the app's state.
        AppRun.tapDescribed(act, "Account");
        AppRun.tapDescribed(act, "Continue with Google");
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = browser.getData().toString();
        assertTrue(page, page.startsWith(AppRun.server.baseUrl() + "/alpha/auth/?app=android&state="));
        // Email and name are added as extra query parameters, UTF-8 URL-encoded so '@' and spaces
        // survive; the returned link then reaches the running activity as a browser would deliver
        // it.
        String link = signInPage(page + "&email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)
                + "&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        act.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // waitFor idles the main looper repeatedly for up to 20 seconds until the banner shows,
        // giving the code exchange time to finish.
        AppRun.waitFor("Signed in as " + name, () -> AppRun.shows(act, "Signed in as " + name));
    }

    /** Taps the last shown view holding the text (a sheet's button over a screen row of the same name). */
    static void tapLast(MainActivity act, String text) {
        List<TextView> found = AppRun.texts(act.getWindow().getDecorView(), text);
        assertFalse("nothing shows " + text, found.isEmpty());
        // In depth-first order a sheet added later comes after the screen beneath it; the loop
        // then climbs to the first clickable ancestor, since a label itself need not be clickable.
        View view = found.get(found.size() - 1);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Idling runs the work the click posted, so callers can assert on its result at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInWithGoogleFromTheAccountTab() throws Exception {
        // The server is told this account owns one template before sign-in; the '1 owned' check
        // below depends on it.
        AppRun.server().setPurchases("asha@example.com", "neon-flex");
        MainActivity act = AppRun.start();
        AppRun.tapDescribed(act, "Account");
        assertTrue(AppRun.shows(act, "Sign in with Google"));
        signIn(act, "asha@example.com", "Asha");
        // The card is waited for separately, as it can show after the banner that signIn waited
        // for.
        AppRun.waitFor("the account card", () -> AppRun.shows(act, "asha@example.com"));
        assertTrue(AuthApi.isSignedIn(act));
        assertTrue(AppRun.shows(act, "Free plan"));
        assertTrue(AppRun.shows(act, "My templates"));
        assertTrue(AppRun.shows(act, "1 owned"));
        assertFalse(AppRun.shows(act, "Sign in with Google"));
    }


    /**
     * "Sign in to export" in the editor keeps the edit as a draft and opens the same browser sign-in;
     * the app launched afresh by the link signs in and reopens the draft in the editor.
     */
    @Test
    public void signInToExportReopensTheDraftAfterSignIn() throws Exception {
        MainActivity act = AppRun.start();
        app.ui.TemplateEditor editor = PurchaseTest.openEditor(act, "Neon Flex");
        AppRun.tapDescribed(act, "Text");
        android.widget.EditText field = AppRun.find(act.getWindow().getDecorView(), android.widget.EditText.class);
        assertNotNull("a text field in the Text tab", field);
        field.setText("Hello there");
        editor.exportWithSettings(new app.audio.ExportSettings(app.audio.Resolution.R1080, 30, app.audio.QualityLevel.REC, true, false));
        AppRun.waitFor("the sign-in sheet", () -> AppRun.shows(act, "Sign in to export"));
        // The draft id is saved under pendingDraft in the 'alpha' preferences before the browser
        // opens; the relaunched activity below must reopen this same id.
        assertEquals(editor.draftId, act.getSharedPreferences("alpha", 0).getString("pendingDraft", null));
        AppRun.tapDescribed(act, "Continue with Google");
        // The account is appended to the started intent's URL with '@' already encoded, and the
        // page's redirect becomes the link the relaunch carries.
        String link = signInPage(shadowOf(act).getNextStartedActivity().getData() + "&email=zoe%40example.com&name=Zoe");
        // The app was closed meanwhile: the browser launches it afresh with the link.
        MainActivity relaunched = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // (The "Signed in as" banner is timed and may have faded by now.)
        AppRun.waitFor("the session", () -> AuthApi.isSignedIn(relaunched));
        // readUser's second element is the name given to the sign-in page.
        assertEquals("Zoe", AuthApi.readUser(relaunched).second);
        // The reopened editor must carry the same draft id and keep the text typed before sign-in
        // among its slot texts.
        AppRun.waitFor("the draft in the editor", () -> relaunched.currentScreen() instanceof app.ui.TemplateEditor);
        app.ui.TemplateEditor reopened = (app.ui.TemplateEditor) relaunched.currentScreen();
        assertEquals(editor.draftId, reopened.draftId);
        assertTrue(reopened.editorState.slotTexts.containsValue("Hello there"));
    }

    @Test
    public void signInCallbackRefusesAWrongOrStaleStateAndAnError() throws Exception {
        MainActivity act = AppRun.start();
        // Starting sign-in stores a fresh state in 'alpha_auth'; the server then issues a real
        // code bound to it, so each refusal below comes from the state or the error, not from the
        // code.
        AuthApi.signInWithGoogle(act);
        SharedPreferences prefs = act.getSharedPreferences("alpha_auth", 0);
        String state = prefs.getString("state", null);
        assertNotNull(state);
        String code = AppRun.server.issueCode("ravi@example.com", "Ravi", state);

        // One extra character in the state breaks the match: the link is refused with a message,
        // and the stored state survives so a correct link can still finish.
        act.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("syvivel://auth?state=" + state + "x&code=" + code)));
        assertTrue(AppRun.shows(act, "That sign-in link isn't valid any more"));
        assertEquals(state, prefs.getString("state", null));

        // Backdating stateAt by 21 minutes makes the stored state too old, so the otherwise valid
        // link must be refused.
        prefs.edit().putLong("stateAt", System.currentTimeMillis() - 21 * 60 * 1000L).commit();
        act.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("syvivel://auth?state=" + state + "&code=" + code)));
        // Refused before the exchange: the exchange would have used up the stored state.
        assertEquals(state, prefs.getString("state", null));

        // A link carrying an error in place of a code is reported with the error name in
        // parentheses.
        act.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("syvivel://auth?state=" + state + "&error=access_denied")));
        assertTrue(AppRun.shows(act, "Sign-in was cancelled (access_denied)."));
        // Idling first lets any posted work run, so the checks below see neither a session nor a
        // sign-in banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AuthApi.isSignedIn(act));
        assertFalse(AppRun.shows(act, "Signed in as"));
    }

    @Test
    public void signOutClearsTheSessionEvenWhenTheCallFails() throws Exception {
        MainActivity act = AppRun.start();
        signIn(act, "mira@example.com", "Mira");
        // The host is saved so the finally block points the app back at the server even if the
        // wait times out.
        String host = System.getProperty("syvivel.host");
        System.setProperty("syvivel.host", "http://127.0.0.1:9"); // nothing listens: the logout call fails
        try {
            AppRun.tap(act, "Sign out");
            AppRun.waitFor("Signed out", () -> AppRun.shows(act, "Signed out"));
        } finally {
            System.setProperty("syvivel.host", host);
        }
        assertFalse(AuthApi.isSignedIn(act));
        assertTrue(AppRun.shows(act, "Sign in with Google"));
    }

    @Test
    public void deleteAccountAfterConfirming() throws Exception {
        MainActivity act = AppRun.start();
        signIn(act, "dev@example.com", "Dev");
        String token = act.getSharedPreferences("alpha_auth", 0).getString("token", null);
        AppRun.tap(act, "Delete account");
        assertTrue(AppRun.shows(act, "Delete your account?"));
        // tapLast, not tap: tap would hit the first 'Delete account', the row that opened the
        // sheet.
        tapLast(act, "Delete account");
        AppRun.waitFor("the deletion", () -> AppRun.shows(act, "Your account was deleted"));
        assertFalse(AuthApi.isSignedIn(act));
        assertTrue(AppRun.shows(act, "Sign in with Google"));
        // The server no longer knows the session.
        act.getSharedPreferences("alpha_auth", 0).edit().putString("token", token).commit();
        try {
            // With the old token restored locally, refreshAccount must fail with an IOException,
            // showing the server dropped the session.
            AuthApi.refreshAccount(act);
            fail("api/me answered for a deleted account");
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected instanceof IOException);
        }
    }

    /** A 401 on an authorized call ends the session; an unauthorized call's refusal leaves it. */
    @Test
    public void a401OnAnAuthorizedCallSignsOut() throws Exception {
        MainActivity act = AppRun.start();
        signIn(act, "kiran@example.com", "Kiran");
        try {
            // The exchange goes out with the last argument false; refusing the bad code raises
            // IOException yet leaves the session in place.
            AuthApi.sendRequest(act, "POST", "api/auth/exchange", new org.json.JSONObject().put("code", "x"), false);
            fail("a bad code was exchanged");
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected instanceof IOException);
        }
        assertTrue(AuthApi.isSignedIn(act));
        // A token the server does not know gets a 401 from refreshAccount, which must raise the
        // session-ended message and clear both the session and the stored user.
        act.getSharedPreferences("alpha_auth", 0).edit().putString("token", "revoked-token").commit();
        try {
            AuthApi.refreshAccount(act);
            fail("a revoked session was accepted");
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected instanceof IOException);
            assertEquals("Your session ended — sign in again.", expected.getMessage());
        }
        assertFalse(AuthApi.isSignedIn(act));
        assertEquals(null, AuthApi.readUser(act));
    }

    @Test
    public void wishlistHeartIsStoredOnTheServerAndShown() throws Exception {
        MainActivity act = AppRun.start();
        signIn(act, "lena@example.com", "Lena");
        AppRun.tapDescribed(act, "Home");
        AppRun.waitFor("the catalogue on Home", () -> AppRun.shows(act, "Neon Flex"));
        // tapDescribed prefers an exact description, so this taps the first heart found on Home,
        // which the server then holds as f1.
        AppRun.tapDescribed(act, "Add to wishlist");
        // The push is checked on the server itself, polled until the account's wishlist is
        // non-empty.
        AppRun.waitFor("the wishlist on the server", () -> !AppRun.server.wishlist("lena@example.com").isEmpty());
        AppRun.tapDescribed(act, "My Templates");
        AppRun.tap(act, "Wishlist");
        AppRun.waitFor("the wishlist section", () -> AppRun.shows(act, "Neon Flex"));
        assertEquals(List.of("f1"), AppRun.server.wishlist("lena@example.com"));
    }

    /** The preview's heart pushes to the server; api/me then brings the server's list (changed on another device). */
    @Test
    public void wishlistFromThePreviewAndTheServersListAfterApiMe() throws Exception {
        MainActivity act = AppRun.start();
        signIn(act, "omar@example.com", "Omar");
        AppRun.tapDescribed(act, "Home");
        AppRun.waitFor("the catalogue", () -> AppRun.shows(act, "Arcade Run"));
        AppRun.tap(act, "Arcade Run");
        AppRun.waitFor("the preview", () -> AppRun.shows(act, "Clips you need"));
        List<View> hearts = AppRun.described(act.getWindow().getDecorView(), "Add to wishlist");
        hearts.get(hearts.size() - 1).performClick(); // the preview's, over Home's cards
        // Only the preview's template, r1, may reach the server.
        AppRun.waitFor("the wishlist on the server", () -> AppRun.server.wishlist("omar@example.com").size() == 1);
        String arcade = AppRun.server.wishlist("omar@example.com").get(0);
        assertEquals("r1", arcade); // Arcade Run
        assertTrue(AppRun.described(act.getWindow().getDecorView(), "Remove from wishlist").size() > 0);
        // Another device signed in to the same account swaps it for Comeback Season (c1).
        AuthApi.sendRequest(act, "POST", "api/me/wishlist", new org.json.JSONObject().put("id", arcade).put("on", false), true);
        AuthApi.sendRequest(act, "POST", "api/me/wishlist", new org.json.JSONObject().put("id", "c1").put("on", true), true);
        // refreshAccount must replace the local Wishlist cache with the server's list, dropping
        // the r1 the app itself added.
        AuthApi.refreshAccount(act);
        assertEquals(List.of("c1"), app.cache.Wishlist.INSTANCE.load(act));
    }

    @Test
    public void appearanceDarkIsStoredAndRecreates() throws Exception {
        MainActivity act = AppRun.start();
        AppRun.tapDescribed(act, "Account");
        // Choosing Dark saves DARK under theme in 'alpha' and recreates the activity, so the
        // instance held here is destroyed and darkMode is on.
        AppRun.tapDescribed(act, "Dark");
        assertEquals("DARK", act.getSharedPreferences("alpha", 0).getString("theme", null));
        assertTrue("recreated", act.isDestroyed());
        assertTrue(app.ui.AppColors.darkMode);
    }

    /** With System, a night-mode change recreates at once on the root screen, and waits while the editor is open. */
    @Test
    public void nightModeChangeWithSystemRecreates() throws Exception {
        // Only the server is started, because the activity is built here to keep its controller
        // for the configuration change.
        AppRun.server();
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity act = controller.get();
        app.ui.TemplateEditor editor = PurchaseTest.openEditor(act, "Neon Flex");
        org.robolectric.RuntimeEnvironment.setQualifiers("+night");
        android.content.res.Configuration night = new android.content.res.Configuration(act.getResources().getConfiguration());
        // The copied configuration has its night bits cleared by the mask and then set to yes,
        // matching the night qualifiers just applied.
        night.uiMode = (night.uiMode & ~android.content.res.Configuration.UI_MODE_NIGHT_MASK) | android.content.res.Configuration.UI_MODE_NIGHT_YES;
        controller.configurationChange(night);
        shadowOf(Looper.getMainLooper()).idle();
        // While the editor is on top, the change must not recreate the activity.
        assertFalse("the open editor was torn down", act.isDestroyed());
        assertTrue(act.currentScreen() == editor);
        while (act.screenStack.size() > 1) act.removeTopScreen();
        // With only the root screen left, idling lets the deferred recreation run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("recreated back on the root screen", act.isDestroyed());
        assertTrue(app.ui.AppColors.darkMode);
    }

    @Test
    public void seePlansAndWebsiteOpenTheBrowser() throws Exception {
        MainActivity act = AppRun.start();
        AppRun.tapDescribed(act, "Account");
        AppRun.tap(act, "Website");
        Intent site = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // Website opens the server's /alpha/ page even before anyone signs in.
        assertEquals(AppRun.server.baseUrl() + "/alpha/", site.getData().toString());
        signIn(act, "nia@example.com", "Nia");
        // See plans, tapped after signing in, opens the pricing page under the same base.
        AppRun.tap(act, "See plans");
        Intent plans = shadowOf(act).getNextStartedActivity();
        assertEquals(AppRun.server.baseUrl() + "/alpha/pricing/", plans.getData().toString());
    }
}
