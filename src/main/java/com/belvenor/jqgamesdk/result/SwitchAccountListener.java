/*
 * One no-argument callback, which the game sets through JqGame.setSwitchAccountListener.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 切换账号回调
 */
public interface SwitchAccountListener {
    void onLogout();
}
