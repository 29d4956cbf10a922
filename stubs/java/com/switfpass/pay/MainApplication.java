/* Stand-in for the SwiftPass payment SDK (no registry serves it): the trade type constant that callers read. */
package com.switfpass.pay;

public class MainApplication {

	public static String PAY_WX_WAP = "pay.weixin.wappay";
}
