/*
 * Runs request configs as a race of delayed attempts and delivers the outcome to callbacks on
 * Android threads. createObservable starts each config after the summed getTimeout values of the
 * configs before it, adds a last timer that raises RET_TIMEOUT, and joins them with amb so the
 * first source to emit anything wins and the others are unsubscribed. createSubscription then
 * calls onSuccessSub on the emitting background thread, switches to the main thread and calls
 * onSuccessMain or onFail. A failed attempt whose config allows a retry emits nothing.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.L;
import com.bratanor.xst.exception.YGException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseRxHelper {
    private static final String TAG = BaseRxHelper.class.getSimpleName();

    /**
     * The returned Subscription ends the race; after unsubscribing, onNext and onError skip the
     * callbacks.
     */
    protected static <T> Subscription operate(BaseRequestCallback<T> callback, Observable<T> obs) {
        return createSubscription(obs, callback);
    }

    /**
     * 创建Observable，每个timer定的时间超过超时的话，就会重试
     */
    protected static <T> Observable<T> createObservable(BaseRequestConfig<T>... config) {
        int reqCount = config.length;
        List<Observable<T>> obsList = new ArrayList<>(reqCount);
        // Running start offset: attempt i begins after the timeouts of attempts 0..i-1, e.g. 0,
        // 5000, 15000 ms for the retry configs.
        long timeoutTotal = 0;
        for (int i = 0; i < reqCount; i++) {
            final BaseRequestConfig<T> baseRequestConfig = config[i];
            final int reqNo = i;
            Observable<T> obs = Observable.timer(timeoutTotal, TimeUnit.MILLISECONDS)
                                          .flatMap(new Func1<Long, Observable<T>>() {
                                              @Override
                                              public Observable<T> call(Long num) {
                                                  return Observable.create(new Observable.OnSubscribe<T>() {
                                                      @Override
                                                      public void call(Subscriber<? super T> subscriber) {
                                                          L.d(TAG, "╔═════ 第" + (reqNo + 1) + "次请求 Start");
                                                          try {
                                                              // Runs synchronously during subscription, so the
                                                              // blocking call holds the subscribing thread until
                                                              // it returns.
                                                              T t = baseRequestConfig.doAction();
                                                              L.d(TAG, "╚═════ 第" + (reqNo + 1) + "次请求 Success");
                                                              subscriber.onNext(t);
                                                              subscriber.onCompleted();
                                                          } catch (Exception e) {
                                                              L.e(TAG, "createObservable()", e);
                                                              L.d(TAG, "╚═════ 第" + (reqNo + 1) + "次请求 Error");
                                                              // 如果不需重试或者已到最后一次重试，则报错
                                                              if (reqNo >= reqCount - 1 || !baseRequestConfig.needRetry(e)) {
                                                                  subscriber.onError(e);
                                                              }
                                                          }
                                                      }
                                                  });
                                              }
                                          })
                                          .subscribeOn(Schedulers.io());
            obsList.add(obs);
            // Added after building this attempt so its own timeout only pushes back the following
            // ones.
            timeoutTotal += baseRequestConfig.getTimeout();
        }
        // 最后加多一次Timer，用于在所有请求都超时之后报错
        Observable<T> finalObs = Observable.timer(timeoutTotal, TimeUnit.MILLISECONDS)
                                           .flatMap(new Func1<Long, Observable<T>>() {
                                               @Override
                                               public Observable<T> call(Long aLong) {
                                                   return Observable.create(new Observable.OnSubscribe<T>() {
                                                       @Override
                                                       public void call(Subscriber<? super T> subscriber) {
                                                           L.d(TAG, "╚═════ 所有请求重试都超时");
                                                           subscriber.onError(new YGException(YGException.Type.RET_TIMEOUT));
                                                       }
                                                   });
                                               }
                                           })
                                           .subscribeOn(Schedulers.io());
        // Fires at the sum of all timeouts, 60000 ms for both the single and three-step schedules,
        // unless an attempt has already won.
        obsList.add(finalObs);
        // amb subscribes to every source at once and follows whichever emits first, so an earlier
        // slow attempt can still beat a later one.
        return Observable.amb(obsList);
    }

    protected static <T> Subscription createSubscription(Observable<T> observable, final BaseRequestCallback<T> callback) {
        // Runs before observeOn, on the thread that produced the value; an exception thrown by
        // onSuccessSub becomes onError and reaches onFail.
        return observable.map(new Func1<T, T>() {
            @Override
            public T call(T t) {
                callback.onSuccessSub(t);
                return t;
            }
        })
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Subscriber<T>() {
                             @Override
                             public void onCompleted() {
                             }

                             @Override
                             public void onError(Throwable e) {
                                 if (isUnsubscribed()) {
                                     L.d(TAG, "╚═════ onError 已取消回调 ═════");
                                     return;
                                 }
                                 if (e instanceof YGException) {
                                     callback.onFail((YGException) e);
                                 } else {
                                     // Other errors are wrapped as RET_OTHER keeping only the
                                     // message, so onFail always receives a YGException.
                                     callback.onFail(new YGException(YGException.Type.RET_OTHER, e.getMessage()));
                                 }
                             }

                             @Override
                             public void onNext(T t) {
                                 if (isUnsubscribed()) {
                                     L.d(TAG, "╚═════ onNext 已取消回调 ═════");
                                     return;
                                 }
                                 callback.onSuccessMain(t);
                             }
                         });
    }

    /**
     * One attempt: doAction does the blocking work, getTimeout sets when the next attempt starts,
     * needRetry decides whether a failure stays silent.
     */
    protected static abstract class BaseRequestConfig<T> {
        public abstract T doAction() throws Exception;

        public abstract int getTimeout();

        public abstract boolean needRetry(Exception e);
    }

    /**
     * Empty defaults let subclasses override only the stages they need.
     */
    protected static abstract class BaseRequestCallback<T> {
        /**
         * 子线程的成功回调，另开线程执行
         */
        public void onSuccessSub(T t) {
        }

        /**
         * 主线程的成功回调
         */
        public void onSuccessMain(T t) {
        }

        /**
         * 失败回调
         */
        public void onFail(YGException e) {
        }
    }
}
