// Stand-in for io.belvek's AsyncJob, which no registry serves: work() runs off the UI thread with
// the argument in data, then onResult gets its return value on the UI thread.
package io.belvek.android.os;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncJob<A, R> {
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	protected A data;

	public abstract R work();

	public void onResult(R result) {
	}

	public void execute(A argument) {
		data = argument;
		final Handler ui = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final R result = work();
				ui.post(new Runnable() {
					@Override
					public void run() {
						onResult(result);
					}
				});
			}
		});
	}
}
