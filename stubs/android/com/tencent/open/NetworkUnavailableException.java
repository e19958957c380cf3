package com.tencent.open;

/** Stand-in for the old QQ open SDK's error (com.tencent.open), which no registry serves: no network. */
public class NetworkUnavailableException extends Exception {
	public NetworkUnavailableException(String message) {
		super(message);
	}
}
