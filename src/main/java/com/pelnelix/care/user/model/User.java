/*
 * Models a user profile that Gson parses from JSON whose keys match the snake_case field names,
 * with nested album, nurse, auth and wallet objects. Two display strings, age and shortName, need
 * not be in the JSON: their getters build them on first use from age_range, or from gender plus
 * first_name, using app string resources, then cache them in the fields. fromCursor reads the same
 * JSON from a stored database row, so both entry paths go through fromJson.
 */
package com.pelnelix.care.user.model;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;

import java.util.ArrayList;
import java.util.List;

public class User extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id ;

	/**
	 * 1:60岁 2:70岁 3:80岁 4:90岁 5:00后
	 */
	private int age_range; 

	private String first_name; // 姓

	private String last_name; // 名

	private String avatar_url; // 头像

	private String big_avatar_url; // 大头像

	private String mobile; // 手机号

	private int gender; // 性别: 1.男 2.女

	private String career; // 职业

	private String title; // 头衔

	private String signature; // 说说

	private boolean is_auth; // 是否护理认证

	private boolean is_pro_auth; // 是否长期认证

	private int province_id;

	private int city_id;

	private String location; // 全地址

	/**
	 * Cached label derived from age_range by setAge; a non-empty value from the JSON is returned
	 * as is.
	 */
	private String age; // 年龄

	/**
	 * Cached form of address built by setShortName from gender and first_name.
	 */
	private String shortName; // 称呼

	private ArrayList<Album> album;
	
	private NurseData nurse_data;
	
	private Auth auth;
	
	private Auth pro_auth;
	
	private Wallet wallet;

	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	/**
	 * Range codes matched in setAge; AGE_NULL and any code outside 1 to 5 produce no label.
	 */
	private static final int AGE_NULL = 0;
	private static final int AGE_SIXTY = 1;
	private static final int AGE_SEVENTY = 2;
	private static final int AGE_EIGHTY = 3;
	private static final int AGE_NINETY = 4;
	private static final int AGE_ZERO = 5;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAgeRange() {
		return age_range;
	}

	public void setAgeRange(int ageRange) {
		this.age_range = ageRange;
	}

	public String getFirstName() {
		return first_name;
	}

	public void setFirstName(String firstName) {
		this.first_name = firstName;
	}

	public String getLastName() {
		return last_name;
	}

	public void setLastName(String lastName) {
		this.last_name = lastName;
	}

	public String getAvatarUrl() {
		return avatar_url;
	}

	/**
	 * Fills the label lazily; if age_range matches no case, age stays null or empty and every call
	 * runs the switch again.
	 */
	public String getAge() {
		if (StringUtils.isEmpty(age))
			setAge();
		return age;
	}

	/**
	 * Each case needs the application context from MyApp; with age_range 3 the result is the
	 * user_info_age_eighty string.
	 */
	public void setAge() {
		switch (age_range) {
		case AGE_SIXTY:
			age = MyApp.getContext().getString(R.string.user_info_age_sixty);
			break;
		case AGE_SEVENTY:
			age = MyApp.getContext().getString(R.string.user_info_age_seventy);
			break;
		case AGE_EIGHTY:
			age = MyApp.getContext().getString(R.string.user_info_age_eighty);
			break;
		case AGE_NINETY:
			age = MyApp.getContext().getString(R.string.user_info_age_ninety);
			break;
		case AGE_ZERO:
			age = MyApp.getContext().getString(R.string.user_info_age_zero);
			break;
		}
	}

	/**
	 * Once built, the value is reused, so later setGender or setFirstName calls change it only if
	 * setShortName runs again.
	 */
	public String getShortName() {
		if (StringUtils.isEmpty(shortName))
			setShortName();
		return shortName;
	}

	public void setShortName() {
		// Gender 2 selects the lady format and 1 the gentleman format; 0 or any other value uses
		// the default format, each filled with first_name.
		switch (gender) {
		case GENDER_FEMALE:
			shortName = String.format(
					MyApp.getContext().getString(
							R.string.user_short_name_lady), first_name);
			break;
		case GENDER_MALE:
			shortName = String
					.format(MyApp.getContext().getString(
							R.string.user_short_name_gentleman), first_name);
			break;
		default:
			shortName = String.format(
					MyApp.getContext().getString(
							R.string.user_short_name_default), first_name);
			break;
		}
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatar_url = avatarUrl;
	}

	public String getBigAvatarUrl() {
		return big_avatar_url;
	}

	public void setBigAvatarUrl(String bigAvatarUrl) {
		this.big_avatar_url = bigAvatarUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getGender() {
		return gender;
	}

	/**
	 * isMale and isFemale are both false for any gender other than 1 or 2, such as 0 when the key
	 * is absent.
	 */
	public boolean isMale() {
		if (gender == GENDER_MALE)
			return true;
		return false;
	}

	public boolean isFemale() {
		if (gender == GENDER_FEMALE)
			return true;
		return false;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public boolean isAuth() {
		return is_auth;
	}

	public void setAuth(boolean isAuth) {
		this.is_auth = isAuth;
	}
	public boolean isProAuth() {
		return is_pro_auth;
	}

	public void setProAuth(boolean isProAuth) {
		this.is_pro_auth = isProAuth;
	}

	public int getProvinceId() {
		return province_id;
	}

	public void setProvinceId(int provinceId) {
		this.province_id = provinceId;
	}

	public int getCityId() {
		return city_id;
	}

	public void setCityId(int cityId) {
		this.city_id = cityId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ArrayList<Album> getAlbum() {
		return album;
	}

	public void setAlbum(ArrayList<Album> album) {
		this.album = album;
	}
	
	public NurseData getNurseData() {
		return nurse_data;
	}

	public void setNurseData(NurseData nurseData) {
		this.nurse_data = nurseData;
	}
	
	public Auth getAuth() {
		return auth;
	}

	public void setAuth(Auth auth) {
		this.auth = auth;
	}
	
	public Auth getProAuth() {
		return pro_auth;
	}

	public void setProAuth(Auth proAuth) {
		this.pro_auth = proAuth;
	}
	
	public Wallet getWallet() {
		return wallet;
	}

	public void setWallet(Wallet wallet) {
		this.wallet = wallet;
	}

	/**
	 * After the main parse, the album list is written back to JSON and parsed again as a List of
	 * Album; a null album becomes the text null and parses back to null.
	 */
	public static User fromJson(String json) {
		Gson gson = new Gson();
		User user = gson.fromJson(json, User.class);
		user.album = gson.fromJson(gson.toJson(user.getAlbum()), new TypeToken<List<Album>>() {
		}.getType());
		return user;
	}

	/**
	 * The cursor must already be on a row whose table has a json column holding what fromJson
	 * expects.
	 */
	public static User fromCursor(Cursor cursor) {
		return User.fromJson(cursor.getString(cursor
				.getColumnIndex("json")));
	}

	/**
	 * Pairs a list of users with a total_number count, both filled by field name.
	 */
	public class ResponseData extends BaseModel {

		private static final long serialVersionUID = 1L;

		public int total_number;
		public ArrayList<User> users;
	}
}
