// Stand-in for the dhroid library's ActivityTack (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, oldest first. BaseActivity adds itself when created and removes
 * itself when destroyed.
 */
public class ActivityTack {

	private static ActivityTack tack;

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized ActivityTack getInstanse() {
		if (tack == null) {
			tack = new ActivityTack();
		}
		return tack;
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Finishes and removes every open activity of the given class.
	 */
	public void removeActivityByClass(Class<?> cla) {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity.getClass().equals(cla)) {
				activityList.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * Finishes the activities above the newest one of the given class, which stays open. When no
	 * activity of that class is open, every activity is finished.
	 */
	public void popUntilActivity(Class<?> cla) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity activity = activityList.get(i);
			if (activity.getClass().equals(cla)) {
				break;
			}
			activityList.remove(i);
			activity.finish();
		}
	}
}
