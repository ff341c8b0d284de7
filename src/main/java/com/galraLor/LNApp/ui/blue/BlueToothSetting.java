/*
 * Renders a static PrintEntity into a receipt bitmap from one of four layouts. It shows the bitmap
 * as a preview and sends it to a connected Bluetooth printer. start stores the entity in the
 * static printEntity field and opens the activity; onCreate previews template 1, and the floating
 * button calls printPreview. printPreview queues a task on the ThreadPool that renders the chosen
 * template again and wraps it in CPCL, TSC or ESC commands, depending on the printer's current
 * command set. The four layout renderers all read the shared static printEntity, so it must be set
 * before any of them runs.
 */
package com.galraLor.LNApp.ui.blue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gprinter.command.CpclCommand;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.ralvatix.demo.gpsdkdemo.DeviceConnFactoryManager;
import com.ralvatix.demo.gpsdkdemo.PrintContent;
import com.ralvatix.demo.gpsdkdemo.PrinterCommand;
import com.ralvatix.demo.gpsdkdemo.ThreadPool;
import com.galraLor.LNApp.R;
import com.galraLor.LNApp.blue.baseB.BaseBlueActivity;
import com.galraLor.LNApp.entity.PrintEntity;
import com.galraLor.LNApp.sunmi_v2.SunMiV2Delegate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BlueToothSetting  extends AppCompatActivity {
    /**
     * Shared by the activity and the static render and print methods. start sets it and nothing
     * here clears it, so a later print reuses the last entity passed in.
     */
    public static PrintEntity printEntity;
    /**
     * Index into DeviceConnFactoryManager's manager array; it stays 0 because nothing in this
     * class assigns it.
     */
    private static int id = 0;

    private Activity mActivity;
    /**
     * Optional callbacks, each invoked with a null View, so implementations must not use the
     * argument. Being static, a listener set once stays for later jobs until it is replaced.
     */
    public static View.OnClickListener handlerPrintFailedClick;
    public static View.OnClickListener handlerPrintSucceedClick;
    /**
     * Only the ESC branch of printPreview calls any of these three; CPCL and TSC jobs fire none of
     * them.
     */
    public static View.OnClickListener handlerPrintingClick;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_setting);
        mActivity = this;
        initView();
        //打印 预览
        ImageView iv= findViewById(R.id.bg);
        // The preview is skipped when printEntity was never set, since every layout renderer
        // dereferences it.
        if (printEntity!=null)  iv.setImageBitmap(getBitmap(mActivity));

    }
    private void initView(){
        // Shows the entity as JSON in a toast, then prints template 1, the same template the
        // preview in onCreate shows.
        findViewById(R.id.floatbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong(GsonUtils.toJson(printEntity));
                printPreview(mActivity, "1");
            }});

    }

    /**
     * template selects the layout as in getBitmap(Context, String). Both checks run on the calling
     * thread and return after a toast, so no task is queued without data or a connection. The
     * bitmap is rendered inside the queued task, not here.
     */
    public static void printPreview(final Activity activity, final String template){
        if (printEntity==null) {ToastUtils.showLong("为获取打印数据");return;}
        //打印预览
        ThreadPool threadPool = ThreadPool.getInstantiation();
        if (!BaseBlueActivity.isConnect) {
            ToastUtils.showLong("蓝牙未连接");return;
        }

        threadPool.addSerialTask(new Runnable() {
            @Override
            public void run() {
                // The command set is read again for each else-if test. If it matches none of CPCL,
                // TSC or ESC, the task ends without sending anything.
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getCurrentPrinterCommand() == PrinterCommand.CPCL) {
                    CpclCommand cpcl = new CpclCommand();
                    cpcl.addInitializePrinter(1500, 1);
                    // The bitmap is placed at 0,0 with width 424, narrower than the 576 used by
                    // the TSC and ESC branches.
                    cpcl.addCGraphics(0, 0, 424, getBitmap(activity, template) );
                    cpcl.addPrint();
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(cpcl.getCommand());
                } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                    // 创建一个TSC标签指令实例
                    LabelCommand tsc = new LabelCommand();
                    // 首先，清除打印缓冲区
                    tsc.addCls();

                    Bitmap bitmap = getBitmap(activity, template);
                    int w =bitmap.getWidth();
                    int h =bitmap.getHeight();
                    // The height keeps the bitmap's aspect ratio against a width of 80, using
                    // integer division. For example, w=576 and h=1152 give 1152*80/576 = 160. A
                    // zero-width bitmap would throw ArithmeticException here.
                    tsc.addSize(80, h*80/w );  //单排纸小票打印
                    // The bitmap is placed 16 across and 0 down, with width 576 in OR mode.
                    tsc.addBitmap(16, 0,
                            LabelCommand. BITMAP_MODE.OR,
                            576, bitmap);
                    tsc.addOffset(5); //偏移
                    // 打印标签
                    tsc.addPrint(1);
                    // 打印标签后 蜂鸣器响
                    tsc.addSound(2, 100);

                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(tsc.getCommand());

                } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                    EscCommand esc = new EscCommand();
                    esc.addInitializePrinter();
                    esc.addPrintAndFeedLines((byte) 1);
                    // The ESC path reports progress around the send. The printing listener fires
                    // just before the send, the failure listener may fire from inside the send
                    // call, and the success check runs after it.
                    esc.addRastBitImage(getBitmap(activity, template)  ,
                            576, 0);
                    esc.addPrintAndLineFeed();
                    esc.addPrintAndFeedLines((byte) 2);
                    LogUtils.log(Log.INFO,"┌─────打印机 数据入栈");
                    // Called from inside the queued task, so the listener runs on whatever thread
                    // ThreadPool uses, not necessarily the UI thread.
                    if (handlerPrintingClick!=null)  handlerPrintingClick.onClick(null);

                    // A one-element array lets the anonymous listener set a flag that the
                    // enclosing code reads after the send, because captured locals must be
                    // effectively final.
                    final boolean[] failed = {false};
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id]
                            .sendDataImmediately(esc.getCommand() , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            failed[0] = true;
                            if (handlerPrintFailedClick!=null){
                                handlerPrintFailedClick.onClick(null);
                            }

                        }
                    });

                    LogUtils.log(Log.INFO,"┌─────打印机 数据入栈 出栈");
                    // This runs as soon as sendDataImmediately returns, unless the failure listener
                    // above was called, so only one of the two callbacks fires for a job.
                    if (!failed[0] && handlerPrintSucceedClick!=null)  handlerPrintSucceedClick.onClick(null);


                }
            }
        });

    }



    /**
     * The bitmap of a receipt template: a null, empty, "1" or unknown printType gives getBitmap.
     * Values "2" to "4" pick the matching bitmap.
     */
    public static Bitmap getBitmap(Context activity, String printType) {
        Bitmap rawBitmap=null;
        // isEmpty is tested first, so a null printType never reaches equals.
        if (TextUtils.isEmpty(printType)||printType.equals("1")) {
            rawBitmap = getBitmap(activity);
        }else if(printType.equals("2")){
            rawBitmap = getBitmap2(activity);
        }else if(printType.equals("3")){
            rawBitmap = getBitmap3(activity);
        }else if(printType.equals("4")){
            rawBitmap = getBitmap4(activity);
        }else{
            rawBitmap = getBitmap(activity);
        }
        return rawBitmap;
    }

    /**
     * Template 1 inflates layout pj, fills it from printEntity, adds one table row per goods item
     * through PrintContent.ctv1, and converts the view to a bitmap. printEntity, its totalData and
     * its goodsList must be non-null, or a NullPointerException is thrown. An empty goodsList
     * gives a receipt with header and totals but no item rows.
     */
    public static Bitmap getBitmap(Context mActivity) {

                View view = View.inflate(mActivity, R.layout.pj, null);

                // The seller name and the current time are filled in on every render, so the
                // preview and a later print can show different print times.
                setUserNamePrintDate(view,printEntity);
                TableLayout printContent = view.findViewById(R.id.li);
                TextView name = view.findViewById(R.id.name); //客户
                TextView shopname = view.findViewById(R.id.shopname);
                TextView phone = view.findViewById(R.id.phone_uname);
                TextView jine = view.findViewById(R.id.jine);//大单位
                TextView jine1 = view.findViewById(R.id.jine1);
                TextView jine2 = view.findViewById(R.id.jine2);
                TextView date = view.findViewById(R.id.date);
                // Both branches size the QR image to 240 dp. Only the footer text differs: SunMi
                // devices get two extra trailing newlines, which add blank space below it.
                if (SunMiV2Delegate.isSunMi()){
                    ImageView bottom_qr=view.findViewById(R.id.bottom_qr);
                    ViewGroup.LayoutParams lp= bottom_qr.getLayoutParams();
                    // applyDimension converts dp to pixels by display density; for example, 240 dp
                    // at density 2.0 gives 480 px, and the cast drops any fraction.
                    lp.height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, mActivity.getResources().getDisplayMetrics());
                    bottom_qr.setLayoutParams(lp);
                    TextView bottomText =view.findViewById(R.id.bottom_text);
                    bottomText.setText("示例商店\n扫码关注\n\n");
                    bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
                }else {
                    ImageView bottom_qr=view.findViewById(R.id.bottom_qr);
                    ViewGroup.LayoutParams lp= bottom_qr.getLayoutParams();
                    lp.height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, mActivity.getResources().getDisplayMetrics());
                    bottom_qr.setLayoutParams(lp);
                    TextView bottomText =view.findViewById(R.id.bottom_text);
                    bottomText.setText("示例商店\n扫码关注");
                    bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);}
                // The totals are taken as they are in totalData; nothing here sums the goods rows.
                jine1.setText(printEntity.totalData.totalGoodsCount);
                jine2.setText(printEntity.totalData.totalWholesaleMoney);
                for (PrintEntity.GoodsListBean item : printEntity.goodsList) {  //条目
                    // Numeric fields become text through + "", so a field holding a null reference
                    // prints as the word null.
                    View tableRow = PrintContent.ctv1(mActivity,
                            item.goodsName,
                            item.bigCount + "", item.goodsCount + "", item.wholesalePrice + "", item.wholesaleMoney + "");
                    printContent.addView(tableRow);
                }

                phone.setText("手机："+printEntity.phone +" " +printEntity.shopUserName);
                shopname.setText(printEntity.shopName);
                name.setText("客户："+  printEntity.customerName);
                date.setText("采购日期:"+  printEntity.printDate);

                jine.setText(printEntity.totalData.totalBigCount );
                // convertViewToBitmap is tried first. If it returns null, the ScrollView inside
                // the layout is drawn instead by getBitmapByView.
                Bitmap b= PrintContent.convertViewToBitmap(view);
                if (b==null){return  PrintContent.getBitmapByView(view.findViewById(R.id.scrollView)); }
                return b;
    }

    /**
     * Renders the receipt with layout pj3; items with a remark get an extra remark line.
     */
    public static Bitmap getBitmap3(Context mActivity) {

        // Same flow as getBitmap, but with layout pj3 and ctv3 rows.
        View view = View.inflate(mActivity, R.layout.pj3, null);

        setUserNamePrintDate(view,printEntity);
        TableLayout printContent = view.findViewById(R.id.li);
        TextView name = view.findViewById(R.id.name); //客户
        TextView shopname = view.findViewById(R.id.shopname);
        TextView phone = view.findViewById(R.id.phone_uname);
        TextView jine = view.findViewById(R.id.jine);//大单位
        TextView jine1 = view.findViewById(R.id.jine1);
        TextView jine2 = view.findViewById(R.id.jine2);
        TextView date = view.findViewById(R.id.date);
        // Unlike getBitmap, the footer text is left as the layout defines it, and both branches
        // set only the 240 dp QR height.
        if (SunMiV2Delegate.isSunMi()){
            ImageView bottom_qr=view.findViewById(R.id.bottom_qr);
            ViewGroup.LayoutParams lp= bottom_qr.getLayoutParams();
            lp.height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, mActivity.getResources().getDisplayMetrics());
            bottom_qr.setLayoutParams(lp);
        }else {
            ImageView bottom_qr=view.findViewById(R.id.bottom_qr);
            ViewGroup.LayoutParams lp= bottom_qr.getLayoutParams();
            lp.height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, mActivity.getResources().getDisplayMetrics());
            bottom_qr.setLayoutParams(lp);}
        jine1.setText(printEntity.totalData.totalGoodsCount);
        jine2.setText(printEntity.totalData.totalWholesaleMoney);
        for (PrintEntity.GoodsListBean item : printEntity.goodsList) {  //条目
            View tableRow = PrintContent.ctv3(mActivity,
                    item.goodsName,
                    item.bigCount + "", item.goodsCount + "", item.wholesalePrice + "", item.wholesaleMoney + "");
            printContent.addView(tableRow);

            // A remark row is added only for a non-empty remark; a present billDate is appended
            // after six spaces. Either way the row gets the bottom_line background and 50 px of
            // bottom padding to separate it from the next item.
            if (!TextUtils.isEmpty(item.remark)){  //备注
                TextView  textView=new TextView(mActivity);
                if (!TextUtils.isEmpty(item.billDate)){
                    textView.setText("备注:"+item.remark +"      "+ item.billDate);
                    textView.setBackground(mActivity.getResources().getDrawable(R.drawable.bottom_line));
                    textView.setPadding(0,0,0,50);
                }else {
                    textView.setText("备注:"+item.remark);
                    textView.setBackground(mActivity.getResources().getDrawable(R.drawable.bottom_line));
                    textView.setPadding(0,0,0,50);
                }
                // The layout's own line is hidden once any remark row exists; later remarks just
                // set GONE again.
                view.findViewById(R.id.line).setVisibility(View.GONE);
                // Remark text is 6 sp smaller than PrintContent.textsize_1_3.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PrintContent.textsize_1_3-6);
                textView.setTextColor(mActivity.getResources().getColor(R.color.text_color_333));
                // The remark row is added right after its item's row, so it stays under that item.
                printContent.addView(textView);
            }
        }

        phone.setText("手机："+printEntity.phone +" " +printEntity.shopUserName);
        shopname.setText(printEntity.shopName);
        name.setText("客户："+  printEntity.customerName);
        date.setText("采购日期:"+  printEntity.printDate);

        jine.setText(printEntity.totalData.totalBigCount );
        // Same fallback as getBitmap.
        Bitmap b= PrintContent.convertViewToBitmap(view);
        if (b==null){return  PrintContent.getBitmapByView(view.findViewById(R.id.scrollView)); }
        return b;
    }

    /**
     * Fills the seller name and print time into any layout that has saller_name and saller_time
     * views. The time uses the device's default locale and time zone; HH is 24-hour, so 2 p.m.
     * shows as 14:00.
     */
    public static  void setUserNamePrintDate(View view,PrintEntity printEntity){
        TextView saller_name =view.findViewById(R.id.saller_name);
        TextView saller_time =view.findViewById(R.id.saller_time);
        // The trailing newline adds an empty line below the name.
        saller_name.setText("销售员:"+printEntity.shopUserName+"\n");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String  timeNow= formatter.format(new Date());
        saller_time.setText("打印日期 "+timeNow );

    }
    /**
     * Renders the receipt with layout pj4; each goods name gets its own line above its row.
     */
    public static Bitmap getBitmap4(Context mActivity) {

        // Same flow as getBitmap, but with layout pj4 and ctv4 rows.
        View view = View.inflate(mActivity, R.layout.pj4, null);

        setUserNamePrintDate(view,printEntity);
        TableLayout printContent = view.findViewById(R.id.li);
        TextView name = view.findViewById(R.id.name); //客户
        TextView shopname = view.findViewById(R.id.shopname);
        TextView phone = view.findViewById(R.id.phone_uname);
        TextView jine = view.findViewById(R.id.jine);//大单位
        TextView jine1 = view.findViewById(R.id.jine1);
        TextView jine2 = view.findViewById(R.id.jine2);
        TextView date = view.findViewById(R.id.date);
        // As in getBitmap3, both branches only set the QR height to 240 dp.
        if (SunMiV2Delegate.isSunMi()){
            ImageView bottom_qr=view.findViewById(R.id.bottom_qr);
            ViewGroup.LayoutParams lp= bottom_qr.getLayoutParams();
            lp.height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, mActivity.getResources().getDisplayMetrics());
            bottom_qr.setLayoutParams(lp);
        }else {
            ImageView bottom_qr=view.findViewById(R.id.bottom_qr);
            ViewGroup.LayoutParams lp= bottom_qr.getLayoutParams();
            lp.height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, mActivity.getResources().getDisplayMetrics());
            bottom_qr.setLayoutParams(lp);}
        jine1.setText(printEntity.totalData.totalGoodsCount);
        jine2.setText(printEntity.totalData.totalWholesaleMoney);
        for (PrintEntity.GoodsListBean item : printEntity.goodsList) {  //条目
            // A name line is added only for a non-empty goodsName. ctv4 still receives the name,
            // so what the row itself shows is up to ctv4.
            if (!TextUtils.isEmpty(item.goodsName)){
                TextView textView=new TextView(mActivity);
                textView.setText(item.goodsName);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,PrintContent.textsize_2_4);
                textView.setTextColor(mActivity.getResources().getColor(R.color.text_color_333));
                printContent.addView(textView);
            }

            // The table row follows its name line, so each item takes up to two children of the
            // table.
            View tableRow = PrintContent.ctv4(mActivity,
                    item.goodsName,
                    item.bigCount + "", item.goodsCount + "", item.wholesalePrice + "", item.wholesaleMoney + "");
            printContent.addView(tableRow);
        }

        phone.setText("手机："+printEntity.phone +" " +printEntity.shopUserName);
        shopname.setText(printEntity.shopName);
        name.setText("客户："+  printEntity.customerName);
        date.setText("采购日期:"+  printEntity.printDate);

        jine.setText(printEntity.totalData.totalBigCount );
        // Same fallback as getBitmap.
        Bitmap b= PrintContent.convertViewToBitmap(view);
        if (b==null){return  PrintContent.getBitmapByView(view.findViewById(R.id.scrollView)); }
        return b;
    }

    /**
     * Renders the receipt with layout pj2, without the goods-count and money totals.
     */
    public static Bitmap getBitmap2(Context mActivity) {

        // Same flow as getBitmap, but with layout pj2 and ctv2 rows, and only totalBigCount is
        // written among the totals.
        View view = View.inflate(mActivity, R.layout.pj2, null);

        setUserNamePrintDate(view,printEntity);
        TableLayout printContent = view.findViewById(R.id.li);
        TextView name = view.findViewById(R.id.name); //客户
        TextView shopname = view.findViewById(R.id.shopname);
        TextView phone = view.findViewById(R.id.phone_uname);
        TextView jine = view.findViewById(R.id.jine);//大单位
        TextView date = view.findViewById(R.id.date);
        if (SunMiV2Delegate.isSunMi()){
            ImageView bottom_qr=view.findViewById(R.id.bottom_qr);
            ViewGroup.LayoutParams lp= bottom_qr.getLayoutParams();
            lp.height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, mActivity.getResources().getDisplayMetrics());
            bottom_qr.setLayoutParams(lp);
        }else {
            ImageView bottom_qr=view.findViewById(R.id.bottom_qr);
            ViewGroup.LayoutParams lp= bottom_qr.getLayoutParams();
            lp.height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240.0F, mActivity.getResources().getDisplayMetrics());
            bottom_qr.setLayoutParams(lp);}
        for (PrintEntity.GoodsListBean item : printEntity.goodsList) {  //条目
            View tableRow = PrintContent.ctv2(mActivity,
                    item.goodsName,
                    item.bigCount + "", item.goodsCount + "", item.wholesalePrice + "", item.wholesaleMoney + "");
            printContent.addView(tableRow);
        }

        phone.setText("手机："+printEntity.phone +" " +printEntity.shopUserName);
        shopname.setText(printEntity.shopName);
        name.setText("客户："+  printEntity.customerName);
        date.setText("采购日期:"+  printEntity.printDate);

        // totalData must still be non-null here even though only one total is used.
        jine.setText(printEntity.totalData.totalBigCount );
        Bitmap b= PrintContent.convertViewToBitmap(view);
        if (b==null){return  PrintContent.getBitmapByView(view.findViewById(R.id.scrollView)); }
        return b;
    }
    public static void start(Context context, PrintEntity printEntity){
        // The entity is stored in the static field before the activity starts, because onCreate
        // reads that field rather than an Intent extra.
        BlueToothSetting.printEntity=printEntity;

        context.startActivity(new Intent(context,BlueToothSetting.class));
    }
}
