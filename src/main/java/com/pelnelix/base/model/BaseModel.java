package com.pelnelix.base.model;

import java.io.Serializable;

import com.google.gson.Gson;

/**
 * Base of every model the backend answers with; models travel in intents, so they are
 * Serializable, and they are kept as JSON in the databases and preferences.
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public BaseModel() {
	}

	public String toJson() {
		return new Gson().toJson(this);
	}

}
