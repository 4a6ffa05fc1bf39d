package com.alex.app.util;

import com.alex.e.misc.NextObserver;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultSubscriber;

public class RxSchedulers {

	public static <T> f.a.i_2<T, T> io_main() {
		return new f.a.i_2<T, T>() {
			@Override
			public f.a.h_2<T> b(f.a.g_2<T> upstream) {
				// Subscribes and runs upstream work on the first scheduler, then delivers on the
				// main-thread scheduler.
				return upstream
						.L(f.a.u.a_2.b())
						.R(f.a.u.a_2.b())
						.A(f.a.m.b.a_2.a());
			}
		};
	}

	public static <T> void subscribeIoMainQuiet(f.a.g_2<T> request) {
		// Unlike io_main, there is no switch back to the main scheduler, and results are
		// discarded.
		f.a.g_2<T> observable = request.L(f.a.u.a_2.b());
		observable.m(new ResultConsumer<T>() {
			@Override
			public void next(T t) {}
		}).a(new NextObserver<T>() {
			@Override
			public void next(T t) {}
		});
	}

	public static <T> void subscribeIoMain(f.a.g_2<T> request) {
		request.f(io_main()).a(new ResultSubscriber<T>() {
			@Override
			public void next(T t) {

			}
		});
	}

    /**
	 * Transformer variant of io_main for f.a.c_2 streams.
	 */
	public static <T> f.a.e_2<T, T> ioMain() {
		return new f.a.e_2<T, T>() {
			@Override
			public j.a.a_2<T> a(f.a.c_2<T> upstream) {
				// Same scheduling as io_main, for the other stream type.
				return upstream
						.v(f.a.u.a_2.b())
						.x(f.a.u.a_2.b())
						.n(f.a.m.b.a_2.a());
			}
		};
	}

}
