/*
 * Stores favourite contacts in a SQLite table of four text columns and rebuilds them as
 * ContactsInfo objects. One shared instance, created on first request, creates the table and then
 * does every read and write through the base class's mDbForWrite. Adding goes through
 * isContactIdExist first, so this path inserts each contactId at most once. Reading the full list
 * also loads each stored picture URI into a bitmap through the content resolver.
 */
package com.example.anuragsingla.norvanix.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Leveraging 'SQLite' Db Handling for Favorite Contacts Info.
 */
public class FavoriteDbModel extends BaseDbModel {

    /**
     * Shared instance, created lazily under the class lock in getFavoriteContactInstance; later
     * calls return it whatever Context they pass.
     */
    private static FavoriteDbModel mFavoriteDbModel = null;
    /**
     * The table has no primary key or unique constraint, so only the check in addUserInfo keeps
     * duplicate contactIds out.
     */
    private final String TABLE_FAVORITE_INFO_CREATE = "create table if not exists " +
            "FavoriteContactsInfo(contactId text , contactName text , contactNumber text , contactPic text);";
    private final String CONTACT_ID = "contactId";
    private final String CONTACT_NAME = "contactName";
    private final String CONTACT_NUMBER = "contactNumber";
    private final String CONTACT_PIC = "contactPic";
    private String TABLE_FAVORITE_INFO_NAME = "FavoriteContactsInfo";
    /**
     * Context from the first caller; its content resolver is used to load picture bitmaps.
     */
    private Context mContext;

    private FavoriteDbModel(Context ctx) {
        super(ctx, true);
        mContext = ctx;
        // The 'if not exists' clause leaves an existing table and its rows untouched when the
        // instance is built again on later starts.
        createTable(TABLE_FAVORITE_INFO_CREATE, true);
    }

    /**
     * @param ctx
     * @return Object of 'FavoriteDbModel'.
     */
    public static FavoriteDbModel getFavoriteContactInstance(Context ctx) {
        // Locking on the class stops two threads racing on first use from building two instances.
        synchronized (FavoriteDbModel.class) {
            if (mFavoriteDbModel == null) {
                mFavoriteDbModel = new FavoriteDbModel(ctx);
            }
        }
        return mFavoriteDbModel;
    }

    /**
     * Used to provide all Favorite Contacts List.
     *
     * @return 'List<ContactInfo>'
     */
    public List<ContactsInfo> getAllFavoriteContactsList() {
        String query = "select * from " + TABLE_FAVORITE_INFO_NAME;
        Cursor cursor = mDbForWrite.rawQuery(query, null);
        List<ContactsInfo> mFavContactInfoList = new ArrayList<>();
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list, not
        // null, is returned.
        if (cursor.moveToFirst()) {
            do {
                ContactsInfo mContactInfo = new ContactsInfo();
                mContactInfo.setmContactId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                mContactInfo.setmContactName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                mContactInfo.setmContactNumber(cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER)));
                mContactInfo.setmContactPicUri(cursor.getString(cursor.getColumnIndex(CONTACT_PIC)));
                // A null URI skips loading. A URI that fails to open or decode only prints the
                // stack trace, and the contact stays in the list without a bitmap.
                if (mContactInfo.getmContactPicUri() != null) {
                    try {
                        mContactInfo.setmContactPic(MediaStore.Images.Media.
                                getBitmap(mContext.getContentResolver(), Uri.parse(mContactInfo.getmContactPicUri())));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mFavContactInfoList.add(mContactInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mFavContactInfoList;
    }


    /**
     * To add contact info into 'SQLite' db. Returns 0 if the contact already exists.
     *
     * @param mContactInfo
     * @return 'long'
     */
    public long addUserInfo(ContactsInfo mContactInfo) {
        // Duplicates are judged by contactId alone; a different name or number for the same id is
        // still rejected.
        ContactsInfo mNewContactInfo = isContactIdExist(mContactInfo);
        if (mNewContactInfo != null) {
            return 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(CONTACT_ID, mContactInfo.getmContactId());
            values.put(CONTACT_NAME, mContactInfo.getmContactName());
            values.put(CONTACT_NUMBER, mContactInfo.getmContactNumber());
            values.put(CONTACT_PIC, mContactInfo.getmContactPicUri());
            // insert returns the new rowid, which starts at 1, or -1 on error. That lets callers
            // tell both results apart from 0, which means the contact was already present.
            return mDbForWrite.insert(TABLE_FAVORITE_INFO_NAME, null, values);
        }
    }

    /**
     * Returns null when no row has this contactId. With several matching rows each pass overwrites
     * the result, so the last row read wins. The picture URI is copied, but no bitmap is loaded.
     */
    public ContactsInfo isContactIdExist(ContactsInfo mContactInfo) {
        ContactsInfo mNewContactInfo = null;
        String query = "select * from " + TABLE_FAVORITE_INFO_NAME + " where contactId=?";
        Cursor cursor = mDbForWrite.rawQuery(query, new String[]{String.valueOf(mContactInfo.getmContactId())});
        if (cursor.moveToFirst()) {
            do {
                mNewContactInfo = new ContactsInfo();
                mNewContactInfo.setmContactId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                mNewContactInfo.setmContactName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                mNewContactInfo.setmContactNumber(cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER)));
                mNewContactInfo.setmContactPicUri(cursor.getString(cursor.getColumnIndex(CONTACT_PIC)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mNewContactInfo;
    }

    /**
     * Used to delete all existing User info from 'SQlite' db.
     */
    public void deleteAllUsers() {
        String query = "delete from " + TABLE_FAVORITE_INFO_NAME;
        // Removes every row but keeps the table, so later inserts work without recreating it.
        mDbForWrite.execSQL(query);
    }

    /**
     * @param mContactId is required to remove particular record from db.
     */
    public void deleteUser(String mContactId) {
        String deleteQuery = "delete from " + TABLE_FAVORITE_INFO_NAME + " where contactId=?";
        // Removes every row with this contactId. A null id becomes the text "null" through
        // String.valueOf, so it deletes nothing unless that text was stored.
        mDbForWrite.execSQL(deleteQuery, new Object[]{String.valueOf(mContactId)});
    }
}
