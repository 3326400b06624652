/*
 * Calls Twitter's version 1 REST API with HTTP Basic credentials from one Account and turns the
 * JSON replies into User, List and SavedSearch objects. Every public call goes through get. It
 * builds the URL from the configurable root plus a path, reads the whole body, parses one JSON
 * value and hands it to a Reader that picks out fields. Any I/O, HTTP, JSON or runtime error comes
 * out as FailWhale.
 */
package com.solledor.net;

import android.util.Base64;

import com.solledor.twitter.List;
import com.solledor.twitter.SavedSearch;
import com.solledor.twitter.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Twitter's REST API, version 1, signed in with HTTP Basic auth.
 */
public class TwitterRestClient {

	/**
	 * Maps the parsed JSON value, object or array, to a result; a JSONException thrown here
	 * becomes FailWhale in get.
	 */
	interface Reader<T> { T read(Object json) throws JSONException; }

	AccountManager.Account account;

	public TwitterRestClient(AccountManager.Account account) {
		this.account = account;
	}

	/** GETs the path below the API's root (the system property twitter.api_root, or Twitter's). */
	<T> T get(String path, Reader<T> reader) throws FailWhale {
		try {
			// The root ends in a slash and paths start without one, so they join directly; the
			// tests point the property at a local server.
			HttpURLConnection c = (HttpURLConnection)new URL(System.getProperty("twitter.api_root", "https://api.twitter.com/1/") + path).openConnection();
			// The credentials are encoded as UTF-8 bytes, then Base64 with NO_WRAP so the header
			// holds no line break.
			byte[] auth = (account.screen_name + ":" + account.password).getBytes("UTF-8");
			c.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(auth, Base64.NO_WRAP));
			try {
				// Any status other than 200 fails before the body is read.
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new FailWhale("HTTP " + c.getResponseCode() + " for " + path);
				// The \A delimiter makes next() return the whole stream as one token; an empty
				// body throws NoSuchElementException, which the RuntimeException catch turns into
				// FailWhale.
				return reader.read(new JSONTokener(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).nextValue());
			}
			finally {
				// Runs on both success and failure, so the connection is released either way.
				c.disconnect();
			}
		}
		catch (IOException | JSONException | RuntimeException e) {
			throw new FailWhale(e);
		}
	}

	static User user(JSONObject o) throws JSONException {
		User user = new User();
		// getInt and getString throw when a field is missing; a missing profile_image_url leaves
		// the field null.
		user.id = o.getInt("id");
		user.screen_name = o.getString("screen_name");
		user.profile_image_url = o.optString("profile_image_url", null);
		return user;
	}

	public User verify_credentials() throws FailWhale {
		return get("account/verify_credentials.json", o -> user((JSONObject)o));
	}

	public ArrayList<List> user_lists(String screen_name) throws FailWhale {
		// The path is the screen name plus /lists.json; the reply must be an object holding a
		// lists array.
		return get(screen_name + "/lists.json", TwitterRestClient::lists);
	}

	public ArrayList<List> user_lists_subscriptions(String screen_name) throws FailWhale {
		return get(screen_name + "/lists/subscriptions.json", TwitterRestClient::lists);
	}

	static ArrayList<List> lists(Object o) throws JSONException {
		// Each list's owner comes from its nested user object, so lists from other users keep
		// their owner's screen name.
		JSONArray a = ((JSONObject)o).getJSONArray("lists");
		ArrayList<List> lists = new ArrayList<List>();
		for (int i = 0; i < a.length(); i++) {
			List list = new List();
			list.slug = a.getJSONObject(i).getString("slug");
			list.user = user(a.getJSONObject(i).getJSONObject("user"));
			lists.add(list);
		}
		return lists;
	}

	public ArrayList<SavedSearch> saved_searches() throws FailWhale {
		// Unlike lists, saved searches arrive as a bare JSON array.
		return get("saved_searches.json", o -> {
			JSONArray a = (JSONArray)o;
			ArrayList<SavedSearch> searches = new ArrayList<SavedSearch>();
			for (int i = 0; i < a.length(); i++) {
				SavedSearch search = new SavedSearch();
				search.name = a.getJSONObject(i).getString("name");
				search.query = a.getJSONObject(i).getString("query");
				searches.add(search);
			}
			return searches;
		});
	}
}
