/*
 * Applied with compose, this runs subscription work on the io scheduler, delivers results on the
 * Android main thread, and logs any error with KLog before passing it downstream unchanged.
 */
package com.quadatro.user.api;

import com.socks.library.KLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DefaultTransform<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> tObservable) {
        return applySchedulers(tObservable);
    }

    public Observable<T> applySchedulers(Observable<T> observable) {
        return observable.doOnError((Action1<Throwable>) (throwable) -> logError(throwable))
    .observeOn(AndroidSchedulers.mainThread()).
    subscribeOn(Schedulers.io());
    }

    private static void logError(Throwable throwable) {
        KLog.e("Error_Compose", throwable.getLocalizedMessage());
    }
}
