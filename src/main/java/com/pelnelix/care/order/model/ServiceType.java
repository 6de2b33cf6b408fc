/*
 * Models a service category with its subtypes, parsed by Gson from JSON either directly or from a
 * cursor's "json" column. getSubById then resolves a subtype id within the category.
 */
package com.pelnelix.care.order.model;

import android.database.Cursor;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.util.StringUtils;

import java.util.ArrayList;

public class ServiceType extends BaseModel {

	private static final long serialVersionUID = 1L;

    /**
     * These key values equal the names of ResponseData's two url fields.
     */
    public static final String SERVICE_HELP_URL = "service_help_url";
    public static final String CASH_RULE_URL    = "cash_rule_url";

    private int id;
    private String name;
    private ArrayList<Subtype> subtypes;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
	public String getName() {
        // A null or empty name reads back as "", so callers never get null here.
        return StringUtils.isEmpty(name) ? "" : name;
	}
	public void setName(String name) {
		this.name = name;
	}
    public ArrayList<Subtype> getSubtypes() {
        return subtypes;
    }
    public void setSubtypes(ArrayList<Subtype> subtypes) {
        this.subtypes = subtypes;
    }

    /**
     * Linear scan that returns the first subtype with a matching id, or null when none matches.
     */
    public Subtype getSubById(int id) {
        for(Subtype subtype : subtypes) {
            if(subtype.getId() == id) {
                return subtype;
            }
        }

        return null;
    }

    public static ServiceType fromJson(String json) {
        return new Gson().fromJson(json, ServiceType.class);
    }

    public static ServiceType fromCursor(Cursor cursor) {
        // The cursor must be on a row whose "json" column holds the serialized category.
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return ServiceType.fromJson(json);
    }

    public class ResponseData extends BaseModel {

		private static final long serialVersionUID = 1L;

		public ArrayList<ServiceType> service_types;

        public String service_help_url;

        public String cash_rule_url;
		
		public long this_time;
	}
}
