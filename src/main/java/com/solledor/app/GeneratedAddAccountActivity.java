/*
 * Sets the sign-in layout as content and hands out its four views through package-private
 * accessors, so callers reach them by name, not by id.
 */
package com.solledor.app;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.modaco.thedeck.android.app.R;

/**
 * Shows the sign-in layout and hands out its views.
 */
public class GeneratedAddAccountActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_account);
	}

	/**
	 * The generic findViewById lets each accessor return its own view type without a cast.
	 */
	TextView ohai_text() { return findViewById(R.id.ohai_text); }
	AutoCompleteTextView username() { return findViewById(R.id.username); }
	EditText password() { return findViewById(R.id.password); }
	Button sign_in() { return findViewById(R.id.sign_in); }
}
