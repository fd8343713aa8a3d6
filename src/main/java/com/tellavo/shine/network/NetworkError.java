/*
 * Pairs a numeric error code with a message; NO_NETWORK and NETWORK_ERROR are also used as dialog
 * ids passed to showDialog in ActivityUtils.
 */
package com.tellavo.shine.network;

/**
 * 网络异常类
 */
public class NetworkError {
	public static final int MISS_PARAM = 1;
	public static final int INVALID_TOKEN = 2;
	public static final int NO_NETWORK = 4001;
	public static final int NETWORK_ERROR = 4002;
	public int errCode;
	public String errMsg;

	public NetworkError(int errCode, String msg) {
		this.errCode = errCode;
		this.errMsg = msg;
	}
}
