/*
 * Builds a screen for picking a new column and starts the matching NewColumnActivity intent.
 * onCreate picks a layout from the intent's "account" extra and the composable accounts. A given
 * account alone shows that account's TwitterView. A single type-0 account shows a search box with
 * a headerless TwitterView. Otherwise it shows a search box over AccountsView, where tapping a
 * type-0 account reopens this activity with that account as the extra. TwitterView shows fixed
 * rows plus lists and saved searches that two AsyncTasks fetch off the UI thread and insert under
 * their headers.
 */
package com.solledor.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.modaco.thedeck.android.app.R;
import com.solledor.column.NewColumnActivity;
import com.solledor.net.AccountManager;
import com.solledor.net.FailWhale;
import com.solledor.net.TwitterRestClient;
import com.solledor.twitter.List;
import com.solledor.twitter.SavedSearch;
import com.solledor.twitter.User;
import com.solledor.util.Log;
import com.solledor.widget.DarkLinearLayout;
import com.solledor.widget.FramedImageView;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

public class AddColumnActivity extends Activity {

	/**
	 * Created only in the layouts with a search box. It stays null when an explicit account is
	 * shown alone, hence the null check before focusing it.
	 */
	SearchBox search_box;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		AccountManager.Account ac = (AccountManager.Account)getIntent().getSerializableExtra("account");
		ScrollView scrollview = new ScrollView(this);
		AccountManager.Account single_account = null;
		if (AccountManager.all_composable_accounts().size() == 1 && AccountManager.all_composable_accounts().get(0).type == 0)
			single_account = AccountManager.all_composable_accounts().get(0);
		View contentview;
		// The explicit account is honoured only when there isn't exactly one Twitter account. In
		// that single-account case the extra is ignored and the full layout with the search box is
		// used.
		if (ac != null && single_account == null) {
			contentview = scrollview;
			scrollview.addView(new TwitterView(this, ac));
		}
		else {
			if (single_account == null) {
				// Making the list focusable and requesting focus keeps initial focus away from the
				// search box unless "focus_search" asks for it.
				AccountsView av = new AccountsView(this);
				av.setFocusable(true);
				av.setFocusableInTouchMode(true);
				av.requestFocus();
				scrollview.addView(av);
			}
			else {
				TwitterView tv = new TwitterView(this, single_account, true);
				scrollview.addView(tv);
			}
			LinearLayout v = new LinearLayout(this);
			contentview = v;
			v.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.topMargin = lp.bottomMargin = App.dp(17);
				lp.leftMargin = lp.rightMargin = App.dp(12);
				search_box = new SearchBox(this);
				v.addView(search_box, lp);

				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, unlike the dp-scaled margins of the search box.
				lp.leftMargin = 22;
				lp.topMargin = 15;
				lp.bottomMargin = 7;
				TextView addcolumn_label = new TextView(this);
				addcolumn_label.setTextSize(18);
				addcolumn_label.setText(App.context().getString(R.string.addcolumn));
				addcolumn_label.setTextColor(0x88ffffff);
				v.addView(addcolumn_label, lp);
				v.addView(div(), LinearLayout.LayoutParams.FILL_PARENT, 2);
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Weight 1 lets the scroll view take whatever height remains below the search box,
				// label and divider.
				lp.weight = 1;
				v.addView(scrollview, lp);
		}

		contentview.setBackgroundColor(0xff494949);
		setContentView(contentview);

		if (getIntent().getBooleanExtra("focus_search", false) && search_box != null)
			search_box.requestFocus();
	}

	/**
	 * Thin translucent white divider; every caller gives it a height of 2 px.
	 */
	View div() {
		View div = new View(this);
		div.setBackgroundColor(0x1aFFFFFF); //#1affffff
		return div;
	}

	/**
	 * One account's column choices: a name header (unless no_header is set), four fixed rows, then
	 * Lists and Searches sections filled asynchronously. Each row is its own click listener.
	 */
	class TwitterView extends LinearLayout implements View.OnClickListener {
		TwitterView(Context c, AccountManager.Account ac) { this(c, ac, false); }
		AccountManager.Account ac;
		TwitterView(Context c, AccountManager.Account ac, boolean no_header) {
			super(c);
			setOrientation(LinearLayout.VERTICAL);
			setPadding(0, 0, 0, 20);
			this.ac = ac;

			if (!no_header) {
				Header header = new Header(c, ac.screen_name);
				addView(header);
				// Nothing loads under the account-name header, so done(1) immediately replaces
				// "Loading …" with the name and hides the spinner.
				header.done(1);
				addView(div(), LayoutParams.FILL_PARENT, 2);
			}

			add("Home Timeline", com.thedeck.android.app.R.drawable.iconlist_tweets);
			addView(div(), LayoutParams.FILL_PARENT, 2);
			add("Mentions", com.thedeck.android.app.R.drawable.iconlist_mentions);
			addView(div(), LayoutParams.FILL_PARENT, 2);
			add("Direct Messages", com.thedeck.android.app.R.drawable.iconlist_dms);
			addView(div(), LayoutParams.FILL_PARENT, 2);
			add("Favorites", com.thedeck.android.app.R.drawable.iconlist_favourites);
			addView(div(), LayoutParams.FILL_PARENT, 2);

			// If execute is rejected, the headers are already added and keep showing "Loading"
			// with their spinners. If the first task is rejected, the second is never started.
			try {
				Header lists_header = new Header(c, "Lists");
				addView(lists_header);
				Header searches_header = new Header(c, "Searches");
				// Both headers are added before either task runs, so list rows are later inserted
				// between the two headers and search rows after the Searches header.
				addView(searches_header);
				new ListsTask(lists_header).execute();
				new SavedSearchesTask(searches_header).execute();
			}
			catch (RejectedExecutionException e) {
				Log.w(e);
			}
		}

		View add(String text, int resource) {
			return add(text, resource, -1);
		}

		/**
		 * An index of -1 appends the row at a height of 90dp. Any other index inserts it at that
		 * position, which the tasks use to place rows under their header.
		 */
		View add(String text, int resource, int index) {
			//<HORIZONTAL_CLICKABLE class=DarkLinearLayout>
			//	<ICON class=ImageView width=60dp height=60dp />
			//	<TEXTVIEW class="TextView" weight=1 marginleft=20 textsize=21.3 text={text} />
			//</HORIZONTAL_CLICKABLE>
			TextView tv = new TextView(getContext());
			tv.setTextSize(21.3f);
			tv.setText(text);
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(resource);
			int ivsize = App.dp(60);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			lp.leftMargin = App.dp(20);
			DarkLinearLayout h = new DarkLinearLayout(getContext());
			h.addView(iv, ivsize, ivsize);
			h.addView(tv, lp);
			h.setPadding(App.dp(25), 0, 0, 0);
			h.setGravity(Gravity.CENTER_VERTICAL);
			h.setOnClickListener(this);
			// The row's id is its icon resource, and intent() switches on it. All list rows
			// therefore share one id, as do all search rows, and are told apart by their tag.
			h.setId(resource);
			if (index == -1)
				addView(h, LayoutParams.FILL_PARENT, App.dp(90));
			else {
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, App.dp(90));
				addView(h, index, lp2);
			}
			return h;
		}

		public void onClick(View v) {
			v.getContext().startActivity(intent(v));
		}

		private Intent intent(View v) {
			Intent intent;
			// A User built from the account, needed only by the favorites intent.
			User user = new User();
			user.screen_name = ac.screen_name;
			user.id = (int)ac.uid();
			switch (v.getId()) {
				case com.thedeck.android.app.R.drawable.iconlist_tweets: intent = NewColumnActivity.home(ac); break;
				case com.thedeck.android.app.R.drawable.iconlist_mentions: intent = NewColumnActivity.mentions(ac); break;
				case com.thedeck.android.app.R.drawable.iconlist_dms: intent = NewColumnActivity.direct_messages(ac); break;
				case com.thedeck.android.app.R.drawable.iconlist_favourites: intent = NewColumnActivity.faves_of(user); break;
				// List and search rows depend on the tag set by their task: a List object or the
				// query string.
				case com.thedeck.android.app.R.drawable.iconlist_list: intent = NewColumnActivity.list((List)v.getTag(), ac); break;
				case com.thedeck.android.app.R.drawable.iconlist_search: intent = NewColumnActivity.search((String)v.getTag()); break;
				default: intent = NewColumnActivity.home(ac);
			}
			return intent;
		}

		class ListsTask extends AsyncTask<Void, Void, ArrayList<List>> {
			Header header;
			ListsTask(Header header) { this.header = header; }

			protected ArrayList<List> doInBackground(Void... args) {
				ArrayList<List> lists = new ArrayList<List>();
				// Each fetch is caught on its own, so if the subscriptions call fails, the user's
				// own lists are still shown.
				try { lists.addAll(new TwitterRestClient(ac).user_lists(ac.screen_name)); } catch (FailWhale e) { }
				try { lists.addAll(new TwitterRestClient(ac).user_lists_subscriptions(ac.screen_name)); } catch (FailWhale e) { }
				return lists;
			}
			protected void onPostExecute(ArrayList<List> lists) {
				// Each ++i places the next view right after the previous one. With the header at
				// 4: divider at 5, first list at 6, divider at 7, next list at 8.
				int i = indexOfChild(header);
				if (lists.size() > 0) {
					addView(div(), ++i, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));
					for (List list: lists) {
						// Lists owned by this account show only the slug; other lists show
						// "owner/slug".
						String s = list.user.id == ac.uid() ? list.slug : list.user.screen_name+'/'+list.slug;
						add(s, com.thedeck.android.app.R.drawable.iconlist_list, ++i).setTag(list);
						addView(div(), ++i, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));
					}
				}
				// With zero lists the header reads "No Lists"; with any lists it reads "Lists".
				header.done(lists.size());
			}
		}

		class SavedSearchesTask extends AsyncTask<Void, Void, ArrayList<SavedSearch>> {
			Header header;
			SavedSearchesTask(Header header) { this.header = header; }

			protected ArrayList<SavedSearch> doInBackground(Void... args) {
				ArrayList<SavedSearch> list;
				try {
					list = new TwitterRestClient(ac).saved_searches();
				}
				catch (FailWhale e) {
					// A failed fetch becomes an empty list, so the header ends up reading "No
					// Searches".
					list = new ArrayList<SavedSearch>();
				}
				return list;
			}
			protected void onPostExecute(ArrayList<SavedSearch> searches) {
				int i = indexOfChild(header);
				if (searches.size() > 0) {
					addView(div(), ++i, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));
					for (SavedSearch item: searches) {
						// The row shows the search's name, but the tag carries the query that the
						// search intent uses.
						add(item.name, com.thedeck.android.app.R.drawable.iconlist_search, ++i).setTag(item.query);
						addView(div(), ++i, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));
					}
				}
				header.done(searches.size());
			}
		}
	}

	/**
	 * Lists every composable account as a tappable row, each followed by a divider.
	 */
	class AccountsView extends LinearLayout {
		AccountsView(Context c) {
			super(c);
			setOrientation(LinearLayout.VERTICAL);

			ArrayList<AccountManager.Account> list = AccountManager.all_composable_accounts();
			for (AccountManager.Account ac: list)
				add(ac);
		}

		private void add(final AccountManager.Account ac) {
			TextView tv = new TextView(getContext());
			tv.setTextSize(21.3f);
			FramedImageView fiv = new FramedImageView(getContext());
			ImageView moreicon = new ImageView(getContext());
			moreicon.setImageResource(com.thedeck.android.app.R.drawable.iconlist_more);

			int fiv_size = App.dp(60);
			// Raw pixels added to the left padding and text margin: 6 for service icons, 0 for
			// Twitter avatars.
			int fiv_margin = 6;

			switch (ac.type) {
			case 0:
				fiv.load(ac.avatar);
				fiv.emblem = com.thedeck.android.app.R.drawable.service_smallicon_twitter;
				fiv.emblem_size = App.dp(30);
				tv.setText(ac.screen_name);
				fiv_margin = 0;
				// Twitter accounts show an avatar at App.avatar_metric size with a small Twitter
				// emblem, instead of a 60dp service icon.
				fiv_size = App.avatar_metric;
				break;

			case 1:
				fiv.setImageResource(com.thedeck.android.app.R.drawable.iconlist_fbnewsfeed);
				tv.setText(App.context().getString(R.string.facebookfeed));
				break;

			case 2:
				fiv.setImageResource(com.thedeck.android.app.R.drawable.iconlist_buzztimeline);
				tv.setText(App.context().getString(R.string.buzztimeline));
				break;

			case 3:
				fiv.setImageResource(com.thedeck.android.app.R.drawable.iconlist_fsqcheckins);
				tv.setText(App.context().getString(R.string.foursquarecheckins));
				break;
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			lp.leftMargin = fiv_margin + App.dp(13);
			DarkLinearLayout h = new DarkLinearLayout(getContext());
			h.addView(fiv, fiv_size, fiv_size);
			h.addView(tv, lp);
			// The "more" arrow appears only on Twitter rows, and only when more than one Twitter
			// account exists.
			if (ac.type == 0 && AccountManager.twitter_count() > 1) {
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp2.rightMargin = App.dp(25);
				h.addView(moreicon, lp2);
			}
			h.setPadding(App.dp(25) + fiv_margin, 0, 0, 0);
			h.setGravity(Gravity.CENTER_VERTICAL);
			h.setOnClickListener(new View.OnClickListener() {

				private Intent intent() {
					Intent i;
					switch (ac.type) {
					case 1: i = NewColumnActivity.facebook(); break;
					case 2: i = NewColumnActivity.buzz(); break;
					case 3: i = NewColumnActivity.foursquare(); break;
					// Type 0 and any unlisted type reopen this activity with the account as the
					// extra, which leads to that account's TwitterView layout.
					default: i = new Intent(getContext(), AddColumnActivity.class); i.putExtra("account", ac); break;
					}
					return i;
				}

				public void onClick(View v) {
					getContext().startActivity(intent());
				}
			});
			addView(h, LayoutParams.FILL_PARENT, App.dp(90));
			addView(div(), LayoutParams.FILL_PARENT, 2);
		}
	}

	/**
	 * Section title with a spinner, showing "Loading <text>…" until done() reports how many items
	 * were loaded.
	 */
	static class Header extends LinearLayout {

		String text;
		TextView tv;
		ProgressBar pb;

		Header(Context c, String text) {
			super(c);
			setGravity(Gravity.CENTER_VERTICAL);
			// Padding is in raw pixels, not dp.
			setPadding(22, 25, 22, 10);

			this.text = text;
			tv = new TextView(c);
			tv.setTextSize(18);
			tv.setText("Loading "+text+"\u2026");
			tv.setTextColor(0x88ffffff);

			pb = new ProgressBar(c);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;

			addView(tv, lp);
			addView(pb, App.dp(27), App.dp(27));
		}

		void done(int count) {
			// For text "Searches": a count of 0 gives "No Searches"; a count of 2 gives
			// "Searches".
			tv.setText(count > 0 ? text : "No "+text);
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Text field that opens a search column when Enter is pressed.
	 */
	static class SearchBox extends EditText implements View.OnKeyListener {
		SearchBox(Context c) {
			super(c);
			setTextSize(24);
			setHint("Search Twitter");
			setHeight(App.dp(84));
			setOnKeyListener(this);
		}
		public boolean onKey(View v, int keyCode, KeyEvent e) {
			// On key-down Enter, starts a search column for the current text, even if it is empty,
			// then clears the box for the next search.
			if (e.getKeyCode() == KeyEvent.KEYCODE_ENTER && e.getAction() != KeyEvent.ACTION_UP) {
				Intent intent = NewColumnActivity.search(getText().toString());
				getContext().startActivity(intent);
				setText("");
				return true;
			}
			return false;
		}
	}
}
