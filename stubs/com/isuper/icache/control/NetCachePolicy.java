// Stand-in for the isuper icache library's NetCachePolicy (not served by any registry): written from this app's calls.
package com.isuper.icache.control;

/**
 * How a {@link DataController} combines its cache with the network.
 */
public enum NetCachePolicy {
	/** Network only; nothing is read from or written to the cache. */
	POLICY_NOCACHE,
	/** The cached data first (if any), then the network's. */
	POLICY_CACHE_AND_REFRESH,
	/** The network's data; the cached data only when the network fails. */
	POLICY_ON_NET_ERROR
}
