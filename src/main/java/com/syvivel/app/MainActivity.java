/*
 * Hosts the app's single activity: it builds a root frame holding a content layer for a stack of
 * screens and an overlay layer for banners and bottom sheets, routes incoming links (sign-in
 * callbacks, template links and code links), and receives Razorpay payment results. The last entry
 * of screenStack is the visible screen, and the TabNavigator pushed in onCreate sits beneath the
 * others. pushScreen, popScreen and removeTopScreen hide the old top, switch view visibility and
 * call updateTheme, so the window colors follow whichever screen is on top. Sheets are tracked in
 * sheetStack so a back press closes the newest sheet before touching screens. Results from
 * launched activities come back through pendingResults, keyed by request codes taken from
 * nextRequestCode.
 */
package com.syvivel.app;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import app.util.ArrayHelper;
import app.util.CollectionUtils;
import app.ui.DismissSheetAction;
import kotlin.collections.EmptyList;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji2.text.s_2;

import app.auth.ActionHandler;
import app.auth.ActionRunner;
import app.auth.ActiveScreen;
import app.auth.ActivityResultHandler;
import app.auth.AuthApi;
import app.auth.DispatchTask;
import app.auth.InsetsListener;
import app.auth.MainClickHandler;
import app.auth.ReelActionLambda;
import app.auth.WebLinks;

import app.core.DataCache;
import app.cache.Template;
import app.cache.TemplateSpec;

import app.cache.HttpCache;
import app.core.DraftStore;
import app.core.LayoutFactoryKt;
import app.core.IntRanges;

import app.ui.AnimationRunnable;
import app.ui.AppColors;
import app.ui.BottomSheet;
import app.ui.ButtonStyle;
import app.ui.FadeOutTask;
import app.ui.LoadingOverlay;
import app.ui.PurchaseSheet;
import app.ui.TabNavigator;
import app.ui.TemplateDetailView;
import app.ui.TemplateEditor;
import app.ui.ThemeMode;
import app.ui.ThemeUtils;

import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.w_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.auth.PendingPayment;

import app.util.StringUtils;

import z3.Failure;

public final class MainActivity extends Activity implements PaymentResultWithDataListener {

    public static final int initialValue;

    /**
     * rootLayout holds contentLayout and then overlayLayout; the overlay is added second, so
     * banners and sheets draw above every screen.
     */
    public FrameLayout rootLayout;
    public FrameLayout contentLayout;
    public FrameLayout overlayLayout;
    /**
     * Set when the system theme flips while more than one screen is stacked; updateTheme clears it
     * once the stack is back to a single entry.
     */
    public boolean pendingRecreate;

    /**
     * Ordered bottom to top: currentScreen, onBackPressed and the push and pop methods all treat
     * the last element as the visible screen.
     */
    public final ArrayList screenStack = new ArrayList();
    /**
     * showSheet appends each new sheet here, and onBackPressed hides the last one first.
     */
    public final ArrayList sheetStack = new ArrayList();
    /**
     * Maps a request code to a callback taking (resultCode, data); an entry is removed when its
     * result arrives or when its launch fails.
     */
    public final HashMap pendingResults = new HashMap();
    /**
     * Request codes start at 100 and rise by one per launch, so the first launch uses 100 and the
     * next 101, and pending callbacks never share a key.
     */
    public int nextRequestCode = 100;
    public TabNavigator tabs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dark flag is read before any view is built so that colorSuccess returns the matching
        // palette, and forceDarkMode is reset so no screen override applies until updateTheme
        // runs.
        AppColors.darkMode = ThemeUtils.isDarkTheme(this);
        AppColors.forceDarkMode = false;
        getWindow().setBackgroundDrawable(new ColorDrawable(AppColors.colorSuccess()));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(AppColors.colorSuccess());
        this.rootLayout = root;
        this.contentLayout = new FrameLayout(this);
        this.overlayLayout = new FrameLayout(this);
        // rootLayout was assigned just above, so each of these checks passes; the throw branches
        // report the field as "root".
        FrameLayout root2 = this.rootLayout;
        if (root2 != null) {
            // The content layer must be added before the overlay, because later children of a
            // FrameLayout draw on top.
            root2.addView(this.contentLayout, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
            FrameLayout root3 = this.rootLayout;
            if (root3 != null) {
                root3.addView(this.overlayLayout, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
                FrameLayout root4 = this.rootLayout;
                if (root4 != null) {
                    root4.setOnApplyWindowInsetsListener(new InsetsListener(this));
                    FrameLayout root5 = this.rootLayout;
                    if (root5 != null) {
                        setContentView(root5);
                        boolean darkFlag = AppColors.isDarkTheme();
                        ThemeUtils.applyWindowColors(AppColors.colorSuccess(), this, darkFlag);
                        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the soft
                        // keyboard opens.
                        getWindow().setSoftInputMode(16);
                        int startTab = 0;
                        // Restores the tab index that onSaveInstanceState wrote under "tab"; a
                        // fresh start opens tab 0.
                        if (savedInstanceState != null) {
                            startTab = savedInstanceState.getInt("tab", 0);
                        }
                        this.tabs = new TabNavigator(this, startTab);
                        // The tab navigator goes in unanimated as the base of the stack; popScreen
                        // never removes the last remaining entry.
                        pushScreen(this.tabs, false);
                        // A pending draft and the launch intent are handled only on a fresh start,
                        // so a recreation such as a theme change does not handle the same link a
                        // second time.
                        if (savedInstanceState == null) {
                            // The draft id sits under "pendingDraft" in the "alpha" preferences,
                            // and its template is loaded only when this launch is also a sign-in
                            // callback.
                            String draftId = getSharedPreferences("alpha", 0).getString("pendingDraft", null);
                            TemplateSpec draft = draftId != null ? DraftStore.loadDraft(this, draftId) : null;
                            if (draft != null && AuthApi.isAuthCallback(getIntent())) {
                                DataCache.getCache().loadTemplateAsync(draft.name, new ReelActionLambda(5, this, draft));
                            }
                            // isCreate is true here, which suppresses the "Opening Alpha" banner
                            // for links that match nothing.
                            handleIntent(getIntent(), true);
                            return;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // was started with.
        setIntent(intent);
        handleIntent(intent, false);
    }

    public final void handleIntent(Intent intent, boolean isCreate) {
        // A missing intent or an intent without a data URI does nothing at all, not even a banner.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // Sign-in callbacks are compared with the state and timestamp kept in the "alpha_auth"
        // preferences.
        if (AuthApi.isAuthCallback(intent)) {
            android.content.SharedPreferences prefs = getSharedPreferences("alpha_auth", 0);
            String expectedState = prefs.getString("state", null);
            long stateStored = prefs.getLong("stateAt", 0L);
            String receivedState = uri.getQueryParameter("state");
            String code = uri.getQueryParameter("code");
            String error = uri.getQueryParameter("error");
            // The error parameter is checked before the state, so a cancelled sign-in shows its
            // reason even if the state would not have matched.
            if (error != null) {
                showMessage(this, androidx.emoji2.text.t_2.l("Sign-in was cancelled (", error, ")."), 2, 4);
                return;
            }
            // The stored state must match and be no older than 20 minutes.
            boolean stateMatches = false;
            // A missing stateAt reads as 0, which makes the age enormous, so the check fails.
            // 1200000 ms is 20 minutes: a state stored 19 minutes ago passes and one stored 21
            // minutes ago fails. A null stored state fails as well.
            if (expectedState != null && Intrinsics.areEqual(receivedState, expectedState) && (System.currentTimeMillis() - stateStored) <= 1200000L) {
                stateMatches = true;
            }
            if (!stateMatches) {
                android.util.Log.w("AlphaAuth", "sign-in callback with a state that doesn't match \u2014 ignored");
                showMessage(this, "That sign-in link isn't valid any more. Try again.", 2, 4);
                return;
            }
            // The state and its timestamp are removed only when a non-blank code arrives, so that
            // state cannot be matched again, and the code exchange is handed to AuthApi.executor.
            if (code != null && !StringUtils.isBlank(code)) {
                prefs.edit().remove("state").remove("stateAt").apply();
                showMessage(this, "Signing you in…", 0, 6);
                AuthApi.executor.execute(new w_2(this, code, receivedState, prefs, 1));
                return;
            }
            showMessage(this, "Sign-in didn't finish. Try again.", 2, 4);
            return;
        }
        // host ends up holding the template name taken from the link, or null when nothing valid
        // is found.
        String host = null;
        Pattern templateIdPattern = WebLinks.SAFE_NAME_PATTERN;
        String scheme = uri.getScheme();
        String scheme2 = scheme != null ? scheme.toLowerCase(Locale.ROOT) : null;
        // The scheme is lowercased with Locale.ROOT, so "SAMPLEAPP" matches too; the host is
        // compared exactly, and the first path segment must pass SAFE_NAME_PATTERN.
        if (Intrinsics.areEqual(scheme2, "sampleapp") && Intrinsics.areEqual(uri.getHost(), "template")) {
            List<String> segments = uri.getPathSegments();
            Intrinsics.checkNotNullExpressionValue(segments, "getPathSegments(...)");
            String name = (String) CollectionUtils.firstOrNull(segments);
            host = (name == null || !templateIdPattern.matcher(name).matches()) ? null : name;
        } else if ((Intrinsics.areEqual(scheme2, "https") || Intrinsics.areEqual(scheme2, "http")) && WebLinks.isSiteUrl(uri)) {
            List<String> segments = uri.getPathSegments();
            int idx = segments.indexOf("studio");
            host = null;
            if (idx >= 0) {
                String name2 = uri.getQueryParameter("t");
                if (name2 == null || !templateIdPattern.matcher(name2).matches()) {
                    String name3 = (String) CollectionUtils.getOrNull(idx + 1, segments);
                    host = (name3 == null || !templateIdPattern.matcher(name3).matches()) ? null : name3;
                } else {
                    host = name2;
                }
            }
        }
        String code = host;
        // A valid template name opens it without a cached copy and ends link handling here.
        if (code != null) {
            this.navigateToTemplate(code, null);
            return;
        }
        String slug = null;
        // A site link whose path holds "vn-code" followed by a slug of 1 to 120 lowercase letters,
        // digits or hyphens is accepted: "summer-2" passes, while "Summer" fails on the capital
        // letter.
        if (WebLinks.isSiteUrl(uri)) {
            List<String> vnSegments = uri.getPathSegments();
            int idx2 = vnSegments.indexOf("vn-code");
            if (idx2 >= 0) {
                String raw = (String) CollectionUtils.getOrNull(idx2 + 1, vnSegments);
                if (raw != null) {
                    Pattern pattern = Pattern.compile("^[a-z0-9-]{1,120}$");
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                    if (pattern.matcher(raw).matches()) {
                        slug = raw;
                    }
                }
            }
        }
        if (slug != null) {
            HttpCache dataCache2 = DataCache.getCache();
            // The slug is passed, together with the cache and a click handler for this activity,
            // to a template load that runs asynchronously.
            dataCache2.loadTemplatesAsync(false, new ActionHandler(new MainClickHandler(this, 0), dataCache2, slug, 2));
            return;
        }
        // An unmatched link that arrives through onNewIntent still gets a brief banner, but at
        // launch it is ignored silently.
        if (!isCreate) {
            showMessage(this, "Opening Alpha", 0, 6);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the top screen gets resume and pause; screens underneath receive neither call.
        ActiveScreen current = currentScreen();
        if (current != null) {
            current.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ActiveScreen current = currentScreen();
        if (current != null) {
            current.pause();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        TabNavigator tabNavigator = this.tabs;
        if (tabNavigator != null) {
            // Saves the position of the current tab in the navigator's tab list; indexOf yields -1
            // if the current tab is not in that list.
            outState.putInt("tab", tabNavigator.tabs.indexOf(tabNavigator.current));
        }
    }

    @Override
    public final void onDestroy() {
        // Iterating over a copy keeps the loop independent of any change destroy makes to
        // screenStack; screens are destroyed from the bottom up and remain in the list.
        List screens = CollectionUtils.toList(this.screenStack);
        for (Object element : screens) {
            ActiveScreen screen = (ActiveScreen) element;
            screen.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back presses are consumed in order: the newest sheet, then the top screen's own
        // handleBack, then a pop, and only with a single screen left does the system default run.
        BottomSheet topSheet = (BottomSheet) CollectionUtils.lastOrNull(this.sheetStack);
        if (topSheet != null) {
            topSheet.hide();
            return;
        }
        ActiveScreen current = currentScreen();
        if (current != null && current.handleBack()) {
            return;
        }
        if (this.screenStack.size() > 1) {
            popScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // remove both looks up the callback and drops it, so each callback runs at most once;
        // unknown request codes are ignored.
        Function2 callback = (Function2) this.pendingResults.remove(Integer.valueOf(requestCode));
        if (callback != null) {
            callback.invoke(resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Only the system theme mode follows configuration changes. 48 is UI_MODE_NIGHT_MASK and
        // 32 is UI_MODE_NIGHT_YES, and the result is compared with the dark flag captured in
        // onCreate.
        if (ThemeUtils.getThemeMode(this) == ThemeMode.SYSTEM) {
            boolean dark = (newConfig.uiMode & 48) == 32;
            if (dark != AppColors.darkMode) {
                // With screens stacked, recreation waits until only the root screen is left.
                if (this.screenStack.size() > 1) {
                    this.pendingRecreate = true;
                } else {
                    recreate();
                }
            }
        }
    }

    public final ActiveScreen currentScreen() {
        return (ActiveScreen) CollectionUtils.lastOrNull(this.screenStack);
    }

    public final void pushScreen(ActiveScreen screen, boolean animate) {
        ArrayList screens = this.screenStack;
        // The old top is hidden and set INVISIBLE (4), so it stays in contentLayout with its
        // layout intact and can be shown again by popScreen.
        ActiveScreen oldTop = (ActiveScreen) CollectionUtils.lastOrNull(screens);
        if (oldTop != null) {
            oldTop.hide();
            View previousView = oldTop.getView();
            previousView.setVisibility(4);
        }
        screens.add(screen);
        // updateTheme runs after the add, so the new top screen's isDark decides the colors.
        updateTheme();
        FrameLayout frameLayout = this.contentLayout;
        if (frameLayout != null) {
            FrameLayout.LayoutParams frameParams = LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127);
            frameLayout.addView(screen.getView(), frameParams);
            if (animate) {
                screen.getView().setAlpha(0.0f);
                View topView = screen.getView();
                android.content.res.Resources resources = topView.getResources();
                // Despite its name, this value is the screen width in pixels; on a 1080-pixel
                // display the view starts 86.4 px to the right at alpha 0 and slides in over 220
                // ms.
                float density = resources.getDisplayMetrics().widthPixels;
                topView.setTranslationX(density * 0.08f);
                topView.animate().alpha(1.0f).translationX(0.0f).setDuration(220L).start();
            }
            screen.show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("content");
        throw null;
    }

    public final void popScreen() {
        // With one screen or none left, back navigation ends the activity instead of popping.
        if (this.screenStack.size() <= 1) {
            finish();
            return;
        }
        ArrayList screenStack = this.screenStack;
        // The screen leaves the stack and is hidden and destroyed at once, while its view keeps
        // animating out; the end action receives the popped screen.
        ActiveScreen popped = (ActiveScreen) screenStack.remove(screenStack.size() - 1);
        popped.hide();
        popped.destroy();
        View poppedView = popped.getView();
        // The slide-out distance is 8% of the popped view's own width, for example 86.4 px for a
        // 1080-pixel view, over 180 ms.
        float distance = (float) popped.getView().getWidth() * 0.08f;
        poppedView.animate().alpha(0.0f).translationX(distance).setDuration(180L).withEndAction(new DispatchTask(5, this, popped)).start();
        updateTheme();
        ActiveScreen top = (ActiveScreen) CollectionUtils.last(screenStack);
        View topView = top.getView();
        // The revealed screen is made VISIBLE (0) again, undoing the INVISIBLE that pushScreen
        // set, and is then shown.
        topView.setVisibility(0);
        top.show();
    }

    /**
     * Unlike popScreen, this has no animation and no finish on an empty stack; callers in this
     * class check that more than one screen remains first.
     */
    public final void removeTopScreen() {
        ArrayList screens = this.screenStack;
        ActiveScreen removed = (ActiveScreen) screens.remove(screens.size() - 1);
        removed.hide();
        removed.destroy();
        FrameLayout content = this.contentLayout;
        if (content != null) {
            content.removeView(removed.getView());
            updateTheme();
            // The new top becomes visible but is not shown; callers in this class push another
            // screen right after, which hides it again.
            ActiveScreen top = (ActiveScreen) CollectionUtils.last(screens);
            View topView = top.getView();
            topView.setVisibility(0);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("content");
        throw null;
    }

    public final void replaceScreen(ActiveScreen screen) {
        // The tab navigator is never replaced: with only the root on the stack, the new screen is
        // simply pushed on top.
        if (this.screenStack.size() > 1) {
            removeTopScreen();
        }
        pushScreen(screen, true);
    }

    public final void navigateToTemplate(String id, Template cachedTemplate) {
        Intrinsics.checkNotNullParameter(id, "id");
        // The stack is trimmed down to the root or to the nearest TemplateEditor. For example,
        // [tabs, A, B] with no editor loses B and then A, while [tabs, editor, X] loses only X.
        while (this.screenStack.size() > 1 && !(CollectionUtils.last(this.screenStack) instanceof TemplateEditor)) {
            removeTopScreen();
        }
        pushScreen(new LoadingOverlay(this, id, cachedTemplate), true);
    }

    public final void navigateToStudio(String id, Template cachedTemplate) {
        Intrinsics.checkNotNullParameter(id, "id");
        while (this.screenStack.size() > 1 && !(CollectionUtils.last(this.screenStack) instanceof TemplateEditor)) {
            removeTopScreen();
        }
        // Same trimming as navigateToTemplate, but the screen pushed is a TemplateDetailView
        // instead of a LoadingOverlay.
        pushScreen(new TemplateDetailView(this, id, cachedTemplate), true);
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData data) {
        try {
            // The pending purchase and its activity are static fields on PurchaseSheet; both must
            // be set, and both are cleared before any work, so a repeated callback finds nothing
            // and returns.
            PendingPayment pending = PurchaseSheet.pending;
            if (pending != null) {
                MainActivity activityRef = PurchaseSheet.activity;
                if (activityRef != null) {
                    PurchaseSheet.pending = null;
                    PurchaseSheet.activity = null;
                    pending.onProgress.invoke();
                    JSONObject body = new JSONObject();
                    String signature = "";
                    String orderId;
                    // Any id or signature that is missing becomes an empty string, so the body
                    // always has all three razorpay_ keys.
                    if (data == null || (orderId = data.getOrderId()) == null) {
                        orderId = "";
                    }
                    body.put("razorpay_order_id", orderId);
                    String paymentId;
                    if (data == null || (paymentId = data.getPaymentId()) == null) {
                        paymentId = "";
                    }
                    body.put("razorpay_payment_id", paymentId);
                    if (data != null) {
                        String dataSignature = data.getSignature();
                        if (dataSignature != null) {
                            signature = dataSignature;
                        }
                    }
                    body.put("razorpay_signature", signature);
                    // onProgress has already run; the body, the purchase and the activity are
                    // handed to PurchaseSheet.executor.
                    PurchaseSheet.executor.execute(new androidx.emoji2.text.l_2(activityRef, body, pending, 6));
                    return;
                }
            }
        } catch (Throwable thrown) {
            // JSONObject.put declares JSONException, and sneakyThrow rethrows whatever was caught
            // unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData data) {
        String reason = "";
        PendingPayment pending = PurchaseSheet.pending;
        if (pending == null) {
            return;
        }
        ReelActionLambda onFailed = (ReelActionLambda) pending.onFailed;
        // Clearing the pending purchase first means only the first error callback reaches its
        // handlers.
        PurchaseSheet.pending = null;
        PurchaseSheet.activity = null;
        Object parsed;
        try {
            // A response that fails to parse is captured as a Failure and then treated like a
            // response with no "error" object.
            parsed = new JSONObject(response == null ? "" : response).optJSONObject("error");
        } catch (Throwable th) {
            parsed = new Failure(th);
        }
        JSONObject err = (JSONObject) (parsed instanceof Failure ? null : parsed);
        // optString returns an empty string for an absent key, so message and reason become empty
        // strings when err exists and null only when err is null.
        String message = err != null ? err.optString("description") : null;
        if (message == null) {
            message = "";
        }
        String rawReason = err != null ? err.optString("reason") : null;
        if (rawReason != null) {
            reason = rawReason;
        }
        android.util.Log.i("AlphaCheckout", "payment not completed (code " + code + ", reason '" + reason + "', '" + message + "')");
        // Code 0 counts as the user stopping, and so does a description or reason beginning with
        // "cancel" in any case; for example, the reason "Cancelled_by_user" lowercases to
        // "cancelled_by_user" and matches.
        boolean userStopped = code == 0;
        if (!userStopped) {
            String lowerCase = message.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            userStopped = StringUtils.startsWith(lowerCase, "cancel", false);
        }
        if (!userStopped) {
            String lowerCase2 = reason.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
            if (StringUtils.startsWith(lowerCase2, "cancel", false)) {
                userStopped = true;
            }
        }
        if (userStopped) {
            pending.onCancel.invoke();
            return;
        }
        if (code == 2) {
            // The description comes first in the joined text: an empty description with the reason
            // "network_error" matches, but "Payment failed" followed by "network" does not.
            String lowerCase3 = message.concat(reason).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
            if (StringUtils.startsWith(lowerCase3, "network", false)) {
                onFailed.invoke("The payment couldn't reach Razorpay. Nothing was charged \u2014 check your connection and tap Pay again.");
                return;
            }
        }
        onFailed.invoke("The payment didn't go through, and nothing was charged. You can tap Pay to try again.");
    }

    public final void updateTheme() {
        boolean previous = AppColors.darkMode;
        ActiveScreen current = (ActiveScreen) CollectionUtils.lastOrNull(this.screenStack);
        // Each screen decides through isDark whether it forces dark colors; an empty stack clears
        // the override.
        AppColors.forceDarkMode = current != null && current.isDark();
        FrameLayout frameLayout = this.rootLayout;
        if (frameLayout != null) {
            frameLayout.setBackgroundColor(AppColors.colorSuccess());
            getWindow().setBackgroundDrawable(new ColorDrawable(AppColors.colorSuccess()));
            boolean darkFlag = AppColors.isDarkTheme();
            ThemeUtils.applyWindowColors(AppColors.colorSuccess(), this, darkFlag);
            // A recreate deferred by onConfigurationChanged fires once the stack is back to one
            // screen; the runnable is posted to the root view so it runs after the current push or
            // pop finishes.
            if (this.pendingRecreate && this.screenStack.size() == 1) {
                this.pendingRecreate = false;
                FrameLayout frameLayout2 = this.rootLayout;
                if (frameLayout2 != null) {
                    frameLayout2.post(new s_2(3, this));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }

    public final void showBanner(String msg, int tone, long durationMs) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        FrameLayout frameLayout = this.overlayLayout;
        if (frameLayout != null) {
            Context context = frameLayout.getContext();
            Intrinsics.checkNotNull(context);
            TextView pill = LayoutFactoryKt.createStyledTextViewDefaults(context, msg, 14.5f, -460813, AppColors.mediumFont, 0, 48);
            // The pill gets 18 dp of horizontal and 12 dp of vertical padding, starts transparent
            // 16 dp lower, and rises into place over 180 ms.
            float base_gap_value = 18;
            pill.setPadding(LayoutFactoryKt.contextDpToPx(context, base_gap_value), LayoutFactoryKt.contextDpToPx(context, 12), LayoutFactoryKt.contextDpToPx(context, base_gap_value), LayoutFactoryKt.contextDpToPx(context, 12));
            int fill = -232379853;
            // Tone 1 and tone 2 select their own fill colors; any other tone keeps the default
            // fill.
            if (tone == 1) {
                fill = -233424346;
            } else if (tone == 2) {
                fill = -229107178;
            }
            pill.setBackground(LayoutFactoryKt.createRoundedDrawable(fill, LayoutFactoryKt.contextDpToPx(context, 14), LayoutFactoryKt.contextDpToPx(context, 1), 654311423));
            pill.setElevation(LayoutFactoryKt.contextDpToPx(context, 8));
            pill.setAlpha(0.0f);
            pill.setTranslationY(LayoutFactoryKt.contextDpToPx(context, 16));
            float sidePadd = 20;
            // -2 is WRAP_CONTENT and gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the pill sits
            // centered 96 dp above the bottom with 20 dp side margins; banners posted in quick
            // succession land in the same spot.
            FrameLayout.LayoutParams lp = LayoutFactoryKt.createFrameParams(-2, -2, 81, LayoutFactoryKt.contextDpToPx(context, sidePadd), 0, LayoutFactoryKt.contextDpToPx(context, sidePadd), LayoutFactoryKt.contextDpToPx(context, 96));
            frameLayout.addView(pill, lp);
            pill.animate().alpha(1.0f).translationY(0.0f).setDuration(180L).start();
            // After durationMs the FadeOutTask runs with both the pill and the overlay it was
            // added to.
            pill.postDelayed(new FadeOutTask(pill, frameLayout), durationMs);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("overlay");
        throw null;
    }

    public final void dismissAllSheets() {
        // Iterating over a copy keeps the loop independent of any change hide makes to sheetStack.
        List sheets = CollectionUtils.toList(this.sheetStack);
        for (Object element : sheets) {
            BottomSheet sheet = (BottomSheet) element;
            sheet.hide();
        }
    }

    public final void setKeepScreenOn(boolean on) {
        if (on) {
            // 128 is FLAG_KEEP_SCREEN_ON.
            getWindow().addFlags(128);
        } else {
            getWindow().clearFlags(128);
        }
    }

    public final void openUrlInBrowser(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            // The BROWSABLE category limits matches to apps that accept web links; if none is
            // installed, a banner appears instead of a crash.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).addCategory("android.intent.category.BROWSABLE"));
        } catch (android.content.ActivityNotFoundException e) {
            showMessage(this, "No browser found", 2, 4);
        }
    }

    public final void pickImages(boolean allowMultiSelect, int maxCount, kotlin.jvm.functions.Function1 onResult) {
        Intent picker;
        boolean switchOn = true;
        // Multi-select needs both the flag and a maxCount above 1; a maxCount of 1 or less always
        // picks a single item.
        if (!allowMultiSelect || maxCount <= 1) {
            switchOn = false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // The system photo picker is used on API 33 and above, or on API 30 to 32 when that check
        // returns 2 or more; otherwise the document picker is used.
        if (sdkInt >= 33 || (sdkInt >= 30 && com.razorpay.n_2.p() >= 2)) {
            picker = new Intent("android.provider.action.PICK_IMAGES");
            if (switchOn) {
                Object maxLimit;
                try {
                    maxLimit = MediaStore.getPickImagesMaxLimit();
                } catch (Throwable t) {
                    maxLimit = new Failure(t);
                }
                Integer fallbackLimit = 100;
                // The requested count is clamped to [2, limit], with 100 used when the platform
                // limit call throws: 50 with a limit of 100 stays 50, and 500 becomes 100.
                picker.putExtra("android.provider.extra.PICK_IMAGES_MAX", IntRanges.coerceIn(maxCount, 2, ((Number) (maxLimit instanceof Failure ? fallbackLimit : maxLimit)).intValue()));
            }
        } else {
            picker = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE");
            picker.setType("*/*");
            picker.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*", "image/*"});
            picker.putExtra("android.intent.extra.ALLOW_MULTIPLE", switchOn);
        }
        if (!startActivityForResultCallback(picker, new ActivityResultHandler(0, onResult, this))) {
            showMessage(this, "No app found to pick videos", 2, 4);
        }
    }

    public final boolean startActivityForResultCallback(Intent intent, Function2 onResult) {
        int requestCode = this.nextRequestCode;
        this.nextRequestCode = requestCode + 1;
        // The callback is registered before the launch so it is already in place when the result
        // arrives; a failed launch removes it and returns false, and the request code stays used.
        this.pendingResults.put(Integer.valueOf(requestCode), onResult);
        try {
            startActivityForResult(intent, requestCode);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            this.pendingResults.remove(Integer.valueOf(requestCode));
            return false;
        }
    }

    public final void showConfirmDialog(String title, String msg, String confirmLabel, String cancelLabel, boolean danger, Function0 onConfirm) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // sh is filled only after showSheet returns, so the buttons built beforehand reach the
        // sheet through this shared reference; the confirm handler also receives the decided flag.
        Ref.ObjectRef sh = new Ref.ObjectRef();
        Ref.BooleanRef decided = new Ref.BooleanRef();
        ButtonStyle confirmStyle = danger ? ButtonStyle.DANGER : ButtonStyle.ACCENT;
        int modal_danger_color_value = AppColors.colorIconGray();
        TextView body = LayoutFactoryKt.createStyledTextViewDefaults(this, msg, 15.0f, modal_danger_color_value, null, 0, 56);
        ActionHandler actionHandler = new ActionHandler(decided, sh, onConfirm, 0);
        LinearLayout confirmBtn = LayoutFactoryKt.createActionRowDefaults(this, confirmLabel, confirmStyle, 0, actionHandler, 4);
        List actions = ArrayHelper.listOf(confirmBtn, LayoutFactoryKt.createActionRowDefaults(this, cancelLabel, ButtonStyle.GHOST, 0, new DismissSheetAction(1, sh), 4));
        // 56 is 8 + 16 + 32: the title gets its close button, taps on the scrim do nothing, and
        // any dismiss callback is dropped; bit 4 is clear, so both buttons are kept.
        BottomSheet res = showSheet(this, title, body, actions, null, 56);
        sh.element = res;
    }

    // Flag bits: 4 uses no actions, 8 gives the title its close button, 16 keeps the sheet open on
    // scrim taps, 32 drops the dismiss callback.
    public static BottomSheet showSheet(MainActivity parent, String title, View content, List actions, Function0 onDismiss, int i) {
        // With 56, for example, bit 4 is clear, so the given actions are kept.
        List actions2 = (i & 4) != 0 ? EmptyList.INSTANCE : actions;
        boolean dismissOnScrim = (i & 16) == 0;
        Function0 onDismiss2 = (i & 32) != 0 ? null : onDismiss;
        Ref.ObjectRef sh = new Ref.ObjectRef();
        FrameLayout frameLayout = parent.overlayLayout;
        if (frameLayout != null) {
            // The dismiss runner is built with sh before sh is filled, and it reads the sheet
            // through it later.
            BottomSheet sheet = new BottomSheet(parent, frameLayout, title, content, actions2, new ActionRunner(parent, sh, onDismiss2, 0), (i & 8) != 0);
            if (!dismissOnScrim) {
                // The scrim still takes the taps, so they never reach the screen below.
                sheet.scrim.setOnClickListener(null);
            }
            sh.element = sheet;
            // The sheet is tracked before it appears, so a back press during its entry animation
            // already closes it.
            parent.sheetStack.add(sheet);
            BottomSheet shown = (BottomSheet) sh.element;
            if (shown != null) {
                shown.container.addView(shown.root, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
                shown.showing = true;
                View view = shown.sheet;
                // The sheet starts 600 dp below its resting place, and its entry animation is
                // posted to the view's message queue.
                float contextDpToPx = LayoutFactoryKt.contextDpToPxFloat(shown.activity, 600);
                view.setTranslationY(contextDpToPx);
                view.post(new AnimationRunnable(shown, 1));
                return shown;
            }
            Intrinsics.throwUninitializedPropertyAccessException("sh");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("overlay");
        throw null;
    }

    // Bit 2 of the flags resets the tone to the default one.
    public static void showMessage(MainActivity mainActivity, String text, int tone, int flags) {
        // Flags 6 have bit 2 set and force tone 0, while flags 4 leave the given tone alone, so an
        // error tone 2 survives; every message lasts 2600 ms.
        if ((flags & 2) != 0) {
            tone = 0;
        }
        mainActivity.showBanner(text, tone, 2600L);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable passes through unchanged; the
        // declared return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    static {
        initialValue = 0;
    }
}
