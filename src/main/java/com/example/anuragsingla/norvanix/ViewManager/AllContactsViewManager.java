/*
 * Reads the device address book through the ContentResolver and turns it into ContactsInfo
 * entries, one for each distinct phone number, sorted by display name ignoring case. One instance
 * lives in a static field, built from the first Context passed in. For each contact it decodes the
 * photo and queries its phone rows. It then asks FavoriteViewManager whether the contact is
 * stored, to set the favorite flag. The caller needs contacts read permission, and all the work,
 * photo decoding included, runs on the calling thread.
 */
package com.example.anuragsingla.norvanix.ViewManager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllContactsViewManager
{
    private Context mContext;

    /**
     * Shared instance; it keeps the first Context given for as long as the class stays loaded, and
     * later Contexts are ignored.
     */
    private static AllContactsViewManager mAllContactsViewManager;
    private AllContactsViewManager(Context mContext)
    {
        this.mContext = mContext;
    }

    public static AllContactsViewManager getInstance(Context mContext)
    {
        if(mAllContactsViewManager == null)
        {
            mAllContactsViewManager = new AllContactsViewManager(mContext);
        }
        return mAllContactsViewManager;
    }

    public List<ContactsInfo> readDeviceContacts()
    {
        FavoriteViewManager mFavoriteViewManager = FavoriteViewManager.getInstance(mContext);
        List<ContactsInfo> mContactInfoList = new ArrayList<ContactsInfo>();
        ContentResolver cr = mContext.getContentResolver();
        // All contact rows and columns with no filter; the order does not matter because the list
        // is sorted at the end.
        final Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,null,null, null);
        // An empty address book skips the loop, and an empty list is returned after the cursor is
        // closed.
        if(cur.getCount() > 0)
        {
            ContactsInfo mContactInfo;
            String mContactId, mContactName, mContactNumber, mImageUri;
            Bitmap bitmap;
            int i;
            while (cur.moveToNext())
            {
                mContactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                mContactName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // Reset for each contact, so a contact without a photo does not carry the previous
                // contact's picture.
                bitmap = null;
                mImageUri= cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                if(mImageUri != null)
                {
                    try {
                        // A decode failure is only printed; the bitmap stays null and the contact
                        // is still listed.
                        bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(mImageUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The flag comes back as a string and is parsed. Contacts with 0 are left out
                // entirely, so only contacts with at least one number reach the list.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0 )
                {
                    // One row for each number stored under this contact id.
                    final Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{mContactId}, null);
                    while (pCur.moveToNext())
                    {
                        mContactNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // A new entry for each number, so the numbers of one contact are not
                        // written over one another.
                        mContactInfo = new ContactsInfo();
                        mContactInfo.setmContactId(mContactId);
                        mContactInfo.setmContactName(mContactName);
                        mContactInfo.setmContactPic(bitmap);
                        mContactInfo.setmContactPicUri(mImageUri);
                        mContactInfo.setmContactNumber(mContactNumber);
                        // Linear scan over every entry kept so far, comparing number strings
                        // exactly. If contacts A and B both hold 12345, only the first one read is
                        // kept. Strings like "+1 555" and "555" count as different.
                        i=0;
                        while (i<mContactInfoList.size() && !mContactNumber.equals(mContactInfoList.get(i).getmContactNumber()))
                        {
                            i++;
                        }
                        if(i==mContactInfoList.size())
                        {
                            // A non-null lookup result means the contact is stored as a favorite.
                            if(mFavoriteViewManager.isContactIdExist(mContactInfo) != null)
                            {
                                mContactInfo.setIsFavorite(true);
                            }
                            else
                            {
                                mContactInfo.setIsFavorite(false);
                            }
                            mContactInfoList.add(mContactInfo);
                        }
                    }
                    pCur.close();
                }
            }
        }
        cur.close();
        // Collections.sort is stable, so entries with equal names, such as one contact's several
        // numbers, keep the order they were read in.
        Collections.sort(mContactInfoList, new Comparator<ContactsInfo>() {
            @Override
            public int compare(ContactsInfo mContactInfoOne, ContactsInfo mContactInfoTwo) {
                return mContactInfoOne.getmContactName().compareToIgnoreCase(mContactInfoTwo.getmContactName());
            }
        });
        return mContactInfoList;
    }
}
