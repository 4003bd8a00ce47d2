/* Stand-in for xUtils 2's HttpException (see HttpUtils). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(int exceptionCode, String message) {
        super(exceptionCode == 0 ? message : exceptionCode + " " + message);
    }
}
