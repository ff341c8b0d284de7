package com.galraLor.LNApp.rx_retrofit.callback;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 全局异常捕获
 */

public interface ExceptionConsumer {
	/**
	 * Tells the user of the error with a toast.
	 */
	Consumer<Throwable> GLOBALExceptionConsumer = new Consumer<Throwable>() {
		@Override
		public void accept(Throwable e) throws Exception {
			ToastUtils.showLong("网络异常：" + e.getMessage());
		}
	};
}
