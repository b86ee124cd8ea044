// Stand-in for the GDT ad service's rewarded video: loadAD() answers later on the main thread with
// a fresh ad expiring 30 minutes ahead; showing an ad that is not loaded or has expired answers
// onError; the watching (complete, reward, close) is played by the caller.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
  private static final long LIFETIME = 30 * 60 * 1000L;
  private final RewardVideoADListener listener;
  private boolean shown;
  private long expireTimestamp;

  public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
    this.listener = listener;
  }

  public void loadAD() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        shown = false;
        expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME;
        listener.onADLoad();
        listener.onVideoCached();
      }
    });
  }

  public void showAD() {
    if (SystemClock.elapsedRealtime() > expireTimestamp) {
      listener.onError(new AdError(1)); // no ad loaded, or it has expired
      return;
    }
    shown = true;
    listener.onADShow();
    listener.onADExpose();
  }

  public boolean hasShown() {
    return shown;
  }

  public long getExpireTimestamp() {
    return expireTimestamp;
  }
}
