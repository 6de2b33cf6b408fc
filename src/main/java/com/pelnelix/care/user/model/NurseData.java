/*
 * Holds a count and a float average, both read from JSON by Gson through the static factory.
 */
package com.pelnelix.care.user.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

public class NurseData extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson fills times and average by field name; a key absent from the JSON leaves its field at
	 * 0.
	 */
	private int times;
	private float average;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public float getAverage() {
		return average;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public static NurseData fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, NurseData.class);
	}
}
