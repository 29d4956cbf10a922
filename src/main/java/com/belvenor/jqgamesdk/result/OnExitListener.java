/*
 * Single no-argument callback that JqGame.exit stores for the exit flow.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 退出游戏回调
 */
public interface OnExitListener {
    void onExit();
}
