// Stand-in for JPush's client TagAliasCallback (not served by any registry): answers
// JPushInterface.setAliasAndTags; code 0 means the alias and tags were kept.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
