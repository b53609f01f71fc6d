/*
 * Passes service provider storage calls from the screens to ServiceProviderDbModel and returns the
 * model's results unchanged. The single instance is made on the first getInstance call, keeps that
 * call's Context, and fetches the model once in its constructor.
 */
package com.norvanix.norvanix.ViewManager;

import android.content.Context;

import com.norvanix.norvanix.Model.ServiceProviderDbModel;
import com.norvanix.norvanix.Pojo.ServiceProviderInfo;

import java.util.List;

public class ServiceProviderViewManager {

    private Context mContext;
    private ServiceProviderDbModel mServiceProviderDbModel;
    private static ServiceProviderViewManager mServiceProvideViewManager;

    private ServiceProviderViewManager(Context mContext) {
        this.mContext = mContext;
        mServiceProviderDbModel = ServiceProviderDbModel.getServiceProviderInstance(mContext);
    }

    /**
     * Later calls return the existing instance, whatever Context they pass.
     */
    public static ServiceProviderViewManager getInstance(Context mContext) {
        if (mServiceProvideViewManager == null) {
            mServiceProvideViewManager = new ServiceProviderViewManager(mContext);
        }
        return mServiceProvideViewManager;
    }

    public List<ServiceProviderInfo> getAllServiceProvidersList() {
        return mServiceProviderDbModel.getAllServiceProvidersList();
    }

    /**
     * AddServiceProviderFragment reads a result of -1 as meaning a provider with the same name
     * already exists.
     */
    public long addServiceProviderInfo(ServiceProviderInfo mServiceProviderInfo) {
        return mServiceProviderDbModel.addServiceProviderInfo(mServiceProviderInfo);
    }

    /**
     * Callers copy the stored record's id into the argument before calling, as
     * AddServiceProviderFragment does.
     */
    public long updateServiceProviderInfo(ServiceProviderInfo mServiceProviderInfo) {
        return mServiceProviderDbModel.updateServiceProviderInfo(mServiceProviderInfo);
    }

    public void deleteAllServiceProviders() {
        mServiceProviderDbModel.deleteAllServiceProviders();
    }

    /**
     * Deletion takes the provider's name, not its id.
     */
    public void deleteServiceProvider(String mServiceName) {
        mServiceProviderDbModel.deleteServiceProvider(mServiceName);
    }
}
