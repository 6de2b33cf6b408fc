package com.pelnelix.care.main.model;

import com.pelnelix.base.model.BaseModel;

import java.util.Locale;

/**
 * A place: bd09ll coordinates, its address and the distance (metres) from the point a list was asked for.
 */
public class Location extends BaseModel {

	private static final long serialVersionUID = 1L;

	private double lat;

	private double lng;

	private String address;

	private int distance; // 距离，单位米

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * "800m" under a kilometre, "1.2km" from there on.
	 */
	public String getDistanceStr() {
		if (distance < 1000) {
			return distance + "m";
		}
		return String.format(Locale.US, "%.1fkm", distance / 1000f);
	}
}
