/*
 * Serves MediaStore's authority from memory under Robolectric. install empties the shared static
 * rows and registers this provider, so the app's content resolver calls on media URIs arrive here.
 * Each row holds type, path, name, title, size and duration. Rows persist across tests until
 * install runs again.
 */
package com.fenneria.hdvideo.allformatplayer.vidplayactivities;


import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** MediaStore for the tests: media rows kept in memory, answering the app's query and delete. */
public class FakeMediaStore extends ContentProvider {

    static final List<Object[]> rows = new ArrayList<>();

    static void install() {
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A row of the given type ("video" or "audio"), named and titled after its path. */
    static void add(String type, String path, long size, int duration) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        // The title drops the last extension, turning "a.mp4" into "a", as PrefItem.prepare would.
        rows.add(new Object[]{type, path, name, name.replaceFirst("\\.[^.]*$", ""), size, duration});
    }

    private static String typeOf(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> columns = List.of("_data", "_display_name", "title", "_size", "duration");
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            // Selection and sort order are ignored, so matching rows come out in the order they
            // were added.
            if (row[0].equals(typeOf(uri))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Looks up each requested column among the five media column names and adds 1
                    // to skip the type slot. A projection in any order is therefore answered in
                    // that same order.
                    values[i] = row[columns.indexOf(projection[i]) + 1];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        // Removes the rows of the URI's type whose path equals the first argument, and returns how
        // many were removed.
        rows.removeIf(row -> row[0].equals(typeOf(uri)) && row[1].equals(args[0]));
        return before - rows.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
