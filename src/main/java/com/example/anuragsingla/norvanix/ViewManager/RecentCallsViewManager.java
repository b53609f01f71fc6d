/*
 * Forwards recent-call calls to RecentCallsDbModel without changing arguments or results: list,
 * add, delete one by contact id, delete all, and set a listener. One instance lives in a static
 * field, built from the first Context passed in, and the constructor fetches the model once.
 */
package com.example.anuragsingla.norvanix.ViewManager;

import android.content.Context;

import com.example.anuragsingla.norvanix.Interface.RecentCallsInterface;
import com.example.anuragsingla.norvanix.Model.RecentCallsDbModel;
import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;

import java.util.List;

public class RecentCallsViewManager
{
    private Context mContext;
    private RecentCallsDbModel mRecentCallsDbModel;
    private RecentCallsInterface mRecentCallsInterface;

    private static RecentCallsViewManager mRecentCallsViewManager;
    private RecentCallsViewManager(Context mContext)
    {
        this.mContext =mContext;
        mRecentCallsDbModel = RecentCallsDbModel.getRecentCallsInstance(mContext);
    }

    public static RecentCallsViewManager getInstance(Context mContext)
    {
        if(mRecentCallsViewManager == null)
        {
            mRecentCallsViewManager  = new RecentCallsViewManager(mContext);
        }
        return mRecentCallsViewManager;
    }

    /**
     * Passes the listener straight to the database model; this class does not assign its own
     * mRecentCallsInterface field here.
     */
    public void setRecentCallsListener(RecentCallsInterface mRecentCallsInterface)
    {
        mRecentCallsDbModel.setRecentCallsListener(mRecentCallsInterface);
    }

    public List<ContactsInfo> getAllRecentCallsList()
    {
        return mRecentCallsDbModel.getAllRecentCallsList();
    }

    /**
     * Returns the model's long result unchanged.
     */
    public long addRecentCallInfo(ContactsInfo mContactInfo)
    {
        return mRecentCallsDbModel.addRecentCallInfo(mContactInfo);
    }

    public void deleteAllRecentCalls()
    {
        mRecentCallsDbModel.deleteAllRecentCalls();
    }

    public void deleteRecentCall(String mContactId)
    {
        // Deletion is keyed by the contact id string.
        mRecentCallsDbModel.deleteRecentCall(mContactId);
    }
}
