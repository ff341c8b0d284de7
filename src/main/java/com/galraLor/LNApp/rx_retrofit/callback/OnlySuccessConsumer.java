/*
 * Splits each response by isSucceed(): successes go to the abstract succeedAccept, and failures
 * pass their msg to failedAccept, which does nothing unless overridden.
 */
package com.galraLor.LNApp.rx_retrofit.callback;

import com.galraLor.LNApp.entity.base.SimpleResponse;

import io.reactivex.functions.Consumer;

public abstract class OnlySuccessConsumer<T extends SimpleResponse> implements Consumer<T> {

	@Override
	public void accept(T response) {
		if (response.isSucceed()) succeedAccept(response);
		else failedAccept(response.msg);
	}

	public abstract void succeedAccept(T t);

	public void failedAccept(String failedMessage) {}
}
