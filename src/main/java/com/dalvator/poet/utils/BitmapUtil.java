/*
 * Renders a laid-out View into a new ARGB_8888 bitmap of its current size.
 */
package com.dalvator.poet.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtil {
    // 把 view 画到一张同样大小的 bitmap 上
    public static Bitmap convertViewToBitmap(View view)
    {
        // A width or height of 0, as before layout, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
