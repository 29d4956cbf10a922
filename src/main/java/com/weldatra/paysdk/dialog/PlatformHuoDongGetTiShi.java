/*
 * Shows a plain message dialog with one text and a confirm button that dismisses it; back and
 * outside touches can't cancel it. setContentString has to be called before the view is created,
 * because initView reads the text once.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PlatformHuoDongGetTiShi extends DialogFragment {

    private TextView content;
    private Button button;
    private Context context;
    private String contentString = "";


    public PlatformHuoDongGetTiShi(Context context){
        this.context = context;
    }

    /** Used by the system when it re-creates the dialog; the context is then taken from the host. */
    public PlatformHuoDongGetTiShi() {
    }

    private void initView(View view) {
        button = (Button)view.findViewById(DialogUtil.getIdByName(context,"id","qw_hdts_quedin"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformHuoDongGetTiShi.this.dismiss();
            }
        });
        content = (TextView)view.findViewById(DialogUtil.getIdByName(context,"id","qw_hdts_content"));
        // Only an empty string keeps the layout's own text; null or any non-empty value is set on
        // the TextView.
        if(contentString == null||!contentString.equals("")) {
            content.setText(contentString);
        }
    }

    public String getContentString() {
        return contentString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            // After re-creation through the no-argument constructor, the host activity supplies
            // the context for resource lookups.
            context = getActivity();
        }
        Dialog dialog = getDialog();
        // The title feature has to be requested before the dialog's content is set, so it happens
        // here, ahead of inflating.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(DialogUtil.getIdByName(context,"layout","dialog_mch_huodong_get_tishi"), container, false);
        initView(view);
        setCancelable(false);
        return view;
    }
}
