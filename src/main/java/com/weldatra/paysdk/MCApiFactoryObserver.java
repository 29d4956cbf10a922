/*
 * Gives static access to the MCApiFactory singleton's package-level exit observer, MyPay and WX
 * callback setter. As a UserObserver it opens the MIUI permission screen through XiaomiUtil when
 * startFloating's prompt dialog calls it.
 */
package com.weldatra.paysdk;

import android.content.Context;

import com.weldatra.paysdk.bean.MyPay;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.miui.XiaomiUtil;

public class MCApiFactoryObserver implements UserObserver{

    MCApiFactory factory;
    public MCApiFactoryObserver(){}
    MCApiFactoryObserver(MCApiFactory factory){

    }

    public static ExitObserver getExitObserver(){
        return MCApiFactory.getMCApi().getExitObsv();
    }

    public static void setWxPayCallback(WXPayCallback wxPayCallback) {
        MCApiFactory.getMCApi().setWXCallback(wxPayCallback);
    }

    public static MyPay getMyPay(){
        return MCApiFactory.getMCApi().getMyPay();
    }

    @Override
    public void openMiuiPermission(Context context) {
        XiaomiUtil.openMiuiPermissionActivity(context);
    }
}
