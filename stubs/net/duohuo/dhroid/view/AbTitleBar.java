// Stand-in for the title bar of the dhroid library's AbActivity (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The bar at the top of an AbActivity: a logo (back button) on the left, the title beside it and
 * a row of views on the right. It is a RelativeLayout, so callers place extra views with
 * RelativeLayout rules, e.g. RIGHT_OF mLogoId. The logo finishes the activity until another
 * click listener is set on it.
 */
public class AbTitleBar extends RelativeLayout {

	private static final int LOGO_ID = 0x7e0a0001;
	private static final int TITLE_ID = 0x7e0a0002;
	private static final int RIGHT_ID = 0x7e0a0003;

	/** Id of the logo view, for RelativeLayout rules. */
	public int mLogoId = LOGO_ID;

	private ImageView logoView;
	private Button titleTextBtn;
	private LinearLayout rightLayout;

	public AbTitleBar(final Activity activity) {
		super(activity);
		int pad = dip(8);

		logoView = new ImageView(activity);
		logoView.setId(LOGO_ID);
		logoView.setPadding(pad, 0, pad, 0);
		logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(logoView, logoParams);

		rightLayout = new LinearLayout(activity);
		rightLayout.setId(RIGHT_ID);
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(rightLayout, rightParams);

		titleTextBtn = new Button(activity);
		titleTextBtn.setId(TITLE_ID);
		titleTextBtn.setBackgroundColor(Color.TRANSPARENT);
		titleTextBtn.setTextColor(Color.WHITE);
		titleTextBtn.setTextSize(18);
		titleTextBtn.setSingleLine(true);
		titleTextBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleTextBtn.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, LOGO_ID);
		titleParams.addRule(RelativeLayout.LEFT_OF, RIGHT_ID);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(titleTextBtn, titleParams);
	}

	private int dip(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitleText(String text) {
		titleTextBtn.setText(text);
	}

	public void setTitleTextSize(int size) {
		titleTextBtn.setTextSize(size);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTextBtn.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		titleTextBtn.setLayoutParams(params);
	}

	public Button getTitleTextButton() {
		return titleTextBtn;
	}

	public void setLogo(int resId) {
		logoView.setImageResource(resId);
	}

	public ImageView getLogoView() {
		return logoView;
	}

	public void setLogoOnClickListener(View.OnClickListener listener) {
		logoView.setOnClickListener(listener);
	}

	public void addRightView(View view) {
		rightLayout.addView(view);
	}

	public void clearRightView() {
		rightLayout.removeAllViews();
	}
}
