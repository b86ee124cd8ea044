/*
 * Launches AppActivity and checks two effects of its creation: QQLogin receives the activity, and
 * the rewarded-video ad logs a load whose message includes its expiry time.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import air.com.dartou.android.ChinesePokerMobile.qq.QQLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startHandsItselfToLoginAndLoadsTheAd() {
		// Echoes log output to standard output while the test runs.
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(activity, QQLogin.c2dx);
		boolean loaded = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RewardVideoActivity")) {
			// The |= keeps the flag true once any matching entry has been seen.
			loaded |= item.msg.startsWith("onADLoad") && item.msg.contains("expireTime");
		}
		assertTrue(loaded);
	}
}
