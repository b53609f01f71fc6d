package com.norvanix.norvanix.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norvanix.norvanix.Pojo.ServiceProviderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Database class that stores the service providers
 */
public class ServiceProviderDbModel extends BaseDbModel{

    private Context mContext;
    private static ServiceProviderDbModel mServiceProviderDbModel = null;
    /**
     * serviceName has no unique constraint; addServiceProviderInfo checks names before inserting.
     */
    private final String TABLE_SERVICE_PROVIDER_INFO_CREATE = "create table if not exists ServiceProviderInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT , serviceName text , serviceNumber text , pauseTime integer);";
    private final String ID = "_id";
    private final String SERVICE_NAME = "serviceName";
    private final String SERVICE_NUMBER = "serviceNumber";
    private final String PAUSE_TIME = "pauseTime";
    private String TABLE_SERVICE_PROVIDER_INFO_NAME = "ServiceProviderInfo";

    private ServiceProviderDbModel(Context mContext) {
        super(mContext,true);
        this.mContext = mContext;
        createTable(TABLE_SERVICE_PROVIDER_INFO_CREATE,true);
    }

    /**
     * Open single instance for service provide information
     * @param mContext from where called
     * @return instance of it
     */
    public static ServiceProviderDbModel getServiceProviderInstance(Context mContext) {
        synchronized (ServiceProviderDbModel.class) {
            if (mServiceProviderDbModel == null) {
                // Only the first call constructs the instance; contexts passed by later calls are
                // ignored.
                mServiceProviderDbModel = new ServiceProviderDbModel(mContext);
            }
        }
        return mServiceProviderDbModel;
    }

    /**
     * All service provider list
     * @return list of all providers
     */
    public List<ServiceProviderInfo> getAllServiceProvidersList() {
        // There is no ORDER BY, so the order is unspecified. An empty table gives an empty list.
        String query = "select * from " + TABLE_SERVICE_PROVIDER_INFO_NAME;
        Cursor cursor = mDbForWrite.rawQuery(query, null);
        List<ServiceProviderInfo> mServiceProviderList = new ArrayList<ServiceProviderInfo>();

        if (cursor.moveToFirst()) {
            do {
                ServiceProviderInfo mServiceProviderInfo = new ServiceProviderInfo();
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
     * Adding single service provider
     * @param mServiceProviderInfo its information
     * @return row id of the added provider, or -1 if the name already exists
     */
    public long addServiceProviderInfo(ServiceProviderInfo mServiceProviderInfo) {
        // -1 is also what insert returns on failure, so a caller cannot tell a duplicate name from
        // a failed write.
        if (isServiceProvideExists(mServiceProviderInfo) > -1) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put(SERVICE_NAME, mServiceProviderInfo.getmServiceProviderName());
        cv.put(SERVICE_NUMBER, mServiceProviderInfo.getmServiceProviderNumber());

        // Pause time is rounded up to an even value; 0 becomes 4
        int addPauseTime = mServiceProviderInfo.getmServiceProviderPauseTime();
        // For example, 3 becomes 4, 6 stays 6 and 0 becomes 4. In Java -3 % 2 is -1, so -3 becomes
        // -2.
        if (addPauseTime % 2 == 0) {
            if (addPauseTime == 0) addPauseTime = 4;
        } else {
            addPauseTime++;
        }
        // The caller's object is changed as well, so after this call it carries the pause time
        // that gets stored.
        mServiceProviderInfo.setmServiceProviderPauseTime(addPauseTime);

        cv.put(PAUSE_TIME, mServiceProviderInfo.getmServiceProviderPauseTime());

        return mDbForWrite.insert(TABLE_SERVICE_PROVIDER_INFO_NAME, null, cv);
    }

    /**
     * Updating service provider with the same id
     * @param mServiceProviderInfo its information
     * @return number of updated rows
     */
    public long updateServiceProviderInfo(ServiceProviderInfo mServiceProviderInfo) {
        ContentValues cv = new ContentValues();
        cv.put(SERVICE_NAME, mServiceProviderInfo.getmServiceProviderName());
        cv.put(SERVICE_NUMBER, mServiceProviderInfo.getmServiceProviderNumber());
        // Pause time is written as given; the even rounding in addServiceProviderInfo is not
        // applied on update.
        cv.put(PAUSE_TIME, mServiceProviderInfo.getmServiceProviderPauseTime());

        // Matches on _id only, and returns 0 when no row has that id.
        return mDbForWrite.update(TABLE_SERVICE_PROVIDER_INFO_NAME, cv, ID + "='" + mServiceProviderInfo.getmServiceProviderId() + "'", null);
    }

    /**
     * If service provider already exists, it's ID will be returned
     * @param mServiceProviderInfo its information needs to be checked
     * @return provider id, or -1 if not found
     */
    public int isServiceProvideExists(ServiceProviderInfo mServiceProviderInfo) {
        int mServiceProviderId = -1;
        String query = "select * from " + TABLE_SERVICE_PROVIDER_INFO_NAME + " where serviceName=?";
        // String.valueOf turns a null name into the text "null".
        Cursor cursor = mDbForWrite.rawQuery(query, new String[]{String.valueOf(mServiceProviderInfo.getmServiceProviderName())});
        if (cursor.moveToFirst()) {
            // If several rows share the name, only the id of the first row returned is used.
            mServiceProviderId = cursor.getInt(cursor.getColumnIndex(ID));
        }

        cursor.close();
        return mServiceProviderId;
    }

    /**
     * Deleting all service providers
     */
    public void deleteAllServiceProviders() {
        String query = "delete from " + TABLE_SERVICE_PROVIDER_INFO_NAME;
        mDbForWrite.execSQL(query);
    }

    /**
     * Deleting single service provider from database
     * @param mServiceName by provider name
     */
    public void deleteServiceProvider(String mServiceName) {
        String deleteQuery = "delete from " + TABLE_SERVICE_PROVIDER_INFO_NAME + " where serviceName=?";
        // Deletes by name, so every row with that name is removed.
        mDbForWrite.execSQL(deleteQuery, new Object[]{String.valueOf(mServiceName)});
    }
}
