package com.IxsaTix.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media store (authority "media"), which the host lacks: it holds the
 * pictures put into it (insert with the picture file's path in _data) under the Uri it returns,
 * and answers a query on such a Uri with that picture's _id and _data, as the gallery's provider
 * does for AV_backgroundColor.getMediaPath.
 */
public class MediaStoreStub extends ContentProvider {

	private final List<String> paths = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		paths.add(values.getAsString(MediaStore.Images.Media.DATA));
		return ContentUris.withAppendedId(uri, paths.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(projection);
		long id = ContentUris.parseId(uri);
		if (id >= 1 && id <= paths.size()) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				if (MediaStore.Images.Media.DATA.equals(projection[i])) {
					row[i] = paths.get((int) id - 1);
				} else if (MediaStore.Images.Media._ID.equals(projection[i])) {
					row[i] = id;
				}
			}
			c.addRow(row);
		}
		return c;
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
