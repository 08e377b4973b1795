// Stand-in for the Baidu map SDK's PopupClickListener (not served by any registry): written from
// this app's calls.
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}
