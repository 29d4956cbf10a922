/*
 * Callback for the balance payment confirm; SelectPTBTypeDialog calls it with isGameType false.
 */
package com.weldatra.paysdk.callback;

import android.view.View;

public interface SelectPTBTypeCallback {

	void selectPTBPayType(View view, boolean isGameType);
}
