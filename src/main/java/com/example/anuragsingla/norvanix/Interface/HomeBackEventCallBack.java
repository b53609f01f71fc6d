/*
 * Callback whose one method, takeActivityBack, takes no arguments and returns nothing.
 */
package com.example.anuragsingla.norvanix.Interface;

public interface HomeBackEventCallBack {
    void takeActivityBack();
}
