/*
 * Starts QQ or WeChat login and acts on YSDK anti-addiction instructions. loginQQ and loginWX pass
 * the stored AppActivity c2dx, which must be set beforehand, and the Lua callback id to
 * OpenQQActivity.login. executeInstruction shows a dialog for instruction types 1 and 2 or a web
 * page popup for type 3, reports each shown instruction to YSDK, and uses mAntiAddictExecuteState
 * so that only one prompt is open at a time.
 */
package air.com.dartou.android.ChinesePokerMobile.qq;

import air.com.dartou.android.ChinesePokerMobile.R;
import air.com.dartou.android.ChinesePokerMobile.YSDKCallback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.cocos2dx.lua.AppActivity;

public class QQLogin {
	public static AppActivity c2dx  = null;
	
	/**
	 * True while an anti-addiction prompt is open; instructions arriving in the meantime are
	 * dropped, not queued.
	 */
	public static boolean mAntiAddictExecuteState = false;
	public static void loginQQ(int callback) {
		System.out.println("QQLogin loginQQ");
			OpenQQActivity.login(c2dx,1,callback);
		
	}
	public static void loginWX(int callback) {
		System.out.println("QQLogin loginWX");
			OpenQQActivity.login(c2dx,2,callback);
		
	}	
	
	// 防沉迷回调
	public static void executeInstruction(final AntiAddictRet ret) {
		// Copied to a final local so the click listeners can read it; modal 1 makes acknowledging
		// the prompt end the YSDK session through ysdkLoginout.
		final int modal = ret.modal;
		// Instruction types other than 1, 2 and 3 are ignored.
		switch (ret.type) {
		case 1:
		case 2:
			if (!mAntiAddictExecuteState) {
				mAntiAddictExecuteState = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AppActivity.getContext());
				builder.setTitle(ret.title);
				builder.setMessage(ret.content);
				builder.setPositiveButton("知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
									if (modal == 1){
										YSDKCallback.mainActivity.ysdkLoginout();
									}
								// TODO 这里是防沉迷需要弹框的用户需要处理的用户逻辑：类型为1，2
								changeExecuteState(false);
							}
						});

				// The dialog cannot be cancelled, so only its button clears
				// mAntiAddictExecuteState.
				builder.setCancelable(false);
				builder.show();
				// Reported as executed as soon as it is shown, with the current wall-clock time in
				// ms.
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			}
			break;
		case 3:
			if (!mAntiAddictExecuteState) {
				mAntiAddictExecuteState = true;
				View popView = View.inflate(AppActivity.getContext(), R.layout.pop_window_web_layout, null);
				WebView webView = popView.findViewById(R.id.pop_window_webview);
				Button close = popView.findViewById(R.id.pop_window_close);

				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(ret.url);

				// Fixed size of 1000 by 1000 pixels, whatever the screen size.
				final PopupWindow popupWindow = new PopupWindow(popView,
						1000, 1000);
				popupWindow.setTouchable(true);
				// Touches outside do not close the popup, so the close button is what resets the
				// state flag.
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (modal == 1){
							YSDKCallback.mainActivity.ysdkLoginout();
						}
						// TODO 这里是防沉迷需要弹框的用户需要处理的用户逻辑：类型为3
						popupWindow.dismiss();
						changeExecuteState(false);
					}
				});

				// 显示PopupWindow
				popupWindow.showAtLocation(YSDKCallback.mainActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			}
			break;
		}
	}

	private static void changeExecuteState(boolean state) {
		mAntiAddictExecuteState = state;
	}

	private static String _token = "";
	private static String _openId = "";
	private static String _name = "";
	private static String _avatar = "";
}
