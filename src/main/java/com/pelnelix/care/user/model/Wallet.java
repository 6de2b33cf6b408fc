/*
 * Holds one user's money figures as doubles, read from JSON by Gson through matching snake_case
 * field names or set through the full constructor.
 */
package com.pelnelix.care.user.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

public class Wallet extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int user_id;

	/**
	 * The JSON keys total_income, total_cash, balance and cash map to these fields directly;
	 * renaming a field breaks parsing.
	 */
	private double total_income;

	private double total_cash;

	private double balance;

	private double cash;

	public int getUserId() {
		return user_id;
	}

	public void setUserId(int userId) {
		this.user_id = userId;
	}

	public double getTotalIncome() {
		return total_income;
	}

	public void setTotalIncome(double totalIncome) {
		this.total_income = totalIncome;
	}

	public double getTotalCash() {
		return total_cash;
	}

	public void setTotalCash(double totalCash) {
		this.total_cash = totalCash;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Lists every field by its JSON name, for example Wallet [user_id=7, total_income=10.0,
	 * total_cash=0.0, balance=10.0, cash=0.0].
	 */
	@Override
	public String toString() {
		return "Wallet [user_id=" + user_id + ", total_income=" + total_income
				+ ", total_cash=" + total_cash + ", balance=" + balance
				+ ", cash=" + cash + "]";
	}

	public Wallet() {
	}

	/**
	 * Parameter order is user id, total income, total cash, balance, cash; mixing up the four
	 * doubles still compiles.
	 */
	public Wallet(int user_id, double total_income, double total_cash,
			double balance, double cash) {
		super();
		this.user_id = user_id;
		this.total_income = total_income;
		this.total_cash = total_cash;
		this.balance = balance;
		this.cash = cash;
	}

	public static Wallet fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Wallet.class);
	}

}
