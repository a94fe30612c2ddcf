package com.IxsaTix.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host
 * lacks. It holds the contacts and phone numbers inserted into it and answers the two queries the
 * address-book pick makes: the picked contact's URI, then Phone.CONTENT_URI with a selection.
 */
public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (" + Contacts._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Contacts.DISPLAY_NAME + " TEXT)");
		db.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Phone.CONTACT_ID + " INTEGER, " + Phone.NUMBER + " TEXT, " + Phone.TYPE + " INTEGER)");
		return true;
	}

	/** Contacts.CONTENT_URI takes a contact, Phone.CONTENT_URI a number of one. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		boolean phone = uri.equals(Phone.CONTENT_URI);
		return ContentUris.withAppendedId(uri, db.insert(phone ? "phones" : "contacts", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		if (uri.getPath().startsWith(Phone.CONTENT_URI.getPath())) {
			return db.query("phones", projection, selection, args, null, null, order);
		}
		return db.query("contacts", projection, Contacts._ID + " = ?",
				new String[] { uri.getLastPathSegment() }, null, null, order);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
