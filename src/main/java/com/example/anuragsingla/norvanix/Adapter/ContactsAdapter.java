/*
 * Shows contacts as rows with name, number, photo, a favorite heart and a call icon. Each row is
 * bound from a ContactsInfo in the list given to the constructor, and TAG, the name of the hosting
 * screen, decides whether the heart shows. Tapping the heart flips the contact's favorite flag,
 * adds the contact to or removes it from FavoriteViewManager's store, and then redraws every row.
 * Tapping the call icon records that contact in mContactInfo and opens a
 * DialogServiceProviderFragment on the host fragment, passing the same TAG along.
 */
package com.example.anuragsingla.norvanix.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.anuragsingla.norvanix.CustomWidget.FontAwesome;
import com.example.anuragsingla.norvanix.DialogServiceProviderFragment;
import com.example.anuragsingla.norvanix.Pojo.ContactsInfo;
import com.example.anuragsingla.norvanix.R;
import com.example.anuragsingla.norvanix.ViewManager.FavoriteViewManager;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    private Context mContext;
    /**
     * Holds the last contact whose call icon was tapped. It is set in the call click handler and
     * read back through getmContactInfo, so it stays null until the first tap.
     */
    private ContactsInfo mContactInfo;
    private Fragment mFragment;
    private List<ContactsInfo> mContactsList;
    /**
     * Name of the hosting screen. It must be non-null because onBindViewHolder calls equals on it,
     * and it is also handed on to the dialog.
     */
    private String TAG;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactNameTv, mContactNumberTv;
        public ImageView mUserPicIv;
        public FontAwesome mFavoriteFa, mCallFa;

        public ContactViewHolder(View view) {
            super(view);
            mContactNameTv = (TextView) view.findViewById(R.id.tv_contact_name);
            mContactNumberTv = (TextView) view.findViewById(R.id.tv_contact_number);
            mUserPicIv = (ImageView) view.findViewById(R.id.iv_user_pic);
            mFavoriteFa = (FontAwesome) view.findViewById(R.id.fa_favorite);
            mCallFa = (FontAwesome) view.findViewById(R.id.fa_call);
        }
    }

    public ContactsAdapter(Context mContext, Fragment mFragment, List<ContactsInfo> mContactsList, String TAG) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mContactsList = mContactsList;
        this.TAG = TAG;

    }

    @Override
    public ContactsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_all_contacts, parent, false);

        return new ContactsAdapter.ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactsAdapter.ContactViewHolder holder, final int position) {
        // This local shadows the field of the same name. The listeners below capture it, so each
        // row's handlers act on the contact bound at this moment.
        final ContactsInfo mContactInfo = mContactsList.get(position);
        holder.mContactNameTv.setText(mContactInfo.getmContactName());
        holder.mContactNumberTv.setText(mContactInfo.getmContactNumber());
        // A contact without a stored bitmap gets the default picture. Setting an image in both
        // cases also replaces any photo left on a recycled view.
        if(mContactInfo.getmContactPic() != null)
             holder.mUserPicIv.setImageBitmap(mContactInfo.getmContactPic());
        else
            holder.mUserPicIv.setImageResource(R.drawable.default_user_pic_blue);

        // TAG never changes after construction, so every row gets the same visibility and a
        // recycled view never needs setting back to VISIBLE.
        if (!TAG.equals("AllContactsFragment"))
            holder.mFavoriteFa.setVisibility(View.GONE);

        //to check if contact is favorite
        final boolean isFavorite = mContactInfo.isFavorite();

        // Favorites get a filled heart in red and others an outline heart in black. Both branches
        // set text and color, so a reused view never keeps the other state.
        if(isFavorite) {
            holder.mFavoriteFa.setText(mContext.getResources().getString(R.string.fa_heart));
            holder.mFavoriteFa.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        else {
            holder.mFavoriteFa.setText(mContext.getResources().getString(R.string.fa_heart_o));
            holder.mFavoriteFa.setTextColor(mContext.getResources().getColor(android.R.color.black));
        }

        holder.mFavoriteFa.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FavoriteViewManager mFavoriteViewManager = FavoriteViewManager.getInstance(mContext);

                //Remove if favorite from db
                if(mContactInfo.isFavorite()) {
                    mContactInfo.setIsFavorite(false);
                    mFavoriteViewManager.deleteUser(mContactInfo.getmContactId());
                }
                else {
                    //Add to db
                    mContactInfo.setIsFavorite(true);
                    mFavoriteViewManager.addUserInfo(mContactInfo);
                }
                // Rebinds all rows so the heart icon redraws from the updated flag.
                notifyDataSetChanged();
            }
        });

        //Call button onclick listener
        holder.mCallFa.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The contact is stored before the dialog opens so it can be read through
                // getmContactInfo while or after the dialog is shown.
                setmContactInfo(mContactInfo);

                    DialogServiceProviderFragment mDialogServiceProviderFragment = new DialogServiceProviderFragment();
                    mDialogServiceProviderFragment.setDialogServiceProviderFragmentConstructor(mFragment, TAG);
                    // This uses the host fragment's manager, so mFragment must be attached when
                    // the icon is tapped.
                    mDialogServiceProviderFragment.show(mFragment.getFragmentManager(), "DialogServiceProviderFragment");

            }
        });
    }

    public ContactsInfo getmContactInfo() {
        return mContactInfo;
    }

    public void setmContactInfo(ContactsInfo mContactInfo) {
        this.mContactInfo = mContactInfo;
    }

    @Override
    public int getItemCount() {
        return mContactsList.size();
    }


}
