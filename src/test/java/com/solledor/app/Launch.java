package com.solledor.app;

import android.content.Intent;
import android.view.View;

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
		Intent next = StandIn.sign_in(System.getProperty("username"), System.getProperty("password"));
		View screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get().findViewById(android.R.id.content);
		StandIn.await_loaded(screen);
		System.out.println(next.getComponent().getShortClassName() + ": " + StandIn.texts(screen));
	}
}
