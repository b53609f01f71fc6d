/*
 * Forwards favorite-contact calls to FavoriteDbModel without changing arguments or results: list
 * all, add one, look one up, delete one by contact id, or delete all. One instance lives in a
 * static field, built from the first Context given, and the constructor fetches the model once.
 */
package com.example.anuragsingla.norvanix.ViewManager;

import android.content.Context;

import com.example.anuragsingla.norvanix.Model.FavoriteDbModel;
import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;

import java.util.List;

public class FavoriteViewManager
{
    private Context mContext;
    private FavoriteDbModel mFavoriteDbModel;

    private static FavoriteViewManager mFavoriteViewManager;

    private FavoriteViewManager(Context mContext)
    {
        this.mContext = mContext;
        mFavoriteDbModel = FavoriteDbModel.getFavoriteContactInstance(mContext);
    }

    public static FavoriteViewManager getInstance(Context mContext)
    {
        if(mFavoriteViewManager == null)
        {
            mFavoriteViewManager  = new FavoriteViewManager(mContext);
        }
        return mFavoriteViewManager;
    }

    public List<ContactsInfo> getAllFavoriteContactsList()
    {
        return mFavoriteDbModel.getAllFavoriteContactsList();
    }

    /**
     * Returns the model's long result unchanged.
     */
    public long addUserInfo(ContactsInfo mContactInfo)
    {
        return mFavoriteDbModel.addUserInfo(mContactInfo);
    }

    /**
     * Returns a ContactsInfo rather than a boolean; readDeviceContacts treats a non-null result as
     * "is a favorite".
     */
    public ContactsInfo isContactIdExist(ContactsInfo mContactInfo)
    {
        return mFavoriteDbModel.isContactIdExist(mContactInfo);
    }
    public void deleteAllUsers()
    {
        mFavoriteDbModel.deleteAllUsers();
    }
    public void deleteUser(String mContactId)
    {
        mFavoriteDbModel.deleteUser(mContactId);
    }
}
