/*
 * Checks the sign-in form under Robolectric by opening it with the same extras LaunchActivity
 * sends: a type code, an optional username, a focus_password flag and extra suggestions. The tests
 * cover when sign-in becomes enabled, signing in by button or Enter, the result extras, cancelling
 * with back, and focus. They also cover the merged, de-duplicated address suggestions for the
 * other two type codes.
 */
package com.solledor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AddAccountActivityTest {

	/**
	 * setup runs create, start and resume, so the layout and extras are applied before any
	 * assertion.
	 */
	static AddAccountActivity open(int type, String username, boolean focus_password, String... suggestions) {
		Intent i = new Intent().putExtra("type", type).putExtra("username", username).putExtra("focus_password", focus_password);
		i.putStringArrayListExtra("additional_suggestions", new ArrayList<String>(Arrays.asList(suggestions)));
		return Robolectric.buildActivity(AddAccountActivity.class, i).setup().get();
	}

	@Test
	public void twitter_sign_in_waits_for_both_fields_and_returns_them() {
		AddAccountActivity a = open(1066, null, false);
		assertEquals("Sign in to Twitter", a.ohai_text().getText().toString());
		assertEquals("Username", a.username().getHint().toString());
		a.username().setText("alice");
		// A username alone keeps the button disabled; it enables only once the password also has
		// text.
		assertFalse(a.sign_in().isEnabled());
		a.password().setText("wonderland");
		assertTrue(a.sign_in().isEnabled());
		a.sign_in().performClick();
		assertTrue(a.isFinishing());
		// The result carries both fields as extras, which LaunchActivity reads into an Account.
		assertEquals(AddAccountActivity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("alice", shadowOf(a).getResultIntent().getStringExtra("username"));
		assertEquals("wonderland", shadowOf(a).getResultIntent().getStringExtra("password"));
	}

	@Test
	public void enter_in_the_password_field_signs_in() {
		AddAccountActivity a = open(1066, "alice", true);
		// Enter with an empty password does nothing, so the activity stays open.
		a.password().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(a.isFinishing());
		a.password().setText("wonderland");
		a.password().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(AddAccountActivity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("wonderland", shadowOf(a).getResultIntent().getStringExtra("password"));
	}

	@Test
	public void email_sign_ins_suggest_passed_and_device_addresses_once() {
		AccountManager device = AccountManager.get(RuntimeEnvironment.getApplication());
		// Three device accounts: two valid addresses, one of which repeats a passed suggestion,
		// and one name that is not an address.
		shadowOf(device).addAccount(new Account("ann@example.com", "com.google"));
		shadowOf(device).addAccount(new Account("cat@example.org", "com.google"));
		shadowOf(device).addAccount(new Account("not an address", "com.other"));
		for (int type: new int[] { 1067, 1068 }) {
			ListAdapter adapter = open(type, null, false, "ann@example.com", "bob@example.net").username().getAdapter();
			// The TreeSet sorts and de-duplicates what the adapter offers, so the text check
			// ignores adapter order. The count check then shows the adapter held no duplicates: 2
			// passed plus 2 device addresses, one shared, gives 3.
			TreeSet<Object> offered = new TreeSet<Object>();
			for (int i = 0; i < adapter.getCount(); i++)
				offered.add(adapter.getItem(i));
			assertEquals("[ann@example.com, bob@example.net, cat@example.org]", offered.toString());
			assertEquals(3, adapter.getCount());
		}
	}

	@Test
	public void a_passed_username_is_filled_in_and_focus_password_focuses_the_password() {
		AddAccountActivity a = open(1066, "alice", true);
		assertEquals("alice", a.username().getText().toString());
		assertTrue(a.password().hasFocus());
		// Without focus_password the same username leaves focus off the password.
		assertFalse(open(1066, "alice", false).password().hasFocus());
	}

	@Test
	public void back_cancels_with_the_typed_username() {
		AddAccountActivity a = open(1066, null, false);
		a.username().setText("alic");
		a.onBackPressed();
		assertEquals(AddAccountActivity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// Even a cancel returns the partial username typed so far.
		assertEquals("alic", shadowOf(a).getResultIntent().getStringExtra("username"));
	}
}
