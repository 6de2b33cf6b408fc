/*
 * Mutable holder for an error id and message, with camelCase getters and setters over snake_case
 * fields and a toString for debugging.
 */
package com.pelnelix.base.api;

public class ErrorResponse {

	private int error_id;
	private String error_message;

	public int getErrorId() {
		return error_id;
	}

	public void setErrorId(int errorId) {
		error_id = errorId;
	}

	public String getErrorMessage() {
		return error_message;
	}

	public void setErrorMessage(String errorMessage) {
		error_message = errorMessage;
	}

	@Override
	public String toString() {
		return "ErrorResponse [error_id=" + error_id + ", error_message=" + error_message + "]";
	}

}
