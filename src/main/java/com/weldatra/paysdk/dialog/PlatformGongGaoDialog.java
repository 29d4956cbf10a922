/*
 * Shows a notice dialog whose body is a WebView loading the content string as a URL; one button
 * runs the caller's back listener. The Builder stores the key and click listeners, creates the
 * dialog with the context and content, and shows it through showAllowingStateLoss. That path
 * commits the fragment transaction even after the host has saved its state. Back and outside
 * touches can't cancel it, and neither the button nor key presses dismiss it by themselves; they
 * only reach the caller's listeners.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Field;

public class PlatformGongGaoDialog extends DialogFragment {

    TextView gongGao;
    /**
     * DialogFragment's class, whose private fields showAllowingStateLoss sets by reflection.
     */
    private static final Class<DialogFragment> clz = DialogFragment.class;
    private static final String TAG = "PlatformGongGaoDialog";
    private Context con;
    private View.OnClickListener mBackClick;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Address handed to loadUrl; null after a system re-creation.
     */
    String content;
    String key;

    public static class Builder{

        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmBackdClick;

        private Bundle mmBundle = new Bundle();

        private PlatformGongGaoDialog create(Context context, String content) {
            PlatformGongGaoDialog dialog = new PlatformGongGaoDialog(context, content);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmBackClick(mmBackdClick);
            return dialog;
        }



        public PlatformGongGaoDialog show(Context context, String content, FragmentManager fm) {
            PlatformGongGaoDialog dialog = null;
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
            } else {
                dialog = create(context, content);
                MCLog.d(TAG, "show SelectPTBTypeDialog.");
                // DialogFragment.show throws IllegalStateException once the host has saved its
                // state; this path commits with state loss instead.
                dialog.showAllowingStateLoss(fm, TAG);
            }
            return dialog;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener l) {
            mmDialogKeyListener = l;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener backdClick) {
            this.mmBackdClick = backdClick;
            return this;
        }

    }

    public PlatformGongGaoDialog() {

    }


    public PlatformGongGaoDialog(Context con, String content) {
        this.con = con;
        this.content = content;
    }


    public View.OnClickListener getmBackClick() {
        return mBackClick;
    }

    public DialogInterface.OnKeyListener getmDialogKeyListener() {
        return mDialogKeyListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
        // Re-created by the system without what its caller set on it: it closes.
        if (con == null) {
            dismissAllowingStateLoss();
        }

    }



    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (con != null){
            View v = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_login_gonggao"), container, false);
            gongGao = (TextView) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_text_gonggao"));
            Button btnGet = (Button) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_bt_gonggao"));

            WebView webView = (WebView) v.findViewById(DialogUtil.getIdByName(con,"id","qw_wb_gonggao"));
            // JavaScript is on, and wide viewport plus overview mode fit the page to the width;
            // pinch zoom works with the on-screen zoom buttons hidden.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // content is loaded as a URL, not rendered as HTML text.
            webView.loadUrl(content);

            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button doesn't dismiss the dialog itself, so mBackClick must be set and
                    // has to close it.
                    mBackClick.onClick(v);
                }
            });

            // The dialog can't be cancelled by back or an outside touch. The button is the way
            // out; key presses go to mDialogKeyListener.
            setCancelable(false);
            // Key presses go straight to mDialogKeyListener; if it is null, back does nothing.
            getDialog().setOnKeyListener(mDialogKeyListener);
            return v;
        }else{
            return  null;
        }

    }

    @Override
    public void onStart()
    {

        Window dialogWindow = getDialog().getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        // 获取屏幕宽、高用
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

        Point size = new Point();
        d.getSize(size);

        int x = size.x;
        int y = size.y;

        // Half the screen width when x >= y, else 80%, e.g. 720x1280 gives 576 px.
        float scale = (x >= y) ? 0.5f : 0.8f;

        dialogWindow.getAttributes().width = (int) (scale * x);
        dialogWindow.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        super.onStart();
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

    public void setmDialogKeyListener(android.content.DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    // 通过反射设置显示状态后以允许状态丢失的方式提交
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = clz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = clz.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // With state loss allowed, the add can be lost if the host is later restored from its
        // saved state.
        ft.commitAllowingStateLoss();
    }


}
