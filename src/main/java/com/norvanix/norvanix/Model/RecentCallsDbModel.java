package com.norvanix.norvanix.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvanix.norvanix.Interface.RecentCallsInterface;
import com.norvanix.norvanix.Pojo.ContactsInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Database class that stores the recent calls
 */
public class RecentCallsDbModel extends BaseDbModel {

    private Context mContext;
    private RecentCallsInterface mRecentCallsInterface;

    private static RecentCallsDbModel mRecentCallsDbModel = null;
    /**
     * Rows are not unique per contact, so each call adds a new row. AUTOINCREMENT keeps _id
     * rising.
     */
    private final String TABLE_RECENT_CALLS_INFO_CREATE = "create table if not exists RecentCallsInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT , contactId text , contactName text , contactNumber text , contactPic text);";
    private final String ID = "_id";
    private final String CONTACT_ID = "contactId";
    private final String CONTACT_NAME = "contactName";
    private final String CONTACT_NUMBER = "contactNumber";
    private final String CONTACT_PIC = "contactPic";
    private String TABLE_RECENT_CALLS_INFO_NAME = "RecentCallsInfo";

    private RecentCallsDbModel(Context mContext) {
        super(mContext,true);
        this.mContext = mContext;
        createTable(TABLE_RECENT_CALLS_INFO_CREATE,true);
    }

    /**
     * Recent call database only has one object, that is delivered where called
     * @param mContext from where called
     * @return recent call instance
     */
    public static RecentCallsDbModel getRecentCallsInstance(Context mContext) {
        synchronized (RecentCallsDbModel.class) {
            if (mRecentCallsDbModel == null) {
                // Only the first call constructs the instance, and its context is kept for later
                // picture loads.
                mRecentCallsDbModel = new RecentCallsDbModel(mContext);
            }
        }
        return mRecentCallsDbModel;
    }

    /**
     * Sets the listener that is notified when a recent call is added
     * @param mRecentCallsInterface passing listener for it
     */
    public void setRecentCallsListener(RecentCallsInterface mRecentCallsInterface) {
        // Only one listener is held. A new one replaces the old, and passing null stops
        // notifications.
        this.mRecentCallsInterface = mRecentCallsInterface;
    }

    /**
     * All recent calls
     * @return get all fetched call list
     */
    public List<ContactsInfo> getAllRecentCallsList() {
        // Newest first: AUTOINCREMENT never reuses ids, so a higher _id means a later insert.
        String query = "select * from " + TABLE_RECENT_CALLS_INFO_NAME + " ORDER BY " + ID + " Desc";
        Cursor cursor = mDbForWrite.rawQuery(query, null);
        List<ContactsInfo> mRecentCallsList = new ArrayList<ContactsInfo>();

        if (cursor.moveToFirst()) {
            do {
                ContactsInfo mContactInfo = new ContactsInfo();
                mContactInfo.setmContactId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                mContactInfo.setmContactName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                mContactInfo.setmContactNumber(cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER)));
                mContactInfo.setmContactPicUri(cursor.getString(cursor.getColumnIndex(CONTACT_PIC)));

                // If a picture fails to load, the bitmap stays unset but the call still appears in
                // the list.
                if (mContactInfo.getmContactPicUri() != null) {
                    try {
                        mContactInfo.setmContactPic(MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(mContactInfo.getmContactPicUri())));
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
     * Stores a recent call and notifies the listener
     * @param mContactInfo contact information to add it
     * @return its id if inserted
     */
    public long addRecentCallInfo(ContactsInfo mContactInfo) {
        ContentValues cv = new ContentValues();
        cv.put(CONTACT_ID, mContactInfo.getmContactId());
        cv.put(CONTACT_NAME, mContactInfo.getmContactName());
        cv.put(CONTACT_NUMBER, mContactInfo.getmContactNumber());
        cv.put(CONTACT_PIC, mContactInfo.getmContactPicUri());

        // Returns the new _id, or -1 if the insert fails.
        long id = mDbForWrite.insert(TABLE_RECENT_CALLS_INFO_NAME, null, cv);
        // Notified after the insert, so the listener's reload finds the new call.
        if (mRecentCallsInterface != null) {
            mRecentCallsInterface.updateRecentCallsList();
        }
        return id;
    }

    /**
     * Deleting all recent calls
     */
    public void deleteAllRecentCalls() {
        String query = "delete from " + TABLE_RECENT_CALLS_INFO_NAME;
        mDbForWrite.execSQL(query);
    }

    /**
     * Deletes the recent calls of one contact
     * @param mContactId its Id
     */
    public void deleteRecentCall(String mContactId) {
        String deleteQuery = "delete from " + TABLE_RECENT_CALLS_INFO_NAME + " where contactId=?";
        // Removes every recent-call row for this contact, since one contact can have many rows.
        mDbForWrite.execSQL(deleteQuery, new Object[]{String.valueOf(mContactId)});
    }
}
