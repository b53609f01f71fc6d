/*
 * Plain record of a service provider: an int id, a name, a dial number and an int pause time, with
 * getters and setters that check nothing. It implements Serializable so a whole instance can be
 * written out with Java serialization.
 */
package com.example.anuragsingla.norvanix.Pojo;

import java.io.Serializable;

public class ServiceProviderInfo implements Serializable {

    private int mServiceProviderId;
    private String mServiceProviderName;
    /**
     * Kept as a String, so leading zeros and symbols in the number survive.
     */
    private String mServiceProviderNumber;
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
