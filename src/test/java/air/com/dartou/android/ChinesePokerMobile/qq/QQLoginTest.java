/*
 * Tests QQLogin by calling the listeners YSDKApi kept with hand-built platform answers. It then
 * checks what reached Lua through Cocos2dxLuaJavaBridge, the static login values on AppActivity,
 * the toasts, dialogs and popups shown, and the calls YSDKApi recorded. Every test launches
 * AppActivity and then starts a login with a fresh handle. The helpers derive every field from the
 * platform or token type, so expected values can be read straight from the arguments.
 */
package air.com.dartou.android.ChinesePokerMobile.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.dartou.android.ChinesePokerMobile.R;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {
	@Before
	public void launch() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// These static values are reset so that each test starts with no cached id or token, no
		// anti-addiction instruction in progress, and empty YSDKApi records.
		OpenQQActivity._openid = "";
		OpenQQActivity._AccessToken = "";
		QQLogin.mAntiAddictExecuteState = false;
		YSDKApi.queriedPlatform = null;
		YSDKApi.logoutCount = 0;
		YSDKApi.antiAddictStarted = false;
		YSDKApi.reportedExecute = null;
	}

	/**
	 * login(0, 1, 1, 2) gives open1, pf1, pfkey1 and the tokens token1 (type 1) and token2 (type
	 * 2). getAccessToken returns the first value of type 1 or 3, here token1.
	 */
	private static UserLoginRet login(int flag, int platform, int... tokenTypes) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = flag;
		ret.platform = platform;
		ret.open_id = "open" + platform;
		ret.pf = "pf" + platform;
		ret.pf_key = "pfkey" + platform;
		for (int type : tokenTypes) {
			UserToken token = new UserToken();
			token.type = type;
			token.value = "token" + type;
			ret.token.add(token);
		}
		return ret;
	}

	/**
	 * A null nickname leaves persons empty, which is a profile answer with no one in it; otherwise
	 * the one person's picture URL is built from the nickname.
	 */
	private static UserRelationRet relation(int platform, String nickName) {
		UserRelationRet ret = new UserRelationRet();
		ret.platform = platform;
		if (nickName != null) {
			PersonInfo person = new PersonInfo();
			person.nickName = nickName;
			person.pictureLarge = "http://localhost/" + nickName + ".png";
			ret.persons.add(person);
		}
		return ret;
	}

	/**
	 * Checks that the handle was released and that the last string sent to it is a JSON object
	 * holding these four fields.
	 */
	private static void assertReported(int handle, String openId, String token, String name, String avatar)
			throws Exception {
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(handle));
		JSONObject user = new JSONObject(Cocos2dxLuaJavaBridge.lastValue.get(handle));
		assertEquals(openId, user.getString("openId"));
		assertEquals(token, user.getString("token"));
		assertEquals(name, user.getString("name"));
		assertEquals(avatar, user.getString("avatar"));
	}

	/**
	 * The title carries the type so a test can tell which instruction a dialog shows.
	 */
	private static AntiAddictRet instruction(int type, int modal) {
		AntiAddictRet ret = new AntiAddictRet();
		ret.type = type;
		ret.modal = modal;
		ret.title = "健康游戏" + type;
		ret.content = "您已游戏较长时间";
		ret.url = "http://localhost/antiaddict";
		return ret;
	}

	@Test
	public void qqLoginReportsTheUserToLua() throws Exception {
		QQLogin.loginQQ(11);
		assertEquals(ePlatform.QQ, YSDKApi.loginPlatform);
		// A successful QQ answer (flag 0) should store pf, pf_key and the type-2 token as pay
		// token, start anti-addiction timing and ask for the QQ profile.
		YSDKApi.userListener.OnLoginNotify(login(0, 1, 1, 2));
		assertEquals("pf1", AppActivity.pf);
		assertEquals("pfkey1", AppActivity.pfkey);
		assertEquals("token2", AppActivity.payToken);
		assertTrue(YSDKApi.antiAddictStarted);
		assertEquals(ePlatform.QQ, YSDKApi.queriedPlatform);

		// The profile answer completes the report: open id and access token come from the login,
		// name and picture from the profile.
		YSDKApi.userListener.OnRelationNotify(relation(1, "小明"));
		assertReported(11, "open1", "token1", "小明", "http://localhost/小明.png");
		assertEquals("qq", AppActivity.loginType);
	}

	@Test
	public void weChatLoginReportsTheWeChatTokenAndEmptyProfile() throws Exception {
		// Preset so the check below shows that a WeChat login leaves payToken untouched.
		AppActivity.payToken = "earlier";
		QQLogin.loginWX(21);
		assertEquals(ePlatform.WX, YSDKApi.loginPlatform);
		YSDKApi.userListener.OnLoginNotify(login(0, 2, 3, 4));
		assertEquals(ePlatform.WX, YSDKApi.queriedPlatform);
		assertEquals("earlier", AppActivity.payToken);

		// A profile answer with no person gives an empty name and avatar.
		YSDKApi.userListener.OnRelationNotify(relation(2, null));
		assertReported(21, "open2", "token3", "", "");
		assertEquals("WeChat", AppActivity.loginType);
	}

	@Test
	public void failedLoginReportsEmptyFieldsShowsItsTipAndLogsOut() throws Exception {
		QQLogin.loginQQ(31);
		// Flag 1004 with a message should report empty fields, show its tip, log out and mark the
		// user as a visitor.
		UserLoginRet notInstalled = login(1004, 1);
		notInstalled.msg = "visitor login";
		YSDKApi.userListener.OnLoginNotify(notInstalled);
		assertReported(31, "", "", "", "");
		assertTrue(ShadowToast.showedToast("手机未安装手Q，请安装后重试"));
		assertEquals(1, YSDKApi.logoutCount);
		assertTrue(AppActivity.isVisitor);

		QQLogin.loginQQ(32);
		// Flag 3104 shows only its own tip, logs out again and clears the isVisitor flag left by
		// the previous attempt.
		YSDKApi.userListener.OnLoginNotify(login(3104, 1));
		assertEquals("免登录校验失败，请重启重试", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("您已退出登录，请重新登录"));
		assertEquals(2, YSDKApi.logoutCount);
		assertFalse(AppActivity.isVisitor);

		QQLogin.loginQQ(33);
		// A profile answer with no successful login behind it sends nothing to handle 33.
		YSDKApi.userListener.OnRelationNotify(relation(1, "小明"));
		assertFalse(Cocos2dxLuaJavaBridge.lastValue.containsKey(33));

		QQLogin.loginQQ(34);
		UserLoginRet noRecord = login(0, 1, 1);
		// Flag 0 but ret 1: YSDKApi.getLoginRecord leaves the answer as given, so this counts as a
		// failed login, with empty fields and a third logout.
		noRecord.ret = 1;
		YSDKApi.userListener.OnLoginNotify(noRecord);
		assertReported(34, "", "", "", "");
		assertEquals(3, YSDKApi.logoutCount);
	}

	@Test
	public void wakeupFromAnotherAccountOffersToSwitch() {
		QQLogin.loginQQ(41);
		WakeupRet wakeup = new WakeupRet();
		// Flags 3302 and 3301 together should cause exactly one logout and no dialog.
		wakeup.flag = 3302;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		wakeup.flag = 3301;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		assertEquals(1, YSDKApi.logoutCount);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With an access token cached, flag 3303 should open the account-mismatch dialog.
		OpenQQActivity._AccessToken = "token1";
		wakeup.flag = 3303;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers button clicks through a handler, so the main looper is idled before
		// the effects of switching accounts are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, YSDKApi.logoutCount);
		assertEquals("", OpenQQActivity._AccessToken);
	}

	@Test
	public void antiAddictionDialogShowsOnceAndModalLogsOut() {
		QQLogin.loginQQ(51);
		AntiAddictRet first = instruction(1, 1);
		YSDKApi.antiAddictListener.onTimeLimitNotify(first);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("健康游戏1", shadowOf(dialog).getTitle());
		assertEquals("您已游戏较长时间", shadowOf(dialog).getMessage());
		assertSame(first, YSDKApi.reportedExecute);

		// While the first instruction is still being handled, a second one neither replaces the
		// dialog nor is reported.
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(2, 0));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertSame(first, YSDKApi.reportedExecute);

		// Confirming the modal instruction logs out and clears the in-progress flag, so the next
		// instruction can be handled.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, YSDKApi.logoutCount);
		assertFalse(QQLogin.mAntiAddictExecuteState);
	}

	@Test
	public void antiAddictionPopupLoadsTheUrlAndCloses() {
		QQLogin.loginQQ(52);
		// A type 4 instruction is not reported as executed.
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(4, 1));
		assertNull(YSDKApi.reportedExecute);

		// A type 3 instruction opens a popup whose WebView loads the instruction's URL, and it is
		// reported.
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(3, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		WebView webView = content.findViewById(R.id.pop_window_webview);
		assertEquals("http://localhost/antiaddict", shadowOf(webView).getLastLoadedUrl());
		assertEquals(3, YSDKApi.reportedExecute.type);

		// Closing the popup ends the instruction without logging out.
		content.findViewById(R.id.pop_window_close).performClick();
		assertFalse(popup.isShowing());
		assertFalse(QQLogin.mAntiAddictExecuteState);
		assertEquals(0, YSDKApi.logoutCount);
	}

	@Test
	public void crashReportCarriesTheDateAndNoData() {
		QQLogin.loginQQ(61);
		// The crash message should contain today's date in yyyy-MM-dd form, and no extra data is
		// attached.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().contains(today));
		assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
	}
}
