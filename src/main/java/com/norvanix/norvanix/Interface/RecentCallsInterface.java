package com.norvanix.norvanix.Interface;

/**
 * Update recent call list interface
 */
public interface RecentCallsInterface {
    /**
     * Takes no data, so an implementation has to reread the recent calls itself.
     */
    public void updateRecentCallsList();
}
