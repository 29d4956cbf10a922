/*
 * Only the response code is read; Gson fills it, and it stays empty when absent.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 回复头, responseCode "00000" 为成功
 */
public class ResultHead {
    private String responseCode = "";

    public String getResponseCode() {
        return responseCode;
    }
}
