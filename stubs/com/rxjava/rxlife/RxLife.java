/*
 * Stand-in for rxlife's RxLife (com.rxjava.rxlife.RxLife) and its asOnMain(owner): the converter
 * that binds an Observable to a LifecycleOwner and delivers on the main thread.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

public class RxLife {

    /**
     * 主线程回调，owner销毁时自动取消订阅
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(final LifecycleOwner owner) {
        return new ObservableConverter<T, ObservableLife<T>>() {
            @Override
            public ObservableLife<T> apply(Observable<T> upstream) {
                return new ObservableLife<>(upstream, owner);
            }
        };
    }
}
