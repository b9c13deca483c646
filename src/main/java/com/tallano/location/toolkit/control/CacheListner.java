package com.tallano.location.toolkit.control;

import java.util.List;

public interface CacheListner {

	/**
	 * Receives a cache key together with the list of entries to sync.
	 */
	public void onDetectedCacheToSync(String key,List<Object> list);
}
