/*
 * Gson-filled nurse record from the nurse list. It holds the name parts, a gender code, an avatar
 * URL, NurseData and a Location, plus a display name built on demand. getShortName chooses a
 * string template by gender and fills it with first_name, then caches the result in shortName.
 * ResponseData is the list reply that carries the nurses in users.
 */
package com.pelnelix.care.main.model;

import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.user.model.NurseData;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;

/**
 * A nurse of the nurse list, with where she is. Field names are the JSON keys.
 */
public class Nurse extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;

	private String first_name; // 姓

	private String last_name; // 名

	/**
	 * Compared only with User.GENDER_MALE and User.GENDER_FEMALE; any other value, such as 0 when
	 * the key is absent, counts as neither.
	 */
	private int gender; // 性别: 1.男 2.女

	private String avatar_url; // 头像

	private NurseData nurse_data;

	private Location location;

	/**
	 * Cache for getShortName; a non-empty value, including one Gson set, is returned unchanged.
	 */
	private String shortName; // 称呼

	public int getId() {
		return id;
	}

	public String getFirstName() {
		return first_name;
	}

	public String getLastName() {
		return last_name;
	}

	public int getGender() {
		return gender;
	}

	public boolean isMale() {
		return gender == User.GENDER_MALE;
	}

	public boolean isFemale() {
		return gender == User.GENDER_FEMALE;
	}

	public String getAvatarUrl() {
		return avatar_url;
	}

	public NurseData getNurseData() {
		return nurse_data;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Same form as User.getShortName(): the gender's template filled with first_name.
	 */
	public String getShortName() {
		// Built on the first call, or again while the cache is null or empty.
		if (StringUtils.isEmpty(shortName)) {
			int format;
			switch (gender) {
			case User.GENDER_FEMALE:
				format = R.string.user_short_name_lady;
				break;
			case User.GENDER_MALE:
				format = R.string.user_short_name_gentleman;
				break;
			// Any gender other than the two constants takes the neutral template.
			default:
				format = R.string.user_short_name_default;
				break;
			}
			shortName = String.format(MyApp.getContext().getString(format), first_name);
		}
		return shortName;
	}

	public class ResponseData extends BaseModel {

		private static final long serialVersionUID = 1L;

		/**
		 * Gson leaves this null when the reply has no users key.
		 */
		public ArrayList<Nurse> users;
	}
}
