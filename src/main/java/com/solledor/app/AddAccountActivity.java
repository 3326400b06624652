/*
 * Collects a username and password for the sign-in type given by the intent's "type" extra and
 * hands them back to the caller as the activity result. onCreate sets the prompt, hint and input
 * type for that type, optionally attaches an autocomplete list, and wires the Enter key, the
 * sign-in button and a text watcher shared by both fields. Sign-in returns RESULT_OK with both
 * values. Back returns RESULT_CANCELED with only the username.
 */
package com.solledor.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.solledor.compatibility.EmailDetector;

import java.util.ArrayList;
import java.util.HashSet;

public class AddAccountActivity extends GeneratedAddAccountActivity {

	/**
	 * Candidate usernames for the autocomplete: filled from the intent in onCreate, then extended
	 * by populate_username_spinner.
	 */
	HashSet<String> suggestions;

	/* ---------------
	 | Create
	---------------- */

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//set up the autocomplete
		// A set, so device addresses merged in later don't duplicate the passed-in suggestions.
		suggestions = new HashSet<String>(getIntent().getStringArrayListExtra("additional_suggestions"));
		// A type matching no case (including the default 0) leaves the prompt, hint and input type
		// unchanged and attaches no autocomplete adapter.
		int account_type = getIntent().getIntExtra("type", 0);
		switch (account_type) {
			case 1066:
				ohai_text().setText("Sign in to Twitter");
				username().setHint("Username");
				username().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				break;

			case 1067:
				ohai_text().setText("Sign in to Foursquare");
				username().setHint("Email or phone number");
				username().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				populate_username_spinner(true);
				break;

			case 1068:
				ohai_text().setText("Sign in to SolleDor");
				username().setHint("Email Address");
				username().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				populate_username_spinner(false);
				break;
		}

		//if the username was passed in, prepopulate the username field
		String saved_user = getIntent().getStringExtra("username");
		if (saved_user != null) {
			username().setText(saved_user);
			// Focus jumps to the password only when a username was supplied, so the user lands on
			// the field still to be filled.
			if (getIntent().getBooleanExtra("focus_password", false)) {
				password().requestFocus();
			}
		}

		password().setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent e) {
				// Acts on key-down and repeats, not the key-up. Enter is consumed even while
				// sign_in is disabled, so it never reaches the password field.
				if (e.getKeyCode() == KeyEvent.KEYCODE_ENTER && e.getAction() != KeyEvent.ACTION_UP) {
					if (sign_in().isEnabled()) sign_in().performClick();
					return true;
				}
				return false;
			}
		});

		sign_in().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The keyboard is hidden before finishing so it does not linger over the screen
				// being returned to.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(password().getWindowToken(), 0);

				Intent i = new Intent();
				i.putExtra("username", username().getText().toString());
				i.putExtra("password", password().getText().toString());
				setResult(RESULT_OK, i);
				finish();
			}
		});

		TextWatcher tw = new TextWatcher(){

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// The watcher is shared by both fields, so it rechecks both lengths whichever one
			// changed: "bob" with an empty password leaves the button disabled.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				sign_in().setEnabled(username().getText().length() > 0 && password().getText().length() > 0);
			}
			public void afterTextChanged(Editable s) {}
		};
		username().addTextChangedListener(tw);
		password().addTextChangedListener(tw);
		// The watcher is attached after the username prefill, so the prefill does not trigger it
		// and the button stays disabled until a password is typed.
		sign_in().setEnabled(false);
	}

	/* ---------------
	 | Suggestions and autocomplete
	---------------- */

	void populate_username_spinner(boolean with_phone_number) {
		// offer the device's email addresses alongside the passed-in suggestions
		EmailDetector.newInstance().get_email_addresses(suggestions, this);

		// ArrayAdapter takes a List, so the set is copied, and the dropdown order follows HashSet
		// iteration rather than insertion order.
		ArrayList<String> sources = new ArrayList<String>(suggestions);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sources);
		username().setAdapter(adapter);
	}

	public void onBackPressed() {
		Intent i = new Intent();
		// The typed username is returned even on cancel, so the caller can keep it.
		i.putExtra("username", username().getText().toString());
		setResult(RESULT_CANCELED, i);
		finish();
	}
}
