package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.cache.DraftItem;
import app.cache.JsonFileFilter;
import app.cache.SortComparator;
import app.cache.TemplateSpec;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Drafts (project JSON + preview image) saved in the app's private storage.
 */
public abstract class DraftStore {

    /** Drafts directory, created on demand (private to the app). */
    public static File draftDir(Context ctx) {
        File d = new File(ctx.getFilesDir(), "drafts");
        // mkdirs returns false when the directory already exists, so its result is ignored and the
        // File is returned either way.
        d.mkdirs();
        return d;
    }

    /** Saves the draft (project + preview) in private storage and trims the list to 20. */
    public static void saveDraft(Context ctx, String id, String projectJson, Bitmap preview)
            throws IOException {
        File dir = draftDir(ctx);
        // The JSON is written before the preview. A draft saved without a preview still lists,
        // with a null image.
        FilesKt.writeText(new File(dir, id + ".json"), projectJson, Charsets.UTF_8);
        if (preview != null) {
            try (FileOutputStream fos = new FileOutputStream(new File(dir, id + ".jpg"))) {
                // JPEG quality 82 on the 0..100 scale.
                preview.compress(Bitmap.CompressFormat.JPEG, 82, fos);
            }
        }
        // Keeps the first 20 drafts of the list and deletes the rest.
        List<DraftItem> all = new ArrayList<>(listDrafts(ctx));
        // The draft just saved is part of this list, so it is deleted too if the sort order places
        // it after position 20.
        for (DraftItem old : CollectionsKt.drop(all, 20)) {
            deleteDraft(ctx, old.id);
        }
    }

    /** List of drafts, ordered by {@link SortComparator}, skipping files that fail to parse. */
    public static ArrayList<DraftItem> listDrafts(Context ctx) {
        File[] files = draftDir(ctx).listFiles(new JsonFileFilter());
        // Sorted first, then each file is parsed for its metadata.
        File[] found = files == null ? new File[0] : files;
        Iterable<File> sorted = ArraysKt.sortedWith(found, new SortComparator(0));

        ArrayList<DraftItem> out = new ArrayList<>();
        for (File f : sorted) {
            DraftItem item;
            try {
                // The metadata is read from the draft's JSON.
                JSONObject p = new JSONObject(FilesKt.readText(f, Charsets.UTF_8));
                String id = StringsKt.removeSuffix(f.getName(), ".json"); // remove ".json"
                // "t" is required. A missing key throws, and the whole file is skipped.
                String typ = p.getString("t");
                String title = p.optString("title", p.getString("t"));
                File jpg = new File(draftDir(ctx), id + ".jpg");
                int slots = p.optInt("slots", 0);
                JSONObject mediaObject = p.optJSONObject("media");
                // Counts the keys of the "media" object. It is 0 when the key is absent or not an
                // object.
                int media = mediaObject != null ? mediaObject.length() : 0;
                item = new DraftItem(id, typ, title, f.lastModified(),
                        jpg.exists() ? jpg : null, media, slots);
            } catch (Throwable e) {
                // Any failure drops only this file. The other drafts are still listed.
                item = null;
            }
            if (item != null) out.add(item);
        }
        return out;
    }

    /** Loads a specific draft for restoration, or null when it can't be read. */
    public static TemplateSpec loadDraft(Context ctx, String id) {
        try {
            File f = new File(draftDir(ctx), id + ".json");
            // Any error, including a missing file, returns null.
            return ProjectJson.parseProject(id, FilesKt.readText(f, Charsets.UTF_8));
        } catch (Throwable e) {
            return null;
        }
    }

    public static void deleteDraft(Context ctx, String id) {
        // delete returns false for a missing file. That is ignored, so a draft without a preview
        // deletes cleanly.
        new File(draftDir(ctx), id + ".json").delete();
        new File(draftDir(ctx), id + ".jpg").delete();
        SharedPreferences sp =
                ctx.getSharedPreferences("alpha", Context.MODE_PRIVATE);
        String pending = sp.getString("pendingDraft", null);
        // Only clears pendingDraft when it names this draft. areEqual also accepts a null pending
        // value.
        if (Intrinsics.areEqual(pending, id)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("pendingDraft");
            editor.apply();
        }
    }
}
