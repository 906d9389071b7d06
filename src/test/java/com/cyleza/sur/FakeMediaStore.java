/*
 * Stands in for the media provider: every query answers one fixed image row, and each insert is
 * remembered and given a cache file that openFile later hands out. The two static lists are shared
 * by all instances and indexed together, so insert number n owns entry n-1 of both. onCreate
 * empties them, so each provider starts fresh.
 */
package com.cyleza.sur;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore as the tests need it: one image to list, and inserts kept as files. */
public class FakeMediaStore extends ContentProvider {
    static final List<ContentValues> inserted = new ArrayList<>();
    static final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        inserted.clear();
        files.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection must name exactly two columns, id then display name, since addRow rejects
        // a row whose length differs from the column count.
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(new Object[]{7L, "beach.png"});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // Only a path is recorded here; the file itself comes into being when openFile is called
        // with a mode that creates it.
        files.add(new File(getContext().getCacheDir(), "media" + inserted.size()));
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get((int) ContentUris.parseId(uri) - 1);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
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
