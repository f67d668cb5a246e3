/*
 * Runs submitted tasks one at a time, in FIFO order, on at most one named worker thread with the
 * given priority. The no-argument form keeps an idle thread for 60 seconds and uses priority 4.
 */
package com.elvetor.boxunparking.core.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadPool implements Executor {

	private ExecutorService mExecutor;

	public SingleThreadPool() {
		this(60, TimeUnit.SECONDS);
	}

	public SingleThreadPool(int keepAliveTime, TimeUnit unit) {
		this(keepAliveTime, unit, "SingleThreadPool", 4);
	}

	public SingleThreadPool(int keepAliveTime, TimeUnit unit, final String threadName, final int threadPriority) {
		ThreadFactory threadFactory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, threadName);
				t.setPriority(threadPriority);
				return t;
			}
		};
		BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
		// With core size 0, a maximum of 1 and an unbounded queue, tasks wait in the queue instead
		// of adding threads. The worker ends after keepAliveTime idle, and a later task starts a
		// new thread with the same name.
		mExecutor = new ThreadPoolExecutor(0, 1, keepAliveTime, unit, blockingQueue, threadFactory);
	}

	@Override
	public void execute(Runnable command) {
		mExecutor.execute(command);
	}

	public <V> Future<V> submit(Callable<V> callable) {
		return mExecutor.submit(callable);
	}
}
