/*
 * Building an instance stores the activity in a static field and registers the object with YSDKApi
 * for crash-report and anti-addiction callbacks. The sign-in and crash-report methods this class
 * does not define are left abstract for a subclass.
 */
package air.com.dartou.android.ChinesePokerMobile;

import air.com.dartou.android.ChinesePokerMobile.qq.QQLogin;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;

import org.cocos2dx.lua.AppActivity;

/**
 * Listens to YSDK for the activity: sign-in answers are the subclass's, anti-addiction
 * instructions go to QQLogin.executeInstruction.
 */
public abstract class YSDKCallback implements UserListener, BuglyListener, AntiAddictListener {
	/**
	 * Static, so every instance shares it and the latest constructor call decides its value.
	 */
	public static AppActivity mainActivity = null;

	public YSDKCallback(AppActivity activity) {
		mainActivity = activity;
		// YSDKApi keeps one listener of each kind, so a newer instance replaces an older one for
		// both kinds.
		YSDKApi.setBuglyListener(this);
		YSDKApi.setAntiAddictListener(this);
	}

	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		QQLogin.executeInstruction(ret);
	}
}
