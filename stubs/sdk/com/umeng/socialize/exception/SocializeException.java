/*
 * Stand-in for the Umeng social SDK: SocializeException, the error a failed sign-in reports.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
