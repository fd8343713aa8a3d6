/*
 * Sets up process-wide services when the app starts and exposes the chat login state. onCreate
 * stores the application context in a static field, configures the push agent, initialises the
 * chat helper and the image loader, and then installs the push handlers. Registration and
 * unregistration each send the same broadcast. Tapping a notification opens MainActivity if a
 * running task is rooted at it, otherwise SplashActivity. The static hxSDKHelper is the shared
 * state: the contact, user name, password and logout methods all delegate to it, so they act on
 * whatever it holds after onInit.
 */
package com.tellavo.shine.frame;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.tellavo.shine.activity.MainActivity;
import com.tellavo.shine.activity.SplashActivity;
import com.tellavo.shine.chatuidemo.DemoHXSDKHelper;
import com.tellavo.shine.chatuidemo.domain.User;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 初始化程序类
 * 
 */
public class BaseApplication extends Application {
	/**
	 * Assigned at the top of onCreate, so any code that reads it before the application object is
	 * created sees null.
	 */
	public static Context applicationContext = null;
	private static BaseApplication instance;
	// login user name
	public final String PREF_USERNAME = "username";

	/**
	 * 当前用户nickname
	 */
	public static String currentUserNick = "";
	/**
	 * Created when the class loads, but onCreate is the only place it receives the context through
	 * onInit.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	public static IUmengRegisterCallback mRegisterCallback; // 友盟消息推送
	public static IUmengUnregisterCallback mUnregisterCallback; // 友盟取消消息推送
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action"; // 广播的action
	private PushAgent mPushAgent;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		applicationContext = getApplicationContext();

		// The push agent is configured before super.onCreate, with debug mode switched off.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		super.onCreate();
		instance = this;
		// 初始化环信sdk
		hxSDKHelper.onInit(applicationContext);
		initImageLoader(getApplicationContext());

		// Adds nothing to the default notification handling; it only forwards to the parent.
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context, UMessage message) {
				super.dealWithNotificationMessage(context, message);
			}

		};
		mPushAgent.setMessageHandler(messageHandler);

		// 注册成功后发送广播
		mRegisterCallback = new IUmengRegisterCallback() {
			@Override
			public void onRegistered(String registrationId) {

				// The intent carries no extras and registrationId is not used, so receivers get
				// exactly the same broadcast as on unregistration and cannot tell the two apart
				// from the intent alone.
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);

				sendBroadcast(intent);
			}
		};
		mPushAgent.setRegisterCallback(mRegisterCallback);

		// 注销成功后发送广播
		mUnregisterCallback = new IUmengUnregisterCallback() {

			@Override
			public void onUnregistered(String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);

				sendBroadcast(intent);
			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			public void openActivity(Context context, UMessage message) {
				// 主界面已在运行则直接打开，否则从启动页进入
				boolean bIsExist = false;
				
				// Resolving the intent gives the exact ComponentName to compare with each task's
				// base activity; if it does not resolve, the scan is skipped and the splash screen
				// opens.
				Intent runIntent = new Intent(context, MainActivity.class);
				ComponentName cmpName = runIntent.resolveActivity(getPackageManager());
				if (cmpName != null) {
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					// Only the first 20 running tasks are inspected, so a task rooted at
					// MainActivity beyond that count is not found and the splash screen opens
					// instead.
					List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(20);
					
					for (ActivityManager.RunningTaskInfo taskInfo: taskInfoList)
					{
						if (taskInfo.baseActivity.equals(cmpName))
						{
							bIsExist = true;
							break;
						}
					}
				}
				
				
					Intent intent = new Intent();
				if (bIsExist)
				{
					intent.setClass(context, MainActivity.class);
				}
				else
				{
					intent.setClass(context, SplashActivity.class);
					
				}

				// The start is made from the application context, not from an activity, and
				// Android requires the new-task flag to launch an activity from there.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				super.openActivity(context, message);
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	/**
	 * Must run before ImageLoader.getInstance() displays anything; onCreate calls it once. Five
	 * loader threads run at priority NORM_PRIORITY - 2, that is 5 - 2 = 3. LIFO order serves the
	 * most recently queued image first. The memory cache is an LRU of 2 MB alongside a memory size
	 * setting of 8 MB; the disc cache lives in the ShineData folder with limits of 100 MB and 100
	 * files.
	 */
	public static void initImageLoader(Context context) {
		File caceFile = ConstantsTool.createFileDir(context, "ShineData");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(caceFile))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(
						new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(8 * 1024 * 1024).discCacheSize(100 * 1024 * 1024)
				.discCacheFileCount(100).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Returns the object stored in onCreate, or null if called before the application has been
	 * created.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 获取当前登陆用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		// The login user name is the chat id that the helper keeps.
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {
		// The callback is passed straight to the helper, which reports the outcome through it.
		hxSDKHelper.logout(emCallBack);

	}

}
