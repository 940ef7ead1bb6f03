/*
 * A content provider whose every query returns the static rows cursor, whatever the URI,
 * projection, selection or order; writes change nothing. rows is shared by all queries and stays
 * null until a test assigns it.
 */
package com.zenredor.sport.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** A provider of the phone (contacts, media store) that answers every query with the rows a test gives. */
public class CursorProvider extends ContentProvider {
	public static MatrixCursor rows;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return rows;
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
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
