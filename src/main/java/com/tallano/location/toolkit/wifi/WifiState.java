package com.tallano.location.toolkit.wifi;

/**
 * The enum Wifi state.
 */
public enum WifiState {
	/**
	 * Disabled wifi state.
	 */
	DISABLED, /**
	 * Disabling wifi state.
	 */
	DISABLING, /**
	 * Enabled wifi state.
	 */
	ENABLED, /**
	 * Enabling wifi state.
	 */
	ENABLING, /**
	 * Unknown wifi state.
	 */
	UNKNOWN
}
