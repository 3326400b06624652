/*
 * Builds intents that carry a kind name and at most one serializable extra, with an account added
 * for lists. onCreate reads them back and titles itself "kind: which", taking the most specific of
 * list, user, account or query. For example, a list with slug x owned by y gives "List: y/x". The
 * screen shows only that title.
 */
package com.solledor.column;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.modaco.thedeck.android.app.R;
import com.solledor.app.Activity;
import com.solledor.app.App;
import com.solledor.net.AccountManager.Account;
import com.solledor.twitter.List;
import com.solledor.twitter.User;

import java.io.Serializable;

/**
 * A column of the kind that its extras say; it shows which column it opened.
 */
public class NewColumnActivity extends Activity {

	/**
	 * A null key leaves only the kind, so onCreate titles the screen with the kind alone.
	 */
	static Intent intent(String kind, String key, Serializable value) {
		Intent i = new Intent(App.context(), NewColumnActivity.class);
		i.putExtra("kind", kind);
		if (key != null)
			i.putExtra(key, value);
		return i;
	}

	public static Intent home(Account ac) { return intent("Home Timeline", "account", ac); }
	public static Intent mentions(Account ac) { return intent("Mentions", "account", ac); }
	public static Intent direct_messages(Account ac) { return intent("Direct Messages", "account", ac); }
	public static Intent faves_of(User user) { return intent("Favorites", "user", user); }
	/**
	 * The account rides along, but onCreate checks the list first, so the title names the list's
	 * owner, not the account.
	 */
	public static Intent list(List list, Account ac) { return intent("List", "list", list).putExtra("account", ac); }
	public static Intent search(String query) { return intent("Search", "query", query); }
	/**
	 * These kinds come from string resources rather than literals, and their titles are that text
	 * alone.
	 */
	public static Intent facebook() { return intent(App.context().getString(R.string.facebookfeed), null, null); }
	public static Intent buzz() { return intent(App.context().getString(R.string.buzztimeline), null, null); }
	public static Intent foursquare() { return intent(App.context().getString(R.string.foursquarecheckins), null, null); }

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent i = getIntent();
		Account ac = (Account)i.getSerializableExtra("account");
		User user = (User)i.getSerializableExtra("user");
		List list = (List)i.getSerializableExtra("list");
		// Order matters: list beats user, user beats account, account beats query; with none set,
		// which is null.
		String which = list != null ? list.user.screen_name + "/" + list.slug
			: user != null ? "@" + user.screen_name
			: ac != null ? "@" + ac.screen_name
			: i.getStringExtra("query");
		String kind = i.getStringExtra("kind");
		// search("android") gives "Search: android", and home(ac) gives "Home Timeline: @" plus
		// the account's screen name.
		setTitle(which == null ? kind : kind + ": " + which);
		// The title is shown in a text view at size 24 sp as the whole content.
		TextView tv = new TextView(this);
		tv.setTextSize(24);
		tv.setText(getTitle());
		setContentView(tv);
	}
}
