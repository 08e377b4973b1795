/*
 * Per-row view cache for adapters. The constructor inflates the row layout and stores itself as
 * the row's tag, so get can recover it from a recycled view instead of inflating again. getView
 * finds each child view by id once and keeps it in a SparseArray. The setter helpers all go
 * through getView and return this, so calls can be chained. Images load through Universal Image
 * Loader, using DisplayImageOptions that are built on first use and cached in a static SparseArray
 * shared by all holders.
 */
package com.zenrivan.android.util.adapterutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressWarnings("all")
public class ViewHolder {
	private SparseArray<View> _views;
	private View _convertView;
	private int _position;
	/**
	 * Shared by every holder; created on the first getOptions call and keyed by the options type.
	 */
	private static SparseArray<DisplayImageOptions> options;
	
	
	/**
	 * Negative keys for getOptions; any other int falls to the default branch and gets its own
	 * cache entry.
	 */
	public final static int OPTIONS_DEFAULT = -1;
	public final static int OPTIONS_CIRCLE   = -2;
	// 创建ViewHolder并把自身设为convertView的tag
	public ViewHolder(Context context, ViewGroup parent, int layoutId, int positon) {
		this._position = positon;
		this._views = new SparseArray<View>();
		// attachToRoot is false, so the parent only supplies layout params and the list view adds
		// the row itself.
		_convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		_convertView.setTag(this);
	}

	// 创建或者重用ViewHolder
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A view with no tag was not built here, so a fresh holder is inflated; a tagged view must
		// carry a ViewHolder, or the cast throws ClassCastException.
		if (convertView == null || convertView.getTag() == null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// Only the position changes on reuse and the layoutId argument is ignored, so one
			// adapter must keep one row layout.
			viewHolder.setPosition(position);
			return viewHolder;
		}
	}
	
	public ViewHolder setImageResource(int viewid,int resId) {
	  ImageView view=	getView(viewid);
	  view.setImageResource(resId);
		return this;
	}
	
	public ViewHolder displayImage(String uri,int viewid,int optionsType){
		DisplayImageOptions options = getOptions(optionsType);
		displayImage(uri,viewid,options);
		return this;
	}
	
	public ViewHolder displayImage(String uri,int viewid){
		DisplayImageOptions options = getOptions(OPTIONS_DEFAULT);
		displayImage(uri,viewid,options);
		return this;
	}


	public ViewHolder displayImage(String uri,int viewid,DisplayImageOptions displayImageOptions) {
		// The id must resolve to an ImageView, or the cast throws.
		ImageLoader.getInstance().displayImage(uri, (ImageView) getView(viewid), displayImageOptions);
		return this;
	}
	
	public ViewHolder setImageBitmap(int viewid,Bitmap bm) {
		  ImageView view=	getView(viewid);
		  view.setImageBitmap(bm);
			return this;
		}
	
	public ViewHolder setOnclickListener(int viewid,View.OnClickListener onClickListener)
	{
		getView(viewid).setOnClickListener(onClickListener);
		return this;
		
	}
	
	public ViewHolder setImageDrawable(int viewid,Drawable drawable){
		ImageView view= getView(viewid);
		view.setImageDrawable(drawable);
		return this;
	}
	
	public DisplayImageOptions getOptions(int optionsType){
		
		if(options==null){
			options =new SparseArray<DisplayImageOptions>();
		}
		// Example: the first call with OPTIONS_DEFAULT (-1) misses, builds options and stores them
		// under -1; later calls return that same instance.
		DisplayImageOptions option = options.get(optionsType);
		if(option!=null){
			option = options.get(optionsType);
		}else{
			
			// All three branches build the same settings: the imgdefault placeholder for loading,
			// failure and empty uri, plus memory and disk caching.
			switch (optionsType) {
			case OPTIONS_DEFAULT://默认图片
				option =new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imgdefault)
				.showImageOnFail(R.drawable.imgdefault)
				.showImageForEmptyUri(R.drawable.imgdefault)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
				break;
				
			case OPTIONS_CIRCLE://头像
				option =  new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imgdefault)
				.showImageOnFail(R.drawable.imgdefault)
				.showImageForEmptyUri(R.drawable.imgdefault)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
				break;
			default:
				option =  new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imgdefault)
				.showImageOnFail(R.drawable.imgdefault)
				.showImageForEmptyUri(R.drawable.imgdefault)
				.cacheInMemory()
				.cacheOnDisc()
				.build();	
				break;
			}
			options.put(optionsType, option);
		}
		
	return option;
	}
 
	public ViewHolder setText(int viewid,CharSequence text) {
		TextView view= (TextView) getView(viewid);
		view.setText(text);
		return this;
	}

	public ViewHolder setVisibility(int viewid,int visibility) {
		getView(viewid).setVisibility(visibility);
		return this;
	}
	public ViewHolder setBackgroundResource(int viewid,int resid) {
		getView(viewid).setBackgroundResource(resid);
		return this;
	}

	public int getPosition() {
		return _position;
	}

	public void setPosition(int position) {
		this._position = position;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = _views.get(viewId);
		if (view == null) {
			// findViewById searches the whole row. A missing id gives null, which is stored but
			// still reads as a miss, so the search repeats on each call.
			view = _convertView.findViewById(viewId);
			_views.put(viewId, view);
		}
		// The type the caller expects decides T; a mismatch throws ClassCastException at the call
		// site.
		return (T) view;
	}

	public View getConvertView() {
		return _convertView;
	}
}
