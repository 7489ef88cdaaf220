// Stand-in for the cocos2d-x engine's Cocos2dxActivity. There is no GL surface here, so work
// meant for the GL thread is queued on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
