/*
 * Main-thread timer helpers over RxJava: timer runs the action once after a delay, interval runs
 * it repeatedly, and cancel stops whichever was started last. Both store their subscription in the
 * single mDisposable field. Starting a second one therefore replaces the held reference, and only
 * the newer can be cancelled, so call cancel first when reusing an instance.
 */
package com.galraLor.LNApp.rx_retrofit;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxTimer {
    private Disposable mDisposable;

    /**
     * Delay is in milliseconds. Observable.timer emits a single 0 and completes, so the action
     * runs once with 0 and onComplete then disposes.
     */
    public void timer(long delay, final RxAction rxAction) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        // A null action is allowed; ticks are then ignored.
                        if (rxAction != null) {
                            rxAction.action(value);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }

    /**
     * The same delay is both the first wait and the period: with 1000, the action gets 0 at 1 s, 1
     * at 2 s and so on, until cancel is called.
     */
    public void interval(long delay, final RxAction rxAction) {
        Observable.interval(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        if (rxAction != null) {
                            rxAction.action(value);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface RxAction {
        /**
         * @param number 已执行的次数，从0开始计数，比如若执行2次，第一次number为0,第二次number为1
         */
        void action(long number);
    }

}
