/*
 * Subclass of AccessToken that adds nothing but a fixed serialVersionUID.
 */
package com.pelnelix.care.model;

public class FastLoginAccessToken extends AccessToken {
    /**
     * Serial ID
     */
    private static final long serialVersionUID = 1L;

}
