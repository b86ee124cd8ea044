/*
 * Tests the rewarded-video flow by calling showRewardVideo with a Lua handle, then playing the
 * viewer through the callbacks on RewardVideoActivity.GDT. The outcome is read from the strings
 * Cocos2dxLuaJavaBridge remembers per handle. Each test starts from a launched AppActivity, whose
 * creation begins loading the first ad. Progress is checked through log lines tagged
 * RewardVideoActivity, and the main looper is idled wherever a posted ad load must finish.
 */
package air.com.dartou.android.ChinesePokerMobile.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
  @Before
  public void launch() {
    Robolectric.buildActivity(AppActivity.class).setup();
  }

  /**
   * Counts every matching entry logged so far, so later checks see totals that include the launch
   * and earlier steps.
   */
  private static int logged(String start) {
    int count = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RewardVideoActivity")) {
      count += item.msg.startsWith(start) ? 1 : 0;
    }
    return count;
  }

  @Test
  public void rewardThenCloseReportsSuccess() {
    RewardVideoActivity.showRewardVideo(71);
    assertEquals(1, logged("onADShow"));
    // Calling the callbacks directly plays the viewer: finishing the video, earning the reward,
    // then closing.
    RewardVideoActivity.GDT.onVideoComplete();
    RewardVideoActivity.GDT.onReward();
    RewardVideoActivity.GDT.onADClose();
    assertEquals("success", Cocos2dxLuaJavaBridge.lastValue.get(71));
    assertTrue(Cocos2dxLuaJavaBridge.released.contains(71));
  }

  @Test
  public void closeWithoutRewardAndNoFreshAdReportErrors() {
    RewardVideoActivity.showRewardVideo(72);
    RewardVideoActivity.GDT.onReward();
    RewardVideoActivity.GDT.onADClose();
    // Runs loads queued on the main looper so the next show has a fresh ad.
    shadowOf(Looper.getMainLooper()).idle();
    // The last ad's reward does not carry over to this one.
    RewardVideoActivity.showRewardVideo(73);
    RewardVideoActivity.GDT.onADClose();
    assertEquals("error", Cocos2dxLuaJavaBridge.lastValue.get(73));

    // The shown ad's successor has not loaded yet.
    RewardVideoActivity.showRewardVideo(74);
    assertEquals("loadError", Cocos2dxLuaJavaBridge.lastValue.get(74));
    assertTrue(Cocos2dxLuaJavaBridge.released.contains(74));
    shadowOf(Looper.getMainLooper()).idle();
    // Four loads in all, counting the one begun at launch.
    assertEquals(4, logged("onADLoad"));

    // An ad left unshown past its expiry fails to show.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
    RewardVideoActivity.showRewardVideo(75);
    assertEquals("loadError", Cocos2dxLuaJavaBridge.lastValue.get(75));
    assertTrue(Cocos2dxLuaJavaBridge.released.contains(75));
  }
}
