/*
 * Picks the first screen. When at least one Twitter account (type 0) is stored, it opens
 * AddColumnActivity; otherwise it starts the sign-in form for a result. The returned username and
 * password are checked against the API off the main thread. On success the account is stored with
 * its id and avatar and the app moves on; on failure the form reopens; a cancel finishes the
 * launcher.
 */
package com.solledor.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solledor.net.AccountManager;
import com.solledor.net.FailWhale;
import com.solledor.net.TwitterRestClient;
import com.solledor.twitter.User;
import com.solledor.util.Log;

import java.util.ArrayList;

/**
 * The start: signs in to Twitter while no Twitter account is stored, then opens AddColumnActivity.
 */
public class LaunchActivity extends Activity {

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (AccountManager.twitter_count() > 0)
			add_column();
		else
			sign_in(null);
	}

	void sign_in(String username) {
		Intent i = new Intent(this, AddAccountActivity.class);
		i.putExtra("type", 1066);
		i.putStringArrayListExtra("additional_suggestions", new ArrayList<String>());
		i.putExtra("username", username);
		// A username passed back after a failed sign-in asks the form to focus the password field.
		i.putExtra("focus_password", username != null);
		startActivityForResult(i, 0);
	}

	void add_column() {
		startActivity(new Intent(this, AddColumnActivity.class));
		// Finishing keeps the launcher from being returned to with back.
		finish();
	}

	protected void onActivityResult(int request, int result, Intent data) {
		// Any result other than OK, including a cancel from the form, ends the launcher.
		if (result != RESULT_OK) {
			finish();
			return;
		}
		// Type 0 marks the account as Twitter; user_id and avatar are filled only after
		// verification.
		final AccountManager.Account ac = new AccountManager.Account(0, data.getStringExtra("username"), data.getStringExtra("password"));
		new AsyncTask<Void, Void, User>() {
			protected User doInBackground(Void... args) {
				try {
					// Runs on a background thread because the request uses the network; a
					// FailWhale becomes null so onPostExecute reopens the form.
					return new TwitterRestClient(ac).verify_credentials();
				}
				catch (FailWhale e) {
					Log.w(e);
					return null;
				}
			}
			protected void onPostExecute(User user) {
				// A failed sign-in brings the form back with the username, so only the password is retyped.
				if (user == null) {
					sign_in(ac.screen_name);
					return;
				}
				ac.user_id = user.id;
				ac.avatar = user.profile_image_url;
				AccountManager.add(ac);
				add_column();
			}
		}.execute();
	}
}
