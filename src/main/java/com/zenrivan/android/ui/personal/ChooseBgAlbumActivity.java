/*
 * Shows the user's album pictures in a paged grid and returns the tapped picture's URL to the
 * caller as the "path" extra with RESULT_OK. onCreate wires the grid and pull-to-refresh view,
 * then requests page 1. A header pull resets page to 1, and a footer pull increments it; both go
 * through load. load's callback replaces the list on page 1, appends on later pages, and allows
 * further footer loading only when a full page arrives.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.AlbumAdapter;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.bean.AlbumInfo;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.AbViewUtil;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChooseBgAlbumActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	GridView grid;
	AlbumAdapter adapter;
	
	List<Album> datas;

	/**
	 * Sent as the page size; a reply shorter than this turns footer loading off, e.g. 12 pictures
	 * out of 15 means there is no next page.
	 */
	public static final int pagesize=15;
	/**
	 * 1-based number of the page last requested; the pull callbacks change it before calling load.
	 */
	int page=1;
	AbPullToRefreshView pullview;
	
	boolean choicePic=false;
	/**
	 * Makes only the very first request show the progress dialog; later pulls rely on the pull
	 * view's own indicator.
	 */
	boolean isloadfirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_album);
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
    	mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("空间照片");
		pullview=(AbPullToRefreshView)findViewById(R.id.abgrid);
		grid=(GridView) findViewById(R.id.gridview);
		grid.setColumnWidth(AbViewUtil.scale(this, 200));
		grid.setGravity(Gravity.CENTER);
		datas=new ArrayList<Album>();
		adapter=new AlbumAdapter(this, datas);
		
		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterLoadListener(this);
		
		grid.setAdapter(adapter);
		load(page);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            	// Reads from datas, which load may replace on page 1, so the click always sees the
            	// list the adapter was last refreshed with.
            	Album al=datas.get(position);
            	Intent intent=new Intent();
            	intent.putExtra("path", al.getPictureUrl());
            	setResult(RESULT_OK, intent);
            	ChooseBgAlbumActivity.this.finish();
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * page is captured by the callback, so each reply knows which page it answers even if the
	 * field has moved on.
	 */
	private void load(final int page){
		MobileApi2.getInstance().listAlbum(this, new DataRequestCallBack<AlbumInfo>(this){

			@Override
			public void onSuccess(boolean iscache, AlbumInfo data) {
				removeProgressDialog();
				List<Album> d=data.data;
				pullview.onHeaderRefreshFinish();
				if(d!=null){
					if(d.size()<pagesize){
						pullview.setLoadMoreEnable(false);
					}else{
						pullview.setLoadMoreEnable(true);
					}
					if(page==1){
						// Page 1 swaps in the server's list object; later pages append to whatever
						// list that is.
						datas=data.data;
						pullview.onHeaderRefreshFinish();
					}else{
						datas.addAll(data.data);
						pullview.onFooterLoadFinish();
					}
					adapter.refresh(datas);
				}
			}

			@Override
			public void onStart() {
				if(isloadfirst){
					isloadfirst=false;
					showProgressDialog();
				}
			}

			@Override
			public void onFailure(String strMsg) {
				removeProgressDialog();
				if(page==1){
					pullview.onHeaderRefreshFinish();
				}else{
					// Rolls the field back only if no newer request has changed it: when page 3
					// fails while the field is still 3, it becomes 2, so the next footer pull asks
					// for page 3 again.
					if(ChooseBgAlbumActivity.this.page==page){
						ChooseBgAlbumActivity.this.page=page-1;
					}
					pullview.onFooterLoadFinish();
				}
				showToast(strMsg);
			}
			
		}, page, pagesize);
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		load(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page=1;
		load(page);
	}
}
