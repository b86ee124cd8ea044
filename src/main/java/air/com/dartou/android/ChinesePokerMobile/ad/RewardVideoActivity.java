/*
 * Loads and shows a rewarded video ad and reports the outcome to a Lua function through the
 * Cocos2d-x bridge. A static instance registered by initGDT lets the static showRewardVideo reach
 * the ad object that init creates, so initGDT and init must run before any show request. The ad
 * object calls back into this class as its listener: onReward marks that the reward was earned,
 * onADClose turns that mark into "success" or "error", and onError can answer a pending request
 * with "loadError". A 30-minute timer and onADShow keep a fresh ad loaded for the next request.
 */
package air.com.dartou.android.ChinesePokerMobile.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class RewardVideoActivity extends Activity implements RewardVideoADListener {
  private static final String TAG = RewardVideoActivity.class.getSimpleName();
  private Spinner spinner;
  private EditText posIdEdt;
  private RewardVideoAD rewardVideoAD;
  private boolean videoCached;
  private boolean adLoaded;
  private boolean isSendReward;
  private Timer timer;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate: 广点通广告被创建");

  }

  /**
   * Must be set by initGDT before showRewardVideo runs, because that method reads it directly.
   */
  public static RewardVideoActivity GDT = null;
  /**
   * Lua function id of the pending show request; 0 means none is pending, and luaCallBackFun sets
   * it back to 0 after each call.
   */
  public static int AD_CALLBACK = 0;

  public void initGDT() {
        GDT = RewardVideoActivity.this;
  }

  public void init() {
    Log.d(TAG, "广点通init: ");
    rewardVideoAD = new RewardVideoAD(AppActivity.instance, "YOUR_GDT_POS_ID", this, true);
    Log.d(TAG, "广点通init成功: " + rewardVideoAD);
    loadVideoAD();
  }

  /**
   * 加载广告
   */
  public void loadVideoAD() {
    rewardVideoAD.loadAD();
    if (timer != null) {
      timer.cancel();
    }
    // Each load replaces the previous timer, so at most one expiry check is scheduled at a time.
    timer = new Timer();
    // One-shot check after 1800000 ms (30 minutes): if a loaded ad is still unshown and the
    // elapsedRealtime clock has passed its expiry minus a 1000 ms buffer, the ad is loaded again.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        if (adLoaded && null != rewardVideoAD && !rewardVideoAD.hasShown()) {
          long delta = 1000;//给广告过期时间加个buffer,单位ms
          boolean expired = SystemClock.elapsedRealtime() > (rewardVideoAD.getExpireTimestamp() - delta);
          if (expired) {//广告过期，再次调用loadAD
            rewardVideoAD.loadAD();
          }
        }
        // TimerTask.cancel stops only this task, not the Timer that ran it.
        cancel();
      }
    }, 1800000L);
  }

  @Override
  public void onADLoad() {
    adLoaded = true;
    long expireTimestamp = rewardVideoAD.getExpireTimestamp();
    // The expiry is on the elapsedRealtime clock, as the timer check compares it, so it is shifted
    // onto wall-clock time for the log: with now = W, elapsedRealtime = 100000 and expiry 1900000,
    // expireTime is W + 1800000.
    long expireTime = System.currentTimeMillis() + expireTimestamp - SystemClock.elapsedRealtime();
    Date date = new Date(expireTime);
    String msg = " expireTime = " + date;
    Log.d(TAG, "onADLoad: 广点通广告加载成功奥利给！！！！！！！！！！！！！！！！" + msg);
  }

  @Override
  public void onVideoCached() {
    videoCached = true;
    Log.i(TAG, "onVideoCached");
  }

  @Override
  public void onADShow() {
    Log.i(TAG, "onADShow");
    // Loading starts for the next ad while this one plays, because showRewardVideo will not show
    // an ad for which hasShown is true.
    rewardVideoAD.loadAD();

  }

  @Override
  public void onADExpose() {
    Log.i(TAG, "onADExpose");
  }

  @Override
  public void onReward() {
    Log.i(TAG, "onReward");
    isSendReward = true;
  }

  @Override
  public void onADClick() {
    Log.i(TAG, "onADClick");
  }

  @Override
  public void onVideoComplete() {
    Log.i(TAG, "onVideoComplete");
  }

  @Override
  public void onADClose() {
    Log.i(TAG, "onADClose");
    Log.i("AD====>>>", "rewardVideoAd close == ");
    if(isSendReward == true)
    {
      luaCallBackFun("success");
    } else
    {
      luaCallBackFun("error");
    }
    // Cleared after every close so the next ad starts with no reward earned.
    isSendReward = false;
  }

  @Override
  public void onError(AdError error) {
    Log.d(TAG, "onError: 广点通广告流程出错：错误码:"+error.getErrorCode());
    // A show request still waiting, on an ad that never showed, is told that no ad could play.
    if (AD_CALLBACK != 0 && !rewardVideoAD.hasShown()) {
      luaCallBackFun("loadError");
    }
  }

  public static void showRewardVideo(int luaCallbackFunction) {
    AD_CALLBACK = luaCallbackFunction;

    // AD_CALLBACK is stored before the UI-thread work so that listener callbacks already see the
    // pending request.
    AppActivity.instance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (GDT.rewardVideoAD != null && !GDT.rewardVideoAD.hasShown()) {
          Log.i("AD====>>>", "可展示广告，gogogo");
          GDT.rewardVideoAD.showAD();
        } else {
          Log.i("AD====>>>", "请先加载广告");
          GDT.loadVideoAD();
          luaCallBackFun("loadError");
        }
      }
    });
  }

  public static void luaCallBackFun(String result) {
    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AD_CALLBACK, result);
    // The id is released after its single call and then zeroed, so one show request gets one
    // result string.
    Cocos2dxLuaJavaBridge.releaseLuaFunction(AD_CALLBACK);
    AD_CALLBACK = 0;
  }
}
