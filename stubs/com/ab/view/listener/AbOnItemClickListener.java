// Stand-in for the andbase library's AbOnItemClickListener (not served by any registry): written from this app's calls.
package com.ab.view.listener;

public interface AbOnItemClickListener {

	void onClick(int position);
}
