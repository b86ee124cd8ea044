// Stand-in for Tencent YSDK's wake-up answer.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag = 0;
	public String msg = "";
	public int platform = 0;
}
