/*
 * Binds each evaluation to an item_evaluation row: avatar, name, text, shop, time, star rating, a
 * recommend tag, and a GridLayout of up to nine images. The constructor works out the image sizes
 * once from the screen width. bindImages then picks a grid shape and cell size from the image
 * count and rebuilds the grid's children on every bind. Each image carries its index, the
 * evaluation's image list and its id as view tags, and imageClick reads these to open
 * GroupDetailPic at the tapped image.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.base.BaseAdapterHelper;
import com.zenrivan.android.adapter.base.QuickAdapter;
import com.zenrivan.android.bean.QcEvaluations;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.RatingView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class EvaluationAdapter extends QuickAdapter<QcEvaluations.Evaluation> {
	/**
	 * Tag keys set on image views: TID carries the evaluation id, and IMAGELIST carries the list
	 * handed to the viewer.
	 */
	public static final int TID = R.id.head;
	public static final int IMAGELIST = R.id.imgs;

	public EvaluationAdapter(Context context, List<QcEvaluations.Evaluation> data) {
		super(context, R.layout.item_evaluation, data);
		// Width left for the image grid: screen pixels minus 10dp on each side and minus 55dp. For
		// example, a 1080px screen at density 3 gives 1080 − 60 − 165 = 855.
		screenWidth = ScreenUtil.getScreenWidthPix(context)
				- ScreenUtil.dp2px(context, 10) * 2
				- ScreenUtil.dp2px(context, 55);
		bigImageWidth = screenWidth;
		bigImageHeight = screenWidth / 2;

		// Each cell has 5px margins on the left and right, so two cells lose 20px and three lose
		// 30px. With 855 this gives middle cells of 417, small cells of 275, and a single 855×427
		// image.
		middleImageWidth = (screenWidth - 20) / 2;

		smallImageWidth = (screenWidth - 30) / 3;
		padding = 5;
	}


	
	
	@Override
	protected void convert(BaseAdapterHelper helper, QcEvaluations.Evaluation item) {
		// indexOf returns the first equal element, or -1 if the item is absent.
		int position = data.indexOf(item);
		bindView(helper, item, position);
	}

	private void bindView(BaseAdapterHelper helper, final QcEvaluations.Evaluation item, int position) {
		bindHeadView(helper, item, position);
		bindImages(helper, item);
	}

	private void bindHeadView(BaseAdapterHelper helper, QcEvaluations.Evaluation  item, int position) {
		helper.setImageUrl(R.id.headview, item.face);
		helper.setText(R.id.nickname, item.userName);
		helper.setText(R.id.content, item.evaluateContent);
		helper.setText(R.id.shop, item.groupName);
		helper.setText(R.id.time,item.datelineS );
		RatingView rat = (RatingView) helper.getView(R.id.ratingBar);
		// parseFloat throws if evaluate is null or not numeric.
		rat.setRating(Float.parseFloat(item.evaluate));//评分
		// Any value other than "1" or "0" leaves the tag's visibility as it was in the reused row.
		if(item.recommend.equals("1")) {
			helper.getView(R.id.tag_iamge).setVisibility(View.VISIBLE);
		}else if(item.recommend.equals("0")){
			helper.getView(R.id.tag_iamge).setVisibility(View.GONE);
		}
	}

	int screenWidth;
	int  bigImageWidth ;
	int bigImageHeight;
	int middleImageWidth;
	int smallImageWidth;
	int padding;

	private void bindImages(BaseAdapterHelper helper, QcEvaluations.Evaluation  item) {
		GridLayout imgs = (GridLayout) helper.getView(R.id.imgs);
		List<String> pathList = item.evaluateUrl;
		String tid = item.eId;

		if (pathList == null) {
			pathList = new ArrayList<String>();
		}
		
		// Rows are reused, so the previous evaluation's thumbnails are removed before this one's
		// are added.
		imgs.removeAllViewsInLayout();
		// Stays 0×0 when there are no images or more than nine, so in those cases the grid takes
		// no space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		
		// Grid shape by count: 1 → 1×1, 2 → 2×1, 3 → 3×1, 4 → 2×2, 5–6 → 3×2, 7–9 → 3×3. The
		// height is one cell height plus 2·padding for each row, e.g. four images give 2·417 + 20
		// = 854.
		if (pathList.size() == 1) {
			imgs.setColumnCount(1);
			imgs.setRowCount(1);

			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bigImageHeight + padding * 2);
		} else if (pathList.size() == 2) {
			imgs.setColumnCount(2);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, middleImageWidth + padding * 2);
		} else if (pathList.size() == 3) {
			imgs.setColumnCount(3);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth + padding * 2);
		} else if (pathList.size() == 4) {
			imgs.setColumnCount(2);
			imgs.setRowCount(2);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, middleImageWidth * 2 + padding * 4);
		} else if (pathList.size() > 3 && pathList.size() <= 6 && pathList.size() != 4) {
			imgs.setColumnCount(3);
			imgs.setRowCount(2);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth * 2 + padding * 4);
		} else if (pathList.size() > 6 && pathList.size() <= 9) {
			imgs.setColumnCount(3);
			imgs.setRowCount(3);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth * 3 + padding * 6);
		}

		if (params != null) {
			params.setMargins(0, ScreenUtil.dp2px(context, 2), 0, 0);
			imgs.setLayoutParams(params);
		}
	

		for (int i = 0; i < pathList.size(); i++) {
			ImageView v = new ImageView(context);
			// The untagged tag holds the image's position in the grid, which becomes the viewer's
			// start index.
			v.setTag(i);
			// The viewer receives evaluateUrls, while the thumbnails are loaded from evaluateUrl.
			v.setTag(R.id.imgs, item.evaluateUrls);
			v.setTag(R.id.head, tid);
			v.setOnClickListener(imageClick);

			// Cell size follows the same count rules as the grid: big for one image, middle for
			// two or four, small for the rest.
			if (pathList.size() == 1) {
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = bigImageWidth;
				sparams.height = bigImageHeight;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				imgs.addView(v, sparams);
			} else if(pathList.size() == 2 || pathList.size() == 4){
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = middleImageWidth;
				sparams.height = middleImageWidth;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				imgs.addView(v, sparams);
			} else{
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = smallImageWidth;
				sparams.height = smallImageWidth;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				imgs.addView(v, sparams);
			}
			

			ViewUtil.bindView(v, pathList.get(i));
		}
	}

	View.OnClickListener imageClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The image list is handed over through the static GroupDetailPic.datas rather than
			// through the intent; total is that list's size and index is the tapped position.
			int i = (Integer) v.getTag();
			String tag = (String) v.getTag(R.id.head);
			List<String> datas = (List<String>) v.getTag(R.id.imgs);
			GroupDetailPic.datas = datas;
			int total = datas.size();
			Intent intent = new Intent();
			intent.setClass(context, GroupDetailPic.class);
			intent.putExtra("total", total);
			intent.putExtra("index", i);
			intent.putExtra("t_id", "");
			context.startActivity(intent);
		}
	};
 
	   /**
	    * Replaces the backing list and redraws every row.
	    */
	   public void refresh(List<QcEvaluations.Evaluation> datas) {
			data = datas;
			notifyDataSetChanged();
		}


	

}
