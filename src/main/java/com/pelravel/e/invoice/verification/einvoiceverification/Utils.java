/*
 * Captures what a view currently draws as an ARGB_8888 bitmap, which the caller then owns.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Utils {

    /**
     * Draws the view, as it is laid out now, into a new bitmap of its size.
     */
    public static Bitmap screenShot(View view) {
        // createBitmap throws IllegalArgumentException for a zero width or height, so the view
        // must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
