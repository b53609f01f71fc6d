package com.example.anuragsingla.norvanix.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Leveraging 'SQLite' Db Handling for Service Provider Info.
 */
public class ServiceProviderDbModel extends BaseDbModel {

    /**
     * One shared instance, created lazily under the class lock in getServiceProviderInstance.
     */
    private static ServiceProviderDbModel mServiceProviderDbModel = null;
    /**
     * serviceName has no unique constraint. addServiceProviderInfo keeps names distinct by
     * checking before it inserts.
     */
    private final String TABLE_SERVICE_PROVIDER_INFO_CREATE = "create table if not exists " +
            "ServiceProviderInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT , serviceName text , serviceNumber text " +
            ", pauseTime integer);";
    private final String ID = "_id";
    private final String SERVICE_NAME = "serviceName";
    private final String SERVICE_NUMBER = "serviceNumber";
    private final String PAUSE_TIME = "pauseTime";
    private String TABLE_SERVICE_PROVIDER_INFO_NAME = "ServiceProviderInfo";
    private Context mContext;

    /**
     * Private so that instances come only from getServiceProviderInstance. The table is created
     * here if it is absent.
     */
    private ServiceProviderDbModel(Context ctx) {
        super(ctx, true);
        mContext = ctx;
        createTable(TABLE_SERVICE_PROVIDER_INFO_CREATE, true);
    }

    /**
     * @param ctx
     * @return Object of 'ServiceProviderDbModel'.
     */
    public static ServiceProviderDbModel getServiceProviderInstance(Context ctx) {
        // The lock stops two first callers from building two instances. Once one exists, any later
        // ctx argument is ignored.
        synchronized (ServiceProviderDbModel.class) {
            if (mServiceProviderDbModel == null) {
                mServiceProviderDbModel = new ServiceProviderDbModel(ctx);
            }
        }
        return mServiceProviderDbModel;
    }

    /**
     * Used to provide all ServiceProviderInfo List.
     *
     * @return 'List<ServiceProviderInfo>'
     */
    public List<ServiceProviderInfo> getAllServiceProvidersList() {
        String query = "select * from " + TABLE_SERVICE_PROVIDER_INFO_NAME;
        Cursor cursor = mDbForWrite.rawQuery(query, null);
        List<ServiceProviderInfo> mServiceProviderList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ServiceProviderInfo mServiceProviderInfo = new ServiceProviderInfo();
                // Keeping the _id lets updateServiceProviderInfo target this row later.
                mServiceProviderInfo.setmServiceProviderId(cursor.getInt(cursor.getColumnIndex(ID)));
                mServiceProviderInfo.setmServiceProviderName(cursor.getString(cursor.getColumnIndex(SERVICE_NAME)));
                mServiceProviderInfo.setmServiceProviderNumber(cursor.getString(cursor.getColumnIndex(SERVICE_NUMBER)));
                mServiceProviderInfo.setmServiceProviderPauseTime(cursor.getInt(cursor.getColumnIndex(PAUSE_TIME)));
                mServiceProviderList.add(mServiceProviderInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mServiceProviderList;
    }


    /**
     * To add Service Provider info into 'SQLite' db. Returns -1 if a provider with the same name exists.
     *
     * @param mServiceProviderInfo
     * @return 'long'
     */
    public long addServiceProviderInfo(ServiceProviderInfo mServiceProviderInfo) {
        // An existing provider with the same name blocks the insert and returns -1. That is the
        // same value insert returns when it fails.
        if (isServiceProvideExists(mServiceProviderInfo) > -1) {
            return -1;
        } else {
            ContentValues values = new ContentValues();
            values.put(SERVICE_NAME, mServiceProviderInfo.getmServiceProviderName());
            values.put(SERVICE_NUMBER, mServiceProviderInfo.getmServiceProviderNumber());
            // Pause time is stored as an even value; 0 defaults to 4, odd values are rounded up.
            int mPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();
            // Examples: 0 becomes 4, 3 becomes 4, 6 stays 6, and -3 becomes -2 because -3 % 2 is
            // -1 in Java.
            if (mPauseTime % 2 == 0) {
                if (mPauseTime == 0) {
                    mPauseTime = 4;
                }
            } else {
                mPauseTime++;
            }
            // The adjusted value is written back into the caller's object, so the caller sees what
            // was stored.
            mServiceProviderInfo.setmServiceProviderPauseTime(mPauseTime);
            values.put(PAUSE_TIME, mServiceProviderInfo.getmServiceProviderPauseTime());
            return mDbForWrite.insert(TABLE_SERVICE_PROVIDER_INFO_NAME, null, values);
        }
    }

    /**
     * To update Service Provider info into 'SQLite' db.
     *
     * @param mServiceProviderInfo
     * @return 'long'
     */
    public long updateServiceProviderInfo(ServiceProviderInfo mServiceProviderInfo) {
        // Overwrites name, number and pause time for the row with this _id, storing the pause time
        // as given. Returns the number of rows changed, which is 0 when no id matches.
        ContentValues values = new ContentValues();
        values.put(SERVICE_NAME, mServiceProviderInfo.getmServiceProviderName());
        values.put(SERVICE_NUMBER, mServiceProviderInfo.getmServiceProviderNumber());
        values.put(PAUSE_TIME, mServiceProviderInfo.getmServiceProviderPauseTime());
        return mDbForWrite.update(TABLE_SERVICE_PROVIDER_INFO_NAME, values,
                ID + "='" + mServiceProviderInfo.getmServiceProviderId() + "'", null);

    }


    /**
     * To check if same service provider exist or not.
     *
     * @param mServiceProviderInfo
     * @return 'int' id of the existing provider, or -1
     */
    public int isServiceProvideExists(ServiceProviderInfo mServiceProviderInfo) {
        // Only the first matching row's id is returned. Ids start at 1, so any value above -1
        // means a match was found.
        int id = -1;
        String query = "select * from " + TABLE_SERVICE_PROVIDER_INFO_NAME + " where " +
                SERVICE_NAME + "=?";
        Cursor cursor = mDbForWrite.rawQuery(query,
                new String[]{String.valueOf(mServiceProviderInfo.getmServiceProviderName())});
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(ID));
        }
        cursor.close();
        return id;
    }

    /**
     * Used to delete all existing Service provider info from 'SQlite' db.
     */
    public void deleteAllServiceProviders() {
        String query = "delete from " + TABLE_SERVICE_PROVIDER_INFO_NAME;
        mDbForWrite.execSQL(query);
    }

    /**
     * @param mServiceName is required to remove particular record from db.
     */
    public void deleteServiceProvider(String mServiceName) {
        // Deletes by name, so every row carrying that name is removed.
        String deleteQuery = "delete from " + TABLE_SERVICE_PROVIDER_INFO_NAME + " where " + SERVICE_NAME + "=?";
        mDbForWrite.execSQL(deleteQuery, new Object[]{String.valueOf(mServiceName)});
    }
}
