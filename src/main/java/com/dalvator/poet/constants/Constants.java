/*
 * Holds the ad key and slot IDs that MainActivity and PoemPreviewActivity pass to their ad views;
 * the key goes with every slot, and banner and interstitial slots come in numbered pairs.
 */
package com.dalvator.poet.constants;

public class Constants {
    /*百度开发者联盟 key*/
    public static final String API_KEY = "YOUR_API_KEY";

    // 开屏 id
    public static final String APPID = "";

    // app 启动广告
    public static final String SPLASH_POS_ID = "";

    // banner 广告
    public static final String AD1_BANNER = "YOUR_AD1_BANNER_ID";
    public static final String AD2_BANNER = "YOUR_AD2_BANNER_ID";

    // 弹出插屏广告
    public static final String AD1_INSERT_SCREEN = "YOUR_AD1_INSERT_SCREEN_ID";
    public static final String AD2_INSERT_SCREEN = "YOUR_AD2_INSERT_SCREEN_ID";

}
