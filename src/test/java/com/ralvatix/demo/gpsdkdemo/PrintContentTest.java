package com.ralvatix.demo.gpsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.galraLor.LNApp.entity.PrintEntity;
import com.galraLor.LNApp.login.SignInBase;
import com.galraLor.LNApp.standin.StandInPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class PrintContentTest {

    @Rule
    public final Printing printing = new Printing();

    private static String s(Vector<Byte> command) {
        byte[] b = new byte[command.size()];
        for (int i = 0; i < b.length; i++) b[i] = command.get(i);
        return new String(b, Charset.forName("ISO-8859-1"));
    }

    @Test
    public void buildersProduceTheirLanguagesCommands() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap black = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        // ESC/POS: init, feed, center, the logo as a 25-byte-wide raster ... drawer pulse, cut
        String receipt = s(PrintContent.getReceipt());
        assertTrue(receipt.startsWith("\u001b@\u001bd\u0001\u001ba\u0001\u001dv0\u0000\u0019\u0000"));
        assertTrue(receipt.endsWith("\u001bp\u0000\u00ff\u00ff\u001dV\u0000"));
        PrintEntity entity = PrintEntity.getDefault();
        entity.shopName = "Shop 7";
        assertTrue(s(PrintContent.getReceiptV1(entity)).contains("\u001bE\u0001Shop 7\n\n"));
        // TSPL; a 40 x 20 black picture at 576 dots: 288 rows of 72 bytes, a printed dot is a 0 bit
        String label = s(PrintContent.getLabel(activity));
        assertTrue(label.startsWith("SIZE 60 mm,85 mm\r\nGAP 0 mm,0 mm\r\n") && label.contains("\r\nBITMAP 0,80,72,"));
        assertTrue(label.endsWith("SOUND 2,100\r\nCASHDRAWER 1,255,255\r\n"));
        assertTrue(s(PrintContent.printViewPhoto(black)).startsWith("BITMAP 0,0,72,288,0," + new String(new char[72])));
        assertTrue(s(PrintContent.getNewCommandToPrintQrcode()).contains("CLS\r\nDMATRIX 10,10,400,400,r90,\"\"\r\n"));
        // CPCL: EG rows of 49 bytes in hex for 385 dots (the last byte holds one dot)
        String cpcl = s(PrintContent.getCPCL());
        assertTrue(cpcl.startsWith("! 0 200 200 1130 1\r\nCENTER\r\n") && cpcl.contains("\r\nEG 49 ") && cpcl.endsWith("\r\nPRINT\r\n"));
        String row = new String(new char[48]).replace("\0", "FF") + "80";
        assertTrue(s(PrintContent.getCPCLOnlyBitmap(black)).startsWith("! 0 200 200 50 1\r\nCENTER\r\nEG 49 192 0 15 " + row + row));
        assertTrue(PrintContent.getBitmap(activity).getHeight() > 0);
    }

    @Test
    public void mainActivitySendsEachDemoToTheConnectedPrinter() throws Exception {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        assertEquals("请先连接打印机", ShadowToast.getTextOfLatestToast());
        StandInPrinter printer = Printing.connect(PrinterCommand.ESC);
        String[] ends = {"\u001dV\u0000", "CASHDRAWER 1,255,255\r\n", "\r\nPRINT\r\n", "SOUND 2,100\r\n"};
        for (int i = 0; i < ends.length; i++) {
            buttons.getChildAt(i).performClick();
            String end = ends[i];
            SignInBase.await(() -> printer.received().endsWith(end));
        }
    }

    @Test
    public void receiptWrapsAGoodsNameOverElevenLines() {
        PrintEntity entity = PrintEntity.getDefault();
        entity.template = "";
        // four Chinese characters a line: 11 lines
        entity.goodsList.get(0).goodsName = "特级香米".repeat(10) + "东北大米";
        String last = new String("东北大米\n".getBytes(Charset.forName("GB18030")), Charset.forName("ISO-8859-1"));
        assertTrue(s(PrintContent.getReceiptV1(entity)).contains(last));
    }
}
