/*
 * Round-trips one noisy frame through AnimatedGifEncoder and the JDK's GIF reader, and checks that
 * every pixel comes back exactly.
 */
package com.dalvator.poet.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AnimatedGifEncoderTest {

    @Test
    public void noisyFrameSurvivesCodeWideningAndTableResets() throws Exception {
        // 10000 pixels of random palette colours fill the 4096-code table twice over.
        int width = 100;
        int height = 100;
        int[] pixels = new int[width * height];
        // A fixed seed makes every run encode the same frame.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            int index = random.nextInt(256);
            // Each pixel is exactly a palette entry, built with the encoder's own table formula,
            // so colorIndex returns index and decoding must give the pixel back unchanged.
            pixels[i] = 0xFF000000 | (index >> 5) * 255 / 7 << 16 | ((index >> 2) & 7) * 255 / 7 << 8
                    | (index & 3) * 255 / 3;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(out);
        encoder.addFrame(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        encoder.finish();

        // Any error in code width or in the timing of clear codes would show here as wrong pixels
        // or an exception.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        for (int i = 0; i < pixels.length; i++) {
            assertEquals("pixel " + i, pixels[i], image.getRGB(i % width, i / width));
        }
    }
}
