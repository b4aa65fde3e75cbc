// Stand-in for the Google Mobile Ads SDK's AdListener: the ad service is not here, so no ad
// ever loads and these callbacks are never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
