/*
 * Shows a KaQuanInfo list. onCreate binds the views, then getKaQuanList builds a POST body from
 * SdkConfig and UserInfoHolder values and sends it through KaQuanRequest, which is given mHnadler.
 * mHnadler dismisses the loading dialog. On code 136 it reorders the list so entries with dstatus
 * "0" come first, marks the first entry with dstatus "1" or "2" as selected, and shows the list.
 * On code 137 a String "0" shows an empty-list message, and any other String is toasted before the
 * screen closes. The help icon opens MCKaQuanShuoMingActivity and closes this screen.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.adapter.KaQuanAdapter;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.KaQuanInfo;
import com.weldatra.paysdk.http.request.KaQuanRequest;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

@SuppressLint("ShowToast")
public class MCKaQuanCenterActivity extends FragmentActivity {

    private Context context;

    private ImageView back;

    private ImageView wenHao;

    private ListView listview;

    /**
     * Shown at the start of getKaQuanList and dismissed by the first message that mHnadler
     * handles.
     */
    private MCTipDialog infoTip;

    private LinearLayout qw_kaquan_ll;

    private View.OnClickListener backOnClick, wenHaoOnClick;

    /**
     * Message text shown in place of the list when nothing is available.
     */
    private TextView kaQuanTiShi;

    @SuppressLint("HandlerLeak")
    private Handler mHnadler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (null != infoTip) {
                infoTip.dismiss();
            }
            switch (msg.what) {
                // Success: nums is trimmed before the comparison, so " 0" also counts as none and
                // only a toast appears. Otherwise the list is reordered before the adapter is
                // built.
                case 136:
                    KaQuanInfo info = (KaQuanInfo) msg.obj;
                    if (info.getNums().trim().equals("0")) {
                        Toast.makeText(context, "无礼包", Toast.LENGTH_SHORT).show();
                    } else {
                        List<KaQuanInfo.Data> tiaoXinLiuKeList = tiaoZhengKaQuan(info.getList());
                        info.setList(tiaoXinLiuKeList);
                        KaQuanAdapter adapter = new KaQuanAdapter(context, info.getList());
                        // The index refers to the reordered list. The loop stops at the first
                        // match, so at most one entry is selected, and none when no entry has
                        // dstatus "1" or "2".
                        for (int i = 0; i < info.getList().size(); i++) {
                            KaQuanInfo.Data data = info.getList().get(i);
                            if (data.getDstatus().equals("1") || data.getDstatus().equals("2")) {
                                adapter.setSelectedPosition(i);
                                break;
                            }
                        }
                        listview.setAdapter(adapter);
                        if (info.getNums().equals("0")) {
                            listview.setVisibility(View.GONE);
                            kaQuanTiShi.setText("当前无任何卡券！");
                            kaQuanTiShi.setVisibility(View.VISIBLE);
                        } else {
                            listview.setVisibility(View.VISIBLE);
                            kaQuanTiShi.setVisibility(View.GONE);
                        }
                    }
                    break;

                // obj is a String here: "0" hides the list and shows the empty message; any other
                // text is toasted and the activity finishes.
                case 137:
                    String kaQuan = (String) msg.obj;
                    if (kaQuan.equals("0")) {
                        listview.setVisibility(View.GONE);
                        kaQuanTiShi.setText("当前无任何卡券！");
                        kaQuanTiShi.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(context, "" + kaQuan, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;

                default:
                    break;
            }

        }

        ;
    };


    /**
     * Shows the loading dialog, fills the parameter map, turns it into a body string with
     * RequestParamUtil and posts it to SdkConfig's KaQuan URL. An empty body string, or an entity
     * that cannot be built, stops before any request is sent.
     */
    private void getKaQuanList() {
        infoTip = new MCTipDialog.Builder().setMessage("获取卡券中...").show(
                MCKaQuanCenterActivity.this, getFragmentManager());
        if (mHnadler == null) {
            MCLog.e("KaQuanListProcess", "fun#post handler is null");
            return;
        }
        Map<String, String> signParams = new HashMap<String, String>();
        signParams.put("imei", SdkConfig.getInstance().getImei());
        signParams.put("game_id", SdkConfig.getInstance().getGameId());
        signParams.put("game_name", SdkConfig.getInstance().getGameName());
        signParams.put("promote_id", SdkConfig.getInstance().getPromoteId());
        signParams.put("promote_account", SdkConfig.getInstance().getPromoteAccount());
        signParams.put("is_test", SdkConfig.getInstance().getIsTest());
        signParams.put("version", SdkConfig.getInstance().getVersion());
        signParams.put("game_ver", SdkConfig.getInstance().getGameVer());
        // page is fixed at "1", so only the first page is requested; client and appid are fixed
        // values as well.
        signParams.put("page", "1");
        signParams.put("user_id", UserInfoHolder.getInstance().getUserId());
        signParams.put("gps_adid", SdkConfig.getInstance().getGpsAdid());
        signParams.put("device_type", SdkConfig.getInstance().getDeviceType());
        signParams.put("os_version", SdkConfig.getInstance().getOsVersion());
        signParams.put("client", "1");
        signParams.put("appid", "3");
        // put replaces the earlier value for the same key. The request therefore carries
        // getDeviceImei and getDeviceGpsAdid, not getImei and getGpsAdid.
        signParams.put("imei", SdkConfig.getInstance().getDeviceImei());
        signParams.put("gps_adid", SdkConfig.getInstance().getDeviceGpsAdid());
        // android_id is read through the static context of MCHLunXunService rather than through
        // this activity.
        signParams.put("android_id", SdkConfig.getAndroidId(MCHLunXunService.context));

        String paramStr = RequestParamUtil.getRequestParamString(signParams);
        StringEntity entity = null;
        if (TextUtils.isEmpty(paramStr)) {
            MCLog.e("KaQuanListProcess", "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();
        MCLog.e("KaQuanListProcess", "fun#post postSign:" + signParams.toString());
        // If StringEntity throws, params is set to null, so the check below sends nothing and only
        // logs.
        try {
            entity = new StringEntity(paramStr);
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            MCLog.e("KaQuanListProcess", "fun#post UnsupportedEncodingException:" + e);
            params = null;
        }
        if (params != null) {
            KaQuanRequest kaQuanRequest = new KaQuanRequest(mHnadler);
            kaQuanRequest.post(SdkConfig.getInstance().getKaQuanUrl(), params);
        } else {
            MCLog.e("KaQuanListProcess", "fun#post RequestParams is null");
        }
    }

    private void initListener() {
        backOnClick = new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        };

        wenHaoOnClick = new View.OnClickListener() {

            public void onClick(View v) {
                // Opens the help screen and finishes this one, so returning from help does not
                // come back to this list.
                Intent intent = new Intent(context, MCKaQuanShuoMingActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }

    private void initView() {
        qw_kaquan_ll = (LinearLayout) findViewById(MCHInflaterUtils
                .getControl(context, "qw_kaquan_ll"));
        back = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_kaquan_close"));
        wenHao = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_kaquan_rule"));
        listview = (ListView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_kaquan_listview"));
        kaQuanTiShi = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_tishi"));
        initListener();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(backOnClick);
        wenHao.setOnClickListener(wenHaoOnClick);
    }

    /**
     * Stable two-pass partition: first every entry whose trimmed dstatus is "0", then all others,
     * with each group in its original order. For dstatus 2,0,1,0 on entries a,b,c,d the result is
     * b,d,a,c, and the selection loop in mHnadler then picks index 2 (a). An empty list yields an
     * empty list; the entries themselves are reused, not copied.
     */
    private List<KaQuanInfo.Data> tiaoZhengKaQuan(List<KaQuanInfo.Data> list) {
        List<KaQuanInfo.Data> liuKeList = new ArrayList<KaQuanInfo.Data>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDstatus().trim().equals("0")) {
                liuKeList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getDstatus().trim().equals("0")) {
                liuKeList.add(list.get(i));
            }
        }
        return liuKeList;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before getLayout and getControl use it; initView runs before
        // getKaQuanList so the handler's views exist when a reply arrives.
        context = MCKaQuanCenterActivity.this;
        setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_kaquan"));
        initView();
        getKaQuanList();
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
