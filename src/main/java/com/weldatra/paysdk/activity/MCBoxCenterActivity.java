/*
 * Loads a MyBoxInfo list and shows it in a ListView. onCreate binds the views, then initData shows
 * a loading dialog and asks BoxInfoProcess to post its result to boxHandler. The handler dismisses
 * the dialog and either fills the list or shows a toast and closes the screen. The back icon
 * reopens MCGiftsCenterActivity; the close icon returns result code 1 with "isClose" set to "1",
 * the pair that MCGiftsCenterActivity.onActivityResult checks.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.adapter.BoxAdapter;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.http.process.BoxInfoProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 存号箱列表界面
 *
 */
@SuppressWarnings("deprecation")
public class MCBoxCenterActivity extends Activity {

    private Context context;

    private ImageView back;

    private ImageView close;

    private ListView listview;

    private MCTipDialog infoTip;

    private TextView error;

    /**
     * Result code sent back on close; MCGiftsCenterActivity uses the same value 1 as its request
     * code and matches it as the result code.
     */
    private final int BOX_CODE = 1;

    @SuppressLint("HandlerLeak")

    private Handler boxHandler = new Handler() {

        // Runs on the main thread because the Handler is created during construction there; every
        // message, success or not, first dismisses the loading dialog.
        public void handleMessage(android.os.Message msg) {
            if (infoTip != null) {
                infoTip.dismiss();
            }
            switch (msg.what) {
                // Success: obj is a MyBoxInfo. An empty list only changes the message text and
                // leaves the list and message visibility as the layout set them.
                case 99:
                    MyBoxInfo info = ((MyBoxInfo) msg.obj);
                    if (info.getList().size() == 0) {
                        error.setText("当前存号箱为空!");
                    } else {
                        BoxAdapter boxAdapter = new BoxAdapter(
                                context, info.getList());
                        listview.setAdapter(boxAdapter);
                        listview.setVisibility(View.VISIBLE);
                        error.setVisibility(View.GONE);
                    }
                    break;
                // Failure: obj is a String; "" + turns a null message into the text "null". The
                // screen then finishes.
                case 100:
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT)
                            .show();
                    error.setText("请求存号箱失败!");
                    finish();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private View.OnClickListener closeOnClick;

    private View.OnClickListener backOnClick;

    private void initData() {
        infoTip = new MCTipDialog.Builder().setMessage("获取存号箱中...").show(
                MCBoxCenterActivity.this, getFragmentManager());
        BoxInfoProcess boxProcess = new BoxInfoProcess();
        boxProcess.post(boxHandler);
    }

    /**
     * Builds the listeners that setListener attaches, so this must run first or null listeners
     * would be attached.
     */
    private void initListener() {
        backOnClick = new View.OnClickListener() {

            public void onClick(View v) {
                // Opens a new gifts screen and finishes this one, so no result is set on this
                // path.
                Intent intent = new Intent(context, MCGiftsCenterActivity.class);
                startActivity(intent);
                finish();
            }
        };

        closeOnClick = new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                // MCGiftsCenterActivity.onActivityResult reads this extra with result code
                // BOX_CODE and finishes when it is "1".
                intent.putExtra("isClose", "1");
                MCBoxCenterActivity.this.setResult(BOX_CODE, intent);
                finish();
            }
        };
    }

    private void initView() {
        back = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_chx_back"));
        close = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_chx_close"));
        listview = (ListView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_chx_listview"));
        error = (TextView) findViewById(MCHInflaterUtils.getControl(context,
                "qw_box_error"));

        initListener();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(backOnClick);
        close.setOnClickListener(closeOnClick);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before getLayout and getControl use it; initView runs before
        // initData so the handler finds its views when a reply arrives.
        context = MCBoxCenterActivity.this;
        setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_box"));
        initView();
        initData();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
