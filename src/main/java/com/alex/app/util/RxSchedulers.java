/*
 * Holds shared RxJava 2 threading setup. io_main and ioMain subscribe and dispose on the io
 * scheduler and deliver on the Android main thread. The subscribe helpers attach handlers whose
 * next does nothing. The other methods are alternate names that return io_main or ioMain
 * unchanged.
 */
package com.alex.app.util;

import com.alex.e.misc.NextObserver;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultSubscriber;

public class RxSchedulers {

	public static <T> io.reactivex.ObservableTransformer<T, T> io_main() {
		return new io.reactivex.ObservableTransformer<T, T>() {
			@Override
			public io.reactivex.ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
				// unsubscribeOn keeps disposal work off the main thread as well.
				return upstream
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
			}
		};
	}

	/**
	 * No observeOn is applied here, so the handlers run on an io thread and must not touch views.
	 */
	public static <T> void subscribeIoMainQuiet(io.reactivex.Observable<T> request) {
		io.reactivex.Observable<T> observable = request.subscribeOn(io.reactivex.schedulers.Schedulers.io());
		observable.doOnNext(new ResultConsumer<T>() {
			@Override
			public void next(T t) {}
		}).subscribe(new NextObserver<T>() {
			@Override
			public void next(T t) {}
		});
	}

	/**
	 * Emissions arrive on the main thread, but next is empty, so the caller gets nothing back from
	 * the request.
	 */
	public static <T> void subscribeIoMain(io.reactivex.Observable<T> request) {
		request.compose(io_main()).subscribe(new ResultSubscriber<T>() {
			@Override
			public void next(T t) {

			}
		});
	}

    /**
	 * Transformer variant of io_main for Flowable streams.
	 */
	public static <T> io.reactivex.FlowableTransformer<T, T> ioMain() {
		return new io.reactivex.FlowableTransformer<T, T>() {
			@Override
			public org.reactivestreams.Publisher<T> apply(io.reactivex.Flowable<T> upstream) {
				return upstream
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
			}
		};
	}

	/**
	 * Named forms of io_main (and, for Flowable, of ioMain) used across the app; all schedule the
	 * same way.
	 */
	public static <T> io.reactivex.ObservableTransformer<T, T> ioMainObservableTransformer() {
		return io_main();
	}

	public static <T> io.reactivex.ObservableTransformer<T, T> applySchedulers() {
		return io_main();
	}

	public static <T> io.reactivex.ObservableTransformer<T, T> ioToMain() {
		return io_main();
	}

	public static <T> io.reactivex.FlowableTransformer<T, T> ioMainTransformer() {
		return ioMain();
	}

}
