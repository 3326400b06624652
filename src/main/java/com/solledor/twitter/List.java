/*
 * A Twitter list as its owner and slug; serializable for intents.
 */
package com.solledor.twitter;

import java.io.Serializable;

public class List implements Serializable {
	/** The list's owner. */
	public User user;
	public String slug;
}
