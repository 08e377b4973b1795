/*
 * Shows one user's album photos for a given date in a pull-to-refresh grid, fetched 15 at a time
 * through loadByDate using the userId and datetime intent extras. Tapping a photo hands the list
 * object to AlbumDetailActivity through its static datas field and sets flag, so onResume reads
 * back the list that deletions there may have shortened. Paths picked with the camera through
 * ChoiceImageUtil, or in ShowPicActivity through Bimp.drr, go to uploadAlbum. uploadAlbum posts
 * them in signed multipart requests of at most three files each and reloads page 1 when the last
 * batch succeeds.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.AlbumAdapter;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.bean.AlbumInfo;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.AbViewUtil;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.selectphoto.ShowPicActivity;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
	GridView grid;
	List<Album> datas;
	AlbumAdapter adapter;
	AbPullToRefreshView pullview;
	/**
	 * One-based number of the last page requested; header refresh resets it to 1 and footer load
	 * advances it.
	 */
	int page=1;
	public static final int pagesize=15;
	ChoiceImageUtil ciutil;
	/**
	 * Number of photos currently loaded, passed to the detail screen as "total".
	 */
	int picCount;
    /**
     * Set when a photo is opened and cleared in onResume, so the list is read back once after
     * returning.
     */
    private boolean flag = false; //是否刷新本页面
    private String userId = "";//相册所属用户
    private String createTime = "";//查询相册的时间
    /**
     * Set when the gallery picker opens, so the next onResume uploads the chosen paths once.
     */
    boolean choicePic=false;
    /**
     * Only the first request of this screen shows the progress dialog; later loads rely on the
     * pull view's own indicators.
     */
    boolean isloadfirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_album);
		mAbTitleBar =this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("相册");
		pullview= (AbPullToRefreshView) findViewById(R.id.abgrid);
		grid = (GridView) findViewById(R.id.gridview);
		grid.setColumnWidth(AbViewUtil.scale(this, 200));
		grid.setGravity(Gravity.CENTER);
		datas=new ArrayList<Album>();
		adapter=new AlbumAdapter(this, datas);
		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterLoadListener(this);
        grid.setAdapter(adapter);
        init();
        ciutil=new ChoiceImageUtil(this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				flag = true;
				Intent intent=new Intent(AlbumListActivity.this, AlbumDetailActivity.class);
				intent.putExtra("total", picCount);
				intent.putExtra("index", position);
                intent.putExtra("userId", userId);
				// This passes the same list object, so deletions in the detail screen change this
				// screen's data directly.
				AlbumDetailActivity.datas=(ArrayList<Album>) datas;
				startActivity(intent);
			}
        	
        });
	}
	
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra("userId");
			createTime = intent.getStringExtra("datetime");
			// Both the user and the date are needed for the query; without either the screen
			// closes without loading.
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(createTime)) {
				loadByDate(page);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		if(choicePic){
			choicePic=false;
			if(Bimp.drr.size()>0){
				List<String> list=new ArrayList<String>();
				// This makes list the Bimp.drr object itself, so removing sent batches in
				// uploadAlbum also shrinks Bimp.drr.
				list=Bimp.drr;
				uploadAlbum(list);
			}
				
		}
		
		if (flag) {
			// Takes back the list the detail screen may have shortened and recounts picCount from
			// it.
			datas = AlbumDetailActivity.datas;
			picCount = datas.size();
			adapter.notifyDataSetChanged();
			flag = false;
		}
	}

	
	public void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater .inflate(R.layout.view_top_right, null);
		Button btn=(Button) v.findViewById(R.id.tbtn);
		btn.setText("添加照片");
		mAbTitleBar.addRightView(v);
	    btn.setOnClickListener(new View.OnClickListener() {
	    	
            @Override
            public void onClick(View v) {
            	final String[] items={"拍照","本地相册"};
            	Dialog.showListDialog(AlbumListActivity.this, "上传照片", items, new Dialog.DialogItemClickListener() {
					@Override
					public void confirm(String result) {
						if(items[0].equals(result)){
							// A camera result comes back through onActivityResult, while a gallery
							// choice comes back through onResume and choicePic.
							ciutil.ChoiceFromCamara(false);
						}
						else if(items[1].equals(result)){
							choicePic=true;
	            	        Intent i =new Intent(AlbumListActivity.this, ShowPicActivity.class);
	            	        startActivity(i);
						}
					}
				});
            }
        });
	}
	
	/**
	 * Page 1 replaces the list and later pages append to it. A page with fewer than 15 items turns
	 * load-more off: if page 2 returns 7, they are appended, picCount grows by 7 and no more
	 * footer loads happen.
	 */
	private void loadByDate(final int page) {
		MobileApi3.getInstance().listAlbumByDate(this, new DataRequestCallBack<List<Album>>(this) {
			@Override
			public void onSuccess(boolean fromCache, List<Album> data) {
				removeProgressDialog();
				pullview.onHeaderRefreshFinish();
				if(data != null) {
					if (data.size() < pagesize) {
						pullview.setLoadMoreEnable(false);
					} else {
						pullview.setLoadMoreEnable(true);
					}
					if (page == 1) {
						AlbumListActivity.this.datas = data;
						pullview.onHeaderRefreshFinish();
				    } else {
						AlbumListActivity.this.datas.addAll(data);
						pullview.onFooterLoadFinish();
					}
					picCount = AlbumListActivity.this.datas.size();
					
					adapter.refresh(AlbumListActivity.this.datas);
				} 
			}
			@Override
			public void onStart() {
				if(isloadfirst){
					isloadfirst = false;
					showProgressDialog();
				}
			}
			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				if (page == 1) {
					pullview.onHeaderRefreshFinish();
				} else {
					// A failed load-more rolls page back, so the next footer pull asks for the
					// same page again.
					AlbumListActivity.this.page = page - 1;
					pullview.onFooterLoadFinish();
				}
				showToast(msg);
			}
		}, page, pagesize, userId, createTime);
	}
	
	private void load(final int page){
		// Unlike loadByDate, this takes picCount from the server's count rather than the list
		// size, and a failure leaves page unchanged.
		MobileApi2.getInstance().listAlbum(this, new DataRequestCallBack<AlbumInfo>(this) {
			@Override
			public void onSuccess(boolean fromCache, AlbumInfo info) {
				removeProgressDialog();
				List<Album> data=info.data;
				picCount=info.count;
				pullview.onHeaderRefreshFinish();
				if(data != null) {
					if (data.size() < pagesize) {
						pullview.setLoadMoreEnable(false);
					} else {
						pullview.setLoadMoreEnable(true);
					}
					if (page == 1) {
						AlbumListActivity.this.datas =  info.data;
						pullview.onHeaderRefreshFinish();
				    } else {
						AlbumListActivity.this.datas.addAll(info.data);
						pullview.onFooterLoadFinish();
					}
					adapter.refresh(AlbumListActivity.this.datas);
				} 
			}
			@Override
			public void onStart() {
				if(isloadfirst){
					isloadfirst = false;
			        showProgressDialog();
				}
			}
			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}
		}, page, pagesize);
	}

	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page=page+1;
		loadByDate(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page=1;
		loadByDate(page);
	}

	
	public void uploadAlbum(final List<String> list){
    	String addurl=Constant.GetMemberCenterUrl()+"addAlbumInterface.htm";
    	// Lowercased MD5 over categoryType, fileType and userId joined as a query string, with the
    	// user's secretKey appended; the same values are sent as body parameters below.
    	String sign= AbMd5.MD5("categoryType="+ 12+"&fileType=1&"+"userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
    
		  RequestParams params = new RequestParams();  
		  params.addBodyParameter("userId", MApplication.user.mid);
		  params.addBodyParameter("categoryType", "12");
		  params.addBodyParameter("fileType", "1");
		  params.addBodyParameter("userName", MApplication.user.mobile);
		  params.addBodyParameter("nickName", MApplication.user.uname);
		  params.addBodyParameter("sign", sign);
		
		  // Sends at most three files per request: for seven paths, this pass covers indexes 0 to
		  // 2.
		  for(int i=0;i<(list.size()>=3 ?3: list.size()); i++){
			 
		      Bitmap bm=null;
		      try {
				   bm= Bimp.revitionImageSize(list.get(i));
			  } catch (IOException e) {
					e.printStackTrace();
			  }
			//压缩后的图片另存为JPEG再上传
			  String newStr = list.get(i).substring(list.get(i).lastIndexOf("/") + 1,
			  list.get(i).lastIndexOf("."));
			  FileUtils.saveBitmap(bm, ""+newStr);
			  String fileUrl=FileUtils.SDPATH+newStr+".JPEG";
			  // The parts are named by their index within the batch, so each request uses ablum0
			  // to ablum2 at most.
			  params.addBodyParameter("ablum"+i, new File(fileUrl));
			  Log.i("img url", fileUrl);
		  }
		  HttpUtils http = new HttpUtils();
		  http.send(HttpRequest.HttpMethod.POST,addurl,params,new RequestCallBack<String>(){
			  @Override
		      public void onStart() {
		        showProgressDialog();
		      }
			  @Override
			  public void onLoading(long total, long current, boolean isUploading) {
			        if(isUploading){
			        	Log.i("upload album", "upload: " + current + "/"+ total);
			      	}else{
			      		Log.i("upload album", "reply: " + current + "/"+ total);
			      }  
			  }
			  @Override
			  public void onSuccess(ResponseInfo<String> responseInfo) {
				  Log.i("upload album", responseInfo.result);
				  // After a success, the three sent paths are removed and the rest are sent
				  // recursively. Seven paths go out as 3, then 3, then 1 in three requests.
				  // Exactly three paths finish at once without removal, then page 1 reloads and
				  // FileUtils.deleteDir runs.
				  if(list.size()>3){
					  list.remove(0);
					  list.remove(0);
					  list.remove(0);
					  uploadAlbum(list);
				  } 
				  else{
					  removeProgressDialog();
					  page=1;
					  loadByDate(page);
					  FileUtils.deleteDir();
				  }
			  }
			  @Override
			  public void onFailure(HttpException error, String msg) {
				    Log.e("upload album", msg);
					// A failure ends the chain: the remaining paths are not sent and the grid is
					// not reloaded.
					removeProgressDialog();
			  }
		  });
		   
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// ChoiceImageUtil interprets the result and calls back with one path, which is uploaded as
		// a one-file batch.
		ciutil.onActivityResult(requestCode, resultCode, mIntent, new ChoiceImageCallBack(){
			@Override
			public void onChoiceImage(String path, boolean isTakePhoto) {
				super.onChoiceImage(path, isTakePhoto);
				ArrayList<String> list=new ArrayList<String>();
				list.add(path);
		     	uploadAlbum(list);
			}
		});
     }
}
