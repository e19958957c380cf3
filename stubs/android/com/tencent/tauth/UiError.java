package com.tencent.tauth;

/** Stand-in for the old QQ open SDK's error report (com.tencent.tauth), which no registry serves. */
public class UiError {
	public int errorCode;
	public String errorMessage, errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
