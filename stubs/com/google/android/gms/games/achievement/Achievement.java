// Stand-in for Play Games services (old GamesClient API): an achievement with its id, type,
// unlocked state and steps.
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	private final String mAchievementId;
	private final int mType;
	private boolean mUnlocked;
	private int mCurrentSteps;

	public Achievement(String achievementId, int type) {
		mAchievementId = achievementId;
		mType = type;
	}

	public String getAchievementId() {
		return mAchievementId;
	}

	public int getType() {
		return mType;
	}

	public boolean isUnlocked() {
		return mUnlocked;
	}

	public int getCurrentSteps() {
		return mCurrentSteps;
	}

	public void unlock() {
		mUnlocked = true;
	}

	public void increment(int numSteps) {
		mCurrentSteps += numSteps;
	}
}
