package com.galraLor.LNApp.ui.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galraLor.LNApp.R;
import com.galraLor.LNApp.entity.PrintEntity;
import com.galraLor.LNApp.login.SignInBase;
import com.galraLor.LNApp.standin.StandInPrinter;
import com.ralvatix.demo.gpsdkdemo.PrinterCommand;
import com.ralvatix.demo.gpsdkdemo.Printing;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class BlueToothSettingTest {

    @Rule
    public final Printing printing = new Printing();

    // the language, its raster header for the receipt's rows (count, low byte, high byte), the job's last command
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> languages() {
        return Arrays.asList(new Object[][]{
                {PrinterCommand.ESC, "\u001b@\u001bd\u0001\u001dv0\u0000H\u0000%2$c%3$c", "\n\u001bd\u0002"},
                {PrinterCommand.TSC, "BITMAP 16,0,72,%1$d,1,", "SOUND 2,100\r\n"},
                {PrinterCommand.CPCL, "! 0 200 200 1500 1\r\nCG 53 %1$d 0 0 ", "\r\nPRINT\r\n"}});
    }

    @Parameter(0)
    public PrinterCommand language;
    @Parameter(1)
    public String header;
    @Parameter(2)
    public String end;

    @Test
    public void previewsAndPrintsTheReceiptInThePrintersLanguage() throws Exception {
        StandInPrinter printer = Printing.connect(language);
        assertEquals(language, Printing.manager().getCurrentPrinterCommand());
        BlueToothSetting.printEntity = PrintEntity.getDefault();
        BlueToothSetting page = Robolectric.buildActivity(BlueToothSetting.class).setup().get();
        Bitmap preview = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.bg)).getDrawable()).getBitmap();
        int rows = preview.getHeight() * (language == PrinterCommand.CPCL ? 424 : 576) / preview.getWidth();

        page.findViewById(R.id.floatbutton).performClick();
        SignInBase.await(() -> printer.received().endsWith(end));
        assertTrue(printer.received().contains(String.format(header, rows, rows & 255, rows >> 8)));
    }

    @Test
    public void opensWithoutPrintDataAndSaysSoOnPrint() {
        BlueToothSetting.printEntity = null; // as after process death
        BlueToothSetting page = Robolectric.buildActivity(BlueToothSetting.class).setup().get();
        page.findViewById(R.id.floatbutton).performClick();
        assertEquals("为获取打印数据", SignInBase.toast());
    }
}
