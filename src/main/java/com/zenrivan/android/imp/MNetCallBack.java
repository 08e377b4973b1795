/*
 * Abstract network callback: subclasses must implement success and clear; error, backAll and
 * cancle default to no-ops.
 */
package com.zenrivan.android.imp;

import java.util.List;

import net.duohuo.dhroid.net.Response;

import org.json.JSONObject;

public abstract class MNetCallBack {
	public void error(Response response){
		
	}

	public abstract void success(List<JSONObject> datas);
	
	public abstract void clear() ;
	
	public void backAll(){
		
	}
	
	public void cancle() {
		
	};
}
