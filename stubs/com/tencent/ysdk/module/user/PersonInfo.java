// Stand-in for Tencent YSDK's user info.
package com.tencent.ysdk.module.user;

public class PersonInfo {
	public String nickName = "";
	public String pictureLarge = "";
}
