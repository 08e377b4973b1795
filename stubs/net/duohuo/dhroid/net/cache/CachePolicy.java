// Stand-in for the dhroid library's CachePolicy (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.net.cache;

/**
 * How DhNet uses its response cache.
 */
public enum CachePolicy {
	/** Always ask the server; nothing is cached. */
	POLICY_NOCACHE,
	/** Ask the server and keep the answer; when the server cannot be reached, use the kept one. */
	POLICY_ON_NET_ERROR
}
