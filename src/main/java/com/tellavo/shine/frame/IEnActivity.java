/*
 * Contract for screens that handle clicks, show dialogs and popups, and rebuild a failed request
 * from the same api id, view, params, callback and fragment index that Controler takes.
 */
package com.tellavo.shine.frame;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tellavo.shine.cache.CacheParams;

public interface IEnActivity extends Constants,View.OnClickListener{
	 public void showDialog(int id);
	 public void onPrepareDialog(int id, Dialog dialog);	
	 public Context getApplicationContext();
	 public void notifyReloadByErrDlg(int apiId,View view,CacheParams param,Callback.ICallback callback,int fragIndex);
	 public void showPopupView(Object object,int viewType);
}
