/*
 * Refreshes the channel settings held in the shared SdkConfig from the reply's data object. These
 * cover the QQ contact details, the agreement text and flag, the real-name and guest-payment
 * switches, the shiwan switch and the helper address. The values go only into the config, so later
 * readers of SdkConfig see them.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 刷新渠道设置（QQ、协议、实名与游客支付开关、助手地址）；不发消息
 */
public class ChannelInfoRequest extends BaseRequest {

	public void post(Handler handler) {
		// The handler argument is not used; null and code 0 are passed instead.
		start(null, SdkConfig.getInstance().getUrl("sdk/channel_info"), null, 0);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		// Each getString throws on a missing key, so a reply lacking a later field leaves the
		// earlier setters already applied.
		JSONObject data = reply.getJSONObject("data");
		SdkConfig config = SdkConfig.getInstance();
		config.setQqNumber(data.getString("qq_number"));
		config.setQqGroupName(data.getString("qq_group_name"));
		config.setQqGroup(data.getString("qq_group"));
		config.setAgreementHtml(data.getString("agreement_html"));
		config.setAgreementFlag(data.getString("agreement_flag"));
		config.setIdcardRequired(data.getString("idcard_required"));
		config.setGuestPayMode(data.getString("guest_pay_mode"));
		config.setShiWanSwitch(data.getString("shiwan_switch"));
		config.setZhushouUrl(data.getString("zhushou_url"));
	}
}
