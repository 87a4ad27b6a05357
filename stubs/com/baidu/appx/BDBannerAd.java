/*
 * Stand-in for the Baidu ad SDK's banner (com.baidu.appx), which no package registry serves. It is
 * not the SDK: no ad ever loads, and the banner is a View that draws nothing and takes no room.
 */
package com.baidu.appx;

import android.app.Activity;
import android.view.View;

public class BDBannerAd extends View {

    public interface BannerAdListener {
        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewWillStartNewIntent();
    }

    public BDBannerAd(Activity activity, String apiKey, String adId) {
        // apiKey and adId are ignored here, unlike the SDK, which needs them to request ads.
        super(activity);
    }

    public void setAdSize(int size) {
    }

    // No ad loads, so the listener is never called.
    public void setAdListener(BannerAdListener listener) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
