/*
 * Holds the shared name of the OAuth token request parameter.
 */
package com.pelnelix.base.api;

public abstract class BaseApi {

	public static final String PARAM_OAUTH_TOKEN = "oauth_token";

}
