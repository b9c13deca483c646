/*
 * Declares one method taking a StringBuilder and returning a StringBuilder.
 */
package com.tallano.location.toolkit.model;

public interface MakeJson {

	public StringBuilder makeJsonString(StringBuilder stringBuilder);

}
