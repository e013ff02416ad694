/*
 * Callback base whose subclasses implement onCompleted to be told of completion.
 */
package com.talridex.util;

public abstract class RefreshListener {
	public abstract void onCompleted();
}
