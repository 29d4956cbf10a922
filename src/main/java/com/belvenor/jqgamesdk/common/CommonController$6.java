package com.belvenor.jqgamesdk.common;

import android.content.DialogInterface;

final class CommonController$6 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(JqGame.sOnExitListener != null) {
            JqGame.sOnExitListener.onExit();
            CommonController.resetUserInfo();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
