/*
 * Hosts the game: it loads the native library, sets up a fullscreen landscape window, starts a
 * Google Play license check and wraps Google Play games services for the CallFromNative bridge.
 * onCreate and onResume publish the running instance through sharedContext() so static bridge code
 * can reach it. A request that needs a signed-in player either acts at once or starts sign-in and
 * records a PostSigninAction, which onSignInSucceeded carries out and then resets. Asynchronous
 * results for friends, achievements and sign-in reach native code through CallToNative on the GL
 * thread.
 */
package com.ralvotro.games.deltav;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.diwublog.analyticx.AnalyticXBridge;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.OnPlayersLoadedListener;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.plus.BaseGameActivity;
import com.ralvotro.android.util.MessageBox;

import java.util.List;
import java.util.Map;

public class GameActivity extends BaseGameActivity
{
	/**
	 * Loads the native library when this class initializes, so the native methods declared in
	 * CallToNative resolve when this activity calls them.
	 */
	static
	{
		System.loadLibrary("deltavx");
	}
	
	/** Google Play Licensing **/
	private LicenseCheckerCallback mLicenseCheckerCallback;
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private LicenseChecker mChecker;
    private static final byte[] SALT = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
    /**
     * The licensing public key in Base64, split into ten pieces that onCreate joins in order from
     * 1 to 10.
     */
    private static String PUBLIC_KEY_B64_1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCg";
	private static String PUBLIC_KEY_B64_2 = "KCAQEAlw59qpd0jd9PEkj+XvkF+ZowBmluKK8gz";
	private static String PUBLIC_KEY_B64_3 = "KFwRPlZnDmMhWOSHDsgFXuvAtVWglWAcUqOHnK+";
	private static String PUBLIC_KEY_B64_4 = "ADXODjrzh5j2QnQqXgfrqlS849ngA8axUnZpxpC91";
	private static String PUBLIC_KEY_B64_5 = "OOlHGsH8ivQh5k1Ru/NltDIK2bw5G5ONzDDUj4wv";
	private static String PUBLIC_KEY_B64_6 = "LeiWUJQRrzISu39YyNvV9ylxs3HPCMIDpEnaP1SO";
	private static String PUBLIC_KEY_B64_7 = "VWYZvU0mcxbupU1NVFnSRj8T8b4eknJc5F61Inle";
    private static String PUBLIC_KEY_B64_8 = "eat4wE5cj1f1vz74DT4xUsvgMqPngZJkcl61d452a";
    private static String PUBLIC_KEY_B64_9 = "OFl8HlZWjGQE+GayUlp1SjKhD3SN8oeul7eOt4OR";
    private static String PUBLIC_KEY_B64_10 = "8LbylDoQz8FJsm4IxTbrD1N2AVSwIDAQAB";
	
	/** LEADERBOARD INFO **/
	private static final int RC_UNUSED = 5001; 
	/**
	 * Set by signin and cleared by either sign-in callback; it stops a second user-initiated
	 * sign-in from starting while one is pending.
	 */
	private boolean mSigninInProgress;
	/**
	 * The leaderboard last requested through showScores, which onSignInSucceeded opens if sign-in
	 * had to happen first.
	 */
	private String mLeaderboard;
	/**
	 * Static so bridge code without an instance can reach the activity; it is reassigned on create
	 * and on resume.
	 */
	private static Context mSharedContext;
	
	/**
	 * What onSignInSucceeded should open once sign-in finishes.
	 */
	public enum PostSigninAction
	{
		None,
		ShowAchievements,
		ShowLeaderBoards
	};
	
	/**
	 * Null until first set, which onSignInSucceeded treats as no action; onSignInFailed leaves it
	 * unchanged, so a pending action waits for the next successful sign-in.
	 */
	private PostSigninAction mAfterSignin;
	
	public static Context sharedContext()
	{
		return mSharedContext;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Set before the license check starts because MyLicenseCheckerCallback.dontAllow reads
		// mSharedContext.
		mSharedContext = this;
		
		// Try to use more data here. ANDROID_ID is a single point of attack.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId)), PUBLIC_KEY_B64_1 + PUBLIC_KEY_B64_2 + PUBLIC_KEY_B64_3 + PUBLIC_KEY_B64_4 + PUBLIC_KEY_B64_5 + PUBLIC_KEY_B64_6 + PUBLIC_KEY_B64_7 + PUBLIC_KEY_B64_8 + PUBLIC_KEY_B64_9 + PUBLIC_KEY_B64_10);
        mChecker.checkAccess(mLicenseCheckerCallback);
		
		int sdkVersion = Build.VERSION.SDK_INT;
		// Before Gingerbread only fixed landscape is requested; later versions allow either
		// landscape direction through the sensor.
		if (sdkVersion < Build.VERSION_CODES.GINGERBREAD)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		goLightsOut(sdkVersion);
		
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Analytics and message boxes keep this context; onResume sets them again along with
		// mSharedContext.
		AnalyticXBridge.sessionContext = this.getApplicationContext();
		MessageBox.setContext(this);
		
		setSignInMessages(getString(R.string.signing_in), getString(R.string.signing_out));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mSharedContext = this;
		AnalyticXBridge.sessionContext = this.getApplicationContext();
		MessageBox.setContext(this);

		// Low-profile mode is reapplied on every resume, not only at creation.
		goLightsOut(Build.VERSION.SDK_INT);
	}

	@Override
	public void onDestroy() 
	{
        // The license checker is released before the activity's own teardown.
        if (mChecker != null)
        {
        	mChecker.onDestroy();
        }
		super.onDestroy();
	}

	/**
	 * Dims the system bars with the low-profile flag from Honeycomb on; earlier versions are left
	 * unchanged.
	 */
	protected void goLightsOut(int sdkVersion) {
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB && sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}
	
	@Override
	public void onSignInFailed() 
	{
		mSigninInProgress = false;
	}

	@Override
	public void onSignInSucceeded() 
	{
		mSigninInProgress = false;
		// Native code is told about the player on the GL thread before any pending screen is
		// opened.
		runOnGLThread(new Runnable() { public void run()
			{ CallToNative.onPlayerSignedIn(getGamesClient().getCurrentPlayer());	}});
		
		if (mAfterSignin == PostSigninAction.ShowLeaderBoards)
		{
			// mLeaderboard holds the value stored by the showScores call that triggered sign-in;
			// it is reset to the empty string after use.
			showScores(mLeaderboard);
			mLeaderboard = "";
		}
		else if (mAfterSignin == PostSigninAction.ShowAchievements)
		{
			showAchievements();
		}

		mAfterSignin = PostSigninAction.None;
	}
	
	/**
	 * Scores submitted while signed out are dropped, not queued.
	 */
	public void submitToLeaderboard(long score, String leaderboard)
	{
		if (isSignedIn())
		{
			getGamesClient().submitScore(leaderboard, score);
		}
	}
	
	public void signin()
	{
		if (!mSigninInProgress)
		{
			mSigninInProgress = true;	
			beginUserInitiatedSignIn();
		}
	}

	/**
	 * Appends valid players to the caller's list page by page. Each full page requests the next
	 * one with this same listener, and only a short page hands the collected list to native code;
	 * with 23 invitable players and pages of 10, native code gets the list after the third page. A
	 * status other than STATUS_OK stops paging without notifying native code.
	 */
	public void loadFriends(final List<Player> friends, final int friendsPerPage)
	{
		if (isSignedIn())
		{
			getGamesClient().loadInvitablePlayers(new OnPlayersLoadedListener(){

				public void onPlayersLoaded(int status, PlayerBuffer players) 
				{
					if (status != GamesClient.STATUS_OK) return;
					
					for (Player player: players)
					{
						// Players missing a display name or id are skipped, but the page-size test
						// below still counts them through getCount.
						if (player.getDisplayName() != null && player.getDisplayName().length() != 0 && 
								player.getPlayerId() != null && player.getPlayerId().length() != 0)
						{
							friends.add(player);
						}
					}
					
					// a full page means more players may follow
					if (players.getCount() == friendsPerPage)
					{
						getGamesClient().loadMoreInvitablePlayers(this, friendsPerPage);
					}
					else
					{
						runOnGLThread(new Runnable() { public void run() {
							CallToNative.onFriendsLoaded(friends);}});
					}
				}

			}, friendsPerPage, false);
		}
	}
	
	public void showScores(String leaderboard)
	{
		// Stored before the sign-in check so onSignInSucceeded can open it later.
		mLeaderboard = leaderboard;
		if (isSignedIn())
		{
			startActivityForResult(getGamesClient().getLeaderboardIntent(leaderboard), RC_UNUSED);
		}
		else
		{
			signin();
			// The action is recorded after signin(); a later request replaces it, so only the last
			// screen asked for opens.
			mAfterSignin = PostSigninAction.ShowLeaderBoards;
		}
	}
	
	public void showAchievements()
	{
		if (isSignedIn())
		{
			startActivityForResult(getGamesClient().getAchievementsIntent(), RC_UNUSED);
		}
		else
		{
			signin();
			mAfterSignin = PostSigninAction.ShowAchievements;
		}
	}
	
	public void signinIfNotSignedIn()
	{
		if (!isSignedIn())
		{
			signin();
			// Clears any pending screen, so this sign-in opens nothing afterwards.
			mAfterSignin = PostSigninAction.None;
		}
	}
	
	/**
	 * percentComplete is used as the number of steps to add, not as an absolute value.
	 */
	public void updateAchievement(int percentComplete, String achievement) 
	{
		if (isSignedIn())
		{
			getGamesClient().incrementAchievement(achievement, percentComplete);
		}
	}
	
	public void unlockAchievement(String achievement) 
	{
		if (isSignedIn())
		{
			getGamesClient().unlockAchievement(achievement);
		}
	}
	
	/**
	 * Adds every achievement to both the list and the id lookup, then passes the list to native
	 * code on the GL thread; a failed status leaves both unchanged and notifies nothing.
	 */
	public void loadAchievements(final List<Achievement> achievements, final Map<String, Achievement> achievementLookup) 
	{
		if (isSignedIn())
		{
			getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {

				public void onAchievementsLoaded(int status,	AchievementBuffer buffer) 
				{
					if (status != GamesClient.STATUS_OK) return;
				
					for (Achievement achievement : buffer)
					{
						achievements.add(achievement);
						achievementLookup.put(achievement.getAchievementId(), achievement);
					}	
					
					runOnGLThread(new Runnable() { public void run() {
						CallToNative.onAchievementsLoaded(achievements);}});
				}});
		}
	}
	
	/**
	 * Receives the license check result: allow and applicationError change nothing, while
	 * dontAllow shows a toast with the app name and closes the activity.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

		@Override
		public void allow() {
			return;
		}

		@Override
		public void dontAllow() {
			// Skipped when the activity is already closing, so no toast appears.
			if (isFinishing())
			{
				return;
			}
			
			Toast.makeText(mSharedContext, String.format("%s not licensed!", mSharedContext.getString(R.string.app_name)), Toast.LENGTH_SHORT)
            .show();

			finish();
		}

		@Override
		public void applicationError(ApplicationErrorCode errorCode) {
			if (isFinishing())
			{
				return;
			}
		}
		
	}
}
