/*
 * Reports game analytics to the ReYun SDK: it starts the SDK with a channel id read from the app's
 * manifest meta-data, then forwards registration, login, payment, custom-event and exit calls
 * built from JSON dictionaries. The static activity must be set through initWithActivity before
 * any other call, because the SDK start and the channel lookup both read it. Payment details are
 * kept in instance fields between the start-of-payment call and the success call, and the level
 * comes from the last login.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.util.Log;

import com.reyun.sdk.ReYunGame;

import java.util.Map;

import org.json.JSONObject;

/**
 * reyun service manager
 */
public class ReYunService {

    private static final String APPKEY = "YOUR_REYUN_APPKEY";
    private static final String TAG = "ReYunService";
    private static ReYunService instance;

    /**
     * Static and shared across all instances; initSdk and getChannel read it, so it must be set
     * first.
     */
    private static AppActivity activity;

    public ReYunService(){
    }

    /**
     * Creates the single shared instance on the first call and returns that same object
     * afterwards.
     */
    public static ReYunService getInstance(){
        if(instance == null){
            instance = new ReYunService();
        }
        return instance;
    }


    public void initWithActivity(AppActivity ac){
        activity = ac;
        initSdk();
    }

    /**
     * 初始化sdk
     */
    public void initSdk(){

        Log.e(TAG, "initSdk");
        ReYunGame.initWithKeyAndChannelId(activity, APPKEY, getChannel());
    }

    /**
     * 设置注册数据
     * @param dict
     */
    public void setRegisteData(JSONObject dict){

        Log.e(TAG, "setRegisteData : " + dict.toString());

        // optString returns an empty string for a missing key, so absent fields are sent as empty
        // strings instead of throwing.
        String accountid = dict.optString("binduid");
        String accountType = getChannel();
        String age = "-1";
        String serverId = dict.optString("zoneId");
        String roleName = dict.optString("roleName");
        Log.e(TAG, "getRegisteData : " + accountid + "/" + serverId + "/" + roleName);
        // 注册的时候请使用此方法
        ReYunGame.setRegisterWithAccountID(
                accountid,
                accountType,
                ReYunGame.Gender.UNKNOWN,
                age,
                serverId,
                roleName);
    }

    /**
     * 设置玩家登录数据
     * @param dict
     */
    public void setLoginData(JSONObject dict){

        Log.e(TAG, "setLoginData : " + dict.toString());

        String accountId = dict.optString("binduid");
        // Stored in a field rather than a local so that setPaySuccessData can report it; a missing
        // roleLevel gives 0.
        level = dict.optInt("roleLevel");
        String age = "-1";
        String serverid = dict.optString("zoneId");
        String roleName = dict.optString("roleName");

        Log.e(TAG, "getLoginData : " + accountId + "/" + level + "/" + serverid + "/" + roleName);

        // 完成登录的时候请使用此方法
        ReYunGame.setLoginWithAccountID(
                accountId,
                level,
                serverid,
                roleName,
                ReYunGame.Gender.UNKNOWN,
                age);
    }

    /**
     * These fields carry the most recent payment from setStartPayData to setPaySuccessData; only
     * one pending payment is held, and a new start overwrites it.
     */
    String transactionId;
    String paymentType;
    String currencyType;
    float currencyAmount;
    float virtualCoinAmount;
    String iapName;
    int iapAmount;
    int level;

    /**
     * 玩家支付
     * @param dict
     */
    public void setStartPayData(JSONObject dict){

        Log.e(TAG, "setPayData : " + dict.toString());

        transactionId = dict.optString("callBackInfo");
        paymentType = "SdkPay";
        currencyType = "CNY";
        // The integer price is divided by 100 for the currency amount but passed unchanged as the
        // virtual coin amount, so 600 becomes 6.0 and 600.0.
        currencyAmount = dict.optInt("unitPrice") / 100f;
        virtualCoinAmount = dict.optInt("unitPrice");
        iapName = dict.optString("itemName");
        iapAmount = 1;
        // 用户发起支付
        ReYunGame.setPaymentStart(
                transactionId,
                paymentType,
                currencyType,
                currencyAmount,
                virtualCoinAmount,
                iapName,
                iapAmount);
    }

    /**
     * Sends the values saved by the last setStartPayData; called before any start, the strings are
     * null and the amounts zero.
     */
    public void setPaySuccessData(){

        Log.e(TAG, "setPaySuccessData : " + transactionId + "/" +
        paymentType + "/" +
        currencyType + "/" +
        currencyAmount + "/" +
        virtualCoinAmount + "/" +
        iapName + "/" +
        iapAmount + "/" +
        level);

        // 用户成功完成支付，记录支付成功
        ReYunGame.setPayment(
                transactionId,
                paymentType,
                currencyType,
                currencyAmount,
                virtualCoinAmount,
                iapName,
                iapAmount,
                level);
    }

    /**
     * 设置事件
     * @param dict
     * @param decMap
     */
    public void setEventData(JSONObject dict, Map<String,Object> decMap){

        Log.e(TAG, "setEventData : " + dict.toString());

        String eventName = dict.optString("eventname");

        // 玩家的某些操作
        ReYunGame.setEvent(eventName, decMap);
    }

    public void setExit(){
        Log.e(TAG, "setExit");
        ReYunGame.exitSdk();
    }

    public String getChannel(){
        String channel = "";
        // 这里看下渠道ID是在哪个字段
        try {
            // If the package lookup fails, the stack trace is printed and the channel stays an
            // empty string.
            channel = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("leguChannel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Falls back to the second meta-data key only when the first is absent or empty; if
            // both are missing, the result may be null.
            if ((channel == null) || channel.isEmpty()) {
                channel = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.snowfish.channelid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
}
