/*
 * Declares the native entry points through which Java hands friends, achievements and the
 * signed-in player back to the game.
 */
package com.ralvotro.games.deltav;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import java.util.List;

public class CallToNative
{
	public static native void onFriendsLoaded(List<Player> friends);
	
	public static native void onAchievementsLoaded(List<Achievement> achievements);
	
	public static native void onPlayerSignedIn(Player player);
}
