/*
 * Runs the app end to end under Robolectric, starting from the manifest's launcher so that
 * MyApplication and its callbacks are in place. The helpers build on one another: launch starts
 * the editor, typeAndPreview types a poem and taps Preview, openPreview builds the preview from
 * the intent that tap asked for, and revealed waits out the line timer. Because the reveal runs on
 * a real timer, the tests sleep in real time and then idle the main looper to run what it posted.
 * MainPresenter is a singleton shared across tests and screens.
 */
package com.dalvator.poet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.BDBannerAd;
import com.dalvator.poet.presenters.MainPresenter;
import com.dalvator.poet.views.MainActivity;
import com.dalvator.poet.views.PoemPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * The app's jobs, each driven from its start: MyApplication and the launcher activity come from the
 * manifest, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PoetAppTest {

    /** Starts the launcher activity that the manifest names, as a phone's home screen does. */
    @SuppressWarnings("unchecked")
    private static ActivityController<MainActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<MainActivity> controller =
                (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, intent).setup();
        // Runs anything the activity posted to the main looper while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Intent typeAndPreview(MainActivity main, String poem) {
        ((EditText) main.findViewById(R.id.edt_txt_poem_in)).setText(poem);
        main.findViewById(R.id.btn_preview_poem).performClick();
        // Robolectric records the start instead of launching it; the result is null when the click
        // starts nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Types the poem on the launched editor, taps Preview, and opens the screen it asks for. */
    private static ActivityController<PoemPreviewActivity> openPreview(String poem) throws Exception {
        // The preview is built from that recorded intent, since nothing launched it.
        Intent intent = typeAndPreview(launch().get(), poem);
        return Robolectric.buildActivity(PoemPreviewActivity.class, intent).setup();
    }

    private static PoemPreviewActivity preview(String poem) throws Exception {
        return openPreview(poem).get();
    }

    /** Opens the preview, then lets it reveal every line. */
    private static PoemPreviewActivity revealed(String poem) throws Exception {
        PoemPreviewActivity preview = preview(poem);
        shadowOf(Looper.getMainLooper()).idle();
        // A line a second after a one-second wait, then the end: a real Timer, so real time.
        Thread.sleep(1000L * (poem.split("\n").length + 1) + 500);
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /** Waits in real time, then runs what the main looper holds. */
    private static void waitAndIdle(long millis) throws Exception {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the GIF button, which writes on its own thread and posts its toast to the main looper. */
    private static void tapGif(PoemPreviewActivity preview) throws Exception {
        preview.findViewById(R.id.btn_gen_gif).performClick();
        // The click returns before the GIF is written.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Polls up to 40 times at 100 ms, about four seconds, and stops at the first toast; a tap
        // that never toasts waits the whole time.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            waitAndIdle(100);
        }
    }

    @Test
    public void startOpensTheEditorWithThePresetPoemAndTheBannerUnderMyApplication() throws Exception {
        MainActivity main = launch().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // MyActivityLifecycleCallbacks logs the launch.
        assertTrue(ShadowLog.getLogsForTag("debug_ang").stream()
                .anyMatch(log -> log.msg.equals(main + " created")));
        RelativeLayout adContainer = (RelativeLayout) main.findViewById(R.id.ad_container);
        assertTrue(adContainer.getChildAt(adContainer.getChildCount() - 1) instanceof BDBannerAd);
        EditText editor = (EditText) main.findViewById(R.id.edt_txt_poem_in);
        // A positive height shows that launch laid the editor out.
        assertTrue(editor.getHeight() > 0);
        assertEquals(main.getString(R.string.default_poem), editor.getText().toString());
        assertTrue(main.findViewById(R.id.btn_preview_poem).isShown());
    }

    @Test
    public void presetPoemFillsTheEditorOnTheFirstResumeOnly() throws Exception {
        ActivityController<MainActivity> controller = launch();
        EditText editor = (EditText) controller.get().findViewById(R.id.edt_txt_poem_in);
        assertEquals(controller.get().getString(R.string.default_poem), editor.getText().toString());

        editor.setText("my own poem");
        // A full stop and restart resumes the activity again, yet the typed text stays, because
        // the preset is written on the first resume only.
        controller.pause().stop().restart().start().resume();
        assertEquals("my own poem", editor.getText().toString());
        // A new editor after the first launch stays empty.
        assertEquals("", ((EditText) launch().get().findViewById(R.id.edt_txt_poem_in))
                .getText().toString());
    }

    @Test
    public void previewHandsThePoemToTheModelAndOpensThePreviewOnlyForText() throws Exception {
        MainActivity main = launch().get();

        Intent opened = typeAndPreview(main, "rose\nthorn");
        assertEquals(PoemPreviewActivity.class.getName(), opened.getComponent().getClassName());
        // MainPresenter is a singleton, so this reads the lines that the tap stored.
        assertEquals(Arrays.asList("rose", "thorn"), MainPresenter.getInstance().getPoemLines());
        // A second preview starts again from the first line.
        MainPresenter.getInstance().getNextLine();
        typeAndPreview(main, "rose\nthorn");
        assertEquals("rose", MainPresenter.getInstance().getNextLine());

        // An empty poem starts no activity.
        assertNull(typeAndPreview(main, ""));
    }

    @Test
    public void revealShowsTheBedThenAppendsALineASecondAndShowsTheGifButton() throws Exception {
        PoemPreviewActivity preview = preview("sun\nmoon");
        TextView poem = preview.findViewById(R.id.txt_view_poem);
        Button gif = preview.findViewById(R.id.btn_gen_gif);
        // The bed shows the whole poem at once, before any line is revealed.
        assertEquals("sun\nmoon", ((TextView) preview.findViewById(R.id.txt_view_bed)).getText().toString());
        assertEquals(View.INVISIBLE, gif.getVisibility());

        // At 1.5 s the first line (due at 1 s) is in, and the second (due at 2 s) is not.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sun\n", poem.getText().toString());
        assertEquals(View.INVISIBLE, gif.getVisibility());

        // At 3.5 s both lines are in, and the end, at 3 s, has shown the button.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sun\nmoon\n", poem.getText().toString());
        assertEquals(View.VISIBLE, gif.getVisibility());
    }

    @Test
    public void revealWaitsWhilePausedAndCarriesOnAtALineASecondAfterResume() throws Exception {
        ActivityController<PoemPreviewActivity> controller = openPreview("sun\nmoon\nstars");
        TextView poem = controller.get().findViewById(R.id.txt_view_poem);
        waitAndIdle(1500);
        assertEquals("sun\n", poem.getText().toString());

        // While paused across the 2 s mark, the second line is held back.
        controller.pause();
        waitAndIdle(1000);
        assertEquals("sun\n", poem.getText().toString());

        controller.resume();
        // After resume, the next line comes within 1.5 s.
        waitAndIdle(1500);
        assertEquals("sun\nmoon\n", poem.getText().toString());

        // Once the preview is destroyed, the third line never comes.
        controller.pause().stop().destroy();
        waitAndIdle(1000);
        assertEquals("sun\nmoon\n", poem.getText().toString());
    }

    @Test
    public void gifButtonWritesTheCapturedFramesAsALoopingGifAndScansIt() throws Exception {
        PoemPreviewActivity preview = revealed("sun\nmoon\nstars");
        FrameLayout container = preview.findViewById(R.id.layout_poem_container);
        // Writing the GIF needs storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        tapGif(preview);

        File gif = new File(Environment.getExternalStorageDirectory(), "000_I_AM_A_POET/poet.gif");
        ImageReader reader = gifReader(java.nio.file.Files.readAllBytes(gif.toPath()));
        // Three revealed lines give three frames.
        assertEquals(3, reader.getNumImages(true));
        for (int i = 0; i < 3; i++) {
            assertEquals(container.getWidth(), reader.getWidth(i));
            assertEquals(container.getHeight(), reader.getHeight(i));
            IIOMetadataNode frame = (IIOMetadataNode) reader.getImageMetadata(i)
                    .getAsTree("javax_imageio_gif_image_1.0");
            // delayTime is in hundredths of a second, so this is one second per frame.
            assertEquals("100", ((IIOMetadataNode) frame.getElementsByTagName("GraphicControlExtension")
                    .item(0)).getAttribute("delayTime"));
        }
        IIOMetadataNode loop = (IIOMetadataNode) ((IIOMetadataNode) reader.getImageMetadata(0)
                .getAsTree("javax_imageio_gif_image_1.0")).getElementsByTagName("ApplicationExtension").item(0);
        assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
        // Sub-block id 1, then loop count 0 in little-endian, meaning loop forever.
        assertTrue(Arrays.equals(new byte[] {1, 0, 0}, (byte[]) loop.getUserObject()));
        // the container's paper colour, within the fixed palette's step
        int paper = preview.getResources().getColor(R.color.paper, null);
        // The top-left pixel of frame 2 shows paper; blue, green and red must each come within 20
        // of the paper colour.
        int pixel = reader.read(2).getRGB(0, 0);
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Math.abs((paper >> shift & 0xFF) - (pixel >> shift & 0xFF)) <= 20);
        }

        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(gif), scan.getData());
        assertEquals(preview.getString(R.string.generate_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gifButtonToastsNothingWithoutStorageOrWhenWritingFails() throws Exception {
        PoemPreviewActivity preview = preview("rain");
        File folder = new File(Environment.getExternalStorageDirectory(), "000_I_AM_A_POET");
        // Removed storage comes first, and nothing should be written or toasted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        tapGif(preview);

        // Without mounted storage, the folder is never made.
        assertFalse(folder.exists());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // A file where the folder should be: the GIF can't be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file takes the folder's name, so the folder can't be made and writing fails.
        assertTrue(folder.createNewFile());

        tapGif(preview);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    private static ImageReader gifReader(byte[] gif) throws Exception {
        // Decodes with the JDK's own GIF reader, which is independent of the app's encoder;
        // getNumImages(true) walks the whole stream to count frames.
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif));
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        ImageReader reader = readers.next();
        reader.setInput(in);
        return reader;
    }
}
