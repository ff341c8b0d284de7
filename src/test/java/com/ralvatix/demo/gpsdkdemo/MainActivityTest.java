package com.ralvatix.demo.gpsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.galraLor.LNApp.standin.StandInPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Printing printing = new Printing();

    @Test
    public void sendsEachDemoToTheConnectedPrinter() throws Exception {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        assertEquals("请先连接打印机", ShadowToast.getTextOfLatestToast());

        StandInPrinter printer = Printing.connect(PrinterCommand.ESC);
        // receipt (ESC/POS, ends with the cut), label (TSPL), CPCL, DataMatrix label (TSPL)
        String[] ends = {"\u001dV\u0000", "CASHDRAWER 1,255,255\r\n", "\r\nPRINT\r\n", "c126,x6,\"\"\r\nPRINT 1,1\r\nSOUND 2,100\r\n"};
        for (int i = 0; i < ends.length; i++) {
            buttons.getChildAt(i).performClick();
            String end = ends[i];
            Printing.until(() -> printer.received().endsWith(end));
        }
        assertTrue(printer.received().contains("\u001b@\u001bd\u0001\u001ba\u0001\u001dv0"));
    }
}
