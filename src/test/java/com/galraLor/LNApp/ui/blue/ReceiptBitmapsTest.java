package com.galraLor.LNApp.ui.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galraLor.LNApp.entity.PrintEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiptBitmapsTest {

    private static int[] heights(Activity a, PrintEntity entity) {
        BlueToothSetting.printEntity = entity;
        return new int[]{BlueToothSetting.getBitmap(a).getHeight(), BlueToothSetting.getBitmap2(a).getHeight(),
                BlueToothSetting.getBitmap3(a).getHeight(), BlueToothSetting.getBitmap4(a).getHeight()};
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
