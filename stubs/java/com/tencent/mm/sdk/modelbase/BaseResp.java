/* Stand-in for the WeChat SDK's response type (no registry serves it): the SDK only passes it on. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
}
