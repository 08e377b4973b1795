/*
 * Wraps a MobileApi6 key request in a private AsyncTask whose callback stores the received key
 * string in the public key field, which starts out as an empty string.
 */
package com.zenrivan.android.bank;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrivan.android.net.MobileApi6;
import com.isuper.icache.control.DataRequestCallBack;

public class LoginBank {
	public String key = "";
	private Context mContext;

	public LoginBank(Context context) {
		mContext = context;
	}

	private class GetKeyTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String key) {
			super.onPostExecute(key);
		}

		@Override
		protected String doInBackground(Void... params) {

			MobileApi6.getInstance().getKey(mContext,
					new DataRequestCallBack<String>(mContext) {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(boolean isUpdate, String keys) {
							key = keys;
						}

						@Override
						public void onFailure(String message) {
						}
					});
			// Returns whatever key holds when getKey returns; it stays empty unless onSuccess has
			// already assigned it.
			return key;
		}
	}
}
