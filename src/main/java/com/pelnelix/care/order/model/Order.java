/*
 * Models a service order parsed from JSON, either directly or from the "json" column of a database
 * cursor, and turns its raw fields into display values. getStatusRes and getStatusLabel map the
 * status id to a drawable and a string resource. getDateInfo builds text from the times, and
 * getTypeInfo builds text from the category and type ids through a database lookup of service
 * types; both cache the result in fields. The nested classes are further Gson targets: four that
 * add no fields to VoidModel, and ResponseData for a count plus a list of orders.
 */
package com.pelnelix.care.order.model;

import android.database.Cursor;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.util.DateStyle;
import com.pelnelix.base.util.DateUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.comment.model.Comment;
import com.pelnelix.care.main.model.Location;
import com.pelnelix.care.order.db.ServiceTypeDbHelper;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;
import java.util.Date;

public class Order extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * getStatusLabel has a case for each of these except STATUS_ALL, which falls through to an
	 * empty string.
	 */
	public static final int STATUS_CANCEL  = -1;   // 取消
	public static final int STATUS_DEFAULT = 0;    // 等待接单
	public static final int STATUS_PAY     = 1;    // 待支付
	public static final int STATUS_FINISH  = 2;    // 服务完成
	public static final int STATUS_EVALUATE = 3;   // 待评价
	public static final int STATUS_DONE    = 4;    // 订单完成

	public static final int STATUS_REFUSAL = 9;    // 拒绝接单

	public static final int STATUS_ALL     = 99;   // 所有订单

    /**
     * Indexed directly by status id, so the entry order must follow STATUS_DEFAULT (0) through
     * STATUS_EVALUATE (3); an icon for STATUS_DONE would have to be appended at index 4.
     */
    public static final int[] ORDER_STATUS_ICON = {
        R.drawable.ic_status_default,
        R.drawable.ic_status_pay,
        R.drawable.ic_status_finish,
        R.drawable.ic_status_evaluate
    };

    /**
     * As in the other models, Gson fills these fields by their exact names, so the snake_case
     * spelling must match the JSON keys.
     */
    private int id;
    private double fee_rate; // 费用率
    private int fee_time; // 预估时长
    private String summary; // 用户特殊备注
    private int trade_user_id;
    private boolean is_trade_user_review;
    private boolean is_user_review;
    private long cancel_time;
    private User trade_user;

	private int user_id;

	private long remain_time;
    private int category_id;
    private int type_id;
	private double total_price;
    private int province_id;
    private int city_id;
	private int status_id;
	private long start_time;
	private long end_time;
	private long create_time;

	private User user;
	private Location location;
	private Comment user_comment;
	private Comment trade_user_comment;
	private OrderBill order_bill;

    /**
     * Caches filled on first read by getDateInfo and getTypeInfo. They are ordinary non-transient
     * fields, so Gson also reads and writes them, and a value already present in the JSON is used
     * as it stands.
     */
    private String dateInfo;
    private String typeInfo;

    public int getId() {
        return id;
    }
    public double getFeeRete() {
        return fee_rate;
    }
    public void setFeeRete(double feeRete) {
        this.fee_rate = feeRete;
    }
    public int getFeeTime() {
        return fee_time;
    }
    public void setFeeTime(int feeTime) {
        this.fee_time = feeTime;
    }
    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public int getTradeUserId() {
        return trade_user_id;
    }
    public void setTradeUserId(int tradeUserId) {
        this.trade_user_id = tradeUserId;
    }
    public boolean isIsTradeUserReview() {
        return is_trade_user_review;
    }
    public void setIsTradeUserReview(boolean isTradeUserReview) {
        this.is_trade_user_review = isTradeUserReview;
    }
    public boolean isIsuserreview() {
        return is_user_review;
    }
    public void setIsuserreview(boolean isuserreview) {
        this.is_user_review = isuserreview;
    }
    public long getCancelTime() {
        return cancel_time;
    }
    public void setCancelTime(long cancelTime) {
        this.cancel_time = cancelTime;
    }
    public User getTradeUser() {
        return trade_user;
    }
    public void setTradeUser(User tradeUser) {
        this.trade_user = tradeUser;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getUserId() {
        return user_id;
    }
    public void setUserId(int userId) {
        this.user_id = userId;
    }
    public long getRemainTime() {
        return remain_time;
    }
    public void setRemainTime(long remainTime) {
        this.remain_time = remainTime;
    }
    public int getCategoryId() {
        return category_id;
    }
    public void setCategoryId(int categoryId) {
        this.category_id = categoryId;
    }
    public int getTypeId() {
        return type_id;
    }
    public void setTypeId(int typeId) {
        this.type_id = typeId;
    }
    public double getTotalPrice() {
        return total_price;
    }
    public void setTotalPrice(double totalPrice) {
        this.total_price = totalPrice;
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
    public int getStatusId() {
        return status_id;
    }
    public void setStatusId(int statusId) {
        this.status_id = statusId;
    }
    public long getStartTime() {
    	return start_time;
    }
    public void setStartTime(long start_time) {
    	this.start_time = start_time;
    }
    public long getEndTime() {
    	return end_time;
    }
    public void setEndTime(long end_time) {
    	this.end_time = end_time;
    }
    public long getCreateTime() {
        return create_time;
    }
    public void setCreateTime(long createTime) {
        this.create_time = createTime;
    }

    /**
     * Reads and writes the same order_bill field as getOrderBill and setOrderBill, so either pair
     * gives the same result.
     */
    public OrderBill getOrder_bill() {
        return order_bill;
    }
    public void setOrder_bill(OrderBill order_bill) {
        this.order_bill = order_bill;
    }

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public Comment getUserComment() {
        return user_comment;
    }
    public void setUserComment(Comment userComment) {
        this.user_comment = userComment;
    }
    public Comment getTradeUserComment() {
        return trade_user_comment;
    }
    public void setTradeUserComment(Comment tradeUserComment) {
        this.trade_user_comment = tradeUserComment;
    }

    public OrderBill getOrderBill() {
		return order_bill;
	}
	public void setOrderBill(OrderBill orderBill) {
		this.order_bill = orderBill;
	}
	
    public String getDateInfo() {
        // Only a null or empty cache triggers a rebuild, so later changes to start_time or
        // end_time do not show until the cache is cleared through setDateInfo.
        if(StringUtils.isEmpty(dateInfo)) {
            // Times are taken as epoch milliseconds. The text is the start date from
            // DateUtils.getDate, a space, then the start and end clock times: a start at 09:00 and
            // an end at 11:30 give that date followed by "09:00-11:30". The end date is never
            // shown, even when it differs from the start date.
            Date start = new Date(getStartTime());
            Date end = new Date(getEndTime());
            dateInfo = new StringBuffer()
                    .append(DateUtils.getDate(start))
                    .append(" ")
                    .append(DateUtils.dateToString(start, DateStyle.HH_MM))
                    .append("-")
                    .append(DateUtils.dateToString(end, DateStyle.HH_MM))
                    .toString();
        }

        return dateInfo;
    }
    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public String getTypeInfo() {
        // If the category or subtype is not found, the result is an empty string, which still
        // counts as empty, so the next call queries the database again.
        if(StringUtils.isEmpty(typeInfo)) {
            // Opens a new helper on the application context for each rebuild; the category id
            // selects the service type, then the type id selects the subtype within it.
            ServiceTypeDbHelper dbHelper = new ServiceTypeDbHelper(MyApp.getContext());
            ServiceType type = dbHelper.query(getCategoryId());
            StringBuffer buffer = new StringBuffer();
            if(type != null) {
                Subtype subtype = type.getSubById(getTypeId());
                if(subtype != null) {
                    buffer.append(subtype.getName());
                }
            }
            typeInfo = buffer.toString();
        }
        return typeInfo;
    }
    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    public int getStatusRes() {
        // Example: status 2 gives ic_status_finish, while -1, 4, 9 or 99 fall outside 0 to 3 and
        // return 0 instead of a drawable id.
        return getStatusId() >= 0 && getStatusId() < ORDER_STATUS_ICON.length ? ORDER_STATUS_ICON[getStatusId()] : 0;
    }

    public String getStatusLabel() {
        // Status values without a case, such as STATUS_ALL, return this empty string; each label
        // is read from resources on every call and is never cached.
        String label = "";

        switch (getStatusId()) {
            case STATUS_CANCEL:
                label = MyApp.getContext().getString(R.string.order_status_cancel);
                break;
            case STATUS_DEFAULT:
                label = MyApp.getContext().getString(R.string.order_status_default);
                break;
            case STATUS_PAY:
                label = MyApp.getContext().getString(R.string.order_status_pay);
                break;
            case STATUS_FINISH:
                label = MyApp.getContext().getString(R.string.order_status_finish);
                break;
            case STATUS_EVALUATE:
                label = MyApp.getContext().getString(R.string.order_status_evaluate);
                break;
            case STATUS_DONE:
                label = MyApp.getContext().getString(R.string.order_status_done);
                break;
            case STATUS_REFUSAL:
                label = MyApp.getContext().getString(R.string.order_status_refusal);
                break;
        }

        return label;
    }
    
    /**
     * These nested types add nothing to VoidModel, and as non-static inner classes they need an
     * enclosing Order instance to be created by hand.
     */
    public class CancelOrder extends VoidModel {
    	private static final long serialVersionUID = 1L;
    }
    
    public class RefuseOrder extends VoidModel {
    	private static final long serialVersionUID = 1L;
    }
    
    public class AcceptOrder extends VoidModel {
    	private static final long serialVersionUID = 1L;
    }
    
    public class EvaluationOrder extends VoidModel {
    	private static final long serialVersionUID = 1L;
    }

	public static Order fromJson(String json) {
        return new Gson().fromJson(json, Order.class);
    }
    /**
     * The cursor must already sit on a row with a "json" column holding the serialized order; that
     * text goes through fromJson, so the same Gson name rules apply.
     */
    public static Order fromCursor(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return Order.fromJson(json);
    }
	
	/**
	 * Gson target for a list reply: total_number and orders are filled by their exact key names,
	 * and orders stays null when its key is absent.
	 */
	public class ResponseData extends BaseModel {

		private static final long serialVersionUID = 1L;

		public int total_number;
		
		public ArrayList<Order> orders;
	}

}
