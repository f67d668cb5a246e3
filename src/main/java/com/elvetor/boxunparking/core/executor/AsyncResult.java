/*
 * Carries a task outcome: an int result code, a typed data payload, and string and int extras in a
 * Bundle whose getters return the given default when a key is absent.
 */
package com.elvetor.boxunparking.core.executor;

import android.os.Bundle;

public class AsyncResult<D> {
	private Bundle bundle = new Bundle();
	private int result;
	private D data;
	/**
	 * Separate from the Bundle's string extras; it has its own getter and setter.
	 */
	private int string;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getString(String key, String defValue) {
		return bundle.getString(key, defValue);
	}

	public void putString(String key, String value) {
		bundle.putString(key, value);
	}

	public int getInt(String key, int defValue) {
		return bundle.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		bundle.putInt(key, value);
	}

	public D getData() {
		return data;
	}

	public int getString() {
		return string;
	}

	public void setData(D data) {
		this.data = data;
	}

	public void setString(int string) {
		this.string = string;
	}
}
