package com.galraLor.LNApp.rx_retrofit.callback;

import io.reactivex.functions.Consumer;

/**
 * 全局异常捕获
 */

public interface ExceptionConsumer {
	/**
	 * Accepts any Throwable and does nothing, so errors passed here are dropped.
	 */
	Consumer<Throwable> GLOBLEExceptionConsumer = new Consumer<Throwable>() {
		@Override
		public void accept(Throwable e) throws Exception {
		}
	};
}
