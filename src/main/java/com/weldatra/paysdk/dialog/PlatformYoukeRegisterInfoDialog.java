/*
 * Shows the same registration form as PlatformYoukeRegisterDialog and inflates the same layout by
 * name, but it sets up no agreement controls and its Builder has no agreement listener.
 * Builder.create passes a Context and the listeners to a new instance, and every resource is found
 * by name through DialogUtil with that Context. The register button sends the trimmed field texts,
 * the current sysid and a syspwd from UserInfoHolder or shared preferences to the register
 * callback. The back icon and back key close the dialog and then notify their listeners, and
 * onStart sets the window width from the screen size.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

public class PlatformYoukeRegisterInfoDialog extends DialogFragment {

    private static final String TAG = "PlatformYoukeRegisterInfoDialog";

    /**
     * Keys that Builder uses to store account and password in the arguments Bundle.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    /**
     * Filled in onCreateView; txtAccount, txtPassword, txtName and txtIdcard are read only when
     * register is clicked.
     */
    EditText txtAccount, txtPassword,txtName,txtIdcard;
    LinearLayout name,idcard;

    /**
     * Set by Builder.create. mBackClick is called without a null check, so it must be set before
     * the back icon is tapped.
     */
    private PlatformYoukeRegisterCallBack mYoukeRegisterCallback;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mBackClick;

    /**
     * Null after the framework re-creates the fragment with the no-arg constructor; onCreate and
     * onCreateView both test it.
     */
    private Context con;
    public PlatformYoukeRegisterInfoDialog(Context con){
        this.con = con;
    }
    public PlatformYoukeRegisterInfoDialog(){
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
        // Re-created by the system without what its caller set on it: it closes.
        if (con == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a context, no view is inflated. This happens after recreation through the no-arg
        // constructor, and onCreate has then closed the dialog.
        if(con == null){
            return null;
        }
        View customView = inflater.inflate(DialogUtil.getIdByName(this.con, "layout", "dialog_mch_platform_youkeregister"), container, false);
        txtAccount = (EditText) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_youke_register_account"));
        txtPassword = (EditText) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_youke_register_password"));
        name = (LinearLayout)customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_ykregister_xm"));
        idcard = (LinearLayout)customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_qregister_sfz"));
        txtName = (EditText) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "edt_mc_platform_ykregister_xm"));
        txtIdcard = (EditText) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "edt_mc_platform_ykregister_sfz"));
        Button btnRegister = (Button) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "btn_mc_platform_quickregister"));
        // 快速注册按钮
        btnRegister.setOnClickListener(new View.OnClickListener() {
            // Overwritten on each click before it is passed on.
            private String syspwd;

            @Override
            public void onClick(View v) {
                // Uses the holder's syspwd unless it is null or empty, in which case the
                // "ykpassword" preference is read. With no callback set, the click has no effect.
                if(!TextUtils.isEmpty(UserInfoHolder.getInstance().userInfo.getSyspwd())){
                    syspwd=UserInfoHolder.getInstance().userInfo.getSyspwd();
                }else {
                    syspwd= PreSharedManager.getString("ykpassword",con);
                }
                if (mYoukeRegisterCallback != null) {
                    mYoukeRegisterCallback.platformRegister(
                            txtAccount.getText().toString().trim(),
                            txtPassword.getText().toString().trim(),
                            UserInfoHolder.getInstance().userInfo.getSysid(),
                            syspwd,txtName.getText().toString().trim(),
                            txtIdcard.getText().toString().trim()
                    );
                }


            }
        });
        // 后退按钮
        ImageView imgBack =  (ImageView)customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_youke_register_back"));
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before mBackClick runs.
                dismissAllowingStateLoss();
                mBackClick.onClick(v);
            }
        });

        final CheckBox show = (CheckBox) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_show_password_youke"));
        show.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between plain text and the masked password variation each time the box
                // changes.
                if (show.isChecked()) {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });



        // With cancel turned off, back no longer closes the dialog by default. The key listener
        // handles it and returns true only for the back key.
        this.setCancelable(false);
        // The dialog already exists when onCreateView runs, so getDialog returns it here.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });

        return customView;
    }

    /**
     * Holds the arguments and listeners until show; each show makes a new dialog from them.
     */
    public static class Builder {

        private Bundle mmBundle;
        private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmBackdClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        /**
         * Copies the key listener, register callback and back listener onto a new dialog built
         * with the Context.
         */
        private PlatformYoukeRegisterInfoDialog create(Context con) {
            PlatformYoukeRegisterInfoDialog dialog =new PlatformYoukeRegisterInfoDialog(con);;
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmYoukeRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(mmBackdClick);
            return dialog;
        }



        public PlatformYoukeRegisterInfoDialog.Builder setAccount(CharSequence account) {
            mmBundle.putCharSequence(KEY_ACCOUNT, account);
            return this;
        }

        public PlatformYoukeRegisterInfoDialog.Builder setPassword(CharSequence password) {
            mmBundle.putCharSequence(KEY_PASSWORD, password);
            return this;
        }

        public PlatformYoukeRegisterInfoDialog.Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack callback) {
            mmQuickRegisterCallback = callback;
            return this;
        }

        public PlatformYoukeRegisterInfoDialog.Builder setDialogKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            mmDialogKeyListener = onKeyListener;
            return this;
        }

        public PlatformYoukeRegisterInfoDialog.Builder setBackdClick(View.OnClickListener backClick) {
            mmBackdClick = backClick;
            return this;
        }

        /**
         * Returns null and shows nothing when fragmentManager is null; otherwise it adds the
         * dialog under TAG and returns it.
         */
        public PlatformYoukeRegisterInfoDialog show(Context con, FragmentManager fragmentManager) {
            if(fragmentManager == null){
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformYoukeRegisterInfoDialog dialog = create(con);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.show(fragmentManager, TAG);
            return dialog;
        }

    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();

        WindowManager m = window.getWindowManager();
        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        // 0.5 of the width in landscape or on a square screen, 0.8 in portrait: 720x1280 gives 576
        // px and 1280x720 gives 640 px.
        float scale = 0.5f;
        //适配竖屏
        if(size.x<size.y){
            scale=0.8f;
        }
        window.getAttributes().width = (int) (scale*size.x);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // Runs after the attributes are set, so the window is shown with them.
        super.onStart();
    }

    /**
     * Called from Builder.create; the callback and key listener are read only when their events
     * occur.
     */
    public void setmYoukeRegisterCallback(PlatformYoukeRegisterCallBack mYoukeRegisterCallback) {
        this.mYoukeRegisterCallback = mYoukeRegisterCallback;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

}
