/*
 * Binds the built-in printer service on SUNMI devices and prints bitmaps with it. initV2Printer
 * must run before printing. Its callback stores the connected service in a shared static field
 * that printText and feedPaper read, and after a disconnect it rebinds once 15 seconds have
 * passed. printText turns the bitmap from BlueToothSetting.getBitmap into a scaled grayscale
 * image, prints it, then feeds paper.
 */
package com.galraLor.LNApp.sunmi_v2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gprinter.command.GpUtils;
import com.sunmi.peripheral.printer.ICallback;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.galraLor.LNApp.ui.blue.BlueToothSetting;

public class SunMiV2Delegate {

	/**
	 * Null until the first onConnected; it stays set after onDisconnected, and only a later
	 * onConnected replaces it.
	 */
	public static SunmiPrinterService service;

	public static  SunmiPrinterService getService(){

		return service;

	}

	/**
	 * 是否是商米机
	 */
	public static boolean isSunMi() {
		return Build.BRAND.equals("SUNMI");
	}

	private static InnerPrinterCallback innerPrinterCallback ;



	public static void initV2Printer(final Context context) {
		innerPrinterCallback = new InnerPrinterCallback() {
			@Override
			protected void onConnected(SunmiPrinterService printService) {
				service = printService;
				LogUtils.log(Log.INFO,"打印机 连接成功");
				ToastUtils.showLong("内置 打印机 连接成功");
			}
			@Override
			protected void onDisconnected() {
				// The rebind reuses this same callback, so each later disconnect schedules another
				// retry; new Handler() posts on the looper of the thread that runs onDisconnected.
				LogUtils.log(Log.INFO,"打印机 异常断开连接，15s 后重连");
				ToastUtils.showLong("内置 打印机 异常断开连接，15s 后重连");

				//15s 后重新绑定打印服务
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtils.log(Log.INFO,"打印机 重连中");
						ToastUtils.showLong("内置 打印机 重连中");

						try {
							InnerPrinterManager.getInstance().bindService(context,
									innerPrinterCallback );
						} catch (InnerPrinterException e) {
							e.printStackTrace();
						}

					}
				}, 15 * 1000);
			}
		};
		try {
			InnerPrinterManager.getInstance().bindService(context,
					innerPrinterCallback);
		} catch (InnerPrinterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints the bitmap of template printType (see BlueToothSetting.getBitmap(Context, String)).
	 */
	public static void printText(String printType, Activity activity) {

			try {

			    if (service == null) {
			        ToastUtils.showLong("内置打印机 未连接");
			        return;
                }

			    if (service != null) {
					service.clearBuffer();
					service.clearBuffer();
				}
					Bitmap rawBitmap = BlueToothSetting.getBitmap(activity, printType);

				int nPaperWidth = 390;

				int width = rawBitmap.getWidth();
				// height always equals the raw height because width is the raw width: a 780 by 400
				// bitmap gives height 400.
				int height = rawBitmap.getHeight() * width / rawBitmap.getWidth();

				int printWidth = 383;

				Bitmap grayBitmap = GpUtils.toGrayscale(rawBitmap);

				// 按纸宽等比例换算高度
				double printHeight = (double) height * nPaperWidth / (double) width;

				// Height is scaled by the 390 paper width while the image width is 383; for 780 by
				// 400, printHeight is 400 * 390 / 780 = 200, giving a 383 by 200 image.
				Bitmap bitmap = GpUtils.resizeImage(grayBitmap, printWidth,
						(int) Math.ceil(printHeight) );
				service.printBitmapCustom(bitmap, 2,new ICallback.Stub() {

					@Override
					public void onRunResult(boolean isSuccess) throws RemoteException {
					    // Paper is fed after every run result, whether isSuccess is true or false.
					    feedPaper();
					}

					@Override
					public void onReturnString(String result) throws RemoteException {

					}

					@Override
					public void onRaiseException(int code, String msg) throws RemoteException {

					}

					@Override
					public void onPrintResult(int code, String msg) throws RemoteException {

					}

				});

			} catch (Exception e) {
				// Any exception thrown while building or sending the bitmap is shown with its full
				// stack trace.
				ToastUtils.showLong("打印失败："+Log.getStackTraceString(e));
				e.printStackTrace();
			}

	}

	public static void feedPaper() {

		SunmiPrinterService service = getService();

		// Does nothing when no service has connected yet.
		if (service == null)return;

		try {
			service.autoOutPaper(null);
		} catch (RemoteException e) {

		}
	}


	/**
	 * 获取设备序列号
	 */
	public static String getSN(Activity activity) {
		String serial = "";

		// From Android O, Build.getSerial needs READ_PHONE_STATE, so without that permission a
		// fixed message is returned instead of the serial; older versions read Build.SERIAL
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			if (ActivityCompat.checkSelfPermission(activity,
					android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				serial = "为获取权限";
				return serial;
			}
			serial = Build.getSerial();
		} else {
			serial = Build.SERIAL;
		}
		return serial;
	}
}
