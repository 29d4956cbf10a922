/*
 * Keeps the SDK's global init and login state in static fields and routes the game's calls by that
 * state. Login is refused until initCallBack reports success, and role commits, logout, payment
 * and account switching are refused until loginCallBack reports success. The three ICallBack
 * instances are what FusionManager reports into; each records state where relevant and forwards to
 * the matching JqGame listener if one is set. SessionInfo is filled on login success and cleared
 * to empty strings on logout, account switch or exit, so the flags and SessionInfo change
 * together.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.fusion.FusionManager;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.session.SessionInfo;
import com.belvenor.jqgamesdk.utils.RequestBodyFactory;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.weldatra.paysdk.OutObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * All sdk core operation will be invoked from this class
 */

public final class CommonController {
    /**
     * Set by startInitActivity. FusionManager uses it to host the payment dialog and its
     * FragmentManager, and to reach JqApplication when finishing activities, so it must hold an
     * activity before login or pay.
     */
    public static Activity currentActivity;         // the activity that started the init
    private static boolean initSuccess = false;     // whether init succeeded
    /**
     * Only loginCallBack sets this true; logout and switchAccount clear it first, so a repeated
     * call does nothing.
     */
    private static boolean loggedIn = false;        // whether the user is logged in

    /**
     * Init callback
     */
    public static ICallBack<String> initCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String s) {
            // The flag is recorded even when no JqGame listener is registered, so login gating
            // works either way.
            initSuccess = true;
            if (JqGame.sIResultInit != null) {
                JqGame.sIResultInit.onSuccess(s);
            }
        }

        @Override
        public void onFail(String s) {
            initSuccess = false;
            if (JqGame.sIResultInit != null) {
                JqGame.sIResultInit.onFail(s);
            }
        }
    };

    /**
     * Login callback
     */
    public static ICallBack<LoginInfo> loginCallBack = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo info) {
            // The uid is stored before forwarding, so the game's listener and
            // FusionManager.onResume, which checks SessionInfo.uid, already see the logged-in
            // user.
            SessionInfo.uid = info.getUid();
            loggedIn = true;
            if (JqGame.sIResultLoginInfo != null) {
                JqGame.sIResultLoginInfo.onSuccess(info);
            }
        }

        @Override
        public void onFail(String s) {
            loggedIn = false;
            if (JqGame.sIResultLoginInfo != null) {
                JqGame.sIResultLoginInfo.onFail(s);
            }
        }
    };

    /**
     * Payment callback
     */
    public static ICallBack<String> payCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String s) {
            // Payment results change no state here; they are only forwarded.
            if (JqGame.sIResultPay != null) {
                JqGame.sIResultPay.onSuccess(s);
            }
        }

        @Override
        public void onFail(String s) {
            if (JqGame.sIResultPay != null) {
                JqGame.sIResultPay.onFail(s);
            }
        }
    };

    /**
     * Reset the user information after logout
     */
    static void resetUserInfo() {
        // Empty strings rather than null make TextUtils.isEmpty checks, such as the one in
        // FusionManager.onResume, treat the user as logged out.
        SessionInfo.token = "";
        SessionInfo.userName = "";
        SessionInfo.uid = "";
    }

    /**
     * init sdk
     *
     * @param activity context
     */
    protected static void startInitActivity(@NonNull Activity activity) {
        // Stored before InitActivity launches, so later payment and relogin handling have an
        // Activity to work with.
        currentActivity = activity;
        activity.startActivity(new Intent(activity, InitActivity.class));
    }

    /**
     * eg. 退出游戏, just exit the game directly
     *
     * @param activity context
     */
    protected static void doLogout(@NonNull final Activity activity) {
        JqApplication.mcApi.logoutGame(activity, new OutObserver() {

            @Override
            public void logout(Context context) {
                JqApplication.mcApi.stopFloating(activity);
                JqApplication.mcApi.unregister(activity);
                // The exit listener, session reset and process kill run only when an exit listener
                // is set; without one, only the floating view is stopped and unregistered.
                if (JqGame.sOnExitListener != null) {
                    JqGame.sOnExitListener.onExit();
                    resetUserInfo();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

    }

    /**
     * Role info goes to the server only while logged in. The observer's methods take no action on
     * the reply. FusionManager.commitRoleInfo is called after sendServer returns, not from the
     * observer.
     */
    protected static void commitRoleInfo(@NonNull final RoleInfo roleInfo) {
        if (loggedIn) {
            RetrofitUtils.getInstance(false)
                    .sendServer(RequestBodyFactory.getInstance().buildRoleInfoBody(roleInfo),
                            new Observer<ResultContent<JSONObject>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(ResultContent<JSONObject> JSONObjectResultContent) {
                                    handleResult(JSONObjectResultContent);
                                }

                                private void handleResult(ResultContent<JSONObject> JSONObjectResultContent) {
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

            FusionManager.getInstance().commitRoleInfo(roleInfo);
        }
    }

    /**
     * login, only possible after init succeeded
     *
     * @param activity context
     */
    protected static void login(@NonNull final Activity activity) {
        // Before initCallBack succeeds, the game gets only a toast with the please_init_first
        // string; no callback fires.
        if (initSuccess) {
            FusionManager.getInstance().login(activity);
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getIdentifier("please_init_first", "string")));
        }
    }

    /**
     * logout
     */
    protected static void logout() {
        if (loggedIn) {
            // Clearing the flag first makes a second logout a no-op. FusionManager.logout then
            // sets its own loggingOut flag, so the platform's relogin callback only removes the
            // floating view.
            loggedIn = false;
            resetUserInfo();
            FusionManager.getInstance().logout();
        }
    }

    /**
     * Only while the user is logged in
     * the 购买游戏货币 will be possible
     *
     * @param activity    context
     * @param paymentInfo all the information about the payment
     */
    protected static void pay(@NonNull final Activity activity, @NonNull final PaymentInfo paymentInfo) {
        if (loggedIn) {
            // Only the activity is started here, with the payment info packed by createIntent; no
            // order is created in this method.
            activity.startActivity(PayActivity.createIntent(activity, paymentInfo));
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getIdentifier("please_login_first", "string")));
        }
    }

    /**
     * switch account and reset the user info
     */
    protected static void switchAccount() {
        if (loggedIn) {
            loggedIn = false;
            resetUserInfo();
            // The game is told of the switch before FusionManager.logout sends the platform back
            // to its login; plain logout notifies no listener.
            if (JqGame.sSwitchAccountListener != null) {
                JqGame.sSwitchAccountListener.onLogout();
            }
            FusionManager.getInstance().logout();
        }
    }
}
