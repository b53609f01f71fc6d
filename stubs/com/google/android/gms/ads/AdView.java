// Stand-in for the ad service's banner view, which is not served here. It shows nothing and loads
// no ads; it holds only what HomeScreenActivity and its layout use.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // No ad service here: the banner stays empty.
    }
}
