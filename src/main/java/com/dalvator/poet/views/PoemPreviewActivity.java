/*
 * Plays the poem one line per second and turns the playback into an animated GIF. A Timer task
 * pulls lines from the shared presenter on a background thread and posts them to MyHandler, which
 * appends each line to mPoem and snapshots mContainer into mBitmaps. When the lines run out,
 * POEM_END reveals the GIF button; genGif shows or loads an interstitial ad and starts a thread
 * that encodes the frames, writes them to external storage and notifies the media scanner.
 */
package com.dalvator.poet.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.appx.BDInterstitialAd;
import com.dalvator.poet.R;
import com.dalvator.poet.constants.Constants;
import com.dalvator.poet.presenters.MainPresenter;
import com.dalvator.poet.utils.AnimatedGifEncoder;
import com.dalvator.poet.utils.BitmapUtil;
import com.dalvator.poet.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PoemPreviewActivity extends Activity {
    @Bind(R.id.txt_view_poem)
    TextView mPoem;
    /**
     * Shows the whole raw poem from onCreate on, while mPoem grows line by line.
     */
    @Bind(R.id.txt_view_bed)
    TextView mBed;
    /**
     * Captured into a bitmap after each line, so its look at that moment becomes one GIF frame.
     */
    @Bind(R.id.layout_poem_container)
    FrameLayout mContainer;
    @Bind(R.id.btn_gen_gif)
    Button mGenGif;

    private MainPresenter mPresenter;

    // 逐行显示 poem
    public static final int SHOW_POEM_LINE_BY_LINE = 1;

    // 写入bitmap到磁盘
    public static final int WRITE_BITMAPS_TO_SDCARD = 2;

    // 诗结束
    public static final int POEM_END = 3;

    /**
     * Frames in display order: the handler appends on the main thread and generateGIF reads them
     * on the GIF thread. A new activity instance starts with an empty list.
     */
    private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

    // handler
    public final Handler mHandler = new MyHandler(this);

    /**
     * Replaced on every onResume and cancelled in onPause, so at most one task pulls lines at a
     * time.
     */
    private TimerTask mTask ;
    /**
     * One timer thread for the activity's life; once onDestroy cancels it, nothing more can be
     * scheduled on it.
     */
    private final Timer mTimer = new Timer();

    // 插屏广告
    BDInterstitialAd mAppxInterstitialAdView;

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_poem_preview);
        ButterKnife.bind(this);
        mPresenter = MainPresenter.getInstance();
        // The model text was set by MainPresenter.preview just before this screen opened.
        mBed.setText(mPresenter.getRawPoemFromModel());
        // The GIF button stays hidden until the handler receives POEM_END.
        mGenGif.setVisibility(View.INVISIBLE);
        // 新建弹出广告
        mAppxInterstitialAdView = new BDInterstitialAd(this, Constants.API_KEY, Constants.AD1_INSERT_SCREEN);
        mAppxInterstitialAdView.setAdListener(new BDInterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdvertisementDataDidLoadFailure() {
                LogUtil.d("Interstitial load failure");
            }

            @Override
            public void onAdvertisementDataDidLoadSuccess() {
                LogUtil.d("Interstitial load success");
            }

            @Override
            public void onAdvertisementViewDidClick() {
                LogUtil.d("Interstitial on click");
            }

            @Override
            public void onAdvertisementViewDidHide() {
                LogUtil.d("Interstitial on hide");
            }

            @Override
            public void onAdvertisementViewDidShow() {
                LogUtil.d("Interstitial on show");
            }

            @Override
            public void onAdvertisementViewWillStartNewIntent() {
                LogUtil.d("Interstitial leave");
            }
        });

        // Loading now gives the ad the whole playback time to arrive before genGif checks
        // isLoaded.
        mAppxInterstitialAdView.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the timer's thread, so it only reads the presenter and posts messages; all view
        // changes happen in MyHandler on the main thread.
        mTask = new TimerTask() {
            @Override
            public void run() {
                String current = mPresenter.getNextLine();
                // Null means the cursor has passed the last line; a task scheduled after that
                // sends POEM_END on its first run, one second after resume.
                if (current == null) {
                    // the task finished.
                    cancel();
                    Message msg = Message.obtain();
                    msg.what = POEM_END;
                    mHandler.sendMessage(msg);
                    return;
                }

                Message message = Message.obtain();
                message.obj = current;
                message.what = SHOW_POEM_LINE_BY_LINE;
                mHandler.sendMessage(message);
            }
        };


        // The first line comes after 1 s, then one per second. For example, a four-line poem shows
        // lines at 1 to 4 s and sends POEM_END at 5 s.
        mTimer.schedule(mTask, 1000, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No lines are pulled while the screen is away. onResume schedules a new task, which
        // carries on from the presenter's cursor.
        mTask.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    /**
     * Static and holding the activity only weakly, so messages still queued do not keep a finished
     * activity in memory.
     */
    public static class MyHandler extends Handler {
        public MyHandler(PoemPreviewActivity activity) {
            mActivityWrapper = new WeakReference<PoemPreviewActivity>(activity);
        }

        public WeakReference<PoemPreviewActivity> mActivityWrapper;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_POEM_LINE_BY_LINE:
                    String current = (String) msg.obj;
                    // Appends to what is already shown: after lines "A" and "B" the text reads
                    // "A\nB\n".
                    mActivityWrapper.get().mPoem.setText(mActivityWrapper.get().mPoem.getText() + current + "\n");
                    // Taken right after the append, so frame n is captured once line n has been
                    // added.
                    Bitmap bitmap = BitmapUtil.convertViewToBitmap(mActivityWrapper.get().mContainer);
                    mActivityWrapper.get().mBitmaps.add(Bitmap.createBitmap(bitmap));
                    break;
                case POEM_END:
                    // show the button
                    mActivityWrapper.get().mGenGif.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Encodes mBitmaps in order into memory: start opens the stream, each addFrame adds one frame,
     * finish completes it, and only then are the bytes read. The 1000 ms delay matches the
     * one-second pace of the timer.
     */
    public byte[] generateGIF() {
        //创建字节数组输出流
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        AnimatedGifEncoder en = new AnimatedGifEncoder();
        //将输出流传给AnimatedGifEncoder处理对象
        en.setDelay(1000);
        en.setRepeat(0);
        en.start(outputStream);
        //依次将图片添加到字节流中
        for (Bitmap image : mBitmaps) {
            en.addFrame(image);
        }
        en.finish();
        //返回转化成的字符数组
        return outputStream.toByteArray();
    }

    /**
     * Shows the interstitial if ready, otherwise requests another load. GIF generation starts
     * either way on a new thread, keeping encoding and file writes off the main thread; each tap
     * starts its own thread, and all of them write the same file.
     */
    @OnClick(R.id.btn_gen_gif)
    public void genGif() {
        if (mAppxInterstitialAdView.isLoaded()) {
            mAppxInterstitialAdView.showAd();
        } else {
            mAppxInterstitialAdView.loadAd();
        }
        new Thread(mGenerateGifRunner).start();
    }

    /**
     * Writes the GIF only when external storage is mounted; otherwise it logs and returns with no
     * toast.
     */
    Runnable mGenerateGifRunner = new Runnable()
    {
        @Override
        public void run()
        {
            // check sdcard status
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                LogUtil.d("SD card is not available/writable right now.");
                return;
            } else {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        // A folder at the top of external storage; mkdir creates only this last
                        // level.
                        File sdcard = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/000_I_AM_A_POET/");

                        if (!sdcard.exists()){
                            sdcard.mkdir();
                        }
                        // Fixed name, so each run overwrites the previous GIF.
                        File file = new File(sdcard, "poet.gif");
                        FileOutputStream fo;

                            fo = new FileOutputStream(file);
                            // The finally closes the stream even when encoding or writing throws.
                            try {
                                fo.write(generateGIF());
                            } finally {
                                fo.close();
                            }

                            // Asks the media scanner to index the new file so gallery apps can
                            // list it.
                            Intent intent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            getApplicationContext().sendBroadcast(intent);

                    } catch (Exception e) {
                        // Any failure returns before the toast, so the toast means the file was
                        // written and announced.
                        e.printStackTrace();
                        return;
                    }
                }
                // This runs on its own thread, so the toast is shown from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), R.string.generate_successfully, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };

}
