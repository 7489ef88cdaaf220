// Stand-in for the AnalyticX analytics bridge: it only holds the session's context.
package com.diwublog.analyticx;

import android.content.Context;

public class AnalyticXBridge {
	public static Context sessionContext;
}
