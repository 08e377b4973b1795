// Stand-in for the dhroid library's InjectView (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field of a BaseActivity: it is looked up by id once the content view is set. When
 * click names a method, that method (taking a View) becomes the view's click handler.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	int id();

	String click() default "";
}
