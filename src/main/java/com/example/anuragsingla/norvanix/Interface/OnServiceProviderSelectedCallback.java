/*
 * Callback that hands the implementer one ServiceProviderInfo once a provider has been chosen, so
 * it can act on that provider.
 */
package com.example.anuragsingla.norvanix.Interface;

import com.example.anuragsingla.norvanix.Pojo.ServiceProviderInfo;

public interface OnServiceProviderSelectedCallback {

    void onServiceProviderSelectedCallback(ServiceProviderInfo mServiceProviderInfo);
}
