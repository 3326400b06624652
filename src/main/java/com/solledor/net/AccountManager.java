/*
 * Keeps signed-in accounts as one serialized ArrayList in a file named accounts under the app's
 * files directory. Each read deserializes the whole file, and add rereads it, appends and rewrites
 * it, so the list keeps insertion order and nothing is cached between calls.
 */
package com.solledor.net;

import com.solledor.app.App;
import com.solledor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The accounts the user has signed in with, kept in the app's private storage.
 */
public class AccountManager {

	public static class Account implements Serializable {
		/** 0 Twitter, 1 Facebook, 2 Buzz, 3 Foursquare. */
		public int type;
		public String screen_name;
		public String password;
		/** The avatar's image URL. */
		public String avatar;
		/**
		 * Stays 0 until verification fills it in.
		 */
		public long user_id;

		public Account(int type, String screen_name, String password) {
			this.type = type;
			this.screen_name = screen_name;
			this.password = password;
		}

		public long uid() {
			return user_id;
		}
	}

	static File file() {
		return new File(App.context().getFilesDir(), "accounts");
	}

	/**
	 * Every stored account, in the order added.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Account> all_composable_accounts() {
		// A missing or unreadable file reads as an empty list, so the first launch counts zero
		// Twitter accounts.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
			return (ArrayList<Account>)in.readObject();
		}
		catch (Exception e) {
			// none stored yet
			return new ArrayList<Account>();
		}
	}

	public static int twitter_count() {
		int count = 0;
		for (Account ac: all_composable_accounts())
			if (ac.type == 0)
				count++;
		return count;
	}

	public static void add(Account ac) {
		ArrayList<Account> accounts = all_composable_accounts();
		// There is no duplicate check: adding the same screen name twice stores two entries.
		accounts.add(ac);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
			out.writeObject(accounts);
		}
		catch (IOException e) {
			// A write failure is only logged; the caller gets no error.
			Log.w(e);
		}
	}
}
