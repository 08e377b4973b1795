// Stand-in for the dhroid library's RefreshGridView (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView; the app only names the type (a field of AlbumListActivity) and calls nothing of its
 * own on it.
 */
public class RefreshGridView extends GridView {

	public RefreshGridView(Context context) {
		super(context);
	}

	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
