/*
 * Runs one API request on a background thread and hands its text to a Callback.ICallback on the
 * thread that built the Controler. The worker picks cache or network by param.path.apiPolicy,
 * leaves the text in the shared response field and posts a Message whose what is 0, 1 or 2.
 * handleMessage then forwards msg.obj, together with the api id, view, params and fragment index,
 * through handle(). The constructor starts the worker itself, so callers only construct the
 * object.
 */
package com.tellavo.shine.frame;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.tellavo.shine.cache.CacheManager;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.network.GetHttp;
import com.tellavo.shine.network.NetworkHelpers;

public class Controler implements Handler.Callback{
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	final int id;
	final CacheParams param;
	final Callback.ICallback callback;
	final int fragIndex;
	/**
	 * Created during construction, so messages are delivered on the constructing thread's Looper;
	 * that thread must have one.
	 */
	private Handler mHandler = new Handler(this);
	private Context mContext;
	private View mView;
	/**
	 * Shared by the worker and the refresh thread; it holds whichever cached or fetched text was
	 * written last.
	 */
	private String response;

	public Controler(Context context, View view,int id, CacheParams param,
			Callback.ICallback callback,int index) {
		this.callback = callback;
		this.id = id;
		this.mView = view;
		this.param = param;
		mContext=context;
		this.fragIndex=index;
		// Started last, after every field is assigned, because run() reads param, mContext and
		// mHandler at once.
		myThread.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 0 (data ready) and 1 (failure, possibly with cached fallback text) both reach the
		// callback; what 2 only logs, so the callback is not called.
		switch(msg.what){
		case 0:
			handle(id, (String)msg.obj,fragIndex);
			break;
		case 1:
			handle(id, (String)msg.obj,fragIndex);
			break;
		case 2:
			System.out.println("INFO-1");
			break;
		}
		return false;
	}

	private Thread myThread = new Thread(){
		public void run(){
			Message msg = mHandler.obtainMessage();  
			// Policy 1 reads the cache and goes to the network only when the entry is empty or
			// expired. Policy 4 returns the cache first and refreshes in the background. Policies
			// 2, 5, 6, 8 and 16 always go to the network, and any other value fails with what 1.
			switch(param.path.apiPolicy)
			{
			case 1:
			{
				// The cache is keyed by the URL plus its last path segment, e.g. a URL ending in
				// /list/items uses fileName "items".
				String fileName=Uri.parse(param.path.url).getLastPathSegment();
				response= CacheManager.getCaCheInfo(mContext, param.path.url, fileName);
				boolean isValid=CacheManager.isCaCheTimeValid(mContext, param.path.url, fileName,param.path.apiValidTime);
				if(response==null||response.length()<=0||(!isValid))
				{
					System.out.println("INFO-3");
					msg.what=accessNetwork();
				}
				else
				{	
					msg.what=0;				
				}
			}
				break;
			case 2:
			case 5:
			case 6:
			case 8:
			case 16:
				msg.what=accessNetwork();
				break;
			case 4:
			{
				String fileName=Uri.parse(param.path.url).getLastPathSegment();
				response= CacheManager.getCaCheInfo(mContext, param.path.url, fileName);
				if(response==null||response.length()<=0)
				{
					System.out.println("INFO-4");
					msg.what=accessNetwork();
				}
				else
				{	
					// 先返回缓存，再在后台刷新
					Thread updateThread=new Thread(){
						public void run(){
							Message msg = mHandler.obtainMessage();  
							msg.what=accessNetwork();
							msg.obj=response;
							mHandler.sendMessage(msg); 
						}
					};
					// obj is filled before the refresh thread starts, so this first message
					// carries the cached text even if the refresh later overwrites response.
					msg.obj=response;
					updateThread.start();
					msg.what=0;
				}
			}
				break;
			default:
				System.out.println("EROR-1");
				response=null;
				msg.what=1;
				break;
			}
			// A message that already carries text (a policy 4 cache hit) keeps it; all others take
			// what the cache or accessNetwork left in response.
			if(msg.obj==null)
				msg.obj=response;
			mHandler.sendMessage(msg); 
		}

		// Returns 0 when the request completed, 1 when offline, on an exception or on an empty
		// policy 1 reply, and 2 on an empty policy 4 reply; response is set as a side effect.
		private int accessNetwork()
		{
			int result = 2;
			try 
			{
				boolean isNet=NetworkHelpers.isNetworkAvailable(mContext.getApplicationContext());
				String fileName=Uri.parse(param.path.url).getLastPathSegment();
				if(isNet)
				{
					// The HTTP call depends on the policy: 8 posts, 16 uploads a form, 1, 2 and 4
					// GET, 5 deletes and 6 puts.
					if(param.path.apiPolicy==8)
					{
						response= GetHttp.sendPost(param.path.url,param.path.postValues);
					}
					else if(param.path.apiPolicy==16)
					{
						response= GetHttp.formUpload(param.path.url,param.path.postValues);
					}
					else if(param.path.apiPolicy==2||param.path.apiPolicy==1||param.path.apiPolicy==4)
					{
						response= GetHttp.getGsonFromUrl(param.path.url);
					}
					else if(param.path.apiPolicy==5)
					{
						response= GetHttp.sendDelete(param.path.url);
					}
					else if(param.path.apiPolicy==6)
					{
						response= GetHttp.sendPut(param.path.url,param.path.postValues);
					}
					// Any completed call counts as success, even with an empty reply, unless
					// policy 1 or 4 below says otherwise.
					result = 0;

					if(param.path.apiPolicy==1)
					{
						if(response!=null&&response.length()>0)
						{
							// The reply is stored and then read back, so the callback receives the
							// cached form of the text.
							CacheManager.insterCaChe(mContext, response, param.path.url, fileName);
							response=CacheManager.getCaCheInfo(mContext, param.path.url, fileName);
							result = 0;
						}
						else
						{
							System.out.println("EROR-11");
							response=null;
							result = 1;
						}
					}
					else if(param.path.apiPolicy==4)
					{
						if(response!=null&&response.length()>0)
						{
							CacheManager.insterCaChe(mContext, response, param.path.url, fileName);
							response=CacheManager.getCaCheInfo(mContext, param.path.url, fileName);
						}
						else
						{
							response=null;
							// For a policy 4 background refresh this 2 means the callback is
							// skipped and the cached data already delivered stays shown.
							result = 2;
						}
					}
				}
				else
				{
					System.out.println("EROR-2");
					response=null;
					result = 1;
				}
			} catch (Exception e) {
				// On any exception the cached copy, possibly null, is returned instead, with what
				// 1.
				String fileName=Uri.parse(param.path.url).getLastPathSegment();
				response=CacheManager.getCaCheInfo(mContext, param.path.url, fileName);
				result = 1;
				e.printStackTrace();
			}
			return result;
		}
	};

	void handle(int type, String info,int frag) {
		// Concatenating with "" logs a null info as the text "null" instead of failing.
		Log.e("OnSeccess", info + "");
		if (callback != null) {
			callback.onCallback(type, mView, param, info,frag);
		}
	}

}
