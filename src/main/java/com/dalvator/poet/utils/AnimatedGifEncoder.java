/*
 * Encodes Bitmaps frame by frame into a GIF that is written straight to the caller's stream. The
 * order of calls matters: start, then setRepeat, then one addFrame per frame, then finish. Only
 * the first addFrame writes the screen, palette and loop block, while the delay is read for every
 * frame. Pixels pass through colorIndex and the LZW step in writePixels, then through writeCode
 * and addByte into sub-blocks.
 */
package com.dalvator.poet.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes Bitmaps as the frames of an animated GIF89a. Colours are reduced to a fixed 256-colour
 * table, 3 bits of red, 3 of green and 2 of blue, and the pixels are LZW-compressed.
 */
public class AnimatedGifEncoder {
    /**
     * Codes 0 to 255 are palette indices, so clear and end take 256 and 257, and new entries start
     * at 258; 4096 is the number of codes that 12 bits can name.
     */
    private static final int CLEAR_CODE = 256;
    private static final int END_CODE = 257;
    private static final int MAX_CODES = 4096;

    private OutputStream mOut;
    private int mDelay = 0;      // in hundredths of a second
    private int mRepeat = -1;    // -1: play once, 0: loop forever, n: loop n times
    private boolean mFirstFrame = true;

    // bit packing state of the image data
    private final byte[] mBlock = new byte[255];
    private int mBlockLength;
    /**
     * Pending bits, with the oldest at the low end as GIF packs them; mBitCount counts them and is
     * below 8 between writeCode calls.
     */
    private int mBitBuffer;
    private int mBitCount;

    public void setDelay(int ms) {
        // Rounds to hundredths: 1000 ms gives 100, and 4 ms gives 0.
        mDelay = Math.round(ms / 10.0f);
    }

    public void setRepeat(int repeat) {
        mRepeat = repeat;
    }

    public void start(OutputStream out) {
        mOut = out;
        mFirstFrame = true;
        writeString("GIF89a");
    }

    public void addFrame(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (mFirstFrame) {
            // logical screen: the first frame's size, global table of 2^(7+1) colours
            writeShort(width);
            writeShort(height);
            // 0xF7 sets a global table, 8-bit colour resolution, no sorting and size field 7; the
            // next two bytes are background index 0 and no aspect ratio.
            write(0xF7);
            write(0);
            write(0);
            for (int i = 0; i < 256; i++) {
                // Entry i spreads its 3-3-2 fields over 0 to 255: for i = 0x20, red is 1*255/7 =
                // 36, and green and blue are 0.
                write((i >> 5) * 255 / 7);
                write(((i >> 2) & 7) * 255 / 7);
                write((i & 3) * 255 / 3);
            }
            if (mRepeat >= 0) {
                write(0x21);
                write(0xFF);
                write(11);
                writeString("NETSCAPE2.0");
                write(3);
                write(1);
                writeShort(mRepeat);
                write(0);
            }
            mFirstFrame = false;
        }
        // graphic control extension: the frame's delay
        write(0x21);
        write(0xF9);
        write(4);
        write(0);
        writeShort(mDelay);
        write(0);
        write(0);
        // image descriptor, no local colour table
        write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        write(0);

        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        writePixels(pixels);
    }

    public void finish() {
        // The trailer ends the GIF; the stream is flushed but not closed, so the caller closes it.
        write(0x3B);
        try {
            mOut.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static int colorIndex(int argb) {
        // Adding 127 before dividing by 255 rounds to the nearest level: red 200 gives 1527/255 =
        // 5, green 100 gives 3 and blue 255 gives 3, so the index is 175. Alpha is dropped.
        int r = ((argb >> 16) & 0xFF) * 7 + 127;
        int g = ((argb >> 8) & 0xFF) * 7 + 127;
        int b = (argb & 0xFF) * 3 + 127;
        return (r / 255) << 5 | (g / 255) << 2 | b / 255;
    }

    /**
     * LZW with 8-bit roots: codes grow from 9 to 12 bits, and the table starts again when full.
     */
    private void writePixels(int[] pixels) {
        write(8);
        mBlockLength = 0;
        mBitBuffer = 0;
        mBitCount = 0;
        Map<Integer, Integer> table = new HashMap<Integer, Integer>();
        int codeSize = 9;
        int nextCode = END_CODE + 1;
        writeCode(CLEAR_CODE, codeSize);
        int prefix = -1;
        for (int pixel : pixels) {
            int index = colorIndex(pixel);
            if (prefix < 0) {
                prefix = index;
                continue;
            }
            // Keys pack a prefix code below 4096 with the next index.
            Integer code = table.get(prefix << 8 | index);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            if (nextCode < MAX_CODES) {
                table.put(prefix << 8 | index, nextCode);
                // Once the entry just made is 512 at 9 bits (or 1024 or 2048), later codes may
                // need one more bit; at 12 bits nextCode never reaches 4096 here.
                if (nextCode == 1 << codeSize) {
                    codeSize++;
                }
                nextCode++;
            } else {
                // When the table is full, a clear code, still at 12 bits, sends both sides back to
                // 9-bit codes and entries from 258.
                writeCode(CLEAR_CODE, codeSize);
                table.clear();
                codeSize = 9;
                nextCode = END_CODE + 1;
            }
            prefix = index;
        }
        // prefix is still -1 only for a frame with no pixels.
        if (prefix >= 0) {
            writeCode(prefix, codeSize);
            // the decoder widens its codes as if a table entry followed this last code
            if (nextCode == 1 << codeSize && codeSize < 12) {
                codeSize++;
            }
        }
        writeCode(END_CODE, codeSize);
        // Pads the last partial byte with zero bits.
        if (mBitCount > 0) {
            addByte(mBitBuffer & 0xFF);
        }
        flushBlock();
        write(0);
    }

    private void writeCode(int code, int codeSize) {
        mBitBuffer |= code << mBitCount;
        mBitCount += codeSize;
        while (mBitCount >= 8) {
            addByte(mBitBuffer & 0xFF);
            mBitBuffer >>>= 8;
            mBitCount -= 8;
        }
    }

    private void addByte(int b) {
        mBlock[mBlockLength++] = (byte) b;
        if (mBlockLength == mBlock.length) {
            flushBlock();
        }
    }

    private void flushBlock() {
        if (mBlockLength > 0) {
            write(mBlockLength);
            try {
                mOut.write(mBlock, 0, mBlockLength);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            mBlockLength = 0;
        }
    }

    private void writeShort(int value) {
        write(value & 0xFF);
        write((value >> 8) & 0xFF);
    }

    private void writeString(String s) {
        for (int i = 0; i < s.length(); i++) {
            write(s.charAt(i));
        }
    }

    private void write(int b) {
        try {
            mOut.write(b);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
