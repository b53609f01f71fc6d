/*
 * Forwards recent-call operations (listing, adding, and deleting one or all) to
 * RecentCallsDbModel, which it obtains once on construction. A single instance is created on the
 * first getInstance call and keeps the Context given then. Later Context arguments are ignored.
 */
package com.norvanix.norvanix.ViewManager;

import android.content.Context;

import com.norvanix.norvanix.Interface.RecentCallsInterface;
import com.norvanix.norvanix.Model.RecentCallsDbModel;
import com.norvanix.norvanix.Pojo.ContactsInfo;

import java.util.List;

public class RecentCallsViewManager {

    private Context mContext;
    private RecentCallsDbModel mRecentCallsDbModel;
    private RecentCallsInterface mRecentCallsInterface;
    private static RecentCallsViewManager mRecentCallsViewManager;

    private RecentCallsViewManager(Context mContext) {
        this.mContext = mContext;
        mRecentCallsDbModel = RecentCallsDbModel.getRecentCallsInstance(mContext);
    }

    public static RecentCallsViewManager getInstance(Context mContext) {
        if (mRecentCallsViewManager == null) {
            mRecentCallsViewManager = new RecentCallsViewManager(mContext);
        }
        return mRecentCallsViewManager;
    }

    /**
     * The listener is handed to the model rather than kept by this class, so any notifications it
     * receives come from the model.
     */
    public void setRecentCallsListener(RecentCallsInterface mRecentCallsInterface) {
        mRecentCallsDbModel.setRecentCallsListener(mRecentCallsInterface);
    }

    public List<ContactsInfo> getAllRecentCallsList() {
        return mRecentCallsDbModel.getAllRecentCallsList();
    }

    public long addRecentCallInfo(ContactsInfo mContactInfo) {
        return mRecentCallsDbModel.addRecentCallInfo(mContactInfo);
    }

    public void deleteAllRecentCalls() {
        mRecentCallsDbModel.deleteAllRecentCalls();
    }

    /**
     * Deletes a recent call by its contact id string.
     */
    public void deleteRecentCall(String mContactId) {
        mRecentCallsDbModel.deleteRecentCall(mContactId);
    }
}
