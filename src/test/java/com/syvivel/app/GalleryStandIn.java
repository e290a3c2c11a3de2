package com.syvivel.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * A stand-in for the system's MediaStore provider (authority "media"), which Robolectric doesn't
 * have: an insert makes a row holding its values, the row's output stream keeps the bytes written
 * to it, and updates change the row's values (is_pending).
 */
public class GalleryStandIn extends ContentProvider {
    public static final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
    public static final Map<Uri, ByteArrayOutputStream> files = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
        rows.put(row, new ContentValues(values));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        files.put(row, bytes);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(row, bytes);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues row = rows.get(uri);
        if (row == null) return 0;
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        files.remove(uri);
        return rows.remove(uri) == null ? 0 : 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return rows.containsKey(uri) ? rows.get(uri).getAsString("mime_type") : null;
    }
}
