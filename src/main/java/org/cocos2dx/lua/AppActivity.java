/*
 * Once created, the activity publishes itself through static fields so that static login and ad
 * code can reach it, then sets up the rewarded-video ad. Login results go back to Lua through
 * onloginSucess, which sends one JSON string per Lua callback handle and then frees that handle.
 * Logging out goes through YSDK and also clears the open id and access token cached in
 * OpenQQActivity.
 */
package org.cocos2dx.lua;

import air.com.dartou.android.ChinesePokerMobile.ad.RewardVideoActivity;
import air.com.dartou.android.ChinesePokerMobile.qq.OpenQQActivity;
import air.com.dartou.android.ChinesePokerMobile.qq.QQLogin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: it hands itself to the QQ/WeChat login and the rewarded-video ad, and
 * reports login results to Lua.
 */
public class AppActivity extends Cocos2dxActivity {
	public static AppActivity instance = null;
	public static boolean isVisitor = false;
	/**
	 * These start empty and are set by the login flow from the platform's answer.
	 */
	public static String pf = "";
	public static String pfkey = "";
	public static String payToken = "";
	public static String loginType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first so Cocos2dxActivity.getContext() already returns this
		// activity when the steps below run.
		super.onCreate(savedInstanceState);
		instance = this;
		QQLogin.c2dx = this;
		// Only a local reference is kept; initGDT is called before init.
		RewardVideoActivity rewardVideo = new RewardVideoActivity();
		rewardVideo.initGDT();
		rewardVideo.init();
	}

	/**
	 * Hands the Lua function a JSON object {openId, token, name, avatar} and releases it.
	 */
	public void onloginSucess(int luaFunction, String openId, String token, String name, String avatar) {
		JSONObject result = new JSONObject();
		try {
			result.put("openId", openId);
			result.put("token", token);
			result.put("name", name);
			result.put("avatar", avatar);
		} catch (JSONException e) {
			Log.e(OpenQQActivity.LOG_TAG, "onloginSucess", e);
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, result.toString());
		// The handle is released right after its single call, so it answers one login only.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
	}

	public void showToastTips(String tips) {
		Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
	}

	public void ysdkLoginout() {
		YSDKApi.logout();
	}

	public void letUserLogout() {
		ysdkLoginout();
		OpenQQActivity._openid = "";
		OpenQQActivity._AccessToken = "";
	}

	// 唤醒的账号与当前登录的账号不一致
	public void showDiffLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("拉起游戏的账号与当前登录的账号不一致");
		builder.setNegativeButton("保留当前账号", null);
		builder.setPositiveButton("切换账号",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						letUserLogout();
					}
				});
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.show();
	}
}
