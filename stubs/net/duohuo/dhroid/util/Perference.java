// Stand-in for the dhroid library's Perference (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.util;

/**
 * Base of the app's stored-settings classes. The app's only subclass (IdentityLcShared) uses just
 * the no-argument constructor and nothing reads or writes it, so there is nothing to store.
 */
public class Perference {
}
