// Stand-in for Tencent YSDK's login token: type 1 QQ access, 2 QQ pay, 3 WeChat access, 4 WeChat refresh.
package com.tencent.ysdk.module.user;

public class UserToken {
	public int type = 0;
	public String value = "";
}
