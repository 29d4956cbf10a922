/*
 * Loads a GiftsInfo list and shows it in a ListView. onCreate binds the views, then initData shows
 * a loading dialog and asks GiftsInfoProcess to post its result to gifsHandler. The handler
 * dismisses the dialog and fills the list, or shows an empty or failure message. The chx button
 * opens MCBoxCenterActivity with request code 1. onActivityResult reacts to result code 1: it
 * finishes when the box screen asked to close, and it posts the gift request again.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.adapter.GiftsAdapter;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.http.process.GiftsInfoProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 礼包中心界面
 *
 */
@SuppressWarnings("deprecation")
public class MCGiftsCenterActivity extends Activity {

    private Context context;

    private ImageView back;

    private ListView listview;

    private MCTipDialog infoTip;

    private Button chx;

    /**
     * Last GiftsInfo received, kept while the activity lives.
     */
    private GiftsInfo info;

    private TextView errorTv;

    /**
     * The same value 1 as in MCBoxCenterActivity; used here as the request code and matched as the
     * result code in onActivityResult.
     */
    private final int BOX_CODE = 1;

    @SuppressLint("HandlerLeak")
    private Handler gifsHandler = new Handler() {

        @SuppressLint("ShowToast")
        public void handleMessage(android.os.Message msg) {
            // Every message, success or not, first dismisses the loading dialog.
            if (infoTip != null) {
                infoTip.dismiss();
            }
            switch (msg.what) {
                // Success. An obj that is the "0" literal itself (== compares references) marks no
                // gifts; any other obj is cast to GiftsInfo, and an empty data list only changes
                // the message text.
                case 97:
                    if (msg.obj == "0") {
                        listview.setVisibility(View.GONE);
                        errorTv.setText("当前无礼包!");
                        errorTv.setVisibility(View.VISIBLE);
                    } else {
                        info = (GiftsInfo) msg.obj;
                        if (info.getData().size() == 0) {
                            errorTv.setText("当前无礼包!");
                        } else {
                            GiftsAdapter adapter = new GiftsAdapter(context, info.getData(), MCGiftsCenterActivity.this,1);
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(adapter);
                            errorTv.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Failure: toasts the String obj and shows a failure text; unlike the box screen,
                // this one stays open.
                case 98:
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
                    errorTv.setText("礼包获取失败");
                    break;
                default:
                    break;
            }
        }

        ;

    };

    private View.OnClickListener chxOnClick;

    private View.OnClickListener backOnclick;

    private void initData() {
        infoTip = new MCTipDialog.Builder().setMessage("获取礼包中...").show(
                MCGiftsCenterActivity.this, getFragmentManager());
        GiftsInfoProcess giftsProcess = new GiftsInfoProcess();
        giftsProcess.post(gifsHandler);

    }

    private void initListener() {
        backOnclick = new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        };

        // Opens the box screen in a new task with request code BOX_CODE, then finishes this
        // activity.
        chxOnClick = new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, MCBoxCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, BOX_CODE);
                finish();
            }
        };
    }

    private void initView() {
        back = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_gifs_close"));
        chx = (Button) findViewById(MCHInflaterUtils.getControl(context,
                "qw_gifs_chx"));
        listview = (ListView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_gifs_listview"));
        errorTv = (TextView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_error"));

        initListener();

        setListener();

    }

    private void setListener() {
        back.setOnClickListener(backOnclick);
        chx.setOnClickListener(chxOnClick);
    }

    /**
     * Dispatches on resultCode, not requestCode. With result code 1 and isClose "1" it calls
     * finish. In every result-code-1 case it then posts the gift request again, this time without
     * showing a loading dialog.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case BOX_CODE:
                if (data != null) {
                    String isClose = data.getStringExtra("isClose");
                    if (isClose.equals("1")) {
                        finish();
                    }
                }

                GiftsInfoProcess giftsProcess = new GiftsInfoProcess();
                giftsProcess.post(gifsHandler);
                break;

            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before getLayout and getControl use it; initView runs before
        // initData so the handler finds its views.
        context = MCGiftsCenterActivity.this;
        setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_gifs"));
        initView();
        initData();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
