/*
 * Gson fills these fields from the backend's JSON by their snake_case names, so renaming a field
 * breaks that mapping; the getters expose them in camelCase.
 */
package com.pelnelix.base.ota;

import com.pelnelix.base.model.BaseModel;

/**
 * The newest version of the app the backend offers.
 */
public class AppVersion extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int revision;
	private String revision_name;
	private boolean force_update;
	private String url;
	private String description;

	public int getRevision() {
		return revision;
	}

	public String getRevisionName() {
		return revision_name;
	}

	public boolean isForceUpdate() {
		return force_update;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

}
