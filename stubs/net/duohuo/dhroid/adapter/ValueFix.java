// Stand-in for the dhroid library's ValueFix (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.adapter;

/**
 * Turns a value into what a view shows, by the type name given to ViewUtil.bindView(view, value,
 * type). The application registers its own in the IocContainer.
 */
public interface ValueFix {

	Object fix(Object o, String type);
}
