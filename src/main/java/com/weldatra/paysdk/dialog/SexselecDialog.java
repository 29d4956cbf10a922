/*
 * A plain Dialog for picking male or female, built from the layout resource passed to its
 * constructor. onCreate sets that layout, and init then makes the window background transparent,
 * hides the title divider and looks up the three text views. setListener wires those views. Cancel
 * only dismisses the dialog; the male and female entries call the listener set through
 * setOnTextClickListener and show a short toast without closing the dialog.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.R;

public class SexselecDialog extends Dialog {

    private TextView tvCancel;
    private TextView tvMale;
    private TextView tvFemale;

    private OnTextClickdListener mOnTextClickListener;

    Context context;
    int layoutRes;

    public interface OnTextClickdListener{
        void onMaleClick();
        void onFemaleClick();
    }
    public void setOnTextClickListener(OnTextClickdListener listener){
        this.mOnTextClickListener = listener;
    }


    /**
     * This constructor leaves layoutRes at 0, and onCreate passes it unchanged to setContentView.
     */
    public SexselecDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SexselecDialog(Context context, int layoutRes){
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;

    }

    public SexselecDialog(Context context, int themeResId, int layoutRes) {
        // 第一个参数为上下文对象 第二个参数为样式 第三个为布局
        super(context, themeResId);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    private void init(){
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置对话框背景为透明
        //去掉Dialog标题的分割线
        try {
            // getIdentifier yields 0 when the platform has no such divider; any exception from the
            // lookup or the recolouring is swallowed, so setup goes on.
            int id = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            //根据ID从资源文件获取View
            View divider = findViewById(id);
            //设置分割线的颜色
            divider.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
        }

        // The layout must contain tv_cancel, tv_male and tv_female, since setListener calls
        // methods on all three.
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvMale = (TextView) findViewById(R.id.tv_male);
        tvFemale = (TextView) findViewById(R.id.tv_female);

    }

    private void setListener(){
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it has to be set before either entry is
                // tapped.
                mOnTextClickListener.onMaleClick();
                Toast.makeText(context, "男", Toast.LENGTH_SHORT).show();
            }
        });
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnTextClickListener.onFemaleClick();
                Toast.makeText(context, "女", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        init();
        // The content is set first because init looks the views up in it, and setListener needs
        // the fields that init fills.
        setListener();

    }

}
