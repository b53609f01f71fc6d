package com.norvanix.norvanix.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanix.norvanix.CustomWidget.FontAwesome;
import com.norvanix.norvanix.DialogServiceProviderFragment;
import com.norvanix.norvanix.Pojo.ContactsInfo;
import com.norvanix.norvanix.R;
import com.norvanix.norvanix.ViewManager.FavoriteViewManager;

import java.util.List;

/**
 * RecyclerView adapter which is used to list Contacts, Favorites and Recent calls
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    /**
     * Context is used to load strings and colors for the heart icon and to reach the favorites
     * store.
     */
    private Context mContext;
    private  Fragment mFragment;
    private List<ContactsInfo> mContactsList;
    /**
     * Name of the hosting fragment. It decides whether the favorite icon is shown, and it is
     * passed on to the provider dialog so the dialog can route its callback.
     */
    private String TAG;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
    /**
     * The contact whose call icon was tapped last. Only one is kept, so each tap replaces the one
     * before.
     */
    private ContactsInfo mContactInfo;


    /**
     * View holder class which will initialized java class object with layout views
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactNameTv, mContactNumberTv;
        public ImageView mUserPicIv;
        public FontAwesome mFavoriteFa;
        public FontAwesome mCallFa;

        public ContactViewHolder(View view) {
            super(view);
            mContactNameTv = (TextView) view.findViewById(R.id.tv_contact_name);
            mContactNumberTv = (TextView) view.findViewById(R.id.tv_contact_number);
            mUserPicIv = (ImageView)view.findViewById(R.id.iv_user_pic);
            mFavoriteFa = (FontAwesome)view.findViewById(R.id.fa_favorite);
            mCallFa = (FontAwesome)view.findViewById(R.id.fa_call);
        }
    }

    /**
     * Parameterized Constructor
     * @param mContext Calling class context
     * @param mFragment Calling Fragment
     * @param mContactsList List of contact
     * @param TAG Calling Fragment Name
     */
    public ContactsAdapter(Context mContext,Fragment mFragment,List<ContactsInfo> mContactsList,String TAG) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mContactsList = mContactsList;
        this.TAG = TAG;
    }

    /**
     * This method is used to create ViewHolder by inflating xml layout
     * @param parent
     * @param viewType
     * @return {@link ContactViewHolder} this will return holder object which will used to bind data to each items
     */

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params take effect.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_all_contacts, parent, false);

        return new ContactViewHolder(itemView);
    }

    /**
     * This method is used to bind data to each items of the list
     * @param holder This will return holder object onCreateViewHolder method
     * @param position
     */
    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {

        // This final local hides the field of the same name. Listeners created below capture this
        // row's contact, not the field.
        final ContactsInfo mContactInfo = mContactsList.get(position);
        holder.mContactNameTv.setText(mContactInfo.getmContactName());
        holder.mContactNumberTv.setText(mContactInfo.getmContactNumber());

        // Check if images is getting null set default images
        if (mContactInfo.getmContactPic() != null){
            holder.mUserPicIv.setImageBitmap(mContactInfo.getmContactPic());
        }else{
            holder.mUserPicIv.setImageResource(R.drawable.default_user_pic_blue);
        }

        // Hide favorite_fa icon for every fragment other than AllContactsFragment
        if (!TAG.equals("AllContactsFragment")){
            holder.mFavoriteFa.setVisibility(View.GONE);
        }
        // check if user has marked favorite change the heart color
        if (mContactInfo.isFavorite()){
            holder.mFavoriteFa.setText(mContext.getResources().getString(R.string.fa_heart));
            holder.mFavoriteFa.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            holder.mFavoriteFa.setText(mContext.getResources().getString(R.string.fa_heart_o));
            holder.mFavoriteFa.setTextColor(mContext.getResources().getColor(android.R.color.black));
        }

        // On favorite_fa view click listener
        holder.mFavoriteFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               FavoriteViewManager mFavoriteViewManager = FavoriteViewManager.getInstance(mContext);
                // The in-memory flag is flipped before the store is updated. The list model and
                // the database change together on one tap.
                if (mContactInfo.isFavorite()){
                    mContactInfo.setIsFavorite(false);
                    // Unfavoriting removes the contact by id. Favoriting stores the whole contact
                    // object.
                    mFavoriteViewManager.deleteUser(mContactInfo.getmContactId());
                }else{
                    mContactInfo.setIsFavorite(true);
                    // add user to favorites database
                    mFavoriteViewManager.addUserInfo(mContactInfo);
                }
                // Every row is rebound so the heart glyph and color match the new flag.
                notifyDataSetChanged();
            }
        });

        //onClickListener on call_fa to make any outgoing call
        holder.mCallFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //setting mContactInfo object to be use in onServiceProviderSelectedCallback method
                setmContactInfo(mContactInfo);
                // create object of DialogServiceProviderFragment fragment to show service providers dialog box
                DialogServiceProviderFragment mDialogServiceProviderFragment = new DialogServiceProviderFragment();
                // The dialog receives the hosting fragment and its TAG so that a chosen provider
                // can be sent back to the right fragment.
                mDialogServiceProviderFragment.setDialogServiceProviderFragmentConstructor(mFragment,TAG);
                mDialogServiceProviderFragment.show(mFragment.getFragmentManager(),"DialogServiceProviderFragment");
            }
        });
    }

    // ContactInfo setter and getter methods
    public ContactsInfo getmContactInfo() {
        return mContactInfo;
    }

    public void setmContactInfo(ContactsInfo mContactInfo) {
        this.mContactInfo = mContactInfo;
    }

    /**
     * This method will return size of our list
     * @return
     */
    @Override
    public int getItemCount() {
        return mContactsList.size();
    }
}
