/*
 * Holds one contact entry read from the device address book: its id, display name, a single phone
 * number, the photo as both a loaded bitmap and its URI string, and a favourite flag. It only has
 * plain getters and setters, with no checks on the values.
 */
package com.norvanix.norvanix.Pojo;

import android.graphics.Bitmap;

public class ContactsInfo {

    private String mContactId;
    private String mContactName;
    private String mContactNumber;
    /**
     * Null when the contact has no photo or the photo could not be loaded.
     */
    private Bitmap mContactPic;
    private String mContactPicUri;
    /**
     * Set from the favourites lookup while contacts are read. This class only stores the flag.
     */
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

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
