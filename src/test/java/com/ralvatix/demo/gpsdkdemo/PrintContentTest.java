package com.ralvatix.demo.gpsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ScrollView;

import com.galraLor.LNApp.R;
import com.galraLor.LNApp.entity.PrintEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class PrintContentTest {

    static String s(Vector<Byte> command) {
        byte[] b = new byte[command.size()];
        for (int i = 0; i < b.length; i++) b[i] = command.get(i);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    private static String gb(String text) {
        return new String(text.getBytes(Charset.forName("GB18030")), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void buildersProduceTheirLanguagesCommands() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap black = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        // ESC/POS: initialize, feed, center, the logo as a 200-dot (25-byte) raster, ..., drawer pulse, cut
        String receipt = s(PrintContent.getReceipt());
        assertTrue(receipt.startsWith("\u001b@\u001bd\u0001\u001ba\u0001\u001dv0\u0000\u0019\u0000"));
        assertTrue(receipt.contains(gb(PrintEntity.getDefault().shopName + "\n\n")));
        assertTrue(receipt.endsWith("\u001bp\u0000\u00ff\u00ff\u001dV\u0000"));
        PrintEntity entity = PrintEntity.getDefault();
        entity.shopName = "小店";
        String receiptV1 = s(PrintContent.getReceiptV1(entity));
        assertTrue(receiptV1.startsWith("\u001b@\u001bd\u0001\u001ba\u0001\u001dv0") && receiptV1.contains(gb("小店\n\n")));
        // TSPL
        String label = s(PrintContent.getLabel(activity));
        assertTrue(label.startsWith("SIZE 60 mm,85 mm\r\nGAP 0 mm,0 mm\r\nDIRECTION 0,0\r\nSET RESPONSE ON\r\n"));
        assertTrue(label.contains("TEXT 10,32,\"TST24.BF2\",0,1,1,\"\"\r\nTEXT 10,60,\"K\",0,1,1,\"\"\r\nBITMAP 0,80,72,"));
        assertTrue(label.endsWith("PRINT 1,1\r\nSOUND 2,100\r\nCASHDRAWER 1,255,255\r\n"));
        // 40 x 20 black scaled to 576 dots: 288 rows of 72 bytes, a printed dot is a 0 bit in TSPL
        assertTrue(s(PrintContent.printViewPhoto(black)).startsWith("BITMAP 0,0,72,288,0," + new String(new char[72])));
        assertTrue(s(PrintContent.getNewCommandToPrintQrcode()).contains("CLS\r\nDMATRIX 10,10,400,400,r90,\"\"\r\n"));
        // CPCL: EG rows of 49 bytes in hex for 385 dots (the last byte holds one dot)
        String cpcl = s(PrintContent.getCPCL());
        assertTrue(cpcl.startsWith("! 0 200 200 1130 1\r\nCENTER\r\nSETMAG 1 1\r\n") && cpcl.contains("\r\nEG 49 "));
        assertTrue(cpcl.endsWith("BARCODE 128 1 1 50 0 680 \r\nTEXT 4 0 0 775 \r\nB QR 0 810 M 2 U 6\r\nMA,\r\nENDQR\r\nCENTER\r\nTEXT 4 0 0 1010 \r\nLEFT\r\nPRINT\r\n"));
        String row = new String(new char[48]).replace("\0", "FF") + "80";
        assertTrue(s(PrintContent.getCPCLOnlyBitmap(black)).startsWith("! 0 200 200 50 1\r\nCENTER\r\nEG 49 192 0 15 " + row + row));
        Bitmap receiptBitmap = PrintContent.getBitmap(activity);
        assertTrue(receiptBitmap.getWidth() > 0 && receiptBitmap.getHeight() > 0);
    }

    @Test
    public void getBitmapByViewDrawsTheWholeScrollViewOnWhite() {
        ScrollView scroll = (ScrollView) View.inflate(Robolectric.buildActivity(Activity.class).setup().get(), R.layout.pj, null);
        PrintContent.convertViewToBitmap(scroll);
        Bitmap bitmap = PrintContent.getBitmapByView(scroll);
        assertEquals(scroll.getWidth(), bitmap.getWidth());
        assertEquals(scroll.getChildAt(0).getHeight(), bitmap.getHeight());
        assertEquals(Color.WHITE, ((ColorDrawable) scroll.getChildAt(0).getBackground()).getColor());
    }
}
