/*
 * Static entry point that the game calls. Each call that takes a callback or listener first stores
 * it in a static field and then hands the work to CommonController, so the callback is in place
 * before any reply can arrive. A second call replaces the callback stored by the first. Role info,
 * logout and account switching pass straight through, and the lifecycle calls go to the
 * FusionManager singleton.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.fusion.FusionManager;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;

/**
 * 游戏调用的入口
 * <p>
 * The game's entry point
 */
public final class JqGame {
    /**
     * These fields are package-private and hold only the latest callback of each kind.
     */
    static ICallBack<String> sIResultInit;
    static ICallBack<LoginInfo> sIResultLoginInfo;
    static ICallBack<String> sIResultPay;
    static OnExitListener sOnExitListener;
    static SwitchAccountListener sSwitchAccountListener;

    private JqGame() {
    }

    public static void init(Activity activity, ICallBack<String> callBack) {
        sIResultInit = callBack;
        CommonController.startInitActivity(activity);
    }

    public static void login(Activity activity, ICallBack<LoginInfo> callBack) {
        sIResultLoginInfo = callBack;
        CommonController.login(activity);
    }

    public static void pay(Activity activity, PaymentInfo paymentInfo, ICallBack<String> callBack) {
        sIResultPay = callBack;
        CommonController.pay(activity, paymentInfo);
    }

    public static void commitRoleInfo(RoleInfo roleInfo) {
        CommonController.commitRoleInfo(roleInfo);
    }

    public static void logout() {
        CommonController.logout();
    }

    public static void switchAccount() {
        CommonController.switchAccount();
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        sSwitchAccountListener = listener;
    }

    /**
     * Exit stores its listener and then starts CommonController.doLogout, so the listener must be
     * set before that flow can report back.
     */
    public static void exit(Activity activity, OnExitListener listener) {
        sOnExitListener = listener;
        CommonController.doLogout(activity);
    }

    /**
     * The game forwards its own activity lifecycle here; both calls reach the shared FusionManager
     * instance.
     */
    public static void onResume(Activity activity) {
        FusionManager.getInstance().onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        FusionManager.getInstance().onDestroy(activity);
    }
}
