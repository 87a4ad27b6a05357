/*
 * Main screen with a poem editor, a preview button and a banner ad. On creation it binds its
 * views, registers itself as the shared presenter's view and wires the button to
 * MainPresenter.preview, which reads the text back through getPoem and calls preview here to open
 * PoemPreviewActivity. On the first resume after install the editor is filled with a bundled
 * default poem, tracked by a preferences flag.
 */
package com.dalvator.poet.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.appx.BDBannerAd;
import com.dalvator.poet.R;
import com.dalvator.poet.constants.Constants;
import com.dalvator.poet.presenters.MainPresenter;
import com.dalvator.poet.utils.LogUtil;
import com.dalvator.poet.utils.TextUtil;

import java.util.List;

public class MainActivity extends AppCompatActivity implements MainCallback {
    /* 初始化检测 标识是否是第一次运行这个应用程序，如果是，就展现一首预设的自你诗  */
    public static final String IS_FIRST_LAUNCHED = "launched_for_the_first_time";

    @Bind(R.id.edt_txt_poem_in)
    EditText mEdtTxtPoemIn;

    @Bind(R.id.btn_preview_poem)
    Button mPreview;

    @Bind(R.id.ad_container)
    RelativeLayout mAdContainer;
    @Bind(R.id.ad_text)
    TextView mAdText;

    /**
     * Shared with PoemPreviewActivity, which reads the lines this screen's text was split into.
     */
    MainPresenter mPresenter;

    /**
     * banner 广告视图
     */
    BDBannerAd mBanner;

    // banner 容器参数
    RelativeLayout.LayoutParams mLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mPresenter = MainPresenter.getInstance();
        // Must happen before any click, since preview on the presenter calls straight back into
        // the registered view.
        mPresenter.setmViewCallback(this);
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.preview();
            }
        });

        // The key and the first banner slot ID go to the ad view; its listener below only logs
        // each event.
        mBanner = new BDBannerAd(this, Constants.API_KEY, Constants.AD1_BANNER);
        /** context 上下文
         * 坑点第二个参数是认证的 key
         * 广告位 ID
         */
        mBanner.setAdSize(0);
        BDBannerAd.BannerAdListener bannerAdListener = new BDBannerAd.BannerAdListener() {
            @Override
            public void onAdvertisementDataDidLoadSuccess() {
                // 加载成功
                LogUtil.d("load success");
            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {
                // 加载失败
                LogUtil.d("load failure");
            }

            @Override
            public void onAdvertisementViewDidShow() {
                // banner 广告展现回调函数
                LogUtil.d("on show");
            }

            @Override
            public void onAdvertisementViewDidClick() {
                // 广告被点击之后的哦回调函数
                LogUtil.d("on click");
            }

            @Override
            public void onAdvertisementViewWillStartNewIntent() {
                LogUtil.d("leave this activity");
            }
        };
        // add listener
        mBanner.setAdListener(bannerAdListener);
        // create layout params
        mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // add banner to this view container
        mAdContainer.addView(mBanner, mLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is read with a default of true, so a missing key counts as a first launch.
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        boolean isFirstLaunched = sharedPreferences.getBoolean(IS_FIRST_LAUNCHED, true);
        // Checked on every resume, but the flag is written false the first time, so the default
        // poem replaces the editor text only once per stored preferences file.
        if (isFirstLaunched) {
            // first launch
            mEdtTxtPoemIn.setText(getString(R.string.default_poem));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(IS_FIRST_LAUNCHED, false);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter outlives this screen, so it lets go of it, unless a newer screen has
        // already taken its place.
        if (mPresenter.getmViewCallback() == this) {
            mPresenter.setmViewCallback(null);
        }
    }

    @Override
    public String getPoem() {
        return mEdtTxtPoemIn.getText().toString();
    }

    /**
     * PoemPreviewActivity reads the text and lines from the shared presenter, so the intent
     * carries no extras.
     */
    @Override
    public void preview(List<String> poemLines) {

        // Empty editor text opens nothing, though the presenter has already stored it in the model
        // by now; whitespace-only text passes this check.
        if (TextUtil.isEmpty(getPoem())) {
            return;
        }
        Intent intent = new Intent(this, PoemPreviewActivity.class);
        startActivity(intent);
    }
}
