package com.solledor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solledor.net.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchActivityTest extends StandIn {

	@Test
	public void first_launch_signs_in_stores_the_account_and_opens_add_column_and_later_launches_go_straight_there() throws Exception {
		LaunchActivity launcher = sign_in("alice", "wonderland");
		await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		assertEquals(AddColumnActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		AccountManager.Account ac = AccountManager.all_composable_accounts().get(0);
		assertEquals(1001, ac.uid());
		assertTrue(ac.avatar, ac.avatar.endsWith("/avatars/alice.png"));

		LaunchActivity later = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertEquals(AddColumnActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void a_wrong_password_brings_the_form_back_with_the_username_and_the_password_focused() throws Exception {
		LaunchActivity launcher = sign_in("alice", "wrong");
		await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent form = shadowOf(launcher).getNextStartedActivity();
		AddAccountActivity a = Robolectric.buildActivity(AddAccountActivity.class, form).setup().get();
		assertEquals("alice", a.username().getText().toString());
		assertTrue(a.password().hasFocus());
		assertEquals(0, AccountManager.all_composable_accounts().size());
	}
}
