// Stand-in for the dhroid library's ViewUtil (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.duohuo.dhroid.adapter.ValueFix;
import net.duohuo.dhroid.ioc.IocContainer;

import org.json.JSONObject;

/**
 * Puts a value into a view. A TextView (Button, EditText...) shows the value as text, null as "".
 * An ImageView shows an Integer as a drawable resource and a String as an image URI loaded by
 * Universal Image Loader, which the application sets up (http://, file://, drawable://...; an empty
 * one clears the image).
 * Other views are left alone.
 */
public class ViewUtil {

	private static DisplayImageOptions cachedOptions;

	private static DisplayImageOptions noCacheOptions;

	public static void bindView(View v, Object value) {
		bind(v, value, cachedOptions(), 0);
	}

	/**
	 * The type names a value fix: the ValueFix the application registers in the IocContainer
	 * turns the value into what is shown; without one the value is bound as it is.
	 */
	public static void bindView(View v, Object value, String type) {
		ValueFix fix = IocContainer.getShare().get(ValueFix.class);
		bind(v, fix == null ? value : fix.fix(value, type), cachedOptions(), 0);
	}

	public static void bindViewSquare(View v, Object value) {
		bind(v, value, cachedOptions(), 0);
	}

	public static void bindViewBanner(View v, String value) {
		bind(v, value, cachedOptions(), 0);
	}

	public static void bindViewLong(View v, String value) {
		bind(v, value, cachedOptions(), 0);
	}

	/**
	 * Loads the image without keeping it in the memory or disk cache.
	 */
	public static void bindViewNoCache(View v, Object value) {
		if (noCacheOptions == null) {
			noCacheOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
		}
		bind(v, value, noCacheOptions, 0);
	}

	/**
	 * Shows defaultRes while the image loads, when it fails or when the value is no URI.
	 */
	public static void bindViewDynamic(View v, Object value, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		bind(v, value, options, defaultRes);
	}

	private static DisplayImageOptions cachedOptions() {
		if (cachedOptions == null) {
			cachedOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
		}
		return cachedOptions;
	}

	private static void bind(View v, Object value, DisplayImageOptions options, int defaultRes) {
		if (v == null) {
			return;
		}
		if (value == JSONObject.NULL) {
			value = null;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			if (value instanceof CharSequence) {
				tv.setText((CharSequence) value);
			} else {
				tv.setText(value == null ? "" : value.toString());
			}
		} else if (v instanceof ImageView) {
			ImageView iv = (ImageView) v;
			ImageLoader loader = ImageLoader.getInstance();
			if (value == null || value instanceof CharSequence) {
				loader.displayImage(value == null ? null : value.toString(), iv, options);
			} else if (value instanceof Integer) {
				loader.cancelDisplayTask(iv);
				iv.setImageResource(((Integer) value).intValue());
			} else if (defaultRes != 0) {
				loader.cancelDisplayTask(iv);
				iv.setImageResource(defaultRes);
			}
		}
	}
}
