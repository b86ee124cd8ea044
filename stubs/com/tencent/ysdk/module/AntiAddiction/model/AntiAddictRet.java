// Stand-in for Tencent YSDK's anti-addiction instruction.
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
	public int type = 0;
	public int modal = 0;
	public String title = "";
	public String content = "";
	public String url = "";
}
