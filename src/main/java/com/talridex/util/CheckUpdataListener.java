/*
 * Callback base with one abstract hook, onSucces, for subclasses to implement.
 */
package com.talridex.util;

public abstract class CheckUpdataListener {
	public abstract void onSucces();
}
