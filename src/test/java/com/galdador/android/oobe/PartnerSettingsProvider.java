/*
 * Records every insert in a static name-to-value map that tests read back; all other operations do
 * nothing and return null or 0.
 */
package com.galdador.android.oobe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Stands in for Google's partner settings provider: keeps each name and value written to it. */
public class PartnerSettingsProvider extends ContentProvider {
    /**
     * Static, so every provider instance shares it and it outlives each test unless cleared; a
     * repeated name keeps only its last value.
     */
    static final Map<String, String> settings = new HashMap<String, String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        settings.put(values.getAsString("name"), values.getAsString("value"));
        // Returns the given uri unchanged rather than a uri for a new row.
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
