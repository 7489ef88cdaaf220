/*
 * Checks what starting GameActivity sets up: the shared context, sensor landscape orientation,
 * full-screen and keep-screen-on flags, low-profile system UI and the analytics session context,
 * then that the stub licence checker's refusal shows a toast and finishes the activity.
 */
package com.ralvotro.games.deltav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.diwublog.analyticx.AnalyticXBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends GameTestCase {
	@Test
	public void startsFullScreenThenClosesWhenTheLicenceIsRefused() {
		assertSame(activity, GameActivity.sharedContext());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// assertEquals, not a bit test, so no other system UI flag may be set.
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, activity.getWindow().getDecorView().getSystemUiVisibility());
		assertSame(activity.getApplicationContext(), AnalyticXBridge.sessionContext);
		// setup() runs the main looper, which delivers the licence server's refusal.
		assertEquals("DeltaV not licensed!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
