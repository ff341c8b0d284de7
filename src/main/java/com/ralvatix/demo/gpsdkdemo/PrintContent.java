/*
 * Builds byte command streams for three printer command sets and renders an Android layout into a
 * bitmap for printing. The two receipt builders read shop, customer, goods and total fields from a
 * PrintEntity, pad each column by counting character widths with isChinese, and wrap names and
 * remarks that overflow through stringSplit. Both receipt builders end with a QR code, a pulse
 * command and a paper cut, all in one EscCommand. getLabel and getNewCommandToPrintQrcode produce
 * label streams with LabelCommand, getCPCL and getCPCLOnlyBitmap produce CPCL pages, and getBitmap
 * inflates a layout, adds rows from ctv and converts it with convertViewToBitmap, falling back to
 * getBitmapByView, for getLabel to embed. Each builder creates a new command object per call; the
 * only shared state is the public static sizes and padding read by the row builders.
 */
package com.ralvatix.demo.gpsdkdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galraLor.LNApp.App;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.entity.PrintEntity;
import com.gprinter.command.CpclCommand;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Every builder and helper here is static and creates its own command object, so one job's
 * settings never carry into the next through this class.
 */
public class PrintContent {

    private int spaceCount;
    /**
     * Text sizes shared by the row builders, passed to TextView.setTextSize, which reads a bare
     * number as scaled pixels. textsize_2_4 sizes the first cell of ctv2 and ctv4, and
     * textsize1_2_4 sizes their other cells. textsize_1_3 sizes every cell of ctv and the first
     * cell of ctv1 and ctv3, and textsize1_1_3 sizes the remaining cells of ctv1 and ctv3. The
     * fields are static and mutable, so a change affects every row built afterwards in the
     * process.
     */
    public static int textsize_2_4 = 50;
    public static int textsize1_2_4 = 40;
    public static int textsize_1_3 = 40;
    public static int textsize1_1_3= 30;
    /**
     * Top and bottom padding, in pixels, that every row builder applies to its TableRow; raising
     * it adds twice the change to each row's height in the rendered bitmap.
     */
    public static int padtop = 18;
    /**
     * Builds a complete ESC/POS receipt from PrintEntity.getDefault(): logo, bold shop name, phone
     * and shop user, customer and buy date, one block per goods line in the layout picked by
     * template, a bold totals row after the last goods line, then operator, print date, a QR code,
     * a closing line in the small font, a pulse and a cut. Nothing is sent here; the returned
     * Vector holds the whole job for the caller to write out. getDefault() is called again for
     * each field, so every read sees whichever entity it returns at that moment.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Vector<Byte> getReceipt() {//获取票据

        // A fresh EscCommand per call, so the buffer starts empty and bytes from an earlier
        // receipt are never sent again.
        EscCommand esc = new EscCommand();
        // Initialization comes first so that modes left on by a previous job are reset before the
        // header is laid out.
        esc.addInitializePrinter();
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // The logo is decoded from app resources through App.getContext() and passed to
        // addRastBitImage with the arguments 200 and 0; it prints centred because of the
        // justification set just before.
        Bitmap bmp = BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.lnkj);
        esc.addRastBitImage(bmp, 200, 0);
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        //商家  电话
        String shopName =PrintEntity.getDefault().shopName;
        String shopUserName = PrintEntity.getDefault().shopUserName;
        String phone = PrintEntity.getDefault().phone;

        // All print mode flags and quadruple Kanji mode are cleared before the header, so only the
        // emphasis toggled around the shop name changes how the header looks.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        // Emphasis covers the shop name and its two line breaks and is turned off before the phone
        // line.
        esc.addText(shopName + "\n\n");

        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addText(phone+" "+shopUserName+"\n" );

        // Justification persists until changed, so the switch to left here keeps the centre
        // setting used for the logo and shop lines out of the body.
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("" );

        //客户  购买日期
        String custName =PrintEntity.getDefault().customerName;
        String buyDate =PrintEntity.getDefault().buyDate;
        // The customer name is followed by a blank line; getReceiptV1 prints printDate in the slot
        // where buyDate appears here.
        esc.addText(custName+"\n\n" );
        esc.addText(buyDate+"\n");
        esc.addText("");



        //中间可打印区域
        //数量 品名 大单 批发价 批发金额

        String linemodel = PrintEntity.getDefault().template;//格式选择

        // goodsList drives the body: an empty list prints no goods lines and no totals row,
        // because totals are written only inside the loop, and a null list throws
        // NullPointerException at size(). template must be non-null as well, since equals is
        // called on it for every item.
        List<PrintEntity.GoodsListBean> list = PrintEntity.getDefault().goodsList;
        for (int i = 0; i < list.size(); i++) {
            String goodsName = list.get(i).goodsName;                //品名
            String goodsCount = list.get(i).goodsCount;             //数量
            String wholesalePrice = list.get(i).wholesalePrice;         //批发价
            String bigCount = list.get(i).bigCount;                    //大数量
            String wholesaleMoney = list.get(i).wholesaleMoney;        //批发金额
            String remark =  list.get(i).remark;          //备注
            String date =  list.get(i).billDate;          //日期
            // Totals are read from totalData again on every pass, so the padding appended further
            // down changes only these local copies and never accumulates across items; they are
            // printed only on the last pass.
            String totalGoodsCount = PrintEntity.getDefault().totalData.totalGoodsCount;
            String totalBigCount = PrintEntity.getDefault().totalData.totalBigCount;
            String totalWholesaleMoney = PrintEntity.getDefault().totalData.totalWholesaleMoney;
            // The else-if chain tests template against each layout's literal in order and the
            // first match wins; a value matching none prints no goods lines and no totals, but
            // header and footer still print.
            if (linemodel.equals("")){
                //品名/数量/大单/批发价/批发金额
                //检查商品名称是否换行
                int pinmingNull = 17;//第一行可打印空格数
                char[] chars = goodsName.toCharArray();
                for (char c : chars) {
                    if (isChinese(c)) {//汉字占4个空格数
                        pinmingNull -= 4 ;
                    } else {
                        pinmingNull -= 2;
                    }
                }
                //计算对齐空格数  数量
                int rightNullNumber = 6 - goodsCount.length();
                int totalRightNullNumber = 6 - totalGoodsCount.length();
                int wanshuRightNullNumber = 8 - bigCount.length();
                int totalWanshuRightNullNumber = 8 - totalBigCount.length();
                int pifajiaRightNullNumber = 6 - wholesalePrice.length();
                for (int j = 0; j < rightNullNumber; j++) {
                    goodsCount = goodsCount + " ";
                }
                for (int j = 0; j < totalRightNullNumber; j++) {
                    totalGoodsCount = totalGoodsCount + " ";
                }
                // totalBigCount gets seven fixed spaces first and then 8 minus its original
                // length, because totalWanshuRightNullNumber was computed before this append; "30"
                // ends with 7 + 6 = 13 trailing spaces.
                totalBigCount = totalBigCount + "       ";
                for (int j = 0; j < wanshuRightNullNumber; j++) {
                    bigCount = bigCount + " ";
                }
                for (int j = 0; j < totalWanshuRightNullNumber; j++) {
                    totalBigCount = totalBigCount + " ";
                }
                for (int j = 0; j < pifajiaRightNullNumber; j++) {
                    wholesalePrice = wholesalePrice + " ";
                }
                // These text calls come before the first goods line and run once per receipt, not
                // once per item.
                if(i==0)
                {
                    esc.addText("");
                    esc.addText("");
                }
                // Wrapped path: stringSplit cuts the name with a budget of 16, counting CJK as 4
                // and others as 2, so a piece holds at most 4 CJK or 8 other characters.
                if(pinmingNull<1) {//换行打印
                    String[] sz = stringSplit(goodsName, 16);
                    for (int k = 0; k < sz.length; k++) {
                        String s = sz[k];
                        if (k == 0) {
                            // The name is printed with the first three mode flags and quadruple
                            // Kanji mode on, then every flag is set back to OFF before the
                            // numbers, so the columns never take the name's style. The same
                            // on-then-off pairing surrounds every name fragment in every layout.
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(s);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                            // Only the first fragment shares its line with the numeric columns,
                            // after one space; stringSplit may already have appended spaces to
                            // that fragment. Later fragments print alone, one per line.
                            esc.addText(" " + goodsCount + " " + bigCount + " " + wholesalePrice + " " + wholesaleMoney  + "\n");
                        } else {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(sz[k] + "\n");
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        }
                    }
                    esc.addText("");
                }
                else {//一行打印
                    // One-line path: the name, then pinmingNull spaces, then the columns, so the
                    // name's units plus the spaces always total 17 in the counting used above; the
                    // example with 7 units left gets seven spaces here.
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                    esc.addText(goodsName);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                    String space = "";
                    for (int j = 0; j < pinmingNull; j++) {
                        space = space + " ";
                    }
                    esc.addText(space +goodsCount + " " + bigCount+ " " + wholesalePrice + " " + wholesaleMoney + "\n");
                    esc.addText("");
                }
                // The bold totals row is written once, after the block of the last item; with a
                // single item it follows that item directly.
                if(i==list.size()-1)//底部
                {
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    esc.addText(totalGoodsCount + " " +totalBigCount + " " +totalWholesaleMoney + "\n");
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                    esc.addText("");
                }
            }
            else if(linemodel.equals(""))//品名/数量/大单
            {
                //检查商品名称是否换行
                int pinmingNull = 31;//最大可打印空格数
                char[] chars = goodsName.toCharArray();
                for (char c : chars) {
                    if (isChinese(c)) {//汉字占4个空格数
                        pinmingNull -= 4 ;
                    } else {
                        pinmingNull -= 2;
                    }
                }
                //数量对齐
                int rightNullNumber = 8 - goodsCount.length();
                for (int j = 0; j < rightNullNumber; j++) {
                    goodsCount = goodsCount + " ";
                }
                //数量和大单
                if(i==0)
                {
                    esc.addText("");
                    esc.addText("");
                }
                if(pinmingNull<1) {//换行打印
                    // With budget 30 and the 4/2 weights, a piece fills up to 30 units; when the
                    // next character would exceed 30, stringSplit pads with (30 - used) / 2
                    // spaces, so seven CJK characters followed by another CJK give (30 - 28) / 2 =
                    // 1 space.
                    String[] sz = stringSplit(goodsName, 30);
                    for (int k = 0; k < sz.length; k++) {
                        String s = sz[k];
                        if (k == 0) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(s);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                            esc.addText(" " + goodsCount + " " + bigCount+"\n");
                        } else {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(sz[k] + "\n");
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        }
                    }
                    esc.addText("");
                }
                else {//一行打印
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                    esc.addText(goodsName);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                    String space = "";
                    for (int j = 0; j < pinmingNull; j++) {
                        space = space + " ";
                    }
                    esc.addText(space +goodsCount + " " + bigCount  + "\n");
                    esc.addText("");

                }
                if(i==list.size()-1)//底部
                {
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    esc.addText(totalGoodsCount + "\n");
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                    esc.addText("");

                }
            }
            else if(linemodel.equals(""))
            {
                //品名/数量/大单/批发价/批发金额/备注/日期
                //检查商品名称是否换行
                int pinmingNull = 17;//第一行可打印空格数
                char[] chars = goodsName.toCharArray();
                for (char c : chars) {
                    if (isChinese(c)) {//汉字占4个空格数
                        pinmingNull -= 4 ;
                    } else {
                        pinmingNull -= 2;
                    }
                }
                //计算对齐空格数  数量
                int rightNullNumber = 6 - goodsCount.length();
                int totalRightNullNumber = 6 - totalGoodsCount.length();
                int wanshuRightNullNumber = 8 - bigCount.length();
                int totalWanshuRightNullNumber = 8 - totalBigCount.length();
                int pifajiaRightNullNumber = 6 - wholesalePrice.length();
                for (int j = 0; j < rightNullNumber; j++) {
                    goodsCount = goodsCount + " ";
                }
                for (int j = 0; j < totalRightNullNumber; j++) {
                    totalGoodsCount = totalGoodsCount + " ";
                }
                totalBigCount = totalBigCount + "       ";
                for (int j = 0; j < wanshuRightNullNumber; j++) {
                    bigCount = bigCount + " ";
                }
                for (int j = 0; j < totalWanshuRightNullNumber; j++) {
                    totalBigCount = totalBigCount + " ";
                }
                for (int j = 0; j < pifajiaRightNullNumber; j++) {
                    wholesalePrice = wholesalePrice + " ";
                }
                //备注换行,最大字符数

                String s = remark;
                int print_beizhu = 32;
                char[] achars = s.toCharArray();
                for (char _c : achars) {
                    if (isChinese(_c)) {
                        print_beizhu = print_beizhu - 2;
                    } else {
                        print_beizhu = print_beizhu - 1;
                    }
                }
                if(i==0)
                {
                    esc.addText("");
                    esc.addText("");
                }
                if(pinmingNull<1) {//换行打印
                    String[] sz = stringSplit(goodsName, 16);
                    for (int k = 0; k < sz.length; k++) {
                        String c = sz[k];
                        if (k == 0) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(c);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                            esc.addText(" " + goodsCount + " " + bigCount + " " + wholesalePrice + " " + wholesaleMoney  + "\n");
                        } else {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(sz[k]);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                            // For continuation fragments the line break is written after the modes
                            // are reset, so it is sent in plain mode; the other layouts append it
                            // to the fragment itself.
                            esc.addText( "\n");
                        }
                    }
                    {
                        // At 32 units or more the remark is split and the date follows its first
                        // piece; otherwise the remark is padded by print_beizhu spaces and the
                        // date follows on the same line.
                        if (print_beizhu < 1)//备注字符数
                        {
                            // Length 32 switches stringSplit to weights 2 and 1, the same units
                            // counted above, and an overshooting piece is padded with the full
                            // remainder instead of half of it.
                            String[] aszs = stringSplit(remark, 32);
                            for (int m = 0; m < aszs.length; m++) {
                                if (m == 0)
                                    esc.addText( "\n"+aszs[0] + " " + date+ "\n");
                                else
                                    esc.addText( aszs[m]+ "\n");
                            }
                        } else {
                            String space = "";
                            for (int j = 0; j < print_beizhu; j++) {
                                space = space + " ";
                            }
                            // The last name line already ended with a line break, so the leading
                            // break here leaves a blank line before the remark; the one-line path
                            // below has no such break.
                            esc.addText( "\n"+remark + space + " " + date+ "\n");
                        }
                    }
                    esc.addText("");
                }
                else {//一行打印
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                    esc.addText(goodsName);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                    String space = "";
                    for (int j = 0; j < pinmingNull; j++) {
                        space = space + " ";
                    }
                    // Here the remark follows the columns line directly, with no blank line
                    // between them.
                    esc.addText(space +goodsCount + " " + bigCount + " " + wholesalePrice + " " + wholesaleMoney + "\n");
                    {
                        if (print_beizhu < 1)//备注字符数
                        {
                            String[] aszs = stringSplit(remark, 32);
                            for (int m = 0; m < aszs.length; m++) {
                                if (m == 0)
                                    esc.addText(aszs[0] + " " + date+ "\n");
                                else
                                    esc.addText(aszs[m]+ "\n");
                            }
                        } else {
                            String space_beizhu = "";
                            for (int j = 0; j < print_beizhu; j++) {
                                space_beizhu = space_beizhu + " ";
                            }
                            esc.addText(remark + space_beizhu + " " + date+ "\n");
                        }
                    }
                    esc.addText("");
                }
                if(i==list.size()-1)//底部
                {
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    esc.addText(totalGoodsCount + " " +totalBigCount + " " +totalWholesaleMoney + "\n");
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                    esc.addText("");
                }
            }
            else if(linemodel.equals(""))
            {
                //品名单独一行，下一行数量/大单/批发价/批发金额
                int pinmingNull = 10;//对齐宽度
                // Every column, totals included, is padded to 10 characters, with lengths measured
                // before any padding. Example: price "3.5" gets 10 - 3 = 7 spaces.
                int pifajiaRightNullNumber = pinmingNull - wholesalePrice.length();
                int rightNullNumber = pinmingNull - goodsCount.length();
                int wanshuRightNullNumber = pinmingNull - bigCount.length();
                int totalRightNullNumber = pinmingNull - totalGoodsCount.length();
                int totalWanshuRightNullNumber = pinmingNull - totalBigCount.length();
                //计算对齐空格数  数量


                for (int j = 0; j < rightNullNumber; j++) {
                    goodsCount = goodsCount + " ";
                }
                for (int j = 0; j < totalRightNullNumber; j++) {
                    totalGoodsCount = totalGoodsCount + " ";
                }
                // Eleven fixed spaces go in front of the regular padding, so "30" ends with 11 + 8
                // = 19 trailing spaces.
                totalBigCount = totalBigCount + "           ";
                for (int j = 0; j < wanshuRightNullNumber; j++) {
                    bigCount = bigCount + " ";
                }
                for (int j = 0; j < totalWanshuRightNullNumber; j++) {
                    totalBigCount = totalBigCount + " ";
                }

                for (int j = 0; j < pifajiaRightNullNumber; j++) {
                    wholesalePrice = wholesalePrice + " ";
                }

                if(i==0)
                {
                    esc.addText("");
                    esc.addText("");
                }

                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                esc.addText(goodsName + "\n\n");
                esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

                esc.addText(goodsCount + " " + bigCount + " " + wholesalePrice + " " + wholesaleMoney + "\n");
                esc.addText("");

                if(i==list.size()-1)//底部
                {
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    esc.addText(totalGoodsCount + " " +totalBigCount + " " +totalWholesaleMoney + "\n");
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                    esc.addText("");
                }
            }
        }

        // Footer after all goods blocks and the totals: operator and printDate from the entity,
        // each followed by a blank line, still left-aligned.
        String operateMan = PrintEntity.getDefault().operateMan;
        String printDate = PrintEntity.getDefault().printDate;
        esc.addText(operateMan + "\n\n");
        esc.addText(printDate + "\n\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//二维码
        // Error-correction byte and module size 4 are set before the data is stored; store must
        // precede addPrintQRCode, which prints the symbol held in the printer's QR buffer.
        esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31); // 纠错等级
        esc.addSelectSizeOfModuleForQRCode((byte) 4);//二维码大小
        esc.addStoreQRCodeData("");//二维码内容
        esc.addPrintQRCode();// 打印二维码
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Font B applies to the closing text; the next receipt built here starts with
        // addInitializePrinter, which resets it.
        esc.addSelectCharacterFont(EscCommand.FONT.FONTB);//小字
        esc.addText("" );
        // The three-line feed comes before the cut, so the closing text is advanced before the
        // paper is cut.
        esc.addPrintAndFeedLines( (byte)3);
        // Pulse command on pin F2 with both timing arguments at 255, placed before the cut.
        esc.addGeneratePlus(LabelCommand.FOOT.F2, (byte)255, (byte)255);
        esc.addCutPaper();//打印完即切纸
        esc.addUserCommand(new byte[]{});
        // getCommand returns the accumulated bytes; sending them is left to the caller.
        Vector<Byte> datas = esc.getCommand();


        return datas;

    }

    /**
     * Builds the same receipt as getReceipt, but from the given entity instead of
     * PrintEntity.getDefault(), so the caller chooses the data. It differs in three places: the
     * header's second line shows printDate where getReceipt shows buyDate, the footer prints the
     * current time formatted with the pattern given instead of the entity's printDate, and the
     * remark layout separates name and remark with a paper feed in the wrapped path and a
     * line-spacing reset in the one-line path. printEntity, its goodsList, template and totalData
     * must be non-null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Vector<Byte> getReceiptV1(PrintEntity printEntity) {//获取票据
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        Bitmap bmp = BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.lnkj);
        esc.addRastBitImage(bmp, 200, 0);
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        //商家  电话
        String shopName =printEntity.shopName;
        String shopUserName = printEntity.shopUserName;
        String phone = printEntity.phone;

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        esc.addText(shopName + "\n\n");

        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addText(phone+" "+shopUserName+"\n" );

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("" );

        //客户  打印日期
        String custName =printEntity.customerName;
        // printDate, not buyDate, follows the customer name in this variant.
        String printDate =printEntity.printDate;
        esc.addText(custName+"\n\n" );
        esc.addText(printDate+"\n");
        esc.addText("");



        //中间可打印区域
        //数量 品名 大单 批发价 批发金额

        String linemodel = printEntity.template;//格式选择

        List<PrintEntity.GoodsListBean> list = printEntity.goodsList;
        for (int i = 0; i < list.size(); i++) {
            String goodsName = list.get(i).goodsName;                //品名
            String goodsCount = list.get(i).goodsCount;             //数量
            String wholesalePrice = list.get(i).wholesalePrice;         //批发价
            String bigCount = list.get(i).bigCount;                    //大数量
            String wholesaleMoney = list.get(i).wholesaleMoney;        //批发金额
            String remark =  list.get(i).remark;          //备注
            String date =  list.get(i).billDate;          //日期
            // As in getReceipt, totals are re-read on every pass, so their padding stays local to
            // one item and they print only after the last one.
            String totalGoodsCount = printEntity.totalData.totalGoodsCount;
            String totalBigCount = printEntity.totalData.totalBigCount;
            String totalWholesaleMoney = printEntity.totalData.totalWholesaleMoney;
            // Layout branches run in the same order as in getReceipt, and the first matching
            // literal wins.
            if (linemodel.equals("")){
                //品名/数量/大单/批发价/批发金额
                //检查商品名称是否换行
                int pinmingNull = 17;//第一行可打印空格数
                char[] chars = goodsName.toCharArray();
                for (char c : chars) {
                    if (isChinese(c)) {//汉字占4个空格数
                        pinmingNull -= 4 ;
                    } else {
                        pinmingNull -= 2;
                    }
                }
                //计算对齐空格数  数量
                int rightNullNumber = 6 - goodsCount.length();
                int totalRightNullNumber = 6 - totalGoodsCount.length();
                int wanshuRightNullNumber = 8 - bigCount.length();
                int totalWanshuRightNullNumber = 8 - totalBigCount.length();
                int pifajiaRightNullNumber = 6 - wholesalePrice.length();
                for (int j = 0; j < rightNullNumber; j++) {
                    goodsCount = goodsCount + " ";
                }
                for (int j = 0; j < totalRightNullNumber; j++) {
                    totalGoodsCount = totalGoodsCount + " ";
                }
                totalBigCount = totalBigCount + "       ";
                for (int j = 0; j < wanshuRightNullNumber; j++) {
                    bigCount = bigCount + " ";
                }
                for (int j = 0; j < totalWanshuRightNullNumber; j++) {
                    totalBigCount = totalBigCount + " ";
                }
                for (int j = 0; j < pifajiaRightNullNumber; j++) {
                    wholesalePrice = wholesalePrice + " ";
                }
                if(i==0)
                {
                    esc.addText("");
                    esc.addText("");
                }
                // Same wrapped-name handling as getReceipt: pieces of at most 16 units, the first
                // one followed by the padded columns.
                if(pinmingNull<1) {//换行打印
                    String[] sz = stringSplit(goodsName, 16);
                    for (int k = 0; k < sz.length; k++) {
                        String s = sz[k];
                        if (k == 0) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(s);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                            esc.addText(" " + goodsCount + " " + bigCount + " " + wholesalePrice + " " + wholesaleMoney  + "\n");
                        } else {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(sz[k] + "\n");
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        }
                    }
                    esc.addText("");
                }
                else {//一行打印
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                    esc.addText(goodsName);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                    String space = "";
                    for (int j = 0; j < pinmingNull; j++) {
                        space = space + " ";
                    }
                    esc.addText(space +goodsCount + " " + bigCount+ " " + wholesalePrice + " " + wholesaleMoney + "\n");
                    esc.addText("");
                }
                if(i==list.size()-1)//底部
                {
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    esc.addText(totalGoodsCount + " " +totalBigCount + " " +totalWholesaleMoney + "\n");
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                    esc.addText("");
                }
            }
            else if(linemodel.equals(""))//品名/数量/大单
            {
                //检查商品名称是否换行
                int pinmingNull = 31;//最大可打印空格数
                char[] chars = goodsName.toCharArray();
                for (char c : chars) {
                    if (isChinese(c)) {//汉字占4个空格数
                        pinmingNull -= 4 ;
                    } else {
                        pinmingNull -= 2;
                    }
                }
                //数量对齐
                int rightNullNumber = 8 - goodsCount.length();
                for (int j = 0; j < rightNullNumber; j++) {
                    goodsCount = goodsCount + " ";
                }
                //数量和大单
                if(i==0)
                {
                    esc.addText("");
                    esc.addText("");
                }
                if(pinmingNull<1) {//换行打印
                    String[] sz = stringSplit(goodsName, 30);
                    for (int k = 0; k < sz.length; k++) {
                        String s = sz[k];
                        if (k == 0) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(s);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                            esc.addText(" " + goodsCount + " " + bigCount+"\n");
                        } else {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(sz[k] + "\n");
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        }
                    }
                    esc.addText("");
                }
                else {//一行打印
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                    esc.addText(goodsName);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                    String space = "";
                    for (int j = 0; j < pinmingNull; j++) {
                        space = space + " ";
                    }
                    esc.addText(space +goodsCount + " " + bigCount  + "\n");
                    esc.addText("");

                }
                if(i==list.size()-1)//底部
                {
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    esc.addText(totalGoodsCount + "\n");
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                    esc.addText("");

                }
            }
            else if(linemodel.equals(""))
            {
                //品名/数量/大单/批发价/批发金额/备注/日期
                //检查商品名称是否换行
                int pinmingNull = 17;//第一行可打印空格数
                char[] chars = goodsName.toCharArray();
                for (char c : chars) {
                    if (isChinese(c)) {//汉字占4个空格数
                        pinmingNull -= 4 ;
                    } else {
                        pinmingNull -= 2;
                    }
                }
                //计算对齐空格数  数量
                int rightNullNumber = 6 - goodsCount.length();
                int totalRightNullNumber = 6 - totalGoodsCount.length();
                int wanshuRightNullNumber = 8 - bigCount.length();
                int totalWanshuRightNullNumber = 8 - totalBigCount.length();
                int pifajiaRightNullNumber = 6 - wholesalePrice.length();
                for (int j = 0; j < rightNullNumber; j++) {
                    goodsCount = goodsCount + " ";
                }
                for (int j = 0; j < totalRightNullNumber; j++) {
                    totalGoodsCount = totalGoodsCount + " ";
                }
                totalBigCount = totalBigCount + "       ";
                for (int j = 0; j < wanshuRightNullNumber; j++) {
                    bigCount = bigCount + " ";
                }
                for (int j = 0; j < totalWanshuRightNullNumber; j++) {
                    totalBigCount = totalBigCount + " ";
                }
                for (int j = 0; j < pifajiaRightNullNumber; j++) {
                    wholesalePrice = wholesalePrice + " ";
                }
                //备注换行,最大字符数

                String s = remark;
                int print_beizhu = 32;
                char[] achars = s.toCharArray();
                for (char _c : achars) {
                    if (isChinese(_c)) {
                        print_beizhu = print_beizhu - 2;
                    } else {
                        print_beizhu = print_beizhu - 1;
                    }
                }
                if(i==0)
                {
                    esc.addText("");
                    esc.addText("");
                }
                if(pinmingNull<1) {//换行打印
                    String[] sz = stringSplit(goodsName, 16);
                    for (int k = 0; k < sz.length; k++) {
                        String c = sz[k];
                        if (k == 0) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            esc.addText(c);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                            esc.addText(" " + goodsCount + " " + bigCount + " " + wholesalePrice + " " + wholesaleMoney  + "\n");
                        } else {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                            // Each continuation fragment carries its own line break here, while
                            // the matching branch of getReceipt writes the break after resetting
                            // the modes.
                            esc.addText(sz[k] + "\n");
                            esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        }
                    }
                    // A paper feed with argument 1 separates the name block from the remark, where
                    // getReceipt puts a leading line break in the remark text; the remark lines
                    // below therefore start without one.
                    esc.addPrintAndFeedPaper ((byte)1);//换行
                    {
                        if (print_beizhu < 1)//备注字符数
                        {
                            String[] aszs = stringSplit(remark, 32);
                            for (int m = 0; m < aszs.length; m++) {
                                if (m == 0)
                                    esc.addText(aszs[0] + " " + date+ "\n");
                                else
                                    esc.addText(aszs[m]+ "\n");
                            }
                        } else {
                            String space = "";
                            for (int j = 0; j < print_beizhu; j++) {
                                space = space + " ";
                            }
                            esc.addText(remark + space + " " + date+ "\n");
                        }
                    }

                    esc.addText("");
                }
                else {//一行打印
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                    esc.addText(goodsName);
                    esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                    String space = "";
                    for (int j = 0; j < pinmingNull; j++) {
                        space = space + " ";
                    }
                    esc.addText(space +goodsCount + " " + bigCount + " " + wholesalePrice + " " + wholesaleMoney + "\n");
                    // Line spacing is set back to the default before the remark; the columns line
                    // above was written with whatever spacing was active then.
                    esc.addSelectDefualtLineSpacing();//初始化行间距
                    {
                        if (print_beizhu < 1)//备注字符数
                        {
                            String[] aszs = stringSplit(remark, 32);
                            for (int m = 0; m < aszs.length; m++) {
                                if (m == 0)
                                    esc.addText(aszs[0] + " " + date+ "\n");
                                else
                                    esc.addText(aszs[m]+ "\n");
                            }
                        } else {
                            String space_beizhu = "";
                            for (int j = 0; j < print_beizhu; j++) {
                                space_beizhu = space_beizhu + " ";
                            }
                            esc.addText(remark + space_beizhu + " " + date+ "\n");
                        }
                    }
                    esc.addText("");
                }
                if(i==list.size()-1)//底部
                {
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    esc.addText(totalGoodsCount + " " +totalBigCount + " " +totalWholesaleMoney + "\n");
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                    esc.addText("");
                }
            }
            else if(linemodel.equals(""))
            {
                //品名单独一行，下一行数量/大单/批发价/批发金额
                int pinmingNull = 10;//对齐宽度
                int pifajiaRightNullNumber = pinmingNull - wholesalePrice.length();
                int rightNullNumber = pinmingNull - goodsCount.length();
                int wanshuRightNullNumber = pinmingNull - bigCount.length();
                int totalRightNullNumber = pinmingNull - totalGoodsCount.length();
                int totalWanshuRightNullNumber = pinmingNull - totalBigCount.length();
                //计算对齐空格数  数量


                for (int j = 0; j < rightNullNumber; j++) {
                    goodsCount = goodsCount + " ";
                }
                for (int j = 0; j < totalRightNullNumber; j++) {
                    totalGoodsCount = totalGoodsCount + " ";
                }
                totalBigCount = totalBigCount + "           ";
                for (int j = 0; j < wanshuRightNullNumber; j++) {
                    bigCount = bigCount + " ";
                }
                for (int j = 0; j < totalWanshuRightNullNumber; j++) {
                    totalBigCount = totalBigCount + " ";
                }

                for (int j = 0; j < pifajiaRightNullNumber; j++) {
                    wholesalePrice = wholesalePrice + " ";
                }

                if(i==0)
                {
                    esc.addText("");
                    esc.addText("");
                }

                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.ON);
                esc.addText(goodsName + "\n\n");
                esc.addSetQuadrupleModeForKanji(EscCommand.ENABLE.OFF);
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

                esc.addText(goodsCount + " " + bigCount + " " + wholesalePrice + " " + wholesaleMoney + "\n");
                esc.addText("");

                if(i==list.size()-1)//底部
                {
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    esc.addText(totalGoodsCount + " " +totalBigCount + " " +totalWholesaleMoney + "\n");
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                    esc.addText("");
                }
            }
        }

        // The operator comes from the entity, but the date line below is the device's current time
        // formatted by SimpleDateFormat with the pattern given, not a value stored in the entity.
        esc.addText(printEntity.operateMan + "\n\n");
        esc.addText(new SimpleDateFormat("").format(new Date()) + "\n\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//二维码
        // Same QR sequence as getReceipt: settings first, then store, then print.
        esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31); // 纠错等级
        esc.addSelectSizeOfModuleForQRCode((byte) 4);//二维码大小
        esc.addStoreQRCodeData("");//二维码内容
        esc.addPrintQRCode();// 打印二维码
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectCharacterFont(EscCommand.FONT.FONTB);//小字
        esc.addText("" );
        esc.addPrintAndFeedLines( (byte)3);
        esc.addGeneratePlus(LabelCommand.FOOT.F2, (byte)255, (byte)255);
        esc.addCutPaper();//打印完即切纸
        esc.addUserCommand(new byte[]{});
        Vector<Byte> datas = esc.getCommand();


        return datas;

    }


    /**
     * Decides whether a char counts as wide in the layout arithmetic: true when its Unicode block
     * is one of the listed CJK ideograph, compatibility, fullwidth, vertical or punctuation
     * blocks. General Punctuation is included, so a mark such as an em dash counts as wide too.
     * The annotation carries over to stringSplit and both receipt builders, which call this
     * method.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isChinese(char c) {

        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS

                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                || ub == Character.UnicodeBlock.VERTICAL_FORMS

                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D

                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT) {
            return true;
        }
        return false;
    }
    /**
     * Copies the array into a list, removes every null and every empty string, and returns the
     * rest in their original order. Each remove call deletes one occurrence and returns true, so
     * the while loops repeat until none is left. stringSplit relies on this to drop the unused
     * trailing slots of its oversized array.
     */
    private static String[] deleteArrayNull(String[] array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        while (list.remove(null));
        while (list.remove(""));
        return list.toArray(new String[list.size()]);
    }
    /**
     * Splits str into pieces whose weighted width fits len: isChinese characters weigh 2 and
     * others 1 when len is 32, and 4 and 2 for any other len. A piece grows one character at a
     * time; when the next one would pass len it steps back and is padded. Example, len 16: ten
     * Latin letters give "ABCDEFGH" (8 × 2 = 16) and "IJ"; seven Latin letters then a CJK
     * character give 14, the CJK would make 18, so the first piece is the seven letters plus (16 -
     * 14) / 2 = 1 space and the CJK forms the second piece. An empty str returns an empty array.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static String[] stringSplit(String str,int len){
        // One slot per character is the most pieces possible, since each piece holds at least one
        // character; slots never reached stay null and are removed at the end.
        String[] ns = new String[str.length()];
        int i,j,k,p;
        i=j=k=p=0;
        int ji = 0;//记录字符数
        while(j < str.length())
        {
            j++;
            ns[k] = str.substring(i, j);
            char[] chars = ns[k].toCharArray();
            int cnt = 0;
            for (char c : chars) {
                if (isChinese(c)) {
                    // Weights depend only on whether len equals 32: the remark split uses 2 and 1,
                    // matching the remark count in the receipt builders, and the name splits of 16
                    // and 30 use 4 and 2, matching the name budgets.
                    cnt += len == 32 ? 2 : 4 ;
                } else {
                    cnt += len == 32 ? 1 : 2;
                }
            }
            ji = cnt;
            if(cnt < len)
            {
                while(ji < len && j < str.length())//没满继续取下个字符
                {
                    j++;
                    ns[k] = str.substring(i, j);
                    char[] charsn = ns[k].toCharArray();
                    int itn = 0;
                    for (char c : charsn) {
                        if (isChinese(c)) {
                            itn += len == 32 ? 2 : 4 ;
                        } else {
                            itn += len == 32 ? 1 : 2;
                        }
                    }
                    // On overshoot j steps back, so the character that did not fit starts the next
                    // piece; ji is then set to the overshooting width, which ends the inner loop.
                    if(itn >len)
                    {
                        j--;
                        ns[k] = str.substring(i, j);
                        // Name pieces (len 16 or 30) get half the remaining units as spaces,
                        // remark pieces (len 32) get the full remainder. A piece that reaches len
                        // exactly, or ends because str ran out, is never padded, since this branch
                        // runs only on overshoot.
                        if(ji != len && len != 32)//不为len 继续填充
                        {
                            for(p=0;p<(len-ji)/2;p++)
                                ns[k] = ns[k] + " ";
                        }
                        else if(ji != len && len == 32)
                        {
                            for(p=0;p<len-ji;p++)//尾部对齐
                                ns[k] = ns[k] + " ";
                        }
                    }
                    ji = itn;
                }
                // The next piece starts where this one ended.
                i=j;//重新定位起始点断句
            }
            k++;
        }
        // The cleanup also drops any piece that is an empty string.
        return deleteArrayNull(ns);
    }

    /**
     * Builds a label job: size 60 by 85, no gap, forward direction, status response on, origin at
     * 0,0, density 4, tear mode, buffer cleared, three text lines, the rendered receipt bitmap, a
     * QR code below it, a Code 128 barcode, one print, a beep and a cash-drawer command. The
     * Activity is passed to getBitmap, which uses it only as the Context for the table rows. The
     * bitmap must have a non-zero width, since the QR position divides by it.
     */
    public static Vector<Byte> getLabel(Activity activity) {//获取标签
        //初始化一个标签指令集
        LabelCommand tsc = new LabelCommand();

        //设置标签尺寸，按照实际尺寸设置
        tsc.addSize(60, 85);
        // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(0);
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // 开启带Response的打印，用于连续打印
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        // 设置原点坐标
        tsc.addReference(0, 0);
        // 设置打印浓度
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        // 撕纸模式开启
        tsc.addTear(EscCommand.ENABLE.ON);
        // 清除打印缓冲区
        tsc.addCls();
        // 绘制简体中文
        tsc.addText(10, 0, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "");
        // 绘制繁体中文
        tsc.addUnicodeText(10, 32,
                LabelCommand.FONTTYPE.TRADITIONAL_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "", "");
        // 绘制韩文
        tsc.addUnicodeText(10, 60, LabelCommand.FONTTYPE.KOREAN,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "", "");

        // Rendering happens before any image command is added, because the QR code's y position
        // depends on the bitmap's height.
        Bitmap bitmap = getBitmap(activity);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        // The bitmap is drawn at y 80, with width 576 and overwrite mode, under the three text
        // lines at y 0, 32 and 60.
        tsc.addBitmap(0, 80, LabelCommand.BITMAP_MODE.OVERWRITE,
                576, bitmap);
        // The QR code sits 15 below the bitmap as drawn 576 wide, whose height scales by 576 /
        // width. Example: a 1152 × 2000 bitmap draws 1000 high, so the QR code goes to 80 + 1000 +
        // 15 = 1095. Multiplying before dividing matters, because 576 / width alone would truncate
        // to 0 for any width above 576.
        tsc.addQRCode(10, 80 + imageHeight * 576 / imageWidth + 15,
                LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,
                "");
        // The barcode uses a fixed y of 500, independent of the bitmap height.
        tsc.add1DBarcode(10, 500, LabelCommand.BARCODETYPE.CODE128, 100,
                LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0,
                "");
        // 打印标签
        tsc.addPrint(1, 1);
        // 打印标签后 蜂鸣器响
        tsc.addSound(2, 100);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        // Returns the whole label job, from size settings through the cash-drawer command, as one
        // byte stream.
        return tsc.getCommand();
    }

    /**
     * Wraps a single bitmap in a label command at origin 0,0 with width 576; the stream holds only
     * that image command, and no size, clear or print command is added here.
     */
    public static Vector<Byte> printViewPhoto(Bitmap bitmap) {//打印图片
        LabelCommand tsc = new LabelCommand();
        tsc.addZLibNoTrembleBitmapheight(0, 0, 576, bitmap);
        return tsc.getCommand();
    }

    /**
     * CPCL demo page. Justification commands change the placement of the texts that follow them,
     * which is how three texts share y 195 at left, centre and right.
     */
    public static Vector<Byte> getCPCL() {//CPCL指令demo
        CpclCommand cpcl = new CpclCommand();
        // The first argument, 1130, is larger than every y coordinate used below, the largest
        // being 1010 for the closing text.
        cpcl.addInitializePrinter(1130, 1);

        // 打印文字
        cpcl.addJustification(CpclCommand.ALIGNMENT.CENTER);
        // Magnification 1,1 applies to the centred title and is set back to 0,0 before the body
        // texts.
        cpcl.addSetmag(1, 1);
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 30, "");

        cpcl.addSetmag(0, 0);
        cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 65,
                "");

        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 95,
                "");
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_13, 0, 135,
                "");
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 195, "");
        cpcl.addJustification(CpclCommand.ALIGNMENT.CENTER);
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 195, "");
        cpcl.addJustification(CpclCommand.ALIGNMENT.RIGHT);
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 195,
                "");
        cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 230, "");
        // The picture goes at y 255 with width argument 385, and the next text starts at y 645
        // below it.
        cpcl.addEGraphics(0, 255, 385, BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.gprinter));
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 645,
                "");

        // Barcode text settings come before the barcode they apply to, a Code 128 barcode added
        // with the arguments 50, 0 and 680.
        cpcl.addBarcodeText(5, 2);
        cpcl.addBarcode(CpclCommand.COMMAND.BARCODE, CpclCommand.CPCLBARCODETYPE.CODE128,  50, 0, 680, "");
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 775, "");
        // QR code at y 810, then a centred line at y 1010, with left justification restored before
        // the print command.
        cpcl.addBQrcode(0, 810,
                "");
        cpcl.addJustification(CpclCommand.ALIGNMENT.CENTER);
        cpcl.addText(CpclCommand.TEXT_FONT.FONT_4, 0, 1010,
                "");

        cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
        // addPrint ends the page, and getCommand returns everything built since initialization.
        cpcl.addPrint();
        return cpcl.getCommand();
    }

    /**
     * 返回CPCL打印图片指令
     */
    public static Vector<Byte> getCPCLOnlyBitmap(Bitmap bitmapTmp) {//获取CPCL图片打印指令集
        // The page height is the bitmap height plus 15 above and 15 below, with the image placed
        // at y 15. Example: a 400-high bitmap gives a 430-high page.
        CpclCommand cpcl = new CpclCommand();
        cpcl.addInitializePrinter(bitmapTmp.getHeight() + 15 + 15, 1);
        cpcl.addJustification(CpclCommand.ALIGNMENT.CENTER);
        cpcl.addEGraphics(0, 15, 385, bitmapTmp);

        cpcl.addPrint();
        return cpcl.getCommand();
    }


    /**
     * 根据xml生成bitmap
     */

    public static Bitmap getBitmap(Context context) {//生成打印图片
        // The layout is inflated with App.getContext(), while the rows below use the context
        // argument; the layout must contain the ids li, jine, date and scrollView that are looked
        // up here.
        View view = View.inflate(App.getContext(), R.layout.pj, null);
        TableLayout li = view.findViewById(R.id.li);
        TextView jine = view.findViewById(R.id.jine);
        TextView date = view.findViewById(R.id.date);
        // Three rows built by ctv with the same arguments are appended to the table in the
        // inflated layout.
        li.addView(ctv(context,"",10,1200));
        li.addView(ctv(context,"",10,1200));
        li.addView(ctv(context,"",10,1200));
        jine.setText("");
        date.setText("" + new SimpleDateFormat("").format(new Date()));
        // The primary conversion measures and draws the whole inflated view; if its drawing cache
        // yields null, the fallback draws the layout's ScrollView instead.
        Bitmap bitmap = convertViewToBitmap(view);
        if (bitmap == null) {
            bitmap = getBitmapByView(view.findViewById(R.id.scrollView));
        }
        return bitmap;
    }

    /**
     * ScrollView 生成Bitmap
     */

    public static Bitmap getBitmapByView(ScrollView scrollView) {//滑动布局生成图片
        // The full content height is the sum of all child heights, which can exceed the
        // ScrollView's visible height.
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView真实高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Children get a white background because a new RGB_565 bitmap starts black and has no
            // alpha, so any transparent area would come out black; a width or total height of 0
            // makes createBitmap throw IllegalArgumentException.
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.WHITE);
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * View生成Bitmap  xml布局
     */

    public static Bitmap convertViewToBitmap(View view) {//view生成图片
        // Measuring with UNSPECIFIED in both directions lets the view take its natural size
        // instead of being clipped to a screen; layout then places it at 0,0 with that size, which
        // must happen before a drawing cache can be built.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap comes from the view's drawing cache and belongs to the view; it can be null,
        // for example when the view is too large for the cache, and getBitmap handles that case.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * 创建数量数据行
     */
    public static TableRow ctv(Context context, String col1, int col2, int col3) {//动态创建view数据行
        // Builds a four-cell row: col1 as text, col2 and col3 as decimal strings, and a fixed
        // third cell; every cell is black, wrap-content and sized by textsize_1_3.
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // setPadding takes pixels, so padtop is not scaled by screen density, unlike the text
        // sizes.
        row.setPadding(0, padtop, 0,padtop);

        TextView tv1 = new TextView(context);
        tv1.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv1.setText(col1);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(textsize_1_3);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv2.setText(col2+"");
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(textsize_1_3);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv3.setText("");
        tv3.setTextColor(Color.BLACK);
        tv3.setTextSize(textsize_1_3);
        row.addView(tv3);

        TextView tv4 = new TextView(context);
        tv4.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv4.setText(col3+"");
        tv4.setTextColor(Color.BLACK);
        tv4.setTextSize(textsize_1_3);
        row.addView(tv4);

        return row;
    }
    /**
     * Five-cell data row: the first cell in textsize_1_3 with a maximum width of 300 pixels, so a
     * long first value wraps inside its cell, and the other four in textsize1_1_3. Every cell is
     * black, wrap-content and uses the same gravity value; ctv3 builds the same cells, and a
     * change to one does not reach the other.
     */
    public static TableRow ctv1(Context context, String col1, String col2, String col3, String col4, String col5) {//动态创建view数据行
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.setPadding(0, padtop, 0,padtop);

        TextView tv1 = new TextView(context);
        tv1.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv1.setText(col1);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(textsize_1_3);
        tv1.setGravity(4);
        tv1.setMaxWidth(300);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv2.setText(col2);
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(textsize1_1_3);
        tv2.setGravity(4);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv3.setText(col3);
        tv3.setTextColor(Color.BLACK);
        tv3.setTextSize(textsize1_1_3);
        tv3.setGravity(4);
        row.addView(tv3);

        TextView tv4 = new TextView(context);
        tv4.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv4.setText(col4);
        tv4.setTextColor(Color.BLACK);
        tv4.setTextSize(textsize1_1_3);
        tv4.setGravity(4);
        row.addView(tv4);

        TextView tv5 = new TextView(context);
        tv5.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv5.setText(col5);
        tv5.setTextColor(Color.BLACK);
        tv5.setTextSize(textsize1_1_3);
        tv5.setGravity(4);
        row.addView(tv5);

        return row;
    }


    /**
     * Header row of three cells from col1, col2 and col3: the first in textsize_2_4 and the next
     * two in textsize1_2_4, all black with the same gravity value.
     */
    public static TableRow ctv2(Context context, String col1, String col2, String col3, String col4, String col5) {//表格头
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.setPadding(0, padtop, 0,padtop);
        TextView tv1 = new TextView(context);
        tv1.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv1.setText(col1);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(textsize_2_4);
        tv1.setGravity(4);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv2.setText(col2);
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(textsize1_2_4);
        tv2.setGravity(4);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv3.setText(col3);
        tv3.setTextColor(Color.BLACK);
        tv3.setTextSize(textsize1_2_4);
        tv3.setGravity(4);
        row.addView(tv3);

        return row;
    }
    /**
     * Builds the same five cells as ctv1, with identical sizes, width limit and gravity, as a
     * separate copy of that code.
     */
    public static TableRow ctv3(Context context, String col1, String col2, String col3, String col4, String col5) {//动态创建view数据行

        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.setPadding(0, padtop, 0,padtop);

        TextView tv1 = new TextView(context);
        tv1.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv1.setText(col1);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(textsize_1_3);
        tv1.setGravity(4);
        tv1.setMaxWidth(300);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv2.setText(col2);
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(textsize1_1_3);
        tv2.setGravity(4);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv3.setText(col3);
        tv3.setTextColor(Color.BLACK);
        tv3.setTextSize(textsize1_1_3);
        tv3.setGravity(4);
        row.addView(tv3);

        TextView tv4 = new TextView(context);
        tv4.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv4.setText(col4);
        tv4.setTextColor(Color.BLACK);
        tv4.setTextSize(textsize1_1_3);
        tv4.setGravity(4);
        row.addView(tv4);

        TextView tv5 = new TextView(context);
        tv5.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv5.setText(col5);
        tv5.setTextColor(Color.BLACK);
        tv5.setTextSize(textsize1_1_3);
        tv5.setGravity(4);
        row.addView(tv5);

        return row;
    }
    /**
     * Footer row of four cells from col2 to col5: col2 in textsize_2_4 and the rest in
     * textsize1_2_4, so the first footer cell matches the size of the header's first cell.
     */
    public static TableRow ctv4(Context context, String col1, String col2, String col3, String col4, String col5) {//表格底
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.setPadding(0, padtop, 0,padtop);

        TextView tv2 = new TextView(context);
        tv2.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv2.setText(col2);
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(textsize_2_4);
        tv2.setGravity(4);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv3.setText(col3);
        tv3.setTextColor(Color.BLACK);
        tv3.setTextSize(textsize1_2_4);
        tv3.setGravity(4);
        row.addView(tv3);

        TextView tv4 = new TextView(context);
        tv4.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv4.setText(col4);
        tv4.setTextColor(Color.BLACK);
        tv4.setTextSize(textsize1_2_4);
        tv4.setGravity(4);
        row.addView(tv4);

        TextView tv5 = new TextView(context);
        tv5.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv5.setText(col5);
        tv5.setTextColor(Color.BLACK);
        tv5.setTextSize(textsize1_2_4);
        tv5.setGravity(4);
        row.addView(tv5);

        return row;
    }




    /**
     * 使用新指令打印DataMatrix二维码
     */
    public static Vector<Byte> getNewCommandToPrintQrcode() {

        // DataMatrix demo on an 80 by 80 label with no gap. Each addDMATRIX call uses a different
        // overload: position and box size, then an optional rotation or extra numeric arguments.
        // All four symbols are drawn into the same buffer after addCls and printed together on one
        // label.
        LabelCommand tsc = new LabelCommand();

        tsc.addSize(80, 80); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(0); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD,
                LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区
        //绘制DM二维码

        tsc.addDMATRIX(10, 10, 400,400, LabelCommand.ROTATION.ROTATION_90, "");
        // The second symbol starts at x 110 on the same y as the first, and the third at x 210.
        tsc.addDMATRIX(110, 10, 200,200, "");
        tsc.addDMATRIX(210, 10, 400,400, 6, "");
        // The fourth symbol moves down to y 200, below the row of three.
        tsc.addDMATRIX(10, 200, 100,100, 126, 6, "");
        // addPrint comes after all symbols, so they print on one label, and the beep follows it.
        tsc.addPrint(1, 1); // 打印标签
        tsc.addSound(2, 100); // 打印标签后 蜂鸣器响
        // Returns the finished label job for the caller to send.
        return tsc.getCommand(); // 获取标签指令集
    }





}
