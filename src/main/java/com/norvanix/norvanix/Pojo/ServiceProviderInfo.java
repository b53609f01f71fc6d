/*
 * Carries one service provider's id, name, number and pause time between the form and the storage
 * layer. It implements Serializable so a whole record can be placed in a fragment's arguments
 * Bundle and read back with getSerializable.
 */
package com.norvanix.norvanix.Pojo;

import java.io.Serializable;

public class ServiceProviderInfo implements Serializable{

    /**
     * Stays 0 for a record built in the form until an existing record's id is copied into it for
     * an update.
     */
    private int mServiceProviderId;
    private String mServiceProviderName;
    private String mServiceProviderNumber;
    /**
     * Left at 0 when the form's pause field is empty.
     */
    private int mServiceProviderPauseTime;

    public int getmServiceProviderId() {
        return mServiceProviderId;
    }

    public void setmServiceProviderId(int mServiceProviderId) {
        this.mServiceProviderId = mServiceProviderId;
    }

    public String getmServiceProviderName() {
        return mServiceProviderName;
    }

    public void setmServiceProviderName(String mServiceProviderName) {
        this.mServiceProviderName = mServiceProviderName;
    }

    public String getmServiceProviderNumber() {
        return mServiceProviderNumber;
    }

    public void setmServiceProviderNumber(String mServiceProviderNumber) {
        this.mServiceProviderNumber = mServiceProviderNumber;
    }

    public int getmServiceProviderPauseTime() {
        return mServiceProviderPauseTime;
    }

    public void setmServiceProviderPauseTime(int mServiceProviderPauseTime) {
        this.mServiceProviderPauseTime = mServiceProviderPauseTime;
    }
}
