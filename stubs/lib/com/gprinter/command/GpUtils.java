// Stand-in for the printer vendor's GpUtils, written from the Android graphics API, not the vendor's code.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.nio.charset.Charset;
import java.util.Vector;

public class GpUtils {
    private static final Charset GB18030 = Charset.forName("GB18030");

    public static Bitmap toGrayscale(Bitmap src) {
        Bitmap gray = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(gray).drawBitmap(src, 0, 0, paint);
        return gray;
    }

    public static Bitmap resizeImage(Bitmap src, int w, int h) {
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    static void add(Vector<Byte> v, byte[] bytes) {
        for (byte b : bytes) v.add(b);
    }

    static byte[] gb(String text) {
        return text.getBytes(GB18030);
    }

    static void add(Vector<Byte> v, String text) {
        add(v, gb(text));
    }

    /** Scales src to width dots (height in proportion) and packs it 1 bit per dot, MSB first, rows of (width + 7) / 8 bytes, 1 = black. */
    static byte[] toRaster(Bitmap src, int width) {
        Bitmap b = resizeImage(src, width, src.getHeight() * width / src.getWidth());
        int h = b.getHeight(), wb = (width + 7) / 8;
        int[] px = new int[width * h];
        b.getPixels(px, 0, width, 0, 0, width, h);
        byte[] out = new byte[wb * h];
        for (int i = 0; i < px.length; i++) {
            int c = px[i], x = i % width;
            int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            if (Color.alpha(c) >= 128 && lum < 128) out[i / width * wb + x / 8] |= (byte) (0x80 >> (x & 7));
        }
        return out;
    }
}
