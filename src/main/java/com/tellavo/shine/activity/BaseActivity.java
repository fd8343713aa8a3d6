/*
 * Bare activity that shows the SMS login layout, leaves its init hooks empty and routes network
 * callbacks through ActivityUtils.prehandleNetwokdata, hiding the progress view when that returns
 * false.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.network.ActivityUtils;

public class BaseActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_login_sms_layout);
		// Views are set up before data, the same order BannerDetailActivity uses.
		initViews();
		initData();
	}

	private void showData() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void onCallback(int interFaceID, View view, CacheParams cParams,
			final String result, int fragmentOrderID) {
		boolean b = ActivityUtils.prehandleNetwokdata(this, view, this,
				interFaceID, cParams, result);
		if (!b) {
			showProgress(mProgressView, false);
		}
	}

}
