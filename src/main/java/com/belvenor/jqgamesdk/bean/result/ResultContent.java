/*
 * Generic reply envelope that Gson fills: a head carrying the response code and a body of type T.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 融合服务器的回复: {"head":{"responseCode":"00000",...},"body":{...}}
 */
public class ResultContent<T> {
    private ResultHead head;
    private T body;

    public ResultHead getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }
}
