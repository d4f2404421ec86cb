// Stand-in for xUtils: a failed download (HTTP error status or I/O failure).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * Only a message or cause is kept, with no status code. xUtils' HttpException carries one,
     * read with getExceptionCode.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
