/*
 * Checks the launch flow through the base class's sign_in helper. A first sign-in stores the
 * verified account and opens the add-column screen, and later launches skip the form. A wrong
 * password reopens the form with the username filled in and stores nothing.
 */
package com.solledor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solledor.net.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchActivityTest extends StandIn {

	@Test
	public void first_launch_signs_in_and_later_ones_go_straight_to_add_column() throws Exception {
		assertEquals(AddColumnActivity.class.getName(), sign_in("alice", "wonderland").getComponent().getClassName());
		AccountManager.Account ac = AccountManager.all_composable_accounts().get(0);
		// The uid and avatar path come from the server's verify reply, applied in onPostExecute.
		assertEquals(1001, ac.uid());
		assertTrue(ac.avatar, ac.avatar.endsWith("/avatars/alice.png"));
		LaunchActivity later = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertEquals(AddColumnActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void a_wrong_password_brings_the_form_back() throws Exception {
		// The returned intent is the reopened form's, so building it shows the extras that
		// sign_in(username) sent.
		AddAccountActivity a = Robolectric.buildActivity(AddAccountActivity.class, sign_in("alice", "wrong")).setup().get();
		assertEquals("alice", a.username().getText().toString());
		assertTrue(a.password().hasFocus());
		assertEquals(0, AccountManager.all_composable_accounts().size());
	}
}
