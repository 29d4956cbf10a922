/*
 * Shows a registration form in a frameless DialogFragment: account, password, txtName and
 * txtIdcard fields, a show-password box and an agreement checkbox that may be hidden. Callers use
 * the nested Builder, whose create passes a Context and the listeners to a new instance. Every
 * layout, style and view id is then found by name through DialogUtil with that Context. Pressing
 * register sends the trimmed field texts, the current sysid and a syspwd from UserInfoHolder or
 * shared preferences to the register callback. The back icon and back key close the dialog before
 * their listeners run, and onStart sets the window width from the screen size.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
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
import android.widget.TextView;

import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * Silences the lint check that flags fragments with a non-default constructor; Builder uses the
 * Context constructor below.
 */
@SuppressLint("ValidFragment")
public class PlatformYoukeRegisterDialog extends DialogFragment {

    private static final String TAG = "PlatformYoukeRegisterDialog";

    /**
     * Keys under which Builder.setAccount and setPassword store their values in the arguments
     * Bundle.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    /**
     * Assigned in onCreateView; the register click reads the four texts when it is pressed, not
     * when the view is built.
     */
    EditText txtAccount, txtPassword,txtName,txtIdcard;
    LinearLayout nameRow,idcardRow;

    /**
     * Builder.create sets these before the dialog is shown. The back icon and agreement label call
     * mBackClick and mXieyiClick with no null check, so both must be set before a user taps them.
     */
    private PlatformYoukeRegisterCallBack mYoukeRegisterCallback;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mBackClick;
    private View.OnClickListener mXieyiClick;
    private CheckBox xieyi;
    private TextView tvXieyi;
    private Button btnRegister;

    /**
     * Context passed by Builder and used for every resource lookup; it is null when the framework
     * re-creates the fragment through the no-arg constructor, and onCreate and onCreateView test
     * for that.
     */
    private Context con;
    public PlatformYoukeRegisterDialog(Context con){
        this.con = con;
    }
    /**
     * Used by the framework on re-creation; it leaves con null.
     */
    public PlatformYoukeRegisterDialog(){
    }

    /**
     * Shows the agreement checkbox and its label only when the agreement flag equals "1", and
     * hides both for any other value. It reads xieyi and tvXieyi, so it must run after
     * onCreateView has looked them up.
     */
    private void initXieyi(){
        if (SdkConfig.getInstance().getAgreementFlag().equals("1")){
            xieyi.setVisibility(View.VISIBLE);
            tvXieyi.setVisibility(View.VISIBLE);
        }else {
            xieyi.setVisibility(View.GONE);
            tvXieyi.setVisibility(View.GONE);
        }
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
        nameRow = (LinearLayout)customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_ykregister_xm"));
        idcardRow = (LinearLayout)customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_qregister_sfz"));
        txtName = (EditText) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "edt_mc_platform_ykregister_xm"));
        txtIdcard = (EditText) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "edt_mc_platform_ykregister_sfz"));
        btnRegister = (Button) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "btn_mc_platform_quickregister"));
        // 快速注册按钮
        btnRegister.setOnClickListener(new View.OnClickListener() {
            private String syspwd;

            @Override
            public void onClick(View v) {
                // A non-empty syspwd in UserInfoHolder wins; otherwise the value stored under the
                // "ykpassword" preference is used. Field texts are trimmed, so "  abc " reaches
                // the callback as "abc". With no callback set, the click does nothing.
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
        // Dismisses first and then calls mBackClick, so that listener runs while this dialog is
        // already closing.
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                mBackClick.onClick(v);
            }
        });

        final CheckBox show = (CheckBox) customView.findViewById(DialogUtil.getIdByName(this.con,"id", "qw_show_password_youke"));
        // When checked, the password shows as plain text; when unchecked, the password variation
        // is added back and the text is masked again.
        show.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (show.isChecked()) {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        xieyi = customView.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_check_yk"));
        // The register button is enabled only while the agreement box is checked.
        xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    btnRegister.setEnabled(true);
                }else{
                    btnRegister.setEnabled(false);
                }
            }
        });
        // Checked after the listener is attached, so a change from unchecked runs the listener and
        // enables the button. When initXieyi then hides the box, the button keeps the state set
        // here.
        xieyi.setChecked(true);
        tvXieyi = customView.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_tv_yk"));
        // setFlags replaces the paint's flags with the underline flag alone, so the label is drawn
        // underlined.
        tvXieyi.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        initXieyi();
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXieyiClick.onClick(v);
            }
        });

        // With cancel turned off, the back key no longer closes the dialog by default; the key
        // listener below handles it instead.
        this.setCancelable(false);
        // getDialog is already set here, since DialogFragment creates the dialog before it
        // inflates the view.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed: the dialog is dismissed and the optional listener is told.
                // Every other key returns false and gets the default handling.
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
     * Holds the argument Bundle and the listeners until show, which builds a new dialog from them
     * on each call.
     */
    public static class Builder {

        private Bundle mmBundle;
        private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmBackdClick;
        private View.OnClickListener mmXieyiClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        /**
         * Passes the Context to the constructor and copies each listener onto the new dialog; any
         * of them may still be null here.
         */
        private PlatformYoukeRegisterDialog create(Context con) {
            PlatformYoukeRegisterDialog dialog =new PlatformYoukeRegisterDialog(con);
            dialog.setArguments(mmBundle);
            dialog.setmXieyiClick(mmXieyiClick);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmYoukeRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(mmBackdClick);
            return dialog;
        }



        public PlatformYoukeRegisterDialog.Builder setAccount(CharSequence account) {
            mmBundle.putCharSequence(KEY_ACCOUNT, account);
            return this;
        }

        public PlatformYoukeRegisterDialog.Builder setPassword(CharSequence password) {
            mmBundle.putCharSequence(KEY_PASSWORD, password);
            return this;
        }

        public PlatformYoukeRegisterDialog.Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack callback) {
            mmQuickRegisterCallback = callback;
            return this;
        }

        public PlatformYoukeRegisterDialog.Builder setDialogKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            mmDialogKeyListener = onKeyListener;
            return this;
        }

        public PlatformYoukeRegisterDialog.Builder setBackdClick(View.OnClickListener backClick) {
            mmBackdClick = backClick;
            return this;
        }

        public PlatformYoukeRegisterDialog.Builder setMmXieyiClick(View.OnClickListener xieyiClick) {
            mmXieyiClick = xieyiClick;
            return this;
        }

        /**
         * A null FragmentManager logs an error and returns null, and no dialog is created.
         * Otherwise the new dialog is added under TAG and returned. The Context must not be null,
         * or the dialog closes itself in onCreate.
         */
        public PlatformYoukeRegisterDialog show(Context con, FragmentManager fragmentManager) {
            if(fragmentManager == null){
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformYoukeRegisterDialog dialog = create(con);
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
        // Half the screen width by default, or 0.8 when width < height. A 1080x1920 screen gives
        // 864 px, 1920x1080 gives 960 px, and a square screen keeps 0.5.
        float scale = 0.5f;
        //适配竖屏
        if(size.x<size.y){
            scale=0.8f;
        }
        window.getAttributes().width = (int) (scale*size.x);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // Called last because it shows the dialog, so the window takes the width, height and
        // gravity set above.
        super.onStart();
    }
    /**
     * Builder.create calls these setters. The register callback is read only when register is
     * clicked, so setting it later still takes effect.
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

    public void setmXieyiClick(View.OnClickListener mXieyiClick) {
        this.mXieyiClick = mXieyiClick;
    }
}
