// Stand-in for Play Games services (old GamesClient API): the answer to an achievements load.
package com.google.android.gms.games.achievement;

public interface OnAchievementsLoadedListener {
	void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
