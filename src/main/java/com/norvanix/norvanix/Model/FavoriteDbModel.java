/*
 * Keeps favorite contacts in one SQLite table, which is created if absent when
 * getFavoriteContactInstance first builds the single shared instance. The schema has no unique
 * key, so addUserInfo asks isContactIdExist first and inserts only when no row has that contact
 * id. Both read methods rebuild ContactsInfo objects from the rows; only the full list also turns
 * each stored picture URI into a bitmap. Deletes remove one contact id or empty the whole table.
 */
package com.norvanix.norvanix.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvanix.norvanix.Pojo.ContactsInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Favorite database manages all the favs
 */
public class FavoriteDbModel extends BaseDbModel{

    private Context mContext;
    /**
     * Shared instance, built once; the context passed on that first call is the one kept in
     * mContext for every later picture load.
     */
    private static FavoriteDbModel mFavoriteDbModel = null;
    /**
     * No primary key or unique constraint, so nothing in the table itself stops two rows with the
     * same contactId.
     */
    private final String TABLE_FAVORITE_INFO_CREATE = "create table if not exists FavoriteContactsInfo(contactId text , contactName text , contactNumber text , contactPic text);";
    private final String CONTACT_ID = "contactId";
    private final String CONTACT_NAME = "contactName";
    private final String CONTACT_NUMBER = "contactNumber";
    private final String CONTACT_PIC = "contactPic";
    private String TABLE_FAVORITE_INFO_NAME = "FavoriteContactsInfo";

    private FavoriteDbModel(Context mContext) {
        super(mContext,true);
        this.mContext = mContext;
        createTable(TABLE_FAVORITE_INFO_CREATE,true);
    }

    /**
     * Favorite instance class initialized here
     * @param mContext from where call came
     * @return instance of this class
     */
    public static FavoriteDbModel getFavoriteContactInstance(Context mContext) {
        // Locking on the class means two threads making the first call at once still build only
        // one instance; contexts passed on later calls are ignored.
        synchronized (FavoriteDbModel.class) {
            if (mFavoriteDbModel == null) {
                mFavoriteDbModel = new FavoriteDbModel(mContext);
            }
        }
        return mFavoriteDbModel;
    }

    /**
     * All favorite contact data here
     * @return all favorites
     */
    public List<ContactsInfo> getAllFavoriteContactsList() {
        String query = "select * from " + TABLE_FAVORITE_INFO_NAME;
        Cursor cursor = mDbForWrite.rawQuery(query, null);
        List<ContactsInfo> mFavContactInfoList = new ArrayList<ContactsInfo>();

        // moveToFirst is false for an empty table, so the loop is skipped and an empty list is
        // returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                ContactsInfo mContactInfo = new ContactsInfo();
                mContactInfo.setmContactId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                mContactInfo.setmContactName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                mContactInfo.setmContactNumber(cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER)));

                mContactInfo.setmContactPicUri(cursor.getString(cursor.getColumnIndex(CONTACT_PIC)));
                // A null URI skips loading. If loading fails, the error is only printed and the
                // contact is still added, with no bitmap.
                if (mContactInfo.getmContactPicUri() != null) {
                    try {
                        mContactInfo.setmContactPic(MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(mContactInfo.getmContactPicUri())));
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
     * Adding single favorite here
     * @param mContactInfo favorite needs to be added
     * @return row id of the added favorite, or 0 if it already exists
     */
    public long addUserInfo(ContactsInfo mContactInfo) {
        // Stays 0 when the contact id is already stored; otherwise it takes insert's result, which
        // is the new row id or -1 on error.
        long id = 0;

        ContactsInfo mNewContactInfo = isContactIdExist(mContactInfo);
        if (mNewContactInfo == null) {
            ContentValues cv = new ContentValues();
            cv.put(CONTACT_ID, mContactInfo.getmContactId());
            cv.put(CONTACT_NAME, mContactInfo.getmContactName());
            cv.put(CONTACT_NUMBER, mContactInfo.getmContactNumber());
            cv.put(CONTACT_PIC, mContactInfo.getmContactPicUri());

            id = mDbForWrite.insert(TABLE_FAVORITE_INFO_NAME, null, cv);
        }
        return id;
    }

    /**
     * Checking if favorite already exists or not
     * @param mContactInfo favorite needs to be checked
     * @return favorite data if contact is already there.
     */
    public ContactsInfo isContactIdExist(ContactsInfo mContactInfo) {
        ContactsInfo mNewContactInfo = null;
        String query = "select * from " + TABLE_FAVORITE_INFO_NAME + " where contactId=?";
        // String.valueOf turns a null id into the text "null", so the bound argument itself is
        // never null.
        Cursor cursor = mDbForWrite.rawQuery(query, new String[]{String.valueOf(mContactInfo.getmContactId())});
        // If several rows share the id, each pass overwrites the result, so the last row read is
        // returned; no match returns null.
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
     * deleting all the favs
     */
    public void deleteAllUsers() {
        String query = "delete from " + TABLE_FAVORITE_INFO_NAME;
        mDbForWrite.execSQL(query);
    }

    /**
     * Deleting single contact
     * @param mContactId its id
     */
    public void deleteUser(String mContactId) {
        String deleteQuery = "delete from " + TABLE_FAVORITE_INFO_NAME + " where contactId=?";
        // The same String.valueOf conversion as the lookup applies, so a null id deletes rows
        // whose contactId is the text "null".
        mDbForWrite.execSQL(deleteQuery, new Object[]{String.valueOf(mContactId)});
    }
}
