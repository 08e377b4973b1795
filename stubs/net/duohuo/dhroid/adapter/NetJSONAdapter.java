// Stand-in for the dhroid library's NetJSONAdapter (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.adapter;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * A BeanAdapter whose rows are the JSON objects of the "data" array the url answers. refresh()
 * (re)loads the first page: the added params go with "page" and "pagesize", the server's paging
 * parameters.
 */
public class NetJSONAdapter extends BeanAdapter implements INetAdapter {

	private static final int STEP = 20;

	private final String api;

	private final Context context;

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	private LoadSuccessCallBack loadSuccessCallBack;

	public NetJSONAdapter(String api, Context context, int mResource) {
		super(context, mResource);
		this.api = api;
		this.context = context;
	}

	public void addparam(String key, Object value) {
		params.put(key, value);
	}

	public void setOnLoadSuccess(LoadSuccessCallBack callBack) {
		this.loadSuccessCallBack = callBack;
	}

	public void refresh() {
		DhNet net = new DhNet(api);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			net.addParam(e.getKey(), e.getValue());
		}
		net.addParam("page", Integer.valueOf(1));
		net.addParam("pagesize", Integer.valueOf(STEP));
		net.doGet(new NetTask(context) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (!response.isSuccess()) {
					Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
				List<JSONObject> rows = new ArrayList<JSONObject>();
				JSONArray data = response.jSONArrayFromData();
				for (int i = 0; data != null && i < data.length(); i++) {
					JSONObject row = data.optJSONObject(i);
					if (row != null) {
						rows.add(row);
					}
				}
				setValues(rows);
				if (loadSuccessCallBack != null) {
					loadSuccessCallBack.callBack(response);
				}
			}
		});
	}
}
