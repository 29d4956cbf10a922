/*
 * Shows a dialog built from the finish_dialog layout with a message, or a fixed default text when
 * the message is null or empty. Tapping cancel_tv closes the dialog and then calls the status
 * callback given to setCheckCurrentStatusCallback.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.R;
import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;

public class FinishDialog extends AlertDialog {

    private CheckCurrentStatusCallback statusCallback;
    private String message;

    public FinishDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_dialog);
        TextView tv = (TextView) findViewById(R.id.cancel_tv);
        TextView message_tv = (TextView) findViewById(R.id.message_tv);
        // A null or empty message falls back to the fixed default text.
        message_tv.setText(TextUtils.isEmpty(message) ? "内部维护" : message);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first and the callback runs after it. The callback is
                // called without a null check, so it must be set before the dialog is shown.
                FinishDialog.this.cancel();
                statusCallback.checkCurrentStatusCallback();
            }
        });
    }

    public void setCheckCurrentStatusCallback(CheckCurrentStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }
}
