package com.norvanix.norvanix.Interface;

import com.norvanix.norvanix.Pojo.ServiceProviderInfo;

/**
 * Service providers interface to notify the selected service provider
 */
public interface OnServiceProviderSelectedCallback {
    /**
     * Hands over the whole provider info object, not only its id.
     */
    public void onServiceProviderSelectedCallback(ServiceProviderInfo mServiceProviderInfo);
}
