/*
 * Short-lived init activity. On creation it reads the jq_* strings from resources and passes them
 * to the platform API. It then reports the init_success string through
 * CommonController.initCallBack and finishes itself.
 */
package com.belvenor.jqgamesdk.init;

import android.app.Activity;
import android.os.Bundle;

import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.common.CommonController;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 初始化: 把 jq_* 渠道配置交给平台, 然后回调游戏
 */
public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs JqApplication.onCreate to have run first, because that is where mcApi is set.
        JqApplication.mcApi.setChannelInfo(string("jq_game_id"), string("jq_game_name"),
                string("jq_channel_id"), string("jq_channel_name"), string("jq_app_id"),
                string("jq_app_key"), string("jq_promote_account"), this);
        CommonController.initCallBack.onSuccess(string("init_success"));
        finish();
    }

    /**
     * Looks up a string resource by name in the app's own package.
     */
    private String string(String name) {
        return ResourceUtils.getString(ResourceUtils.getIdentifier(name, "string"));
    }
}
