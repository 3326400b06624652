/*
 * A Twitter user as parsed from the API; serializable for extras.
 */
package com.solledor.twitter;

import java.io.Serializable;

public class User implements Serializable {
	public int id;
	public String screen_name;
	public String profile_image_url;
}
