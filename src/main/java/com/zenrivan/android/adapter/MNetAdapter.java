/*
 * Loads a JSON list address page by page for one screen. refresh, refreshDialog and showNext set
 * pageNo and call load, which posts the stored params plus page and pagesize. The response handler
 * collects the objects in data, resets on page 1 and appends otherwise, then gives the callback a
 * copy of every item loaded so far. pageNo, datas and hasMore are shared across calls, and a
 * failed request moves pageNo back.
 */
package com.zenrivan.android.adapter;

import com.zenrivan.android.imp.MNetCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages through a list address: each request posts the params with page and pagesize, and the
 * callback gets every item loaded so far (err 0 and the items under data).
 */
public class MNetAdapter {

	private String url;
	private BaseActivity context;
	private MNetCallBack callBack;
	private Map<String, Object> params = new LinkedHashMap<String, Object>();
	private List<JSONObject> datas = new ArrayList<JSONObject>();
	private CachePolicy cachePolicy;
	/**
	 * The page most recently requested, starting at 1.
	 */
	private int pageNo = 1;
	private int step = 10;
	/**
	 * True while the last page came back full.
	 */
	private boolean hasMore = true;
	private boolean showProgressOnFrist = true;

	public MNetAdapter(String url, BaseActivity context, MNetCallBack callBack) {
		this.url = url;
		this.context = context;
		this.callBack = callBack;
	}

	public void addparam(String key, Object value) {
		params.put(key, value);
	}

	public void cleanParams() {
		params.clear();
	}

	public void useCache(CachePolicy cachePolicy) {
		this.cachePolicy = cachePolicy;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void showProgressOnFrist(boolean show) {
		this.showProgressOnFrist = show;
	}

	public boolean hasMore() {
		return hasMore;
	}

	/**
	 * Loads the first page again, with a progress dialog while showProgressOnFrist is set.
	 */
	public void refresh() {
		pageNo = 1;
		load(showProgressOnFrist);
	}

	/**
	 * Loads the first page again under a progress dialog.
	 */
	public void refreshDialog() {
		pageNo = 1;
		load(true);
	}

	/**
	 * Loads the page after the last one loaded and adds its items.
	 */
	public void showNext() {
		pageNo++;
		load(false);
	}

	private void load(boolean dialog) {
		// Captured so the handlers act on the page this request asked for, even if pageNo changes
		// before the response arrives.
		final int page = pageNo;
		DhNet net = new DhNet(url);
		if (cachePolicy != null) {
			net.useCache(cachePolicy);
		}
		// The LinkedHashMap keeps insertion order, so the caller's params are added first and page
		// and pagesize after them.
		for (Map.Entry<String, Object> param : params.entrySet()) {
			net.addParam(param.getKey(), param.getValue());
		}
		net.addParam("page", page);
		net.addParam("pagesize", step);
		NetTask task = new NetTask(context) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jo = response.jSON();
				if (jo == null || JSONUtil.getInt(jo, "err") != 0) {
					// A failed later page moves pageNo back, e.g. showNext from 2 to 3 failing
					// sets it to 2, so the next showNext asks for 3 again. A failed first page
					// leaves pageNo unchanged.
					if (page > 1) {
						pageNo = page - 1;
					}
					callBack.error(response);
					return;
				}
				JSONArray array = jo.optJSONArray("data");
				List<JSONObject> list = new ArrayList<JSONObject>();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						// Entries that are not JSON objects are skipped, so they count neither as
						// items nor toward hasMore.
						if (item != null) {
							list.add(item);
						}
					}
				}
				// Page 1 replaces everything: both the local list and the callback's view are
				// cleared before the new items are added.
				if (page <= 1) {
					datas.clear();
					callBack.clear();
				}
				datas.addAll(list);
				// With step 10, a page of 10 means more may follow and a page of 7 ends the list.
				// An exactly full last page costs one more request that returns nothing.
				hasMore = list.size() >= step;
				if (datas.isEmpty()) {
					// Called only when nothing at all is loaded, and always before success
					// receives the empty list.
					callBack.backAll();
				}
				// The callback gets a copy, so changes it makes never reach datas.
				callBack.success(new ArrayList<JSONObject>(datas));
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// The same rollback as a non-zero err, so a failed network request can also be
				// retried by showNext.
				if (page > 1) {
					pageNo = page - 1;
				}
				callBack.error(response);
			}
		};
		if (dialog) {
			net.doPostInDialog("加载中...", task);
		} else {
			net.doPost(task);
		}
	}
}
