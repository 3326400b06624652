package com.solledor.net;

/**
 * Any failure to get an answer from Twitter.
 */
public class FailWhale extends Exception {

	public FailWhale(Throwable cause) {
		super(cause);
	}

	public FailWhale(String message) {
		super(message);
	}
}
