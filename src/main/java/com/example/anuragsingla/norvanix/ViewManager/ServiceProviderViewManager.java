/*
 * Forwards service-provider calls to ServiceProviderDbModel: list all, add, update, delete one by
 * name, or delete all. Results pass back unchanged. One instance lives in a static field, built
 * from the first Context given, and the constructor fetches the model once.
 */
package com.example.anuragsingla.norvanix.ViewManager;

import android.content.Context;

import com.example.anuragsingla.norvanix.Model.ServiceProviderDbModel;
import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;

import java.util.List;

public class ServiceProviderViewManager {

    private Context mContext;
    private ServiceProviderDbModel mServiceProviderDbModel;

    private static ServiceProviderViewManager mServiceProvideViewManager;

    private ServiceProviderViewManager(Context mContext)
    {
        this.mContext = mContext;
        mServiceProviderDbModel = ServiceProviderDbModel.getServiceProviderInstance(mContext);
    }

    public static ServiceProviderViewManager getInstance(Context mContext)
    {
        if(mServiceProvideViewManager == null)
        {
            mServiceProvideViewManager = new ServiceProviderViewManager(mContext);
        }
        return mServiceProvideViewManager;
    }

    public List<ServiceProviderInfo> getAllServiceProvidersList()
    {
        return mServiceProviderDbModel.getAllServiceProvidersList();
    }

    /**
     * Returns the model's long result unchanged.
     */
    public long addServiceProviderInfo(ServiceProviderInfo mServiceProviderInfo)
    {
        return mServiceProviderDbModel.addServiceProviderInfo(mServiceProviderInfo);
    }

    /**
     * The model's long result is returned as is; its meaning is set by ServiceProviderDbModel.
     */
    public long updateServiceProviderInfo(ServiceProviderInfo mServiceProviderInfo)
    {
        long id = mServiceProviderDbModel.updateServiceProviderInfo(mServiceProviderInfo);
        return id;
    }

    public void deleteAllServiceProviders()
    {
        mServiceProviderDbModel.deleteAllServiceProviders();
    }

    /**
     * Deletion is keyed by the provider name string, not by the int id that ServiceProviderInfo
     * carries.
     */
    public void deleteServiceProvider(String mServiceName)
    {
        mServiceProviderDbModel.deleteServiceProvider(mServiceName);
    }
}
