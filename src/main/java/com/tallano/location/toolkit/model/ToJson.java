package com.tallano.location.toolkit.model;

/**
 * The interface To json.
 */
public interface ToJson {

	/**
	 * To json string string.
	 *
	 * @return the string
	 */
	public String toJsonString();
}
