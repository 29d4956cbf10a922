/*
 * Result callback that gets either a typed success value or a failure message.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 结果回调
 */
public interface ICallBack<T> {
    void onSuccess(T t);

    void onFail(String message);
}
