/*
 * Logs the user in through YSDK with QQ or WeChat and hands the account data to Lua through
 * AppActivity.onloginSucess. login first registers, on the UI thread, a YSDKCallback listener that
 * keeps the caller's Lua function id, then starts the platform login chosen by accType. On a
 * successful login notification the openid and access token go into static fields and a user-info
 * query is started; OnRelationNotify later passes those stored values, plus the first person's
 * nickname and avatar, to Lua. Failure flags send empty fields to Lua and log the user out, most
 * of them with a toast explaining the cause.
 */
package air.com.dartou.android.ChinesePokerMobile.qq;

import air.com.dartou.android.ChinesePokerMobile.YSDKCallback;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lua.AppActivity;

public class OpenQQActivity{
	
	
	/**
	 * Kept across login calls and overwritten only by a successful QQ or WeChat login;
	 * OnRelationNotify reads both fields.
	 */
	public static String _openid = "";
	public static String _AccessToken = "";
	public static final String LOG_TAG = "DARTOU QQLOGIN";		
	

	/**
	 * accType 1 logs in with QQ and 2 with WeChat; any other value registers the listener but
	 * starts no login.
	 */
	public static void login(final AppActivity context,int accType,final int luaCallbackFunction) {
		
		Log.i("111","login=====>> ");
		context.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("DARTOU QQLOGIN", "UI线程");
				YSDKApi.setUserListener(new YSDKCallback(context) {
					// 用户登陆成功或失败后会收到该回调
					@Override
					public void OnLoginNotify(UserLoginRet ret) {
						Log.d("DARTOU QQLOGIN", "IYSDKCallback OnLoginNotify");
						Log.d("DARTOU QQLOGIN", "called");
						Log.d("DARTOU QQLOGIN", "accessToken empty: " + TextUtils.isEmpty(ret.getAccessToken()));
						Log.d("DARTOU QQLOGIN", "ret.flag" + ret.flag);
						
						Log.d("DARTOU QQLOGIN", ret.toString());
						Log.d("DARTOU QQLOGIN",ret.flag+"返回");
						// Visitor mode is detected only by this exact msg text.
						if(ret.msg.equals("visitor login")){
							AppActivity.isVisitor = true;
						}else{
							AppActivity.isVisitor = false;
						}
						
						// Every nonzero flag sends empty fields to Lua here, before the switch
						// below picks the toast and logout for that flag.
						if (ret.flag != 0) {
							Log.d("走进来",""+ret.flag);
							context.onloginSucess(luaCallbackFunction,"", "","","");
						}
						
						Log.d("DARTOU QQLOGIN",ret.flag+"222返回");
						switch (ret.flag) {
						case 0:{
							Log.d("DARTOU QQLOGIN",ret.flag+"登陆成功返回");
					
							// 游戏可以在此处使用YSDKApi.getLoginRecord接口去获取上次的登陆态（自动处理成功），并登陆后续的游戏逻辑。
							YSDKApi.getLoginRecord(ret);
							// A nonzero ret.ret after getLoginRecord means no usable login state,
							// so Lua gets empty fields and the user is logged out.
							if (ret.ret != 0) {
								Log.d("DARTOU QQLOGIN", "UserLogin error!!!");
								context.onloginSucess(luaCallbackFunction,"", "","","");
								mainActivity.letUserLogout();
								break;
							}
							
							String open_idStr = ret.open_id;
							
							Log.i(LOG_TAG, "返回的opened"+_openid);
							// Token types missing from the list leave these strings empty; the
							// WeChat refresh token is read into a local and then dropped.
							String accessToken_qqStr = "";
							String accessToken_wxStr = "";
							String payTokenStr = "";
							
							AppActivity.pf = ret.pf;
							AppActivity.pfkey = ret.pf_key; 
							
							Log.i("", "pf====>>>" + AppActivity.pf);
							Log.i("", "pfkey====>>>" + AppActivity.pfkey);
							
							for (int i = 0; i < ret.token.size(); i++) {
								UserToken userToken = ret.token
										.get(i);
								switch (userToken.type) {
								case 1: // QQ access token
									accessToken_qqStr = userToken.value;
									break;
								case 2: // QQ pay token
									payTokenStr = userToken.value;
									break;
								case 3: // WX access token
									accessToken_wxStr = userToken.value;
									break;
								case 4: // WX refresh token
									String refreshToken_wxStr = userToken.value;
									break;
								default:
									break;
								}
							}
							// Platform 1 is QQ, which also supplies the pay token; platform 2 is
							// WeChat, which has no pay token here.
							if (ret.platform == 1) {
								_openid = open_idStr;
								_AccessToken = accessToken_qqStr;
								AppActivity.payToken =  payTokenStr;
								
								// No Lua call happens on this path; the stored openid and token
								// reach Lua later from OnRelationNotify.
								YSDKApi.queryUserInfo(ePlatform.QQ);                                                                       
							} else if (ret.platform == 2) {
								_openid = open_idStr;
								
								Log.i(LOG_TAG, "设置openid"+_openid);
								
								_AccessToken = accessToken_wxStr;
								
								YSDKApi.queryUserInfo(ePlatform.WX);
							}
							// 异步请求防沉迷信息
							if(ret.getLoginType()!=2){
								YSDKApi
										.setAntiAddictGameStart();
							}
						}break;

						// Each known failure flag shows its own message and logs out; unknown
						// flags only log out.
						case 1001:
							mainActivity.showToastTips("用户取消授权，请重试");
							mainActivity.letUserLogout();
							break;
						case 1002:
							mainActivity.showToastTips("QQ登录失败，请重试");
							mainActivity.letUserLogout();
							break;
						case 1003:
							mainActivity.showToastTips("QQ登录异常，请重试");
							mainActivity.letUserLogout();
							break;
						case 1004:
							mainActivity.showToastTips("手机未安装手Q，请安装后重试");
							mainActivity.letUserLogout();
							break;
						case 1005:
							mainActivity.showToastTips("手机手Q版本太低，请升级后重试");
							mainActivity.letUserLogout();
							break;
						case 2000:
							mainActivity.showToastTips("手机未安装微信，请安装后重试");
							mainActivity.letUserLogout();
							break;
						case 2001:
							mainActivity.showToastTips("手机微信版本太低，请升级后重试");
							mainActivity.letUserLogout();
							break;
						case 2002:
							mainActivity.showToastTips("用户取消授权，请重试");
							mainActivity.letUserLogout();
							break;
						case 2003:
							mainActivity.showToastTips("用户拒绝了授权，请重试");
							mainActivity.letUserLogout();
							break;
						case 2004:
							mainActivity.showToastTips("微信登录失败，请重试");
							mainActivity.letUserLogout();
							break;
						case 3100:
							mainActivity.showToastTips("您尚未登录或者之前的登录已过期，请重试");
							mainActivity.letUserLogout();
							break;
						case 3101:
							mainActivity.showToastTips("您的账号没有进行实名认证，请实名认证后重试");
							mainActivity.letUserLogout();
							break;
						case 3103:
							mainActivity.showToastTips("您的账号没有进行实名认证，请完成实名认证后重试");
							mainActivity.letUserLogout();
							break;
						case 3104:
							mainActivity.showToastTips("免登录校验失败，请重启重试");
							mainActivity.letUserLogout();
							break;
						case 3105:
							mainActivity.showToastTips("您已退出登录，请重新登录");
							// 3105 is the one flag that also calls ysdkLoginout before
							// letUserLogout.
							mainActivity.ysdkLoginout();
							mainActivity.letUserLogout();
							break;
						default:
							mainActivity.letUserLogout();
							break;
						}
					}

					// 唤醒后会收到该回调
					@Override
					public void OnWakeupNotify(WakeupRet ret) {
						System.out.println("IYSDKCallback OnWakeupNotify");
						Log.d("DARTOU QQLOGIN", "called");
						Log.d("DARTOU QQLOGIN", "flag:" + ret.flag);
						Log.d("DARTOU QQLOGIN", "msg:" + ret.msg);
						Log.d("DARTOU QQLOGIN", "platform:" + ret.platform);

						// 3302 needs no action, 3303 goes to showDiffLogin, and every other flag
						// logs the user out.
						if (3302 == ret.flag) {
							// 唤醒拉起成功
						} else if (ret.flag == 3303) {
							Log.d("DARTOU QQLOGIN", "diff account");
							mainActivity.showDiffLogin();
						} else if (ret.flag == 3301) {
							Log.d("DARTOU QQLOGIN", "need login");
							mainActivity.letUserLogout();
						} else {
							Log.d("DARTOU QQLOGIN", "logout");
							mainActivity.letUserLogout();
						}
					}

					// QQ、微信拉取关系链后会收到
					@Override
					public void OnRelationNotify(UserRelationRet ret) {

						System.out.println("IYSDKCallback OnRelationNotify");
						String strTmp = "flag:" + ret.flag + "\n";
						strTmp += "msg:" + ret.msg + "\n";
						strTmp += "platform:" + ret.platform + "\n";
								
								// Only the first person in the list supplies nickname and avatar;
								// with no person, Lua gets empty strings for them.
								if (ret.persons!=null&&ret.persons.size()>0) {
									PersonInfo tempPersonInfo = ret.persons
											.firstElement();
							// Without a stored access token Lua is not called at all, in this
							// branch or the next.
							if(!TextUtils.isEmpty(_AccessToken)){
								Log.i("", "qq wx=========>>" + tempPersonInfo.nickName);
								context.onloginSucess(luaCallbackFunction,_openid,_AccessToken, tempPersonInfo.nickName,tempPersonInfo.pictureLarge);
									}
								} else {
							if(!TextUtils.isEmpty(_AccessToken)){
										Log.i("", "qq wx=========>>no name");
								context.onloginSucess(luaCallbackFunction,_openid,_AccessToken, "","");
									}
								}
								// loginType is set from the platform even when Lua was not called.
								if(ret.platform == 1){
							AppActivity.loginType = "qq";
								}else if(ret.platform == 2){
							AppActivity.loginType = "WeChat";
								}
						Log.d("DARTOU QQLOGIN", "OnRelationNotify"+strTmp);
					}

					// buly 组件初始化的时候自动回调，返回需要异常上报携带的信息
					@Override
					public String OnCrashExtMessageNotify() {
						System.out
								.println("IYSDKCallback OnCrashExtMessageNotify");
						Log.d("DARTOU QQLOGIN", "OnCrashExtMessageNotify called");
						// Each crash report's extra message carries the time it was built, as
						// yyyy-MM-dd HH:mm:ss local time.
						final SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						final Date curDate = new Date();
						return "new Upload extra crashing message for bugly on "
								+ formatter.format(curDate);
					}

					// buly 组件初始化的时候自动回调，返回需要异常上报携带的信息
					@Override
					public byte[] OnCrashExtDataNotify() {
						System.out
								.println("IYSDKCallback OnCrashExtDataNotify");
						return null;
					}
				});
				
			}

		});
		
		// This runs on the calling thread right after the listener registration is handed to the
		// UI thread.
		if(accType==1){
			Log.i("111","loginQQ=====>> ");
			YSDKApi.login(ePlatform.QQ);
		}
		else if(accType==2){
			Log.i("111","loginWX=====>> ");
			YSDKApi.login(ePlatform.WX);
		}
	}
}
