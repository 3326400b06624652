/*
 * Drives the add-column screen against the local API server that the base class starts, with
 * accounts stored through AccountManager. It checks the row per stored account when none is passed
 * and the columns, lists and searches for a passed Twitter account. It also covers the empty and
 * failed fetches and the search box. Each check clicks a row, then builds the started intent into
 * a NewColumnActivity and reads its title.
 */
package com.solledor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solledor.column.NewColumnActivity;
import com.solledor.net.AccountManager;
import com.solledor.net.AccountManager.Account;
import com.solledor.widget.FramedImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class AddColumnActivityTest extends StandIn {

	/**
	 * Stores an account as if already verified; the avatar URL is made by swapping /1/ in the API
	 * root for the server's avatars path.
	 */
	static Account store(int type, String screen_name, String password, long uid) {
		Account ac = new Account(type, screen_name, password);
		ac.user_id = uid;
		ac.avatar = System.getProperty("twitter.api_root").replace("/1/", "/avatars/" + screen_name + ".png");
		AccountManager.add(ac);
		return ac;
	}

	static AddColumnActivity open(Account ac) {
		return Robolectric.buildActivity(AddColumnActivity.class, new Intent().putExtra("account", ac)).setup().get();
	}

	/**
	 * Returns the parent of the first view showing the text, which is the clickable row; it throws
	 * when no view matches.
	 */
	static View row(AddColumnActivity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return (View)found.get(0).getParent();
	}

	/** The title of the column that the screen started last. */
	static String started(AddColumnActivity a) {
		// Building a real NewColumnActivity means the check covers both the intent's extras and
		// the title logic.
		return Robolectric.buildActivity(NewColumnActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().getTitle().toString();
	}

	static String click(AddColumnActivity a, String text) {
		row(a, text).performClick();
		return started(a);
	}

	@Test
	public void several_accounts_get_a_row_each_that_opens_their_columns() throws Exception {
		store(0, "alice", "wonderland", 1001);
		store(0, "bob", "builder", 1002);
		// Types 1 to 3 get one account each, which the screen shows as service rows after the
		// Twitter accounts.
		for (int type = 1; type <= 3; type++)
			store(type, "other", "", 0);
		AddColumnActivity a = open(null);
		// First comes the empty search box, then the header, then each stored account in stored
		// order.
		assertEquals(Arrays.asList("", "Add Column", "alice", "bob", "Facebook News Feed", "Buzz Timeline", "Foursquare Check-ins"),
			texts((View)a.search_box.getParent()));
		ViewGroup alice = (ViewGroup)row(a, "alice");
		FramedImageView avatar = (FramedImageView)alice.getChildAt(0);
		// The avatar loads on a background thread, so the test pumps the main looper until it is
		// set.
		await(() -> avatar.getDrawable() != null);
		assertEquals(48, ((BitmapDrawable)avatar.getDrawable()).getBitmap().getWidth());
		assertEquals(com.thedeck.android.app.R.drawable.service_smallicon_twitter, avatar.emblem);
		assertEquals(3, alice.getChildCount());

		// Clicking a Twitter row reopens this same screen with that account passed in.
		alice.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(AddColumnActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("alice", ((Account)i.getSerializableExtra("account")).screen_name);
		for (String other: new String[] { "Facebook News Feed", "Buzz Timeline", "Foursquare Check-ins" })
			assertEquals(other, click(a, other));
	}

	@Test
	public void a_passed_account_shows_its_columns_lists_and_searches() throws Exception {
		Account alice = store(0, "alice", "wonderland", 1001);
		store(0, "bob", "builder", 1002);
		AddColumnActivity a = open(alice);
		View content = a.findViewById(android.R.id.content);
		// Lists and searches load after the screen opens; waiting until no Loading header remains
		// avoids reading a half-filled screen.
		await_loaded(content);
		// Lists the account owns show by slug alone, and other owners' lists show as owner/slug.
		assertEquals(Arrays.asList("alice", "Home Timeline", "Mentions", "Direct Messages", "Favorites", "Lists", "friends", "bob/coworkers", "Searches", "Android"),
			texts(content));
		assertEquals("Home Timeline: @alice", click(a, "Home Timeline"));
		assertEquals("Mentions: @alice", click(a, "Mentions"));
		assertEquals("Direct Messages: @alice", click(a, "Direct Messages"));
		assertEquals("Favorites: @alice", click(a, "Favorites"));
		assertEquals("List: alice/friends", click(a, "friends"));
		assertEquals("List: bob/coworkers", click(a, "bob/coworkers"));
		// A saved search row shows its name but starts a column with its query.
		assertEquals("Search: android OR robolectric", click(a, "Android"));
	}

	@Test
	public void no_searches_and_failed_fetches_show_none() throws Exception {
		store(0, "alice", "wonderland", 1001);
		// The second account is not stored and has a wrong password, so its fetches fail.
		for (Account ac: new Account[] { store(0, "bob", "builder", 1002), new Account(0, "alice", "wrong") }) {
			View content = open(ac).findViewById(android.R.id.content);
			await_loaded(content);
			assertTrue(texts(content).toString(), texts(content).contains("No Searches"));
			// Both accounts show No Searches, but No Lists appears only for the failed fetch,
			// since the stored account has lists.
			assertEquals(ac.password.equals("wrong"), texts(content).contains("No Lists"));
		}
	}

	@Test
	public void one_twitter_account_shows_its_options_below_the_search_box_which_starts_searches() {
		store(0, "alice", "wonderland", 1001);
		AddColumnActivity a = open(null);
		// With a single Twitter account, its column options follow the header directly, in place
		// of an account row.
		assertEquals(Arrays.asList("", "Add Column", "Home Timeline", "Mentions"), texts((View)a.search_box.getParent()).subList(0, 4));
		a.search_box.setText("robolectric");
		a.search_box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Search: robolectric", started(a));
		// Enter starts a search column for the typed text and clears the box.
		assertEquals("", a.search_box.getText().toString());
	}
}
