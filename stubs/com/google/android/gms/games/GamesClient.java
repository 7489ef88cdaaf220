// Stand-in for Play Games services (old GamesClient API): a plain in-memory sign-in service and
// game server. Connecting succeeds while it has a current player (the device's account). It keeps
// the scores submitted per leaderboard, the achievements and the invitable players that a run or
// a test puts in it, and pages players by the page size asked. Like the service's, its answers
// come later on the main looper.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GamesClient {
	public static final int STATUS_OK = 0;

	public interface ConnectionCallbacks {
		void onConnected();

		void onConnectionFailed();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks mCallbacks;
	private boolean mConnected;
	private Player mCurrentPlayer;
	private final Map<String, List<Long>> mScores = new HashMap<String, List<Long>>();
	private final Map<String, Achievement> mAchievements = new LinkedHashMap<String, Achievement>();
	private final List<Player> mInvitablePlayers = new ArrayList<Player>();
	private int mNextInvitablePlayer;

	public GamesClient(ConnectionCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	public void setCurrentPlayer(Player player) {
		mCurrentPlayer = player;
	}

	public void addAchievement(Achievement achievement) {
		mAchievements.put(achievement.getAchievementId(), achievement);
	}

	public void addInvitablePlayer(Player player) {
		mInvitablePlayers.add(player);
	}

	public List<Long> getScores(String leaderboardId) {
		List<Long> scores = mScores.get(leaderboardId);
		return scores != null ? scores : new ArrayList<Long>();
	}

	public void connect() {
		mHandler.post(new Runnable() {
			public void run() {
				mConnected = mCurrentPlayer != null;
				if (mConnected) {
					mCallbacks.onConnected();
				} else {
					mCallbacks.onConnectionFailed();
				}
			}
		});
	}

	public boolean isConnected() {
		return mConnected;
	}

	public Player getCurrentPlayer() {
		return mCurrentPlayer;
	}

	/**
	 * Every score is appended and kept, while the service keeps only each player's best per
	 * leaderboard.
	 */
	public void submitScore(String leaderboardId, long score) {
		if (!mScores.containsKey(leaderboardId)) {
			mScores.put(leaderboardId, new ArrayList<Long>());
		}
		mScores.get(leaderboardId).add(score);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	public void unlockAchievement(String achievementId) {
		mAchievements.get(achievementId).unlock();
	}

	/**
	 * No total steps are kept, so incrementing never unlocks here, unlike the service, which
	 * unlocks an incremental achievement once its steps reach the total.
	 */
	public void incrementAchievement(String achievementId, int numSteps) {
		mAchievements.get(achievementId).increment(numSteps);
	}

	public void loadAchievements(final OnAchievementsLoadedListener listener) {
		final AchievementBuffer buffer = new AchievementBuffer(new ArrayList<Achievement>(mAchievements.values()));
		mHandler.post(new Runnable() {
			public void run() {
				listener.onAchievementsLoaded(STATUS_OK, buffer);
			}
		});
	}

	/**
	 * forceReload is ignored; each load simply restarts from the first player.
	 */
	public void loadInvitablePlayers(OnPlayersLoadedListener listener, int pageSize, boolean forceReload) {
		mNextInvitablePlayer = 0;
		loadMoreInvitablePlayers(listener, pageSize);
	}

	public void loadMoreInvitablePlayers(final OnPlayersLoadedListener listener, int pageSize) {
		int end = Math.min(mNextInvitablePlayer + pageSize, mInvitablePlayers.size());
		final PlayerBuffer page = new PlayerBuffer(new ArrayList<Player>(mInvitablePlayers.subList(mNextInvitablePlayer, end)));
		mNextInvitablePlayer = end;
		mHandler.post(new Runnable() {
			public void run() {
				listener.onPlayersLoaded(STATUS_OK, page);
			}
		});
	}
}
