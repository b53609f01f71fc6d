/*
 * Keeps a call history in a SQLite table whose autoincrement _id follows insertion order, and
 * returns the entries newest first as ContactsInfo objects. One lazily created shared instance
 * creates the table and does all its work through the base class's mDbForWrite. A single optional
 * RecentCallsInterface listener is told after each addRecentCallInfo insert, so a screen can
 * reload through getAllRecentCallsList.
 */
package com.example.anuragsingla.norvanix.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.anuragsingla.norvanix.Interface.RecentCallsInterface;
import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Leveraging 'SQLite' Db Handling for Recent Calls Info.
 */
public class RecentCallsDbModel extends BaseDbModel {
    /**
     * Shared instance; the first caller's Context is kept and used for every later caller.
     */
    private static RecentCallsDbModel mRecentCallsDbModel = null;
    /**
     * AUTOINCREMENT never reuses a deleted _id, so ids keep growing with each insert and give the
     * display order.
     */
    private final String TABLE_RECENT_CALLS_INFO_CREATE = "create table if not exists " +
            "RecentCallsInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT , contactId text , contactName text" +
            " , contactNumber text , contactPic text);";
    private final String ID = "_id";
    private final String CONTACT_ID = "contactId";
    private final String CONTACT_NAME = "contactName";
    private final String CONTACT_NUMBER = "contactNumber";
    private final String CONTACT_PIC = "contactPic";
    private String TABLE_RECENT_CALLS_INFO_NAME = "RecentCallsInfo";
    private Context mContext;
    /**
     * Stays null until set; addRecentCallInfo checks for null before calling it.
     */
    private RecentCallsInterface mRecentCallsInterface;

    private RecentCallsDbModel(Context ctx) {
        super(ctx, true);
        mContext = ctx;
        createTable(TABLE_RECENT_CALLS_INFO_CREATE, true);
    }

    /**
     * @param ctx
     * @return Object of 'RecentCallsDbModel'.
     */
    public static RecentCallsDbModel getRecentCallsInstance(Context ctx) {
        synchronized (RecentCallsDbModel.class) {
            if (mRecentCallsDbModel == null) {
                mRecentCallsDbModel = new RecentCallsDbModel(ctx);
            }
        }
        return mRecentCallsDbModel;
    }

    /**
     * There is only one listener slot. A new listener replaces the previous one, and passing null
     * turns notification off.
     */
    public void setRecentCallsListener(RecentCallsInterface mRecentCallsInterface) {
        this.mRecentCallsInterface = mRecentCallsInterface;
    }

    /**
     * Used to provide all Recent Calls List.
     *
     * @return 'List<ContactInfo>'
     */
    public List<ContactsInfo> getAllRecentCallsList() {
        // Desc on _id puts the latest call first; for example, rows with ids 1, 2, 3 come back as
        // 3, 2, 1.
        String query = "select * from " + TABLE_RECENT_CALLS_INFO_NAME + " ORDER BY _id Desc";
        Cursor cursor = mDbForWrite.rawQuery(query, null);
        List<ContactsInfo> mRecentCallsList = new ArrayList<>();
        // An empty table yields an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
                ContactsInfo mContactInfo = new ContactsInfo();
                mContactInfo.setmContactId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                mContactInfo.setmContactName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                mContactInfo.setmContactNumber(cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER)));
                mContactInfo.setmContactPicUri(cursor.getString(cursor.getColumnIndex(CONTACT_PIC)));
                // If the picture fails to load, the stack trace is printed and the entry stays in
                // the list with no bitmap.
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
                mRecentCallsList.add(mContactInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mRecentCallsList;
    }


    /**
     * To add contact info into 'SQLite' db.
     *
     * @param mContactInfo
     * @return 'long'
     */
    public long addRecentCallInfo(ContactsInfo mContactInfo) {
        // There is no duplicate check: each call adds a new row, so a contact called three times
        // appears three times.
        ContentValues values = new ContentValues();
        values.put(CONTACT_ID, mContactInfo.getmContactId());
        values.put(CONTACT_NAME, mContactInfo.getmContactName());
        values.put(CONTACT_NUMBER, mContactInfo.getmContactNumber());
        values.put(CONTACT_PIC, mContactInfo.getmContactPicUri());
        // id is the new _id, or -1 if the insert failed; the listener is notified in either case.
        long id = mDbForWrite.insert(TABLE_RECENT_CALLS_INFO_NAME, null, values);
        // Notified after the insert, so the listener's reload finds the new call.
        if (mRecentCallsInterface != null) {
            mRecentCallsInterface.updateRecentCallsList();
        }
        return id;
    }


    /**
     * Used to delete all existing recent calls from 'SQlite' db.
     */
    public void deleteAllRecentCalls() {
        String query = "delete from " + TABLE_RECENT_CALLS_INFO_NAME;
        // Clears every row. The listener is not notified here, so a list already on screen only
        // changes when it reloads itself.
        mDbForWrite.execSQL(query);
    }

    /**
     * @param mContactId is required to remove particular record from db.
     */
    public void deleteRecentCall(String mContactId) {
        String deleteQuery = "delete from " + TABLE_RECENT_CALLS_INFO_NAME + " where contactId=?";
        // Removes every call entry for this contactId, not just one, because the match is on
        // contactId rather than _id.
        mDbForWrite.execSQL(deleteQuery, new Object[]{String.valueOf(mContactId)});
    }

}
