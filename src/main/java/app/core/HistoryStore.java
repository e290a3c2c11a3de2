/*
 * Keeps the export history as a JSON array in history.json under the app's files directory.
 * loadHistory turns each object into an ExportItem and falls back to an empty list on any failure.
 * setEntryUri edits one loaded entry and writes the whole list back. saveHistory replaces the file
 * with at most the first 30 entries.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cache.ExportItem;
import app.cache.TemplateCategories;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

/**
 * History list persisted as JSON (max 30).
 */
public abstract class HistoryStore {

    public static List loadHistory(Context ctx) {
        try {
            // A missing file, malformed JSON or a missing required key (id, t or at) throws and
            // lands in the catch below.
            JSONArray arr = new JSONArray(kotlin.io.FilesKt.readText(new File(ctx.getFilesDir(), "history.json"), kotlin.text.Charsets.UTF_8));
            IntRange range = kotlin.ranges.RangesKt.until(0, arr.length());
            ArrayList<ExportItem> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            IntIterator iterator = range.iterator();
            while (iterator.hasNext()) {
                JSONObject o = arr.getJSONObject(iterator.nextInt());
                // title and file use optString, which gives an empty string for a missing key; w
                // and h default to 0 and secs to 0.0.
                list.add(new ExportItem(
                        o.getString("id"), o.getString("t"), o.optString("title"),
                        o.getLong("at"), o.optString("file"),
                        TemplateCategories.optNonEmptyString(o, "thumb"), TemplateCategories.optNonEmptyString(o, "uri"),
                        TemplateCategories.optNonEmptyString(o, "draft"),
                        o.optInt("w"), o.optInt("h"), o.optDouble("secs", 0.0)
                ));
            }
            return list;
        } catch (Throwable e) {
            // Any failure discards entries already read, and the caller gets Kotlin's immutable
            // empty list.
            return EmptyList.INSTANCE;
        }
    }

    public static void setEntryUri(Context ctx, String id, String uri) {
        List<ExportItem> cur = loadHistory(ctx);
        Iterator<ExportItem> iterator = cur.iterator();
        ExportItem out = null;
        while (true) {
            boolean hasNext = iterator.hasNext();
            if (!hasNext) break;
            ExportItem next = iterator.next();
            // The search stops at the first entry with a matching id, so only that entry changes.
            if (Intrinsics.areEqual(next.id, id)) {
                out = next;
                break;
            }
        }

        ExportItem entry = out;
        if (entry != null) {
            // Changes the entry in place. With no match, nothing is saved, so a history that
            // could not be read is not written over with an empty one.
            entry.uri = uri;
            saveHistory(ctx, cur);
        }
    }

    public static void saveHistory(Context ctx, List<ExportItem> list) {
        try {
            JSONArray arr = new JSONArray();
            // Entries past index 29 are dropped from this write; e.g. a 32-entry list saves as its
            // first 30.
            for (ExportItem e : CollectionsKt.take(list, 30)) {
                arr.put(new JSONObject()
                        .put("id", e.id).put("t", e.type).put("title", e.title)
                        .put("at", e.at).put("file", e.file).put("thumb", e.thumb)
                        .put("uri", e.uri).put("draft", e.draft)
                        .put("w", e.width).put("h", e.height).put("secs", e.seconds));
            }
            File f = new File(ctx.getFilesDir(), "history.json");
            kotlin.io.FilesKt.writeText(f, arr.toString(), kotlin.text.Charsets.UTF_8);
        } catch (Throwable thrown) {
            // sneakyThrow always throws, and writing it as a throw keeps the compiler satisfied;
            // the caught exception, checked or not, reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails, and checked exceptions pass through
        // undeclared.
        throw (T) thrown;
    }
}
