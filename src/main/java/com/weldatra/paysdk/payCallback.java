/*
 * Adds nothing to ExitObserver; it only gives that interface another name.
 */
package com.weldatra.paysdk;

public interface payCallback extends ExitObserver {
}
