/*
 * Checks the Play Games paths that native code drives, against the in-memory GamesClient stub: the
 * one-time automatic sign-in, leaderboards that sign in first, score conversion, showing, loading
 * and updating achievements, and loading friends in pages with bad entries dropped. Each test
 * takes the activity's client and gives it a current player, which is what lets a connect succeed.
 */
package com.ralvotro.games.deltav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class PlayGamesTest extends GameTestCase {
	private final Player pilot = new Player("p0", "Pilot");
	private GamesClient client;

	@Before
	public void getClient() {
		client = activity.getGamesClient();
	}

	@Test
	public void autoSignInRunsOnlyTheFirstTime() {
		// No current player yet, so this first attempt shows the progress dialog and fails once
		// idle runs; the second attempt, with a player set, must not sign in, so only the first
		// run tries.
		CallFromNative.autoSignInIfFirstTime();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		idle();
		assertFalse(progress.isShowing());
		assertFalse(activity.isSignedIn());
		assertNull(signedInPlayer);

		client.setCurrentPlayer(pilot);
		CallFromNative.autoSignInIfFirstTime();
		idle();
		assertFalse(activity.isSignedIn());

		activity.signin();
		idle();
		assertTrue(activity.isSignedIn());
		assertSame(pilot, signedInPlayer);
	}

	@Test
	public void leaderboardOpensAfterSignInAndScoresAreSubmitted() {
		client.setCurrentPlayer(pilot);
		// Signed out, the score is dropped: the rookie board, checked for index 1, stays empty.
		CallFromNative.submitScore(1.5, 1);
		idle();
		assertEquals(Collections.emptyList(), client.getScores("leaderboard_rookie"));

		// Signing in is posted, so the player is still signed out here; the semi-pro board for
		// index 3 opens only after idle delivers the connection.
		CallFromNative.showScores(3);
		assertFalse(activity.isSignedIn());
		idle();
		IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("leaderboard_semi_pro", shown.intent.getStringExtra("leaderboardId"));

		// 12.3456 must become 12345, so the value is multiplied by 1000 and cut, not rounded
		// (12345.6 would round to 12346); index 2 is the amateur board. Signed in now, both scores
		// are stored at once.
		CallFromNative.submitScore(12.3456, 2);
		CallFromNative.submitCreditsRemaining(7);
		assertEquals(Arrays.asList(12345L), client.getScores("leaderboard_amateur"));
		assertEquals(Arrays.asList(7L), client.getScores("leaderboard_credits_remaining"));
	}

	@Test
	public void achievementsAreShownLoadedAndUpdated() {
		client.setCurrentPlayer(pilot);
		Achievement firstRace = new Achievement("first_race", Achievement.TYPE_STANDARD);
		Achievement laps = new Achievement("laps", Achievement.TYPE_INCREMENTAL);
		client.addAchievement(firstRace);
		client.addAchievement(laps);

		CallFromNative.showAchievements();
		idle();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// The loaded list must keep the order the achievements were added and show the steps given
		// before the load.
		CallFromNative.updateAchievement("laps", 5, false);
		CallFromNative.loadAchievements();
		idle();
		assertEquals(Arrays.asList(firstRace, laps), achievements);

		// A standard achievement stays locked on 0 and unlocks on 1; an incremental one adds each
		// value as steps, so 5 three times gives 15.
		CallFromNative.updateAchievement("first_race", 0, false);
		assertFalse(firstRace.isUnlocked());
		CallFromNative.updateAchievement("first_race", 1, false);
		assertTrue(firstRace.isUnlocked());
		CallFromNative.updateAchievement("laps", 5, false);
		CallFromNative.updateAchievement("laps", 5, false);
		assertFalse(laps.isUnlocked());
		assertEquals(15, laps.getCurrentSteps());
	}

	@Test
	public void friendsArePagedAndFiltered() {
		client.setCurrentPlayer(pilot);
		// 23 invitable players, where index 4 has an empty id and index 17 an empty name; both
		// must be dropped, leaving 21 with id22 last, so all pages must be fetched.
		for (int i = 0; i < 23; i++) {
			client.addInvitablePlayer(new Player(i == 4 ? "" : "id" + i, i == 17 ? "" : "Friend " + i));
		}
		activity.signin();
		idle();

		CallFromNative.loadFriends();
		idle();
		assertEquals(21, friends.size());
		assertEquals("id22", friends.get(20).getPlayerId());

		// A second load must again give 21, so it starts from the first page rather than adding to
		// the earlier list.
		CallFromNative.loadFriends();
		idle();
		assertEquals(21, friends.size());
	}
}
