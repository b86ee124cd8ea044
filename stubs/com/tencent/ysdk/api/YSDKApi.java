// Stand-in for Tencent YSDK's sign-in service. It keeps the listeners it is handed and records what
// it is asked; it answers nothing by itself: whoever plays the platform calls the kept listeners.
package com.tencent.ysdk.api;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
	public static UserListener userListener = null;
	public static BuglyListener buglyListener = null;
	public static AntiAddictListener antiAddictListener = null;

	public static ePlatform loginPlatform = null;
	public static ePlatform queriedPlatform = null;
	public static int logoutCount = 0;
	public static boolean antiAddictStarted = false;
	public static AntiAddictRet reportedExecute = null;

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void login(ePlatform platform) {
		loginPlatform = platform;
	}

	public static void queryUserInfo(ePlatform platform) {
		queriedPlatform = platform;
	}

	public static void logout() {
		logoutCount++;
	}

	public static void setAntiAddictGameStart() {
		antiAddictStarted = true;
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
		reportedExecute = ret;
	}

	/** The answer stays as the platform gave it. */
	public static void getLoginRecord(UserLoginRet ret) {
	}
}
