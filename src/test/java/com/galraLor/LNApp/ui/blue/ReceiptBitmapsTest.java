package com.galraLor.LNApp.ui.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galraLor.LNApp.entity.PrintEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiptBitmapsTest {

    private static int[] heights(Activity activity, PrintEntity entity) {
        BlueToothSetting.printEntity = entity;
        Bitmap[] receipts = {BlueToothSetting.getBitmap(activity), BlueToothSetting.getBitmap2(activity),
                BlueToothSetting.getBitmap3(activity), BlueToothSetting.getBitmap4(activity)};
        int[] heights = new int[4];
        for (int i = 0; i < 4; i++) heights[i] = receipts[i].getHeight();
        return heights;
    }

    @Test
    public void templatesGrowWithTheirRowsRemarksAndNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] four = heights(activity, PrintEntity.getDefault());
        PrintEntity small = PrintEntity.getDefault();
        small.goodsList = small.goodsList.subList(0, 1);
        int[] one = heights(activity, small);
        for (int i = 0; i < 4; i++) assertTrue(four[i] > one[i]);
        small.goodsList.get(0).remark = "";
        small.goodsList.get(0).goodsName = "";
        int[] bare = heights(activity, small);
        // only template 3 has remark lines and only template 4 name lines
        assertEquals(one[0], bare[0]);
        assertEquals(one[1], bare[1]);
        assertTrue(one[2] > bare[2]);
        assertTrue(one[3] > bare[3]);
    }
}
