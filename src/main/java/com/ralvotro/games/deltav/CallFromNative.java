package com.ralvotro.games.deltav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.ralvotro.android.util.ApplicationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallFromNative
{
	/**
	 * Filled in place by GameActivity.loadFriends, and the same object is handed to native code,
	 * so it is cleared here rather than replaced.
	 */
	private static List<Player> mFriends = new ArrayList<Player>();
	/**
	 * Maps achievement id to loaded achievement and is filled alongside mAchievements;
	 * updateAchievement reads it to tell standard achievements from incremental ones.
	 */
	private static Map<String, Achievement> mAchievementLookup = new HashMap<String, Achievement>();
	private static List<Achievement> mAchievements = new ArrayList<Achievement>();
	/**
	 * Page size for each invitable-player request; a page that returns exactly this many players
	 * triggers a request for the next page.
	 */
	private static final int FRIENDS_PER_PAGE = 10;
	
	public static boolean fileExists(String filePath)
	{
		boolean fileFound = false;
		if (filePath.contains("assets://"))
		{
			InputStream in = null;
			try 
			{
				in = GameActivity.sharedContext().getAssets().open(filePath.replace("assets://", ""));
				fileFound = true;
			} 
			catch (IOException e) 
			{
				fileFound = false;
			}
			finally {try {if (in != null) in.close();} catch (IOException e) {e.printStackTrace();}}
		}
		else
		{
			File plainFile = new File(filePath);
			fileFound = plainFile.exists();
		}
		
		return fileFound;
	}
	
	/**
	 * Gives the same result as deleteFile: false when the file is missing or cannot be removed.
	 */
	public static boolean removeFile(String path)
	{
		return deleteFile(path);
	}
	
	public static boolean deleteFile(String path)
	{
		File f = new File(path);
		return f.delete();
	}
	
	/**
	 * Streams the origin to the destination in 1 KB chunks, creating missing parent folders first;
	 * any IOException or a failed mkdirs yields false, and the finally block closes whichever
	 * streams were opened.
	 */
	public static boolean copyFile(String originPath, String destinationPath)
	{
		InputStream in = null;
		OutputStream out = null;
		
		try 
		{
			if (originPath.contains("assets://"))
			{
				in = GameActivity.sharedContext().getAssets().open(originPath.replace("assets://", ""));
			}
			else
			{
				in = new FileInputStream(originPath);
			}
			
			File destinationFile = new File(destinationPath);
			if (!destinationFile.getParentFile().exists())
			{
				boolean directoryCreated = destinationFile.getParentFile().mkdirs();
				if (!directoryCreated)
				{
					// The finally block still runs on this return, so the input stream that is
					// already open gets closed.
					return false;
				}
			}
			
			out = new FileOutputStream(destinationFile);
	
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer, 0, buffer.length)) != -1) 
			{
				out.write(buffer, 0, read);
			}		
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		finally 
		{
			try 
			{
				if (in != null) 
				{
					in.close();
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			try 
			{
				if (out != null) 
				{
					out.close();
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	public static boolean createFolder(String path)
	{
		File f = new File(path);
		return f.mkdirs();
	}
	
	public static String getApplicationVersion()
	{
		return ApplicationHelper.applicationVersion(GameActivity.sharedContext());
	}
	
	public static String getApplicationName()
	{
		return ApplicationHelper.applicationName(GameActivity.sharedContext());
	}
	
	public static String getCacheFolderPath()
	{
		return ApplicationHelper.getCacheFolderPath(GameActivity.sharedContext());
	}
	
	public static String getDocsFolderPath()
	{
		return ApplicationHelper.getDocsFolderPath(GameActivity.sharedContext());
	}
	
	/**
	 * Posts the request to the activity's UI thread; if the player is not signed in, GameActivity
	 * starts sign-in and opens the screen once it succeeds.
	 */
	public static void showAchievements()
	{
        final Context c = GameActivity.sharedContext();
        
        ((Activity)c).runOnUiThread(new Runnable() { public void run() {
        	((GameActivity)c).showAchievements(); }});
	}
	
	/**
	 * tournamentId picks the leaderboard string resource through convertTournamentToRes, and the
	 * name is resolved on the calling thread before the request is posted.
	 */
	public static void showScores(int tournamentId)
	{
		final Context c = GameActivity.sharedContext();
		final String leaderboard = c.getString(convertTournamentToRes(tournamentId));

        ((Activity)c).runOnUiThread(new Runnable() { public void run() {
        	((GameActivity)c).showScores(leaderboard); }});		
	}
	
	/**
	 * Any exception from parsing the URL or starting the view intent, such as no installed app
	 * handling it, is reported as false.
	 */
	public static boolean openUrl(String url)
	{
		boolean urlOpened = true;
		
		try
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			GameActivity.sharedContext().startActivity(browserIntent);
		}
		catch (Exception e)
		{
			urlOpened = false;
		}
		
		return urlOpened;
	}
	
	public static String getApplicationId()
	{
		return ApplicationHelper.applicationId(GameActivity.sharedContext());
	}
	
	public static void submitScore(double score, int tournamentId)
	{
		final Context c = GameActivity.sharedContext();
		final String leaderboard = c.getString(convertTournamentToRes(tournamentId));
		// The score is multiplied by 1000 and truncated to a long, so 12.5 is submitted as 12500.
		final long time = (long)(score * 1000);

        ((Activity)c).runOnUiThread(new Runnable() { public void run() {
        	((GameActivity)c).submitToLeaderboard(time, leaderboard); }});		
	}
	
	/**
	 * Signs in only on the first run: the preference flag defaults to true and is set to false
	 * before sign-in is requested, so later calls do nothing.
	 */
	public static void autoSignInIfFirstTime()
	{
        final Context c = GameActivity.sharedContext();
        
        ((Activity)c).runOnUiThread(new Runnable() { public void run() {
            final SharedPreferences prefMan = PreferenceManager.getDefaultSharedPreferences(c);
            boolean isFirstTime = prefMan.getBoolean("com.ralvotro.games.deltav.firsttime", true);
    		if (isFirstTime)
    		{
    			new Thread(new Runnable() {
	    			public void run()
	    			{
	    				prefMan.edit().putBoolean("com.ralvotro.games.deltav.firsttime", false).apply();
	    			}
    			}).run();
    			((GameActivity)c).signinIfNotSignedIn();
    		}
	}});
	}
	
	/**
	 * Ids 1 to 4 map to the rookie, amateur, semi-pro and pro leaderboard strings; any other id
	 * returns 0.
	 */
	private static int convertTournamentToRes(int tournament)
	{
		int leaderboard = 0;
		switch (tournament)
		{
			case 1:
				leaderboard = R.string.leaderboard_rookie;
				break;
			case 2:
				leaderboard = R.string.leaderboard_amateur;
				break;
			case 3:
				leaderboard = R.string.leaderboard_semi_pro;
				break;
			case 4:
				leaderboard = R.string.leaderboard_pro;
				break;
		}
		return leaderboard;
	}
	
	/**
	 * The lookup can classify an achievement only if loadAchievements has completed earlier.
	 */
	public static void updateAchievement(String achievementId, int percentComplete, boolean display)
	{
		final Context c = GameActivity.sharedContext();
		final String achievement = achievementId;
		final int progress = percentComplete;
		
        ((Activity)c).runOnUiThread(new Runnable() { public void run() {
    		// A loaded standard achievement is unlocked by any positive progress. Any other
    		// achievement, or one not loaded yet, gets the value as an increment, not as a total.
    		if (mAchievementLookup.containsKey(achievement) && mAchievementLookup.get(achievement).getType() == Achievement.TYPE_STANDARD && progress > 0)
    		{
    			((GameActivity)c).unlockAchievement(achievement);
    		}
    		else
    		{
    			((GameActivity)c).updateAchievement(progress, achievement);
    		}
        }});		
	}
	
	public static void loadFriends()
	{
		final Context c = GameActivity.sharedContext();
		
		// Clearing before the request stops a repeated load from appending duplicates to the list
		// that native code received last time.
		if (mFriends.size() > 0)
		{
			mFriends.clear();
		}
		
        ((Activity)c).runOnUiThread(new Runnable() { public void run() {
        	((GameActivity)c).loadFriends(mFriends, FRIENDS_PER_PAGE); }});
	}
	
	public static void loadAchievements()
	{
		final Context c = GameActivity.sharedContext();
		
		// Both collections are cleared together because the lookup mirrors the list, although the
		// guard checks only the list.
		if (mAchievements.size() > 0)
		{
			mAchievements.clear();
			mAchievementLookup.clear();
		}
		
        ((Activity)c).runOnUiThread(new Runnable() { public void run() {
        	((GameActivity)c).loadAchievements(mAchievements, mAchievementLookup); }});
	}
	
	/**
	 * Unlike submitScore, this submits the integer credit count unscaled, to the credits-remaining
	 * leaderboard.
	 */
	public static void submitCreditsRemaining(int credits)
	{
		final Context c = GameActivity.sharedContext();
		final String leaderboard = c.getString(R.string.leaderboard_credits_remaining);
		final long credit = credits;

        ((Activity)c).runOnUiThread(new Runnable() { public void run() 
        {
        	((GameActivity)c).submitToLeaderboard(credit, leaderboard); 
        }});
	}
}
