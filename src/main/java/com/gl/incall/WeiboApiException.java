/*
 * Exception carrying an error string and a detail string, both passed straight to
 * WeiboBaseException.
 */
package com.gl.incall;

public class WeiboApiException extends WeiboBaseException {

	public WeiboApiException(String error, String detail) {
		super(error, detail);
	}

}
