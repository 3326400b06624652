package com.solledor.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: opens the app from its launcher under Robolectric, signs in with -Dusername and
 * -Dpassword against the API that -Dtwitter.api_root names, and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		LaunchActivity launcher = StandIn.sign_in(System.getProperty("username"), System.getProperty("password"));
		StandIn.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		Class<? extends android.app.Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class);
		android.app.Activity a = Robolectric.buildActivity(screen, next).setup().get();
		StandIn.await(() -> !String.join("\n", StandIn.texts(a.getWindow().getDecorView())).contains("Loading"));
		System.out.println("\n" + screen.getSimpleName() + ":\n  " + String.join("\n  ", StandIn.texts(a.getWindow().getDecorView())));
	}
}
