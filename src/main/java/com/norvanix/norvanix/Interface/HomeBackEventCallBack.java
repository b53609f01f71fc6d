package com.norvanix.norvanix.Interface;

/**
 * Callback used to take the home activity back
 */
public interface HomeBackEventCallBack {
    /**
     * SettingsBackEventCallBack.onBackPressed receives an instance of this as its argument.
     */
    public void takeActivityBack();
}
