/*
 * A plain Dialog for entering one line of text, built from the layout resource passed to its
 * constructor. onCreate sets that layout, and init makes the background transparent, hides the
 * title divider and finds the views. setListener then wires the two buttons. onChange is called
 * only when confirm is tapped, receives the field's whole text, and leaves the dialog open; cancel
 * only dismisses it.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.R;

public class SignDialog extends Dialog {

    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText editText;


    private OnEditTextChangedListener mOnEditTextChangedListener;

    Context context;
    int layoutRes;

    public interface OnEditTextChangedListener{
        void onChange(String text);
    }

    public void setOnEditTextChangedListener(OnEditTextChangedListener listener){
        this.mOnEditTextChangedListener = listener;
    }


    public SignDialog(Context context) {
        super(context);
        this.context = context;
    }
    public SignDialog(Context context, int layoutRes){
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;

    }

    public SignDialog(Context context, int themeResId, int layoutRes) {
        // 第一个参数为上下文对象 第二个参数为样式 第三个为布局
        super(context, themeResId);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    private void init(){
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置对话框背景为透明

        //去掉Dialog标题的分割线
        try {
            // getIdentifier yields 0 when no such divider exists; any exception from the lookup or
            // the recolouring is swallowed so setup goes on.
            int id = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            //根据ID从资源文件获取View
            View divider = findViewById(id);
            //设置分割线的颜色
            divider.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
        }

        // tv_cancel, tv_confirm and edittext must exist in the layout, since setListener and the
        // confirm handler use all three.
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        editText = (EditText)findViewById(R.id.edittext);



    }

    private void setListener(){

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it must be set before confirm is pressed.
                mOnEditTextChangedListener.onChange(editText.getText().toString());

            }
        });



    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set first because init looks the views up in it, and setListener needs
        // the fields that init fills.
        setContentView(layoutRes);
        init();
        setListener();
    }




}
