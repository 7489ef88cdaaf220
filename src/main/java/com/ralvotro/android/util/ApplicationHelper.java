/*
 * Provides static helpers that read facts about the running package (debug flag, version name,
 * label, id) and resolve storage folder paths. The folder getters prefer app-specific external
 * storage when it is mounted, and otherwise fall back to internal storage. Each resolved folder
 * path is cached in its own static field, so only the first call asks the Context. The caches are
 * never reset, so later calls return the first path resolved in the process.
 */
package com.ralvotro.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ApplicationHelper {
/**
 * Three states: null until isDebuggable first runs, then fixed at true or false for the rest of
 * the process.
 */
private static Boolean debuggable = null;
/**
 * Type subdirectory passed to getExternalFilesDir, so external docs resolve to the app's "png"
 * files subfolder.
 */
private static String DEFAULT_FILE_TYPE = "png";

private static String mDeviceCachePath = null;
private static String mExternalCachePath = null;
private static String mDeviceDocsPath = null;
private static String mExternalDocsPath = null;

public ApplicationHelper() {

}

public static boolean isDebuggable(Context context) {
	// The package lookup runs once; if it throws, the finally block stores false so the lookup is
	// not retried.
	if (debuggable == null) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
			// A nonzero result after masking with FLAG_DEBUGGABLE means the app is flagged
			// debuggable.
			debuggable = (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (NameNotFoundException ex) {
			Log.e(context.getClass().getName(), "Could not find out whether the application is debuggable", ex);
		} finally {
			if (debuggable == null) {
				debuggable = false;
			}
		}
	}
	return debuggable;
}

public static String getOrCreatePathForNameOnExternalStorage(Context context, String name) {
	String filePath = name;
	File fileDirectory = context.getFilesDir();
	// If the files directory can be neither found nor created, the bare name comes back unchanged
	// as a relative path; otherwise "a.png" becomes the files directory's absolute path plus
	// "/a.png".
	if (fileDirectory.exists() || fileDirectory.mkdirs()) {
		filePath = fileDirectory.getAbsolutePath() + File.separator + name;
	}

	return filePath;
}

public static String getOrCreatePathForNameInCache(Context context, String name) {
	String filePath = name;
	File parentDirectory = context.getCacheDir();
	// Same fallback as above: the name alone is returned when the cache directory is unavailable.
	if (parentDirectory.exists() || parentDirectory.mkdirs()) {
		filePath = parentDirectory.getAbsolutePath() + File.separator + name;
	}

	return filePath;
}

/**
 * External cache first; the internal cache is used only when the external getter returns null
 * because storage is not mounted.
 */
public static String getCacheFolderPath(Context context) {
	String cacheFolderPath = ApplicationHelper.getExternalStorageCacheFolderPath(context);
	if (cacheFolderPath == null) {
		cacheFolderPath = ApplicationHelper.getDeviceCacheFolderPath(context);
	}
	return cacheFolderPath;
}

public static String getDocsFolderPath(Context context) {
	String docsFolderPath = ApplicationHelper.getExternalStorageDocsFolderPath(context);
	if (docsFolderPath == null) {
		docsFolderPath = ApplicationHelper.getDeviceDocsFolderPath(context);
	}
	return docsFolderPath;
}

public static String getDeviceCacheFolderPath(Context context) {
	String cachePath;
	if (mDeviceCachePath == null) {
		cachePath = context.getCacheDir().getAbsolutePath();
		mDeviceCachePath = cachePath;
	} else {
		cachePath = mDeviceCachePath;
	}
	return cachePath;
}

public static String getExternalStorageCacheFolderPath(Context context) {
	String cachePath;
	// The mount check runs on every call, so an unmounted volume yields null even after a path was
	// cached, which sends callers to internal storage.
	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		if (mExternalCachePath == null) {
			cachePath = context.getExternalCacheDir().getAbsolutePath();
			mExternalCachePath = cachePath;
		} else {
			cachePath = mExternalCachePath;
		}
	} else {
		cachePath = null;
	}
	return cachePath;
}

public static String getDeviceDocsFolderPath(Context context) {
	String docsPath;
	if (mDeviceDocsPath == null) {
		docsPath = context.getFilesDir().getAbsolutePath();
		mDeviceDocsPath = docsPath;
	} else {
		docsPath = mDeviceDocsPath;
	}
	return docsPath;
}

public static String getExternalStorageDocsFolderPath(Context context) {
	String docsPath;
	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		if (mExternalDocsPath == null) {
			docsPath = context.getExternalFilesDir(DEFAULT_FILE_TYPE).getAbsolutePath();
			mExternalDocsPath = docsPath;
		} else {
			docsPath = mExternalDocsPath;
		}
	} else {
		docsPath = null;
	}
	return docsPath;
}

/**
 * Stays an empty string when the package lookup throws.
 */
public static String applicationVersion(Context context) {
	String versionString = "";
	try {
		versionString = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	} catch (NameNotFoundException e1) {
	}
	return versionString;

}

/**
 * Stays null when the package lookup throws; the label is converted with toString.
 */
public static String applicationName(Context context) {
	String applicationName = null;
	try {
		applicationName = context.getPackageManager().getApplicationLabel(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo).toString();
	} catch (NameNotFoundException e1) {
	}
	return applicationName;
}

public static String applicationId(Context context) {
	return context.getPackageName();
}
}
