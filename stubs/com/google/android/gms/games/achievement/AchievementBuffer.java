// Stand-in for Play Games services (old GamesClient API): the loaded achievements.
package com.google.android.gms.games.achievement;

import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {
	private final List<Achievement> mAchievements;

	public AchievementBuffer(List<Achievement> achievements) {
		mAchievements = achievements;
	}

	public Iterator<Achievement> iterator() {
		return mAchievements.iterator();
	}
}
