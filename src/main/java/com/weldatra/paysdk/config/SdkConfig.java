/*
 * Process-wide settings store. It holds the channel and game values set by the host, server-sent
 * switches and texts, and helpers that read device details. BaseRequest.form() reads the game,
 * channel and device values for every request, and getUrl builds server addresses from a string
 * resource. setChannelInfo must run first: it supplies the only Context the instance holds, and
 * without it getUrl returns the bare path while getGameVer and getDeviceImei return "". Setters
 * for server-sent values store strings as given, with no checking.
 */
package com.weldatra.paysdk.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.weldatra.paysdk.R;

/**
 * 渠道、设备和服务器下发的设置
 */
public class SdkConfig {

	/**
	 * Created lazily in the synchronized getInstance; all callers share this one instance.
	 */
	private static SdkConfig instance;

	/**
	 * Set only by setChannelInfo; it stays null until then.
	 */
	private Context context;
	private String gameId = "";
	private String gameName = "";
	private String promoteId = "";
	private String appId = "";
	private String appKey = "";
	private String promoteAccount = "";
	/**
	 * This field and gpsAdid have getters only and stay ""; the device values sent in requests
	 * come from getDeviceImei and getDeviceGpsAdid instead.
	 */
	private String imei = "";
	private String gpsAdid = "";
	private String wxAppId = "";
	private String token = "";
	private String outTradeNo = "";
	/**
	 * Server-sent flags are kept as strings like "0" and "1" and are never parsed here; the
	 * default applies until the matching setter runs.
	 */
	private String floatingState = "0";
	/**
	 * Has a setter but no getter in this class.
	 */
	private String key = "";
	private String youkeFlag = "1";
	private String agreementFlag = "1";
	private String agreementHtml = "";
	private String idcardRequired = "0";
	private String guestPayMode = "0";
	private String shiWanSwitch = "0";
	private String qqNumber = "";
	private String qqGroupName = "";
	private String qqGroup = "";
	private String zhushouUrl = "";
	/**
	 * The lettered switches have setters only; their values are stored and not read here.
	 */
	private String switchA = "0";
	private String switchC = "0";
	private String switchE = "0";
	private String switchF = "0";
	private String switchH = "0";
	private String switchI = "0";
	private String switchJ = "0";
	private String switchK = "0";
	private String switchL = "0";

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	/**
	 * channelId is stored as promoteId and account as promoteAccount, the names under which form()
	 * sends them. It must be called before any request is built.
	 */
	public void setChannelInfo(String gameId, String gameName, String channelId,
			String channelName, String appId, String appKey, String account, Context context) {
		this.gameId = gameId;
		this.gameName = gameName;
		this.promoteId = channelId;
		this.appId = appId;
		this.appKey = appKey;
		this.promoteAccount = account;
		// The application context is kept, so the long-lived singleton does not keep an Activity
		// alive and the Context stays valid for later resource and system-service lookups.
		this.context = context.getApplicationContext();
	}

	/** 服务器地址（res/values 的 sdk_server_url）+ path */
	public String getUrl(String path) {
		// Before setChannelInfo there is no way to read the resource, so "pay/jd_order" comes back
		// as just "pay/jd_order".
		if (context == null) {
			return "" + path;
		}
		// The resource value is the prefix, so a base that ends in "/" gives base +
		// "pay/jd_order"; no slash is added here.
		return context.getString(R.string.sdk_server_url) + path;
	}

	public String getJdOrderUrl() {
		return getUrl("pay/jd_order");
	}

	public String getZfbVerifyUrl() {
		return getUrl("pay/zfb_verify");
	}

	public String getKaQuanUrl() {
		return getUrl("user/coupon_list");
	}

	public String getMessageListUrl() {
		return getUrl("user/message_list");
	}

	/** 服务器下发的助手地址，未下发时用默认地址 */
	public String getZhushouUrl() {
		// An empty string means nothing was sent, so the default path is used; a null value would
		// throw here.
		return zhushouUrl.isEmpty() ? getUrl("sdk/zhushou") : zhushouUrl;
	}

	public void setZhushouUrl(String zhushouUrl) {
		this.zhushouUrl = zhushouUrl;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getPromoteId() {
		return promoteId;
	}

	public String getPromoteAccount() {
		return promoteAccount;
	}

	/**
	 * Sent as is_test and version in every form; they are fixed here, not read from anywhere.
	 */
	public String getIsTest() {
		return "0";
	}

	public String getVersion() {
		return "1.0.0";
	}

	public String getGameVer() {
		// A null context or a failed package lookup lands in the catch block and gives "".
		try {
			String ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return ver == null ? "" : ver;
		} catch (Exception e) {
			return "";
		}
	}

	public String getImei() {
		return imei;
	}

	public String getGpsAdid() {
		return gpsAdid;
	}

	public String getDeviceType() {
		return Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 设备 IMEI，没有权限或读不到时为 "" */
	public String getDeviceImei() {
		// Needs the phone-state permission; a SecurityException or a null context is caught and
		// gives "", and a null id also becomes "".
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** Google 广告 ID 要 Play 服务库（SDK 不带），读不到，为 "" */
	public String getDeviceGpsAdid() {
		return "";
	}

	/**
	 * Static and takes its own Context, so it works before setChannelInfo; a null Context or a
	 * null id gives "".
	 */
	public static String getAndroidId(Context context) {
		if (context == null) {
			return "";
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public String getFloatingState() {
		return floatingState;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getYoukeFlag() {
		return youkeFlag;
	}

	public void setYoukeFlag(String youkeFlag) {
		this.youkeFlag = youkeFlag;
	}

	public String getAgreementFlag() {
		return agreementFlag;
	}

	public void setAgreementFlag(String agreementFlag) {
		this.agreementFlag = agreementFlag;
	}

	public String getAgreementHtml() {
		return agreementHtml;
	}

	public void setAgreementHtml(String agreementHtml) {
		this.agreementHtml = agreementHtml;
	}

	public String getIdcardRequired() {
		return idcardRequired;
	}

	public void setIdcardRequired(String idcardRequired) {
		this.idcardRequired = idcardRequired;
	}

	public String getGuestPayMode() {
		return guestPayMode;
	}

	public void setGuestPayMode(String guestPayMode) {
		this.guestPayMode = guestPayMode;
	}

	public String getShiWanSwitch() {
		return shiWanSwitch;
	}

	public void setShiWanSwitch(String shiWanSwitch) {
		this.shiWanSwitch = shiWanSwitch;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public String getQqGroupName() {
		return qqGroupName;
	}

	public void setQqGroupName(String qqGroupName) {
		this.qqGroupName = qqGroupName;
	}

	public String getQqGroup() {
		return qqGroup;
	}

	public void setQqGroup(String qqGroup) {
		this.qqGroup = qqGroup;
	}

	public void setSwitchA(String switchA) {
		this.switchA = switchA;
	}

	public void setSwitchC(String switchC) {
		this.switchC = switchC;
	}

	public void setSwitchE(String switchE) {
		this.switchE = switchE;
	}

	public void setSwitchF(String switchF) {
		this.switchF = switchF;
	}

	public void setSwitchH(String switchH) {
		this.switchH = switchH;
	}

	public void setSwitchI(String switchI) {
		this.switchI = switchI;
	}

	public void setSwitchJ(String switchJ) {
		this.switchJ = switchJ;
	}

	public void setSwitchK(String switchK) {
		this.switchK = switchK;
	}

	public void setSwitchL(String switchL) {
		this.switchL = switchL;
	}
}
