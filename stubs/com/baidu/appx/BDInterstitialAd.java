/*
 * Stand-in for the Baidu ad SDK's interstitial (com.baidu.appx), which no package registry serves.
 * It is not the SDK: every load fails at once, so no ad is ever loaded or shown.
 */
package com.baidu.appx;

import android.app.Activity;

public class BDInterstitialAd {

    public interface InterstitialAdListener {
        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewDidHide();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewWillStartNewIntent();
    }

    private InterstitialAdListener mListener;

    public BDInterstitialAd(Activity activity, String apiKey, String adId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null) {
            // The failure callback runs inside loadAd before it returns, unlike the SDK, which
            // loads over the network.
            mListener.onAdvertisementDataDidLoadFailure();
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd() {
    }
}
