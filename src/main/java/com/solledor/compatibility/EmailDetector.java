/*
 * Adds to the caller's set the names of the device's accounts that match the platform's email
 * pattern; the set drops duplicates, and names that are not addresses are skipped.
 */
package com.solledor.compatibility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.Set;

/**
 * Finds the email addresses that the device's accounts are named by.
 */
public class EmailDetector {

	public static EmailDetector newInstance() {
		return new EmailDetector();
	}

	public void get_email_addresses(Set<String> addresses, Context context) {
		for (Account account: AccountManager.get(context).getAccounts())
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches())
				addresses.add(account.name);
	}
}
