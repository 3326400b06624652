package com.solledor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the Twitter API stand-in on a free port for each test, and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandIn {

	Process stand_in;

	@Before
	public void start_stand_in() throws Exception {
		stand_in = new ProcessBuilder("python3", "stubs/twitter_api.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String line = new BufferedReader(new InputStreamReader(stand_in.getInputStream())).readLine();
		System.setProperty("twitter.api_root", line.substring(line.indexOf("http")));
	}

	@After
	public void stop_stand_in() {
		stand_in.destroy();
	}

	/** Runs the main looper until done; fails after ten seconds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until no header on the screen is still loading. */
	static void await_loaded(View screen) throws InterruptedException {
		await(() -> !texts(screen).toString().contains("Loading"));
	}

	/** Opens the app from its launcher, signs in through the form as a user would, and returns what opens next. */
	static Intent sign_in(String username, String password) throws InterruptedException {
		LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Intent form = shadowOf(launcher).getNextStartedActivity();
		AddAccountActivity a = Robolectric.buildActivity(AddAccountActivity.class, form).setup().get();
		a.username().setText(username);
		a.password().setText(password);
		a.sign_in().performClick();
		shadowOf(launcher).receiveResult(form, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** Every text on the screen, in the order drawn. */
	static ArrayList<String> texts(View v) {
		ArrayList<String> texts = new ArrayList<String>();
		if (v instanceof TextView)
			texts.add(((TextView)v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup)v).getChildAt(i)));
		return texts;
	}
}
