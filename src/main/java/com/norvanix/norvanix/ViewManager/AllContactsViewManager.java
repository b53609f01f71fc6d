/*
 * Reads every contact that has a phone number from the Android contacts provider and turns it into
 * a list of ContactsInfo entries, one per distinct phone number, sorted by name. For each contact
 * row it loads the photo once and queries the phone table for that contact's numbers. Each new
 * entry is marked as a favourite when FavoriteViewManager finds a stored record for it. One
 * instance is kept per process, and it holds the Context it was first created with.
 */
package com.norvanix.norvanix.ViewManager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.norvanix.norvanix.Pojo.ContactsInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllContactsViewManager {

    private Context mContext;
    private static AllContactsViewManager mAllContactsViewManager;

    private AllContactsViewManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The Context passed on the first call is kept. Later calls return the same instance and
     * ignore their argument.
     */
    public static AllContactsViewManager getInstance(Context mContext) {
        if (mAllContactsViewManager == null) {
            mAllContactsViewManager = new AllContactsViewManager(mContext);
        }
        return mAllContactsViewManager;
    }

    public List<ContactsInfo> readDeviceContacts() {
        // Fetched once per read and reused for every favourite lookup in the loop.
        FavoriteViewManager mFavoriteViewManager = FavoriteViewManager.getInstance(mContext);
        List<ContactsInfo> mContactInfoList = new ArrayList<>();
        ContentResolver cr = mContext.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // With no contacts the loop is skipped, and an empty list is sorted and returned.
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                Bitmap bitmap = null;
                String mContactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String mContactName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String mImageUri = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                if (mImageUri != null) {
                    try {
                        // If the load fails the bitmap stays null, and the entries are still added
                        // without a picture.
                        bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(mImageUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // HAS_PHONE_NUMBER is read as a string and parsed. Contacts with 0 are skipped
                // entirely and never appear in the list.
                if (Integer.parseInt(cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // Selects only the phone rows for this contact, with the id passed as a
                    // selection argument rather than built into the string.
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{mContactId},
                            null);
                    while (pCur.moveToNext()) {
                        String mContactNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // A new entry for each number, so the numbers of one contact are not
                        // written over one another.
                        ContactsInfo mContactInfo = new ContactsInfo();
                        mContactInfo.setmContactId(mContactId);
                        mContactInfo.setmContactName(mContactName);
                        // All entries of one contact share the same Bitmap object, which is loaded
                        // once above.
                        mContactInfo.setmContactPic(bitmap);
                        mContactInfo.setmContactPicUri(mImageUri);
                        mContactInfo.setmContactNumber(mContactNumber);
                        // skip numbers that are already in the list
                        int idx = 0;
                        // Scans the entries collected so far. idx ends equal to the list size only
                        // when no earlier entry has the same number.
                        for (idx = 0; idx < mContactInfoList.size(); idx++) {
                            // Numbers match only on exact string equality, so the same number
                            // written with different spacing counts as distinct. If two contacts
                            // list the identical number string, only the contact read first keeps
                            // it.
                            if (mContactNumber.equals(mContactInfoList.get(idx).getmContactNumber())) {
                                break;
                            }
                        }
                        if (idx == mContactInfoList.size()) {
                            if (mFavoriteViewManager.isContactIdExist(mContactInfo) != null) {
                                mContactInfo.setIsFavorite(true);
                            } else {
                                mContactInfo.setIsFavorite(false);
                            }
                            mContactInfoList.add(mContactInfo);
                        }
                    }
                    // Each per-contact phone cursor is closed before the next contact is read.
                    pCur.close();
                }
            }
        }
        cur.close();
        Collections.sort(mContactInfoList, new Comparator<ContactsInfo>() {
            @Override
            public int compare(ContactsInfo mContactInfoOne, ContactsInfo mContactInfoTwo) {
                // Names are compared ignoring case, so "alice" and "Bob" sort as alice, then Bob.
                return mContactInfoOne.getmContactName().compareToIgnoreCase(mContactInfoTwo.getmContactName());
            }
        });
        return mContactInfoList;
    }
}
