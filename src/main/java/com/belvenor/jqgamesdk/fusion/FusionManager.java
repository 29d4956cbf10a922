/*
 * Bridges the SDK to the JqApplication.mcApi platform. It runs the platform login and confirms it
 * with the SDK server, and it places orders on the server before handing them to the platform's
 * payment, reporting each outcome into CommonController's login and pay callbacks. One lazily
 * built instance holds the DoRelogin handler created on a successful login and the loggingOut flag
 * that logout sets. The platform's relogin callback reads that flag to tell a logout started here
 * from one started by the platform. Lifecycle hooks are forwarded here; onResume and onDestroy
 * show and remove the platform's floating view, and the others have no body.
 */
package com.belvenor.jqgamesdk.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.CommonController;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.session.SessionInfo;
import com.belvenor.jqgamesdk.utils.RequestBodyFactory;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.callback.ReloginCallback;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.payCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;

/**
 * 融合控制类
 * <p>
 * Online fusion controller class
 */
public class FusionManager {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on each successful platform login and passed to mcApi.outToLogin by logout, so it
     * stays null until a login has succeeded.
     */
    DoRelogin reloginHandler;
    //正在退出
    private boolean loggingOut = false;

    private FusionManager() {
    }

    /**
     * Double-checked locking: the volatile instance field means other threads see only a fully
     * built object, and the lock is taken only while instance is still null.
     */
    public static FusionManager getInstance() {
        if (instance == null) {
            synchronized (FusionManager.class) {
                if (instance == null) {
                    instance = new FusionManager();
                }
            }
        }
        return instance;
    }

    private static volatile FusionManager instance;


    public void onCreate(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){

    }

    public void onNewIntent(final Activity activity, Intent intent){

    }

    public void onStart(Activity activity){

    }

    public void onResume(Activity activity) {
        // The floating view is registered again on resume only while a uid is stored, that is,
        // after CommonController.loginCallBack succeeded and before a reset.
        if(!TextUtils.isEmpty(SessionInfo.uid)){
            JqApplication.mcApi.register(activity);
            JqApplication.mcApi.startFloating(activity);
        }
    }



    public void onPause(Activity activity){

    }

    public void onStop(Activity activity){

    }

    public void onRestart(Activity activity){

    }

    public void commitRoleInfo(final RoleInfo roleInfo) {
        //Not have
    }

    /**
     * 发起登录
     *
     * @param activity the activity that starts the login
     */
    public void login(final Activity activity) {
            JqApplication.mcApi.startlogin(activity, new IGPUserObsv() {
                @Override
                public void onFinish(GPUserResult gpUserResult) {

                    // The platform reports code 1 for success; any other code goes straight to
                    // onLoginFail without contacting the server.
                    if (gpUserResult.getmErrCode() == 1) {
                        JqApplication.mcApi.startFloating(activity);
                        JqApplication.mcApi.register(activity);

                        // Each successful login replaces the previous handler, and the new
                        // callback captures this login's activity.
                        reloginHandler = new DoRelogin();
                        reloginHandler.callCP(new ReloginCallback() {
                            @Override
                            public void relogin() {
                                Log.e("====", "logout");
                                // logout sets loggingOut before asking the platform to return to
                                // login, so this branch treats the call as our own logout: it
                                // clears the flag and removes the floating view. Otherwise the
                                // relogin came from the platform, and all activities are finished
                                // through the JqApplication reached from
                                // CommonController.currentActivity.
                                if (loggingOut) {
                                    loggingOut = false;
                                    JqApplication.mcApi.stopFloating(activity);
                                    JqApplication.mcApi.unregister(activity);
                                } else {
                                    ((JqApplication) CommonController.currentActivity.getApplication()).finishAllActivity();
                                }
                            }
                        });
                        // The platform's account number and token are confirmed by the SDK server;
                        // CommonController hears of success only after this reply.
                        loginWithFusion(gpUserResult.getAccountNo(), gpUserResult.getToken());

                    } else {
                        onLoginFail(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail", "string")));
                    }
                }
            });
    }

    private void loginWithFusion(String user_id, String sign_token) {
        RetrofitUtils.getInstance(true)
                .fusionLogin(RequestBodyFactory.getInstance().buildFusionLoginBody(user_id, sign_token),
                        new Observer<ResultContent<ResultFusionLoginBody>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResultContent<ResultFusionLoginBody> resultFusionLoginBodyResultContent) {
                                handleResult(resultFusionLoginBodyResultContent);
                            }

                            private void handleResult(ResultContent<ResultFusionLoginBody> resultFusionLoginBodyResultContent) {
                                // Only "00000" counts as success. 30010, 30047, 30002 and any
                                // other code all show the login_fail text as a toast and report it
                                // as a failure.
                                switch (resultFusionLoginBodyResultContent.getHead().getResponseCode()) {
                                    case "00000":
                                        ResultFusionLoginBody resultLoginBody = resultFusionLoginBodyResultContent.getBody();
                                        onLoginSuccess(resultLoginBody.getUid(), resultLoginBody.getUserName(), resultLoginBody.getToken());
                                        break;
                                    case "30010":
                                        String msg = ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail", "string"));
                                        onLoginFail(msg);
                                        ToastUtils.show(msg);
                                        break;
                                    case "30047":
                                        msg = ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail", "string"));
                                        onLoginFail(msg);
                                        ToastUtils.show(msg);
                                        break;
                                    case "30002":
                                    default:
                                        msg = ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail", "string"));
                                        onLoginFail(msg);
                                        ToastUtils.show(msg);
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error from the observable fails the login without a toast,
                                // unlike the response codes above.
                                String msg = ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail", "string"));
                                onLoginFail(msg);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

    /**
     * Clears the session, then lets CommonController set loggedIn to false and forward the message
     * to the game.
     */
    private void onLoginFail(String message) {
        SessionInfo.uid = "";
        SessionInfo.token = "";
        SessionInfo.userName = "";

        if (CommonController.loginCallBack != null) {
            CommonController.loginCallBack.onFail(message);
        }
    }

    /**
     * The token is stored first. The uid is written by CommonController.loginCallBack from
     * loginInfo, and userName is set only when that callback exists, just before it fires, so the
     * game's listener can read it.
     */
    private void onLoginSuccess(String uid, String userName, String token) {
        SessionInfo.token = token;

        LoginInfo loginInfo = new LoginInfo(uid, token);
        if (CommonController.loginCallBack != null) {

            SessionInfo.userName = userName;
            CommonController.loginCallBack.onSuccess(loginInfo);
        }
    }

    /**
     * 发起登出
     */
    public void logout() {
            // The flag must be set before outToLogin, so that the relogin callback, if the
            // platform invokes it, takes the logout branch.
            loggingOut = true;
            Log.e("====", "logout onclick");
            JqApplication.mcApi.outToLogin(reloginHandler);
    }

    /**
     * 发起购买
     *
     * @param paymentInfo all the information about the payment
     */
    public void pay(final PaymentInfo paymentInfo) {
                    // The order is created on the SDK server first, and the platform payment
                    // starts only with the order id it returns. Any other response code or an
                    // error is reported as pay_fail.
                    RetrofitUtils.getInstance(false)
                            .addOrder(RequestBodyFactory.getInstance().buildAddOrderBody(paymentInfo),
                                    new Observer<ResultContent<ResultAddOrderBody>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResultContent<ResultAddOrderBody> resultAddOrderBodyResultContent) {
                                            handleResult(resultAddOrderBodyResultContent);
                                        }

                                        private void handleResult(ResultContent<ResultAddOrderBody> resultAddOrderBodyResultContent) {
                                            switch (resultAddOrderBodyResultContent.getHead().getResponseCode()) {
                                                case "00000":
                                                    String orderId = resultAddOrderBodyResultContent.getBody().getOrderId();
                                                    startPay(paymentInfo, orderId);
                                                    break;
                                                default:
                                                    onPayFail(ResourceUtils.getString(ResourceUtils.getIdentifier("pay_fail", "string")));
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            onPayFail(ResourceUtils.getString(ResourceUtils.getIdentifier("pay_fail", "string")));
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
    }

    private void startPay(PaymentInfo paymentInfo, String orderId) {
        OrderInfo orderInfo = new OrderInfo();
        // The platform receives the amount as integer fen from toFen.
        orderInfo.setAmount(toFen(paymentInfo.getOrderAmount()));//价格
        // The server's order id is sent both as extendInfo and as ex_no.
        orderInfo.setExtendInfo(orderId);//自定义参数
        orderInfo.setProductDesc(paymentInfo.getRemark());//产品描述
        orderInfo.setProductName(paymentInfo.getSubject());//产品名称
        orderInfo.setPlayer_server(paymentInfo.getServerName());//服务器名称
        orderInfo.setPlayer_role(paymentInfo.getRoleName());//角色名称
        orderInfo.setEx_no(orderId);//订单号
        // The payment UI is hosted on CommonController.currentActivity, so that field must hold a
        // live activity.
        JqApplication.mcApi.pay(CommonController.currentActivity, CommonController.currentActivity.getFragmentManager(), orderInfo, new payCallback() {
            @Override
            public void callback(int i) {
                // 1 is success and 0 is cancel or unpaid; any other value reports nothing to the
                // game.
                switch (i) {
                    case 1:
                        //充值成功
                        onPaySuccess(ResourceUtils.getString(ResourceUtils.getIdentifier("pay_success", "string")));
                        break;
                    case 0:
                        //取消或未支付
                        onPayFail(ResourceUtils.getString(ResourceUtils.getIdentifier("pay_fail", "string")));
                        break;
                }
            }
        });
    }

    /**
     * Converts a yuan string to fen with exact BigDecimal math: "12.34" × 100 gives 1234, and "6"
     * gives 600. intValue drops any fraction left over, so "0.005" gives 0, and a non-numeric
     * string throws NumberFormatException.
     */
    private int toFen(String orderAmount) {
        BigDecimal mulBigDecimal = new BigDecimal(orderAmount);
        BigDecimal multiply = mulBigDecimal.multiply(new BigDecimal("100"));
        return multiply.intValue();
    }

    /**
     * A failure shows a toast before being forwarded; onPaySuccess shows no toast.
     */
    private void onPayFail(String message) {
        ToastUtils.show(message);
        if (CommonController.payCallBack != null) {
            CommonController.payCallBack.onFail(message);
        }
    }

    private void onPaySuccess(String message) {
        if (CommonController.payCallBack != null) {
            CommonController.payCallBack.onSuccess(message);
        }
    }

    public void onDestroy(Activity activity) {
                // Removes the floating view and the platform registration set up at login or in
                // onResume.
                JqApplication.mcApi.stopFloating(activity);
                JqApplication.mcApi.unregister(activity);
    }
}
