package com.syvivel.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** Runs the app as a user would: the stand-in server, MainActivity, the views it builds. */
public final class AppRun {
    public static StandInServer server;

    /** Starts the stand-in server once and points every host of the app at it. */
    public static StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer("stubs/server/data");
            server.start(0);
            System.setProperty("syvivel.host", server.baseUrl());
        }
        return server;
    }

    public static MainActivity start() throws Exception {
        server();
        app.cache.QrFreeCache.freeIds = null; // held for the life of the process: each test is a new process
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs the main looper (and lets background work finish) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown TextViews whose text contains the given text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text, found);
        }
    }

    public static boolean shows(MainActivity activity, String text) {
        return !texts(activity.getWindow().getDecorView(), text).isEmpty();
    }

    /** Taps the nearest clickable view holding the text. */
    public static void tap(MainActivity activity, String text) {
        List<TextView> found = texts(activity.getWindow().getDecorView(), text);
        if (found.isEmpty()) throw new AssertionError("nothing shows " + text);
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the window into a PNG (Robolectric's native graphics draw real pixels). */
    public static File screenshot(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /** The shown views whose content description contains the given text. */
    public static List<View> described(View root, String text) {
        List<View> found = new ArrayList<>();
        collectDescribed(root, text, found);
        return found;
    }

    private static void collectDescribed(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (String.valueOf(view.getContentDescription()).contains(text)) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectDescribed(group.getChildAt(i), text, found);
        }
    }

    /** Taps the first shown view described exactly so, else the first whose description holds the text. */
    public static void tapDescribed(MainActivity activity, String text) {
        List<View> found = described(activity.getWindow().getDecorView(), text);
        if (found.isEmpty()) throw new AssertionError("nothing described as " + text);
        View view = found.get(0);
        for (View v : found) {
            if (text.contentEquals(v.getContentDescription())) {
                view = v;
                break;
            }
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** A copy of the stand-in server's data folder, for a test that changes the catalogue. */
    public static java.nio.file.Path dataCopy() throws Exception {
        java.nio.file.Path from = java.nio.file.Path.of("stubs/server/data");
        java.nio.file.Path data = java.nio.file.Files.createTempDirectory("standin");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from)) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files::iterator) {
                java.nio.file.Path to = data.resolve(from.relativize(p).toString());
                if (java.nio.file.Files.isDirectory(p)) java.nio.file.Files.createDirectories(to);
                else java.nio.file.Files.copy(p, to);
            }
        }
        return data;
    }

    /** Signs in as the app does: the Google button stores a state and opens the sign-in page; the server's code comes back in the deep link. */
    public static void signIn(MainActivity activity, String email) {
        tapDescribed(activity, "Continue with Google");
        android.content.Intent browser = shadowOf(activity).getNextStartedActivity();
        String state = android.net.Uri.parse(browser.getDataString()).getQueryParameter("state");
        String code = server.issueCode(email, "Test User", state);
        activity.onNewIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("syvivel://auth?state=" + state + "&code=" + code)));
        waitFor("the sign-in", () -> app.auth.AuthApi.isSignedIn(activity));
    }

    /** The first shown view of the type, depth first. */
    public static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A small solid-colour PNG in the app's cache, as a picked photo. */
    public static android.net.Uri photo(MainActivity activity, String name, int color) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(36, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(file);
    }
}
