/*
 * Shows a two-step password reset dialog. In the first step the user enters an account or phone
 * number and a verification code. In the second step the user enters a new password twice, and the
 * phone, code and password go to the find callback. The Builder creates the dialog, shows it and
 * registers it with the countdown source from TimeFactory, and updateSeconds then posts each tick
 * to secondsHandler to relabel the get-code button. The verify request is handed the same handler,
 * whose messages 130 and 131 switch steps or show a toast.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.callback.PlatformFindPwdCallback;
import com.weldatra.paysdk.callback.PlatformInfoCallback;
import com.weldatra.paysdk.http.process.FindPwdVerifyRequest;
import com.weldatra.paysdk.observer.CountdownObserver;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * Implements CountdownObserver so the shared countdown can push the remaining seconds into the
 * get-code button while the dialog is registered.
 */
public class PlatformFindPwdDialog extends DialogFragment implements CountdownObserver{

    private static final String TAG = "PlatformFindPwdDialog";

    /**
     * Wraps the tick text in a message with what 0 instead of touching views, so the button
     * changes on secondsHandler's thread whichever thread the countdown calls from.
     */
    @Override
    public void updateSeconds(String seconds) {
        Message msg=new Message();
        msg.what = 0;
        msg.obj=seconds;
        // 调用Handler来更新UI
        secondsHandler.sendMessage(msg);
    }

    /**
     * Holds listeners and callbacks until create passes them to a new dialog; the chainable
     * setters return the builder itself.
     */
    public static class Builder{


        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformFindPwdCallback mmFindCallback;
        private PlatformInfoCallback mmInfoCallback;
        private View.OnClickListener mmBackdClick;
        private View.OnClickListener mmPhoneCheckNumber;
        private View.OnClickListener mmBackToChooseClick;
        private View.OnClickListener mmQuickRegisterClick;

        /**
         * Arguments bundle given to each created dialog; nothing is put into it here.
         */
        private Bundle mmBundle = new Bundle();

        /**
         * Copies each stored listener onto the new dialog through its setters. The dialog keeps
         * the Context passed here, and onCreate and onCreateView need it to resolve resources by
         * name.
         */
        private PlatformFindPwdDialog create(Context context) {
            PlatformFindPwdDialog dialog = new PlatformFindPwdDialog(context);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setFindCallback(mmFindCallback);
            dialog.setmBackClick(mmBackdClick);
            dialog.setBackToChoose(mmBackToChooseClick);
            dialog.setmQuickRegisterClick(mmQuickRegisterClick);
            dialog.setInfoCallback(mmInfoCallback);
            return dialog;
        }

        /**
         * Returns null and shows nothing when fm is null. The dialog is registered as a countdown
         * observer only after it is shown, and unregistered when it is destroyed.
         */
        public PlatformFindPwdDialog show(Context context, FragmentManager fm) {
            PlatformFindPwdDialog dialog = null;
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
            } else {
                dialog = create(context);
                MCLog.d(TAG, "show SelectPTBTypeDialog.");
                dialog.show(fm, TAG);
                // Registration follows show, so ticks can arrive before onCreateView has found the
                // button; the handler's null check on the button covers that window.
                TimeFactory.creator(1).getTimeChange().addObserver(dialog);
            }
            return dialog;
        }

        public Builder setMmInfoCallback(PlatformInfoCallback mmInfoCallback) {
            this.mmInfoCallback = mmInfoCallback;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener l) {
            mmDialogKeyListener = l;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener backdClick) {
            this.mmBackdClick = backdClick;
            return this;
        }

        public Builder setQuickRegisterClick(View.OnClickListener quickRegisterClick) {
            this.mmQuickRegisterClick = quickRegisterClick;
            return this;
        }

        public Builder setMmBackToChooseClick(View.OnClickListener backToChooseClick) {
            this.mmBackToChooseClick = backToChooseClick;
            return this;
        }

        public void setPhoneCheckNumber(View.OnClickListener phoneCheckNumber) {
            this.mmPhoneCheckNumber = phoneCheckNumber;
        }

        public Builder setFindCallback(PlatformFindPwdCallback findCallback) {
            this.mmFindCallback = findCallback;
            return this;
        }




    }


    /**
     * Called when the qw_findpwd_choose button is clicked, after the dialog has left the countdown
     * and been dismissed.
     */
    private View.OnClickListener mBackClick;

    private PlatformInfoCallback infoCallback;
    private PlatformFindPwdCallback findCallback;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Called by the qw_findpassword_back image after the same removal and dismissal.
     */
    private View.OnClickListener backToChoose;
    /**
     * Context from the Builder, used for every resource lookup and toast. It stays null when the
     * system re-creates the dialog through the no-argument constructor, which is what onCreate and
     * onCreateView check.
     */
    private Context con;
    private View.OnClickListener mQuickRegisterClick;


    /**
     * Rows of the two steps; llPhone's visibility is what tells btnNext which step is current.
     */
    LinearLayout llPhone,llYzm,llNewpwd,llNewpwd2;

    /**
     * Values typed in the first step, kept so that the password step can pass them to findCallback
     * together with the new password.
     */
    String code;

    EditText edtAccount, edtMessage,edtPassword,edtPassword2;
    Button btnGetPhoneValidateMessage, btnNext;

    /**
     * Leaves con null, the case in which onCreate closes the dialog.
     */
    public PlatformFindPwdDialog() {

    }


    public PlatformFindPwdDialog(Context con) {
        this.con = con;
    }

    /**
     * After this runs, llPhone is no longer visible, so btnNext's click reads the password fields
     * instead of verifying a code.
     */
    private void showPasswordStep() {
        llPhone.setVisibility(View.GONE);
        llYzm.setVisibility(View.GONE);
        llNewpwd.setVisibility(View.VISIBLE);
        llNewpwd2.setVisibility(View.VISIBLE);
        btnNext.setText("确定");
    }

    String phone;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the dialog, and all three message kinds change views there.
     */
    @SuppressLint("HandlerLeak")
    public Handler secondsHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    if (btnGetPhoneValidateMessage != null){
                        // Tick text "0" ends the countdown: the button is enabled again with its
                        // normal drawable. Any other text, e.g. "59", is shown on a disabled
                        // button with the disabled drawable.
                        if("0".equals(msg.obj)){
                            btnGetPhoneValidateMessage.setText("获取验证码");
                            btnGetPhoneValidateMessage.setEnabled(true);
                            btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num"));
                        }else{
                            btnGetPhoneValidateMessage.setEnabled(false);
                            btnGetPhoneValidateMessage.setText((String)msg.obj);
                            btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num_disable"));
                        }
                    }
                    break;
                // The verify request is given this handler. Message 130 moves the dialog to the
                // password step, and 131 shows obj, cast to String, as a toast.
                case 130:
                    showPasswordStep();
                    break;

                case 131:
                    ToastUtil.showToast(con, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the MCCustomDialog theme, resolved by name through DialogUtil.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
        // Re-created by the system without what its caller set on it: it closes.
        if (con == null) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without con no view is built and null is returned; onCreate has already started
        // dismissing in that case.
        if(con != null){
            View v = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_findpassword"), container, false);
            edtAccount = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpassword_phone"));
            edtMessage = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpassword_yzm"));
            edtPassword = (EditText) v.findViewById(DialogUtil.getIdByName(con,"id","qw_findpwd_pwd"));
            edtPassword2 = (EditText) v.findViewById(DialogUtil.getIdByName(con,"id","qw_findpwd_pwd2"));

            llPhone = (LinearLayout)v.findViewById(DialogUtil.getIdByName(con,"id","qw_ll_findpwd_phone"));
            // Starts on the first step: phone and code rows visible, both password rows gone.
            llPhone.setVisibility(View.VISIBLE);
            llYzm = (LinearLayout)v.findViewById(DialogUtil.getIdByName(con,"id","qw_ll_findpwd_yzm"));
            llYzm.setVisibility(View.VISIBLE);
            llNewpwd = (LinearLayout)v.findViewById(DialogUtil.getIdByName(con,"id","qw_ll_findpwd_pwd"));
            llNewpwd.setVisibility(View.GONE);
            llNewpwd2 = (LinearLayout)v.findViewById(DialogUtil.getIdByName(con,"id","qw_ll_findpwd_pwd2"));
            llNewpwd2.setVisibility(View.GONE);

            //立即注册
            Button btnQuickRegister = (Button) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_register"));

            //返回选择
            Button backToLast = (Button) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_choose"));
            backToLast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each exit unregisters before dismissing, so the countdown stops calling into
                    // a closed dialog.
                    TimeFactory.creator(1).getTimeChange().removeObserver(PlatformFindPwdDialog.this);
                    PlatformFindPwdDialog.this.dismissAllowingStateLoss();
                    mBackClick.onClick(v);
                }
            });

            //返回
            ImageView ivBack = (ImageView) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpassword_back"));
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeFactory.creator(1).getTimeChange().removeObserver(PlatformFindPwdDialog.this);
                    PlatformFindPwdDialog.this.dismissAllowingStateLoss();
                    backToChoose.onClick(v);
                }
            });
            btnQuickRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the button does nothing and the dialog stays open.
                    if (mQuickRegisterClick != null) {
                        TimeFactory.creator(1).getTimeChange().removeObserver(PlatformFindPwdDialog.this);
                        PlatformFindPwdDialog.this.dismissAllowingStateLoss();
                        mQuickRegisterClick.onClick(v);
                    }
                }
            });

            btnNext = (Button)v.findViewById(DialogUtil.getIdByName(con,"id","qw_findpwd_button"));
            btnNext.setOnClickListener(new View.OnClickListener() {
                private String newpwd;
                private String newpwd2;

                @Override
                public void onClick(View v) {



                    // llPhone visible means the first step, which checks input and verifies the
                    // code; otherwise the click handles the password step.
                    if (llPhone.getVisibility() == View.VISIBLE) {
                        phone = edtAccount.getText().toString().trim();
                        code = edtMessage.getText().toString().trim();
                        // Both checks run, so with both fields empty two toasts appear and no
                        // request is sent.
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtil.showToast(con, "请输入账号或手机号");
                        }
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.showToast(con, "请输入验证码");
                        }
                        if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code))) {
                            // The request carries the phone number stored in UserInfoHolder's user
                            // info, not the typed text; if that number is empty, the user is asked
                            // to get a code instead.
                            if(!TextUtils.isEmpty(UserInfoHolder.getInstance().userInfo.getPhoneNumber())){
                                FindPwdVerifyRequest request = new FindPwdVerifyRequest();
                                request.setCode(code);
                                request.setPhone(UserInfoHolder.getInstance().userInfo.getPhoneNumber());
                                request.post(secondsHandler);
                            }else{
                                ToastUtil.showToast(con, "请获取验证码");
                            }

                        }
                    }else {
                        // Checks the new password, then the confirmation, then equality; only
                        // matching, non-empty values reach findCallback along with the phone and
                        // code saved in the first step.
                        newpwd = edtPassword.getText().toString().trim();
                        newpwd2 = edtPassword2.getText().toString().trim();
                        if (TextUtils.isEmpty(newpwd)) {
                            ToastUtil.showToast(con, "请输入新密码");
                        } else if (TextUtils.isEmpty(newpwd2)) {
                            ToastUtil.showToast(con, "请确认新密码");
                        } else {
                            if (!newpwd.equals(newpwd2)) {
                                ToastUtil.showToast(con, "密码不一致");
                            } else if (newpwd.equals(newpwd2)) {
                                if (findCallback != null) {
                                    findCallback.platformFindPwd(phone, code, newpwd);
                                }

                            }
                        }


                    }

                }
            });
            btnGetPhoneValidateMessage = (Button) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_yzm"));
            btnGetPhoneValidateMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed account goes to infoCallback to request a code; without a callback
                    // a network error toast is shown instead.
                    if(infoCallback != null){
                        String name = edtAccount.getText().toString().trim();
                        infoCallback.platformInfo(name);
                    }else{
                        ToastUtil.showToast(con, "网络异常，请稍后再试");
                    }

                }
            });

            // Back and outside touches can't cancel the dialog. The key listener handles back
            // itself: it unregisters, dismisses, forwards the event to mDialogKeyListener if set,
            // and consumes it. Other keys return false and pass on.
            setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        TimeFactory.creator(1).getTimeChange().removeObserver(PlatformFindPwdDialog.this);
                        PlatformFindPwdDialog.this.dismissAllowingStateLoss();
                        if (mDialogKeyListener != null) {
                            mDialogKeyListener.onKey(dialog, keyCode, event);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            return v;
        }else{
            return null;
        }

    }

    @Override
    public void onStart()
    {

        // Sizes the window before super.onStart. Width is half the screen when x >= y and 80%
        // otherwise, e.g. 1920x1080 gives 960 px and 1080x1920 gives 864 px. Height wraps the
        // content, and the window is centred.
        Window dialogWindow = getDialog().getWindow();
        WindowManager m = dialogWindow.getWindowManager();

        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

        Point size = new Point();

        d.getSize(size);

        int x = size.x;
        int y = size.y;

        float dimen = (x >= y) ? 0.5f : 0.8f;
        dialogWindow.getAttributes().width = (int) (dimen * x);
        dialogWindow.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // However the dialog closes, also when the caller dismisses it after the password is reset,
        // it stops receiving the countdown.
        TimeFactory.creator(1).getTimeChange().removeObserver(this);
        super.onDestroy();
    }

    /**
     * mBackClick and backToChoose are invoked without a null check when their views are clicked,
     * so both need to be set before the dialog is shown.
     */
    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

    public void setBackToChoose(View.OnClickListener backToChoose) {
       this.backToChoose = backToChoose;
   }

    public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
        this.mQuickRegisterClick = mQuickRegisterClick;
    }




    public void setmDialogKeyListener(android.content.DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }


    public void setInfoCallback(PlatformInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    public void setFindCallback(PlatformFindPwdCallback findCallback) {
        this.findCallback = findCallback;
    }
}
