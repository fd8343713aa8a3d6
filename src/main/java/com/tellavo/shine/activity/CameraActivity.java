/*
 * Runs a full-screen camera capture screen and routes the saved photo onward according to the
 * upload int extra. onCreate reads the screen size, binds the views, then hands the surface to a
 * CameraCallback built with that size, which serves focus, flash, camera switching and capture. A
 * shot goes through CameraCallback.takePicture with mHandler, whose message either forwards the
 * picture path to a clipping screen or returns it to the caller. The saved flag blocks further
 * shots until that message arrives, and clipCallback sizes the bottom bar and focus area from the
 * clip width.
 */
package com.tellavo.shine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.CameraCallback;
import com.tellavo.shine.view.ClipCameraView;

import java.util.ArrayList;

public class CameraActivity extends Activity implements View.OnClickListener,ClipCameraView.ClipCallback{
	
	private SurfaceHolder mHolder;
	private SurfaceView mSurfaceView;
	private View mZoomLayout;
	/**
	 * True when no capture is pending; cleared on the shutter tap and set again by mHandler for
	 * any message.
	 */
	private boolean saved=true;
	private Camera mCamera;
	private RelativeLayout camenra_back,camera_direction,camera_flash,camera_top,camera_bottom,camera_fouse,camera_group;
	private ImageView image_albums,image_taking,camera_flash_im;
	private boolean isFrontCamera ;
	/**
	 * INTENTVALUE comes from the upload extra and selects where the photo goes; it is -1 when the
	 * extra is absent.
	 */
	private int wHeight,wWdith,INTENTVALUE=-1;
	private Context context;
	private ClipCameraView camera_clip;
	private int index=0;
	private int[]flash;
	private CameraCallback mCallback;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes a 2000 result from the clipping screen straight back to this screen's caller.
		if(resultCode==2000){
			setResult(2000, data);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		context = CameraActivity.this;
		// Order matters: initSurfaceView uses the screen size read in inteDate and the views bound
		// in initView.
		inteDate();
		initView();
		initSurfaceView();
	}

	private void initSurfaceView() {
		mHolder = mSurfaceView.getHolder();
		mCallback = new CameraCallback(this,wWdith,wHeight);
		mHolder.addCallback(mCallback);
		mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tap-to-focus runs on finger-up only, with the back camera, and only below the
				// top bar.
				if(event.getAction()==MotionEvent.ACTION_UP&&!isFrontCamera&&!(event.getY()<=camera_top.getHeight())){
					View view = findViewById(R.id.camera_fouse);
					mCallback.autoFocus(view, event);
				}
				return true;
			}
		});
		// The switch button is hidden with one camera or fewer, and the flash button when flash
		// modes are not supported.
		if(mCallback.getNumberOfCameras()<=1){
			camera_direction.setVisibility(View.GONE);
		}
		if(!mCallback.isSupportedFlashMode()){
			camera_flash.setVisibility(View.GONE);
		}
		
	}

	private void inteDate() {
		INTENTVALUE = getIntent().getIntExtra("upload", -1);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		wHeight = wm.getDefaultDisplay().getHeight();
		wWdith = wm.getDefaultDisplay().getWidth();
		flash=new int[]{R.drawable.camera_light_off,R.drawable.camera_light_on,R.drawable.camera_light_auto};
	}

	private void initView() {
		camera_group = (RelativeLayout) findViewById(R.id.camera_group);
		camera_top = (RelativeLayout) findViewById(R.id.camera_top);
		mSurfaceView = (SurfaceView) findViewById(R.id.camera_suf);
		camera_fouse = (RelativeLayout) findViewById(R.id.camera_fouse);
		image_taking = (ImageView) findViewById(R.id.image_taking);
		findViewById(R.id.camera_direction).setOnClickListener(this);
		camera_flash = (RelativeLayout) findViewById(R.id.camera_flash);
		camera_flash.setOnClickListener(this);
		image_taking.setOnClickListener(this);
		camera_flash_im = (ImageView) findViewById(R.id.camera_flash_im);
		camera_clip = (ClipCameraView) findViewById(R.id.camera_clip);
		camera_clip.setCallback(this);
		camera_bottom = (RelativeLayout) findViewById(R.id.camera_bottom);
		camera_direction = (RelativeLayout) findViewById(R.id.camera_direction);
		camenra_back = (RelativeLayout) findViewById(R.id.camenra_back);
		// Any touch, including the first down event, closes the screen.
		camenra_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_flash:
			// index runs 0, 1, 2 and then resets to -1, so the next tap lands on 0 again: starting
			// from off, taps give on, auto, off. The same index picks both the icon and the flash
			// mode.
			index++;
			camera_flash_im.setImageResource(flash[index]);
			mCallback.SetFlashMode(index);
			if(index==2){
				index=-1;
			}
			break;
		case R.id.image_taking:
			// Blocks a second capture before the handler reports back.
			if(saved){
				saved=false;
				ImageView image_camera = (ImageView) findViewById(R.id.image_camera);
				mCallback.takePicture(mHandler, camera_top.getHeight(), camera_bottom.getHeight(),image_camera);
			}
			break;
		case R.id.camera_direction:
			// The touch listener reads this flag, so tap-to-focus is off while the front camera is
			// in use.
			isFrontCamera=!isFrontCamera;
			mCallback.switchCamera(mSurfaceView, isFrontCamera);
		default:
			break;
		}
	}
	private final int MESSAGE_SVAE_SUCCESS=0;
	private final int MESSAGE_SVAE_FAILURE=1;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			saved=true;
			switch (msg.what) {
			case MESSAGE_SVAE_SUCCESS:
				String picPath = (String) msg.obj;
				if(picPath!=null&&picPath.length()>0){
					Intent intent = new Intent();
					intent.putExtra("picpath", picPath);
					// Example: with no upload extra (-1), ItemClipPictureActivity opens with a
					// one-item path list that replaces the string put under the same picpath key.
					// 3000 returns the path with result 3000, and 1000 opens ClipPictureActivity
					// and closes. 2000 opens it for a result and stays open, and 8000 returns the
					// path under upload with result 8000. Any other value does nothing.
					if(INTENTVALUE==-1){
						ArrayList<String> pathList = new ArrayList<String>();
						pathList.add(picPath);
						intent.putStringArrayListExtra("picpath", pathList);
						intent.setClass(context, ItemClipPictureActivity.class);
						context.startActivity(intent);
						finish();
					}else if(INTENTVALUE==3000){
						setResult(3000, intent);
						finish();
					}else if(INTENTVALUE==1000){
						intent.setClass(context, ClipPictureActivity.class);
						intent.putExtra("upload", 1000);
						context.startActivity(intent);
						finish();
					}else if(INTENTVALUE==2000){
						intent.setClass(context, ClipPictureActivity.class);
						intent.putExtra("upload", 2000);
						// This screen stays open so that onActivityResult can forward a 2000
						// result to its own caller.
						startActivityForResult(intent, 2000);
					}else if(INTENTVALUE==8000){
						Intent intentHead = new Intent();
						intentHead.putExtra("upload", picPath);
						setResult(8000, intentHead);
						finish();
					}
				}
				break;
			case MESSAGE_SVAE_FAILURE:
				Toast.makeText(CameraActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;

			}
		}
	};
	@Override
	public void clipCallback(int width) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) camera_bottom.getLayoutParams();
		int contenttop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// The bottom bar gets what the content area leaves after the top bar and a clip area as
		// tall as width. Example: screen 1920, content top 75, top bar 150 and width 1080 give
		// 1920-75-150-1080 = 615.
		params.height=wHeight-contenttop-camera_top.getHeight()-width;
		camera_bottom.setLayoutParams(params);
		RelativeLayout.LayoutParams paramsFouse = (RelativeLayout.LayoutParams) camera_fouse.getLayoutParams();
		// The focus area is made exactly as tall as the clip width.
		paramsFouse.height=width;
		camera_fouse.setLayoutParams(paramsFouse);
	}
	
	/**
	 * U盟统计
	 */
	private final String mPageName = "Camera";
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking under the name Camera, paired with the end call in onPause.
		MobclickAgent.onPageStart( mPageName );	
		MobclickAgent.onResume(context);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( mPageName );
		MobclickAgent.onPause(context);
	}
}
