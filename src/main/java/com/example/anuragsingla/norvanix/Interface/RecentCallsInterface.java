package com.example.anuragsingla.norvanix.Interface;

/**
 * Notified when a recent call is being added, so the list can be refreshed.
 */
public interface RecentCallsInterface {
    /**
     * Called by RecentCallsDbModel.addRecentCallInfo, and only when a listener is set.
     */
    void updateRecentCallsList();
}
