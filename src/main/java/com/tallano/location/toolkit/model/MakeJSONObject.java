package com.tallano.location.toolkit.model;

import org.json.JSONObject;

/**
 * The interface Make json object.
 */
public interface MakeJSONObject {

	/**
	 * Make json object json object.
	 *
	 * @return the json object
	 */
	public JSONObject makeJSONObject();
}
