/*
 * A saved search's display name and the query it runs.
 */
package com.solledor.twitter;

public class SavedSearch {
	public String name;
	public String query;
}
