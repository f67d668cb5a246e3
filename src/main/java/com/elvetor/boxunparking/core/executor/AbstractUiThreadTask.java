/*
 * Defers runOnUiThread to the shared main-looper Handler; every execute posts the same Runnable,
 * so the work runs once per call and never inline.
 */
package com.elvetor.boxunparking.core.executor;

import com.elvetor.boxunparking.core.app.MyApplication;

public abstract class AbstractUiThreadTask {
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			AbstractUiThreadTask.this.runOnUiThread();
		}
	};

	public void execute() {
		MyApplication.getHandler().post(runnable);
	}

	protected abstract void runOnUiThread();
}
