/*
 * Single-method callback that StatusChecker passes on to the FinishDialog it shows.
 */
package com.weldatra.paysdk.callback;

public interface CheckCurrentStatusCallback {

	void checkCurrentStatusCallback();
}
