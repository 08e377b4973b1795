/*
 * Renders IdentityForBean entries into item_identity_for rows and keeps the looked-up views in a
 * holder stored as the row's tag. Each row shows a name, an avatar loaded through Universal Image
 * Loader with a fallback drawable, and an optional HTML introduction. It also shows a status label
 * whose text, colour and tap target depend on openApplication and objectStatue. bindOnclick sends
 * the label's taps to IdentityGetActivity (code 12) or IdentityDetailActivity (code 13) with the
 * bean as an extra. bindValue chooses how to put a value of any type into an ImageView or
 * TextView.
 */
package com.zenrivan.android.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.ui.personal.IdentityDetailActivity;
import com.zenrivan.android.ui.personal.IdentityGetActivity;
import com.zenrivan.android.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

@SuppressLint("ResourceAsColor")
public class IdentityListAdapter extends MBaseAdapter {
	/**
	 * Built once in the constructor and shared by all rows. The same drawable covers loading, an
	 * empty URI and failure, and images are cached in memory and on disk as RGB_565, which takes
	 * half the bytes per pixel of ARGB_8888.
	 */
	DisplayImageOptions optionsDefault;


	public IdentityListAdapter(BaseActivity context, List<IdentityForBean> datas) {
		this.context = context;
		this.datas = datas;
		optionsDefault = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.identity_youting)
				.showImageForEmptyUri(R.drawable.identity_youting)
				.showImageOnFail(R.drawable.identity_youting)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Holds the child views so that findViewById runs only when a row is first inflated, not each
	 * time it is recycled.
	 */
	class viewHoder {
		TextView identity_name;
		TextView identity_content;
		TextView identity_status;
		ImageView identity_image;
		TextView objectStatus;
		View view;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_identity_for, null);
			TextView name = (TextView) convertView
					.findViewById(R.id.identity_name);
			TextView content = (TextView) convertView
					.findViewById(R.id.identity_content);
			// 状态
			TextView status = (TextView) convertView
					.findViewById(R.id.identity_status);
			ImageView iamge = (ImageView) convertView
					.findViewById(R.id.identity_image);
			TextView objectStatus = (TextView) convertView.findViewById(R.id.status);

			ImageView view=(ImageView) convertView.findViewById(R.id.arrow);

			v = new viewHoder();
			v.identity_name = name;
			v.identity_content = content;
			v.identity_status = status;
			v.identity_image = iamge;
			v.objectStatus=objectStatus;
			convertView.setTag(v);
		} else {
			// This cast relies on every recycled row having been inflated in the branch above,
			// where the tag is set.
			v = (viewHoder) convertView.getTag();
		}
		IdentityForBean item = (IdentityForBean) datas.get(position);

		ViewUtil.bindView(v.identity_name, item.name);
		bindValue(position,v.identity_image, item.headPortrait);
		// A null or empty introduction hides the view, and the other branch must set VISIBLE again
		// because a recycled row may have been hidden for an earlier item.
		if(TextUtils.isEmpty(item.homePageIntroduce))
		{
			v.identity_content.setVisibility(View.GONE);
		}else
		{
			v.identity_content.setVisibility(View.VISIBLE);
			ViewUtil.bindView(v.identity_content,Html.fromHtml(Util.fixStr(item.homePageIntroduce)));
		}
		/**
		 * 列表界面中的身份列表中状态：
	1、身份列表中状态分为：已有身份、获取身份、即将开放。
	2、身份申请审核通过：默认为已有身份。
	3、身份申请未申请、申请被驳回或撤回：默认为获取身份。
	4、身份申请已申请，审核中：默认为获取身份。
	5、身份主页未开放的身份：默认为即将开放。
		 */
		ViewUtil.bindView(v.identity_status, "");
		// The text and the listener are cleared first because several branches below bind neither:
		// objectStatue "3", unmatched values under openApplication 0, and the coming-soon case.
		// Without this, a recycled row would keep the previous item's label and tap target.
		v.identity_status.setOnClickListener(null);
		// With openApplication 0, "0" shows a gray owned label that opens the detail page (13).
		// "1" shows a pink get label that opens the application page (12). "3" stays blank, and
		// any other value, such as "2", stays blank with no listener.
		if(item.openApplication==0)
		{
			if("0".equals(item.objectStatue))//身份申请审核通过：默认为已有身份。 
			{
				ViewUtil.bindView(v.identity_status, "已有身份");
				v.identity_status.setTextColor(context.getResources().getColor(R.color.gray));
				bindOnclick(v.identity_status,item,position,13);
			}else if("1".equals(item.objectStatue))//身份申请未申请 申请被驳回或撤回：默认为获取身份。
			{
				ViewUtil.bindView(v.identity_status, "获取身份");
				v.identity_status.setTextColor(context.getResources().getColor(R.color.pinkColor));
				bindOnclick(v.identity_status,item,position,12);
				
			}else if("3".equals(item.objectStatue))//申请过期
			{
				ViewUtil.bindView(v.identity_status, "");
				
			}
		}else if(item.openApplication==1)//身份主页关联“开放申请”功能：默认为获取身份
		{
			// With openApplication 1, every objectStatue except "3" (including "2" and unlisted
			// values) gives the pink get label that opens IdentityGetActivity.
			if("1".equals(item.objectStatue))//身份申请未申请 申请被驳回或撤回：默认为获取身份。
			{
				ViewUtil.bindView(v.identity_status, "获取身份");
				v.identity_status.setTextColor(context.getResources().getColor(R.color.pinkColor));
				bindOnclick(v.identity_status,item,position,12);
			}else if("3".equals(item.objectStatue))//申请过期
			{
				ViewUtil.bindView(v.identity_status, "");
				
			}else if("2".equals(item.objectStatue))//4、身份申请已申请，审核中：默认为获取身份。
			{
				ViewUtil.bindView(v.identity_status, "获取身份");
				v.identity_status.setTextColor(context.getResources().getColor(R.color.pinkColor));
				bindOnclick(v.identity_status,item,position,12);
			} else{
				//默认为获取身份
				ViewUtil.bindView(v.identity_status, "获取身份");
				v.identity_status.setTextColor(context.getResources().getColor(R.color.pinkColor));
				bindOnclick(v.identity_status,item,position,12);
			}
			
		}else//即将开放
		{
			// Any openApplication other than 0 or 1 (for example 2) lands here. The label gets no
			// listener, so after the reset above taps do nothing.
			ViewUtil.bindView(v.identity_status, "即将开放");
			v.identity_status.setTextColor(context.getResources().getColor(R.color.gray));
		} 

		return convertView;
	}
	
	/**
	 * Code 12 opens IdentityGetActivity and 13 opens IdentityDetailActivity, and any other code
	 * installs a listener that does nothing. The bean goes through putExtra, so IdentityForBean
	 * must be Serializable or Parcelable.
	 */
	private void bindOnclick(View v,final IdentityForBean bean,int position,final int type)
	{
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (type) {
				case 12:
					Intent intent=new  Intent(context,IdentityGetActivity.class);
					intent.putExtra("bean", bean);
					context.startActivity(intent);		
					break;
				case 13:
					Intent i=new  Intent(context,IdentityDetailActivity.class);
					i.putExtra("bean", bean);
					context.startActivity(i);
					break;
				default:
					break;
				}
			}
		});
	}
	public void bindValue(Integer position, View v, Object o)
	{
		// A null value becomes an empty String, so a missing avatar still goes to ImageLoader,
		// whose options supply the placeholder.
		if(o == null)
		{
			//为空时用空串代替
			o = "";
		}
		if(v instanceof ImageView)
		{
			ImageView imagev = (ImageView) v;

			// Types are checked in the order Drawable, Bitmap, Integer resource id, then String
			// URL, and an ImageView given any other type is left unchanged.
			if(o instanceof Drawable)
			{
				imagev.setImageDrawable((Drawable)o);
			}else if(o instanceof Bitmap)
			{
				imagev.setImageBitmap((Bitmap)o);
			}else if(o instanceof Integer)
			{
				imagev.setImageResource((Integer)o);
			}else if(o instanceof String)
			{
				ImageLoader.getInstance().displayImage((String) o, (ImageView) v,optionsDefault);
			}
		}else if(v instanceof TextView)
		{
			// A CharSequence is passed through so the styling of a Spanned, such as Html.fromHtml
			// output, is kept; any other object is shown by its toString, and views that are
			// neither ImageView nor TextView are ignored.
			if(o instanceof CharSequence)
			{
				((TextView)v).setText((CharSequence)o);
			}else
			{
				((TextView)v).setText(o.toString());
			}
		}
	}


}
