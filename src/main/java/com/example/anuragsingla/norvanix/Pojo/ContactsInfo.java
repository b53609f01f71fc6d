/*
 * Holds one phone number of a device contact: its id, display name, photo both as a URI string and
 * as a decoded Bitmap, and a favorite flag. The contact reader builds one of these for each
 * number, so several entries can share an id and a name.
 */
package com.example.anuragsingla.norvanix.Pojo;

import android.graphics.Bitmap;

public class ContactsInfo
{
    private String mContactId;
    private String mContactName;
    private String mContactNumber;
    private String mContactPicUri;
    /**
     * Decoded photo kept in memory. It is null when the contact has no photo or decoding failed,
     * even though mContactPicUri may still be set.
     */
    private Bitmap mContactPic;
    private boolean isFavorite;

    public String getmContactPicUri() {
        return mContactPicUri;
    }

    public void setmContactPicUri(String mContactPicUri) {
        this.mContactPicUri = mContactPicUri;
    }

    public String getmContactId() {
        return mContactId;
    }

    public void setmContactId(String mContactId) {
        this.mContactId = mContactId;
    }

    public String getmContactName() {
        return mContactName;
    }

    public void setmContactName(String mContactName) {
        this.mContactName = mContactName;
    }

    public String getmContactNumber() {
        return mContactNumber;
    }

    public void setmContactNumber(String mContactNumber) {
        this.mContactNumber = mContactNumber;
    }

    public Bitmap getmContactPic() {
        return mContactPic;
    }

    public void setmContactPic(Bitmap mContactPic) {
        this.mContactPic = mContactPic;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
