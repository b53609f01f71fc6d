package com.norvanix.norvanix.Interface;

/**
 * Settings interface to notify when back pressed
 */
public interface SettingsBackEventCallBack {
    /**
     * Receives the home callback so the handler can call takeActivityBack on it.
     */
    public void onBackPressed(HomeBackEventCallBack homeBackEventCallBack);
}
