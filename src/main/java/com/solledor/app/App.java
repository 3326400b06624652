/*
 * Keeps the application context in a static field at startup so static helpers can reach
 * resources; dp works only after onCreate has run.
 */
package com.solledor.app;

import android.app.Application;
import android.content.Context;

public class App extends Application {

	static Context context;
	/** The avatar's size in pixels. */
	public static int avatar_metric;

	public void onCreate() {
		super.onCreate();
		context = this;
		avatar_metric = dp(48);
	}

	public static Context context() {
		return context;
	}

	/** Density-independent pixels to pixels. */
	public static int dp(int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 at density 1.5 gives 4.5 + 0.5
		// = 5.0, so 5.
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
