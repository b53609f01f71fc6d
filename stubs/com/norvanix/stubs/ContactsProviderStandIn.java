// Stand-in for the device's contacts provider, which is the host's part. Registered for
// ContactsContract.AUTHORITY by the README's start and by the tests (not by the manifest), it keeps
// the contacts inserted into it through the ContentResolver and answers the two queries that
// AllContactsViewManager makes: Contacts.CONTENT_URI and CommonDataKinds.Phone.CONTENT_URI.
package com.norvanix.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactsProviderStandIn extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int PHONES = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("create table contacts(" + Contacts._ID + " integer primary key autoincrement, "
                + Contacts.DISPLAY_NAME + " text, " + Contacts.PHOTO_URI + " text)");
        mDb.execSQL("create table phones(" + Phone._ID + " integer primary key autoincrement, "
                + Phone.CONTACT_ID + " integer, " + Phone.NUMBER + " text)");
        return true;
    }

    /**
     * Contacts come with DISPLAY_NAME (and PHOTO_URI); phones with CONTACT_ID and NUMBER.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mDb.insertOrThrow(table(uri), null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == CONTACTS) {
            // Unlike the device's provider, a contacts query ignores the projection, selection and
            // sort order given: it always returns _ID, DISPLAY_NAME, PHOTO_URI and a computed
            // HAS_PHONE_NUMBER, ordered by _ID.
            return mDb.rawQuery("select " + Contacts._ID + ", " + Contacts.DISPLAY_NAME + ", " + Contacts.PHOTO_URI
                    + ", exists(select 1 from phones where phones." + Phone.CONTACT_ID + " = contacts." + Contacts._ID
                    + ") as " + Contacts.HAS_PHONE_NUMBER + " from contacts order by " + Contacts._ID, null);
        }
        return mDb.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return "contacts";
            case PHONES:
                return "phones";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the device's provider returns the MIME type of its
        // contacts and phones.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Contacts are only inserted and read here");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Contacts are only inserted and read here");
    }
}
