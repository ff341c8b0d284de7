/*
 * Renders the four receipt bitmaps of BlueToothSetting for a given PrintEntity. It checks that
 * their heights follow the content and that the texts in goods rows and in the totals line keep
 * apart. heights() stores the entity in the static printEntity field that the getBitmap methods
 * read, then renders all four. The spacing test captures each receipt's ScrollView through an
 * inflater factory and measures the drawn text inside each line.
 */
package com.galraLor.LNApp.ui.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.galraLor.LNApp.R;
import com.galraLor.LNApp.entity.PrintEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiptBitmapsTest {

    /**
     * The results come in the order getBitmap, getBitmap2, getBitmap3, getBitmap4. The entity
     * stays in the static field after the call.
     */
    private static int[] heights(Activity a, PrintEntity entity) {
        BlueToothSetting.printEntity = entity;
        return new int[]{BlueToothSetting.getBitmap(a).getHeight(), BlueToothSetting.getBitmap2(a).getHeight(),
                BlueToothSetting.getBitmap3(a).getHeight(), BlueToothSetting.getBitmap4(a).getHeight()};
    }

    @Test
    public void templatesGrowWithTheirRowsRemarksAndNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The default entity is cut to its first goods row for the second run, and every template
        // must come out taller with the full list.
        int[] four = heights(activity, PrintEntity.getDefault());
        PrintEntity small = PrintEntity.getDefault();
        small.goodsList = small.goodsList.subList(0, 1);
        int[] one = heights(activity, small);
        for (int i = 0; i < 4; i++) assertTrue(four[i] > one[i]);
        // Blanks the remark and name of the single remaining row. This changes the same item
        // object whose heights were just measured in one.
        small.goodsList.get(0).remark = "";
        small.goodsList.get(0).goodsName = "";
        int[] bare = heights(activity, small);
        // only template 3 has remark lines and only template 4 name lines
        assertEquals(one[0], bare[0]);
        assertEquals(one[1], bare[1]);
        assertTrue(one[2] > bare[2]);
        assertTrue(one[3] > bare[3]);
    }

    /** Each text's drawn span in its parent: the right edge of one ends at least 8 dp before the next one starts. */
    private static void assertApart(ViewGroup line) {
        // Converts 8 dp to px and truncates, for example 8 px at density 1.0 or 16 px at 2.0.
        int gap = (int) (8 * line.getResources().getDisplayMetrics().density);
        for (int i = 1; i < line.getChildCount(); i++) {
            TextView before = (TextView) line.getChildAt(i - 1), after = (TextView) line.getChildAt(i);
            Layout a = before.getLayout(), b = after.getLayout();
            float end = before.getLeft() + before.getTotalPaddingLeft() + a.getLineRight(0);
            // Start of the next view's drawn text, measured the same way on its first line.
            float start = after.getLeft() + after.getTotalPaddingLeft() + b.getLineLeft(0);
            assertTrue(after.getText() + " starts " + (start - end) + " px after " + before.getText(), start - end >= gap);
        }
    }

    @Test
    public void rowsAndTotalsOfEveryTemplateStandApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ScrollView> receipts = new ArrayList<>();
        // The factory always returns null, so normal inflation goes on. It only records each
        // ScrollView that is passed as the parent of a new view.
        LayoutInflater.from(activity).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (parent instanceof ScrollView) receipts.add((ScrollView) parent);
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return null;
            }
        });
        heights(activity, PrintEntity.getDefault());
        // Four means one view was inflated directly under a ScrollView for each template.
        assertEquals(4, receipts.size());
        for (ScrollView receipt : receipts) {
            ViewGroup goods = receipt.findViewById(R.id.li);
            // Only TableRow children of the goods list are checked; other child types are skipped.
            for (int i = 0; i < goods.getChildCount(); i++) {
                if (goods.getChildAt(i) instanceof TableRow) assertApart((TableRow) goods.getChildAt(i));
            }
            // The totals line is the parent of the jine view.
            assertApart((ViewGroup) receipt.findViewById(R.id.jine).getParent());
        }
    }
}
