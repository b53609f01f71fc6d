/*
 * Gives the rest of the app one shared entry point to the favourite contacts store. Every method
 * passes its call straight to FavoriteDbModel and returns the result unchanged. The instance is
 * created on the first request and keeps that first Context, and the model is obtained once in the
 * constructor.
 */
package com.norvanix.norvanix.ViewManager;

import android.content.Context;

import com.norvanix.norvanix.Model.FavoriteDbModel;
import com.norvanix.norvanix.Pojo.ContactsInfo;

import java.util.List;

public class FavoriteViewManager {

    private Context mContext;
    private FavoriteDbModel mFavoriteDbModel;
    private static FavoriteViewManager mFavoriteViewManager;

    private FavoriteViewManager(Context mContext) {
        this.mContext = mContext;
        mFavoriteDbModel = FavoriteDbModel.getFavoriteContactInstance(mContext);
    }

    public static FavoriteViewManager getInstance(Context mContext) {
        if (mFavoriteViewManager == null) {
            mFavoriteViewManager = new FavoriteViewManager(mContext);
        }
        return mFavoriteViewManager;
    }

    public List<ContactsInfo> getAllFavoriteContactsList() {
        return mFavoriteDbModel.getAllFavoriteContactsList();
    }

    public long addUserInfo(ContactsInfo mContactInfo) {
        return mFavoriteDbModel.addUserInfo(mContactInfo);
    }

    /**
     * Returns a stored record or null. AllContactsViewManager treats any non-null result as
     * marking the contact a favourite.
     */
    public ContactsInfo isContactIdExist(ContactsInfo mContactInfo) {
        return mFavoriteDbModel.isContactIdExist(mContactInfo);
    }

    public void deleteAllUsers() {
        mFavoriteDbModel.deleteAllUsers();
    }

    /**
     * Removes a favourite by its contact id string, while adding takes a whole ContactsInfo.
     */
    public void deleteUser(String mContactId) {
        mFavoriteDbModel.deleteUser(mContactId);
    }
}
