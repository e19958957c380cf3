package com.tencent.open;

/** Stand-in for the old QQ open SDK's error (com.tencent.open), which no registry serves: an HTTP error status. */
public class HttpStatusException extends Exception {
	public HttpStatusException(String message) {
		super(message);
	}
}
