/*
 * Shows a two-tab registration dialog and hands what the user types to callbacks supplied by the
 * caller. One tab takes a phone number, SMS code and password; the other takes an account name and
 * password. Builder.show copies the listeners, callbacks and starting tab onto a new dialog, shows
 * it, and registers it as an observer of the countdown from TimeFactory.creator(1). onCreateView
 * binds the views by resource name, builds and attaches the listeners, then applies the starting
 * tab. isPhoneRg decides which tab is shown and which callback the register button uses, and
 * countdown ticks reach the code button through updateSeconds and secondsHandler.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.callback.PlatformRegisterCallback;
import com.weldatra.paysdk.callback.RefreshVerifyCode;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.observer.CountdownObserver;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * Silences the lint rule on non-default fragment constructors. An instance the system rebuilds
 * through the no-argument constructor has a null context, which onCreate handles by closing and
 * onCreateView by returning no view.
 */
@SuppressLint("ValidFragment")
public class PlatformDoubleRegisterDialog extends DialogFragment implements CountdownObserver {
    private View.OnClickListener mXieyiClick;
    private Context context;
    private static final String TAG = "PlatformDoubleRegisterDialog";
    private View.OnClickListener zcOnclick;
    private View.OnClickListener backOnclick;
    /**
     * True shows the phone tab and routes the register button to registerCallback; false shows the
     * account tab and routes it to quickregisterCallback. It is set through setIsPhoneRg before
     * showing and changed by the tab clicks.
     */
    private boolean isPhoneRg = true;

    /**
     * The constructor Builder uses: it keeps the context for resource lookups by name and applies
     * a frameless style resolved by name.
     */
    public PlatformDoubleRegisterDialog(Context context) {
        this.context = context;
        setStyle(DialogFragment.STYLE_NO_FRAME, MCHInflaterUtils.getStyleId(context, "qw_activity_style"));
    }

    public PlatformDoubleRegisterDialog(Context context, int style) {
    }

    public PlatformDoubleRegisterDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system without what its caller set on it: it closes.
        if (context == null) {
            dismissAllowingStateLoss();
        }
    }

    private ImageView back;
    private LinearLayout phoneRs;
    private LinearLayout accountRs;
    private View view1;
    private View view2;
    private TextView tv1;
    private TextView tv2;

    private LinearLayout phoneRsLayout;
    private LinearLayout accountRsLayout;
    private EditText phoneEt;
    private EditText yzmEt;
    private EditText phonePwEt;
    private CheckBox eye_phone;
    private Button getYzm;

    private EditText accountEt;
    private EditText accountPwEt;
    private CheckBox eye_account;


    private Button zc;
    private CheckBox checkBox;
    private TextView xieYi;
    private View.OnClickListener getYzmOnclick;

    private PlatformRegisterCallback registerCallback;
    private PlatformRegisterCallback quickregisterCallback;

    /**
     * Passed to the phone callback with each code request; its showVerifyCode has an empty body,
     * so a VerifyCode handed back changes nothing in this dialog.
     */
    RefreshVerifyCode refreshCode = new RefreshVerifyCode() {
        @Override
        public void showVerifyCode(VerifyCode data) {
        }
    };

    /**
     * Must run after initView, because showRsLayout needs the tab views bound.
     * setCancelable(false) stops back presses and outside touches from closing the dialog.
     */
    private void initData() {
        showRsLayout();
        setCancelable(false);
    }

    private View.OnClickListener phoneRsOnclick;
    private View.OnClickListener accountRsOnclick;
    private View.OnClickListener eyeOnclick_phone;
    private View.OnClickListener eyeOnclick_account;

    /**
     * Only builds the tab and eye-toggle listeners; setListener attaches them, so this must run
     * first or the views would be given null listeners.
     */
    private void initListener() {
        phoneRsOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the mode before refreshing, because showRsLayout and the register button
                // both read it.
                isPhoneRg = true;
                showRsLayout();

            }
        };

        accountRsOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPhoneRg = false;
                showRsLayout();
            }
        };
        eyeOnclick_phone = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox has already flipped its checked state when its click listener runs,
                // so isChecked gives the new state. Plain TYPE_CLASS_TEXT shows the characters,
                // and adding the password variation masks them.
                if (eye_phone.isChecked()) {
                    //如果选中，显示密码
                    phonePwEt.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    //否则隐藏密码
                    phonePwEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        };

        // Same toggle for the password field on the account tab.
        eyeOnclick_account = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eye_account.isChecked()) {
                    //如果选中，显示密码
                    accountPwEt.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    //否则隐藏密码
                    accountPwEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        };
    }

    /**
     * Binds every view by resource name through MCHInflaterUtils and wires the back, code,
     * agreement and register buttons. The tab and eye listeners are built and attached last,
     * through initListener and then setListener.
     */
    private void initView(View view) {
        back = (ImageView) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no back listener set, the click does nothing. Otherwise the caller's
                // listener runs, the shared countdown is cancelled, and the dialog closes without
                // needing saved state.
                if (backOnclick != null) {
                    backOnclick.onClick(v);
                    TimeFactory.creator(1).calcel();
                    dismissAllowingStateLoss();
                }
            }
        });

        phoneRs = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_sjzc"));
        accountRs = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_zhzc"));
        view1 = view.findViewById(MCHInflaterUtils.getControl(context, "view1"));
        view2 = view.findViewById(MCHInflaterUtils.getControl(context, "view2"));

        tv1 = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "tv1"));
        tv2 = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "tv2"));

        phoneRsLayout = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_phone_rs"));
        phoneEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_phone_rg_et_phone"));
        yzmEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_phone_rg_et_yzm"));
        getYzm = (Button) view.findViewById(MCHInflaterUtils.getControl(context, "qw_phone_rg_get_yzm"));
        getYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands the button itself, the trimmed phone number and refreshCode to the phone
                // callback. The button's countdown label is then driven through updateSeconds.
                if (registerCallback != null) {
                    registerCallback.getPhoneValidateMessage(getYzm, phoneEt.getText().toString().trim(), refreshCode);
                }

            }
        });
        phonePwEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_phone_rg_et_pw"));
        eye_phone = (CheckBox) view.findViewById(MCHInflaterUtils.getControl(context, "qw_show_password_register_phone"));

        accountRsLayout = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_account_rs"));
        accountEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_account_rg_et_account"));
        accountPwEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_account_rg_et_pw"));
        eye_account = (CheckBox) view.findViewById(MCHInflaterUtils.getControl(context, "qw_show_password_register_account"));

        checkBox = (CheckBox) view.findViewById(MCHInflaterUtils.getControl(context, "mch_xieyi_check_quick"));
        // Starts checked. If initXieyi then hides the box, it stays checked, so the agreement gate
        // in the register button still lets registration through.
        checkBox.setChecked(true);

        xieYi = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "mch_xieyi_tv_quick"));

        initXieyi();
        // setFlags replaces the paint's flags with the underline flag alone, underlining the
        // agreement text.
        xieYi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieYi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mXieyiClick != null) {
                    mXieyiClick.onClick(v);

                }

            }
        });

        zc = (Button) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_zc"));
        zc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the agreement box is unchecked, shows a toast asking the user to read and
                // tick the agreement, and goes no further.
                if (!checkBox.isChecked()) {
                    Toast.makeText(context, "请阅读并勾选用户协议！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Phone mode sends the trimmed number, password and SMS code to registerCallback
                // in that order, padded with four empty strings.
                if (isPhoneRg) {
                    String phone = phoneEt.getText().toString().trim();
                    String pw = phonePwEt.getText().toString().trim();
                    String yzm = yzmEt.getText().toString().trim();
                    registerCallback.startRegister(phone, pw, yzm, "", "", "", "");
                } else {
                    String account = accountEt.getText().toString().trim();
                    String pw = accountPwEt.getText().toString().trim();

                    // Account mode also sends the current user's sysid and a syspwd. The syspwd
                    // comes from the user info, or from the saved "ykpassword" preference when
                    // that is empty or null, since TextUtils.isEmpty covers both.
                    String sysid = UserInfoHolder.getInstance().userInfo.getSysid();
                    String syspwd = "";

                    if (!TextUtils.isEmpty(UserInfoHolder.getInstance().userInfo.getSyspwd())) {
                        syspwd = UserInfoHolder.getInstance().userInfo.getSyspwd();
                    } else {
                        syspwd = PreSharedManager.getString("ykpassword", context);
                    }

                    // Here a blank field stops the request. For example, account "abc" with an
                    // all-space password trims to an empty password, so a toast is shown and
                    // quickregisterCallback is not called.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pw)) {
                        quickregisterCallback.startRegister(account, pw, sysid, syspwd, "", "", "");
                    } else {
                        ToastUtil.showToast(context, "用户名和密码不能为空");
                    }

                }

            }
        });

        initListener();
        setListener();

    }

    /**
     * Shows the agreement text and checkbox only when the SDK config flag equals "1"; any other
     * value hides both.
     */
    private void initXieyi() {

        if (SdkConfig.getInstance().getAgreementFlag().equals("1")) {
            xieYi.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            xieYi.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        phoneRs.setOnClickListener(phoneRsOnclick);
        accountRs.setOnClickListener(accountRsOnclick);
        eye_account.setOnClickListener(eyeOnclick_account);
        eye_phone.setOnClickListener(eyeOnclick_phone);
    }

    /**
     * Highlights the chosen tab by swapping the red and white backgrounds of view1 and view2 and
     * the colours of the two labels. It then shows that tab's form and hides the other.
     */
    private void showRsLayout() {
        if (isPhoneRg) {
            view1.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_yuanjiao_left_right_red"));
            view2.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_yuanjiao_left_right_white"));
            tv1.setTextColor(Color.parseColor("#ff7453"));
            tv2.setTextColor(Color.parseColor("#666666"));
            phoneRsLayout.setVisibility(View.VISIBLE);
            accountRsLayout.setVisibility(View.GONE);
            // Each switch unchecks the shown tab's eye toggle and hides its password again.
            eye_phone.setChecked(false);
            phonePwEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            view2.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_yuanjiao_left_right_red"));
            view1.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_yuanjiao_left_right_white"));
            tv2.setTextColor(Color.parseColor("#ff7453"));
            tv1.setTextColor(Color.parseColor("#666666"));
            phoneRsLayout.setVisibility(View.GONE);
            accountRsLayout.setVisibility(View.VISIBLE);
            eye_account.setChecked(false);
            accountPwEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before any content is added, as Window requires for feature requests.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pairs with the dismiss in onCreate, so a rebuilt instance never inflates or binds views
        // without a context.
        if (context == null) {
            return null;
        }
        View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_platform_register_double"), container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and its ticks to this dialog when the dialog is destroyed.
        TimeFactory.creator(1).calcel();
        TimeFactory.creator(1).getTimeChange().removeObserver(this);
        super.onDestroy();
    }

    /**
     * Message code for a countdown tick handled by secondsHandler.
     */
    private static final int SECONDS = 0x00;

    @SuppressLint("HandlerLeak")
    public Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SECONDS:
                    // Ticks that arrive before the views are bound are dropped.
                    if (null != getYzm) {
                        // A tick of "0" ends the countdown and restores the label, the enabled
                        // state and the normal background. Any other string is shown as is on a
                        // disabled button with the disabled background.
                        if ("0".equals(msg.obj)) {
                            getYzm.setText("获取验证码");
                            getYzm.setEnabled(true);
                            getYzm.setBackgroundResource(DialogUtil.getIdByName(context, "drawable", "mc_login_reg_phone_num"));
                        } else {
                            getYzm.setEnabled(false);
                            getYzm.setText((String) msg.obj);
                            getYzm.setBackgroundResource(DialogUtil.getIdByName(context, "drawable", "mc_login_reg_phone_num_disable"));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void updateSeconds(String seconds) {
        Message message = new Message();
        message.what = SECONDS;
        message.obj = seconds;
        secondsHandler.sendMessage(message);
    }

    PlatformIdcardDialog idcardDialog;

    public void setBackOnclick(View.OnClickListener backOnclick) {
        this.backOnclick = backOnclick;
    }

    public void setmXieyiClick(View.OnClickListener mXieyiClick) {
        this.mXieyiClick = mXieyiClick;
    }

    public void setZcOnclick(View.OnClickListener zcOnclick) {
        this.zcOnclick = zcOnclick;
    }

    public void setGetYzmOnclick(View.OnClickListener getYzmOnclick) {
        this.getYzmOnclick = getYzmOnclick;
    }

    public void setRegisterCallback(PlatformRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public void setQuickregisterCallback(PlatformRegisterCallback quickregisterCallback) {
        this.quickregisterCallback = quickregisterCallback;
    }

    /**
     * Takes effect at the next showRsLayout call, which first happens when the view is built.
     */
    public void setIsPhoneRg(boolean isPhoneRg) {
        this.isPhoneRg = isPhoneRg;
    }

    /**
     * Collects listeners, callbacks and the starting tab, then applies them to a new dialog in
     * show. Its Bundle is empty and is only passed on as the fragment's arguments.
     */
    public static class Builder {
        private Bundle mmBundle;
        private View.OnClickListener backOnclick;
        private View.OnClickListener zcOnclick;
        private View.OnClickListener xieYiOnclick;
        private View.OnClickListener yzmOnclick;
        private PlatformRegisterCallback registerCallback;
        //---------------------// 快速注册 // ---------------------//
        private PlatformRegisterCallback quickregisterCallback;

        /**
         * Defaults to the phone tab, as the dialog itself does.
         */
        private boolean isPhoneRg = true;

        public Builder() {
            this.mmBundle = new Bundle();
        }

        public Builder setBackClick(View.OnClickListener backOnclick) {
            this.backOnclick = backOnclick;
            return this;
        }

        public Builder setMmXieyiClick(View.OnClickListener xieYiOnclick) {
            this.xieYiOnclick = xieYiOnclick;
            return this;
        }

        public Builder setZcOnClick(View.OnClickListener zcOnclick) {
            this.zcOnclick = zcOnclick;
            return this;
        }

        public Builder setYzmOnClick(View.OnClickListener yzmOnclick) {
            this.yzmOnclick = yzmOnclick;
            return this;
        }

        // 手机注册回调
        public Builder setPhoneZcCallBack(PlatformRegisterCallback registerCallback) {
            this.registerCallback = registerCallback;
            return this;
        }

        //账号注册回调
        public Builder setAccountZcCallBack(PlatformRegisterCallback registerCallback) {
            // Stored as quickregisterCallback, the callback the register button uses in account
            // mode.
            this.quickregisterCallback = registerCallback;
            return this;
        }

        //是否是手机注册
        public Builder setIsPhoneRegister(boolean isPhoneRg) {
            this.isPhoneRg = isPhoneRg;
            return this;
        }

        /**
         * Private, so show is the only way to get a configured dialog from a Builder.
         */
        private PlatformDoubleRegisterDialog create(Context context) {
            PlatformDoubleRegisterDialog registerDialog = new PlatformDoubleRegisterDialog(context);
            registerDialog.setArguments(this.mmBundle);
            registerDialog.setBackOnclick(backOnclick);
            registerDialog.setmXieyiClick(xieYiOnclick);
            registerDialog.setZcOnclick(zcOnclick);
            registerDialog.setGetYzmOnclick(yzmOnclick);
            registerDialog.setRegisterCallback(registerCallback);
            registerDialog.setQuickregisterCallback(quickregisterCallback);
            registerDialog.setIsPhoneRg(isPhoneRg);
            return registerDialog;
        }

        public PlatformDoubleRegisterDialog show(Context context, FragmentManager fragmentManager) {
            // Without a FragmentManager, nothing is created or shown and null is returned, so
            // callers must handle a null result.
            if (fragmentManager == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }

            PlatformDoubleRegisterDialog registerDialog = create(context);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            registerDialog.show(fragmentManager, TAG);
            // Registered after show(), so countdown ticks from TimeFactory.creator(1) reach
            // updateSeconds; the same timer is cancelled on back and in onDestroy, which also
            // unregisters the dialog.
            TimeFactory.creator(1).getTimeChange().addObserver(registerDialog);
            return registerDialog;
        }
    }
}
