/*
 * Base for the game's Robolectric tests. Before each test it clears what earlier tests recorded
 * and starts a fresh GameActivity. Its shadows replace CallToNative's player, friends and
 * achievements callbacks with static fields that tests read, and MessageBox's native callbacks
 * with entries appended to nativeCalls in call order. The stubs answer by posting to the main
 * looper, so tests call idle before checking results.
 */
package com.ralvotro.games.deltav;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.ralvotro.android.util.MessageBox;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts GameActivity as Android would, and records what reaches native code in place of the
 * deltavx library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameTestCase.ShadowCallToNative.class, GameTestCase.ShadowMessageBox.class})
public abstract class GameTestCase {
	// Static because the shadow methods are static; startActivity resets every one so nothing
	// carries over between tests.
	static final List<String> nativeCalls = new ArrayList<String>();
	static Player signedInPlayer;
	static List<Player> friends;
	static List<Achievement> achievements;

	GameActivity activity;

	@Before
	public void startActivity() {
		nativeCalls.clear();
		signedInPlayer = null;
		friends = null;
		achievements = null;
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	// Runs every task queued on the main looper, including the stubs' posted answers, before the
	// test goes on.
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Implements(CallToNative.class)
	public static class ShadowCallToNative {
		@Implementation
		protected static void onPlayerSignedIn(Player player) {
			signedInPlayer = player;
		}

		@Implementation
		protected static void onFriendsLoaded(List<Player> loaded) {
			// The copy keeps the friends as they were at this callback even if the passed list
			// changes later.
			friends = new ArrayList<Player>(loaded);
		}

		@Implementation
		protected static void onAchievementsLoaded(List<Achievement> loaded) {
			achievements = new ArrayList<Achievement>(loaded);
		}
	}

	@Implements(MessageBox.class)
	public static class ShadowMessageBox {
		@Implementation
		protected static void didShow() {
			nativeCalls.add("show");
		}

		@Implementation
		protected static void didDismiss() {
			nativeCalls.add("dismiss");
		}

		/**
		 * Entries carry the button number, as "accept 1", so MessageBoxTest can compare the whole
		 * sequence at once.
		 */
		@Implementation
		protected static void didSelectAcceptButton(int button) {
			nativeCalls.add("accept " + button);
		}

		@Implementation
		protected static void didSelectCancelButton(int button) {
			nativeCalls.add("cancel " + button);
		}

		@Implementation
		protected static void didSelectButton(int button) {
			nativeCalls.add("button " + button);
		}
	}
}
