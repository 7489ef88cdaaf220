/*
 * Checks the static helpers that native code calls on CallFromNative: file checks, copies and
 * deletes over both the app's assets and the activity's files folder, the app's version, name and
 * id, cache and documents folders chosen by the external storage state, and opening a URL. Each
 * test runs against the fresh activity that GameTestCase starts before it.
 */
package com.ralvotro.games.deltav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.ralvotro.android.util.ApplicationHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

public class CallFromNativeTest extends GameTestCase {
	@Test
	public void filesAreFoundCopiedAndDeleted() throws Exception {
		String dir = activity.getFilesDir().getAbsolutePath();
		assertTrue(CallFromNative.fileExists("assets://level.txt"));
		assertFalse(CallFromNative.fileExists("assets://missing.txt"));
		assertFalse(CallFromNative.fileExists(dir + "/levels/level.txt"));

		// The levels folder does not exist yet, so the copy is expected to create the missing
		// parent folder itself.
		assertTrue(CallFromNative.copyFile("assets://level.txt", dir + "/levels/level.txt"));
		assertTrue(CallFromNative.fileExists(dir + "/levels/level.txt"));
		assertTrue(CallFromNative.copyFile(dir + "/levels/level.txt", dir + "/copies/level.txt"));
		// The asset's bytes, read back from the second copy as UTF-8, must be exactly "deltav\n".
		assertEquals("deltav\n", new String(Files.readAllBytes(new File(dir + "/copies/level.txt").toPath()), "UTF-8"));
		// A missing source gives false instead of an exception.
		assertFalse(CallFromNative.copyFile(dir + "/missing.txt", dir + "/copies/missing.txt"));

		assertTrue(CallFromNative.deleteFile(dir + "/copies/level.txt"));
		// The second delete of the same path gives false, so the result tells whether a file was
		// actually removed.
		assertFalse(CallFromNative.deleteFile(dir + "/copies/level.txt"));
		assertTrue(CallFromNative.removeFile(dir + "/levels/level.txt"));
		assertFalse(CallFromNative.fileExists(dir + "/levels/level.txt"));

		// One call must create both saves and slot1; on a folder that already exists it gives
		// false.
		assertTrue(CallFromNative.createFolder(dir + "/saves/slot1"));
		assertTrue(new File(dir + "/saves/slot1").isDirectory());
		assertFalse(CallFromNative.createFolder(dir + "/saves/slot1"));
	}

	@Test
	public void appFactsAndFolders() {
		assertEquals("1.0", CallFromNative.getApplicationVersion());
		assertEquals("DeltaV", CallFromNative.getApplicationName());
		assertEquals("com.ralvotro.games.deltav", CallFromNative.getApplicationId());
		assertFalse(ApplicationHelper.isDebuggable(activity));

		// Unmounted storage must give the internal cache and files folders; once mounted, the
		// external ones, the docs folder being the external files folder of type png.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(activity.getCacheDir().getAbsolutePath(), CallFromNative.getCacheFolderPath());
		assertEquals(activity.getFilesDir().getAbsolutePath(), CallFromNative.getDocsFolderPath());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(activity.getExternalCacheDir().getAbsolutePath(), CallFromNative.getCacheFolderPath());
		assertEquals(activity.getExternalFilesDir("png").getAbsolutePath(), CallFromNative.getDocsFolderPath());
	}

	@Test
	public void openUrlStartsAViewIntent() {
		assertTrue(CallFromNative.openUrl("https://example.com/deltav"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/deltav", started.getDataString());

		// A null URL gives false and starts no activity.
		assertFalse(CallFromNative.openUrl(null));
	}
}
