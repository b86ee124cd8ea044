// Stand-in for Tencent YSDK's login answer, filled in by whoever plays the platform.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserLoginRet {
	public int flag = 0;
	public String msg = "";
	public int ret = 0;
	public int platform = 0;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public Vector<UserToken> token = new Vector<UserToken>();
	public int loginType = 0;

	/** The QQ or WeChat access token (type 1 or 3), or "" when there is none. */
	public String getAccessToken() {
		for (UserToken userToken : token) {
			if (userToken.type == 1 || userToken.type == 3) {
				return userToken.value;
			}
		}
		return "";
	}

	public int getLoginType() {
		return loginType;
	}
}
