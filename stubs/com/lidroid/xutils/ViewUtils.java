// Stand-in for the lidroid xUtils library's ViewUtils (not served by any registry): written from this app's calls.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/**
	 * Sets each {@link ViewInject} field of the holder (and of its superclasses) to the view's
	 * descendant with the given id.
	 */
	public static void inject(Object handler, View view) {
		// Only fields marked with ViewInject are set here; xUtils' ViewUtils also binds handler
		// methods marked with its event annotations, such as OnClick.
		for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(handler, view.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
