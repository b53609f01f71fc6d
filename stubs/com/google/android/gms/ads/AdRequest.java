// Stand-in for the ad service's request, which is not served here; it holds only what
// HomeScreenActivity uses.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
