/*
 * Back-press callback that receives a HomeBackEventCallBack, which the implementer may invoke.
 */
package com.example.anuragsingla.norvanix.Interface;

public interface SettingsBackEventCallBack {
    void onBackPressed(HomeBackEventCallBack mHomeBackEventCallBack);
}
