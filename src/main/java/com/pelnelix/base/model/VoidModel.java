package com.pelnelix.base.model;

/**
 * The answer of a request whose success carries no data.
 */
public class VoidModel extends BaseModel {

	private static final long serialVersionUID = 1L;

}
