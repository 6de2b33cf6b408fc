/*
 * Stand-in for the Easemob chat SDK: the checked error of the synchronous chat calls (group lists),
 * thrown when the chat routes of the backend stand-in cannot be reached or refuse the call.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private static final long serialVersionUID = 1L;

    public EaseMobException(String message) {
        super(message);
    }
}
