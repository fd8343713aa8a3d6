/*
 * Search screen where a query is typed or spoken; past queries are stored as one comma-separated
 * label string and shown as tags. Submitting a query, tapping a tag or getting a plain speech
 * result opens TrendTypeActivity with the query in "wendatype". A mic press re-initializes and
 * starts the shared VoiceRecognizer. Once it reports Start, a timer posts frame indices 0 to 7 to
 * handler, which swaps the mic drawable on the main thread. cancelTask stops the timer and
 * restores the idle icon.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.view.PasteEditText;
import com.tellavo.shine.view.tag.Tag;
import com.tellavo.shine.view.tag.TagListView;
import com.tellavo.shine.view.tag.TagView;
import com.tellavo.shine.wxvoice.JsonPrint;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AskSearchActivity extends AbsEncActivity implements View.OnClickListener, View.OnTouchListener,TagListView.OnTagClickListener, VoiceRecognizerListener {
	private Context context;
	private TagListView mTagListView;
	/**
	 * Return code of the latest VoiceRecognizer.init; 0 means success and start may be called.
	 */
	int mInitSucc = 0;
	private List<Tag> mTags = new ArrayList<Tag>();
	private PasteEditText etSearch;
	private RelativeLayout rlSearch;
	private ImageView micImage;
	/**
	 * In-memory copy of the stored labels, each followed by a comma, e.g. "cats,dogs,"; new
	 * queries are appended here and then written back.
	 */
	private String titles = "";// 存储标签labels
	private Timer frameTimer;
	private TimerTask frameTask;
	/**
	 * Built on the main thread, so frames posted from the Timer thread are applied there; msg.what
	 * is the frame index and -1 restores the idle icon.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				micImage.setBackgroundResource(R.drawable.voice_wait001);
				break;
			case 1:
				micImage.setBackgroundResource(R.drawable.voice_wait002);
				break;
			case 2:
				micImage.setBackgroundResource(R.drawable.voice_wait003);
				break;
			case 3:
				micImage.setBackgroundResource(R.drawable.voice_wait004);
				break;

			case 4:
				micImage.setBackgroundResource(R.drawable.voice_wait005);
				break;

			case 5:
				micImage.setBackgroundResource(R.drawable.voice_wait006);
				break;

			case 6:
				micImage.setBackgroundResource(R.drawable.voice_wait007);
				break;

			case 7:
				micImage.setBackgroundResource(R.drawable.voice_wait008);
				break;
			default:
				micImage.setBackgroundResource(R.drawable.ask_search_voice_icon_normal);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_ask_search);
		initView();
	}

	public final static String screKey = "YOUR_WX_APP_ID";

	/**
	 * Called on every mic press, so the settings and listener are reapplied and init runs again
	 * each time.
	 */
	private void initWx() {
		VoiceRecognizer.shareInstance().setSilentTime(1000);
		VoiceRecognizer.shareInstance().setVrDomain(90);
		VoiceRecognizer.shareInstance().setResultType(0);
		VoiceRecognizer.shareInstance().setListener(this);
		mInitSucc = VoiceRecognizer.shareInstance().init(getApplicationContext(), screKey);
		if (mInitSucc != 0) {
			Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		mTagListView = (TagListView) findViewById(R.id.tagview);
		mTagListView.setOnTagClickListener(this);
		setTagData();
		micImage= (ImageView) findViewById(R.id.mic_image);
		micImage.setOnTouchListener(this);
		lSearchClearNote=(LinearLayout) findViewById(R.id.layout_ask_search_clear_note);
		lSearchClearNote.setOnClickListener(this);
		etSearch=(PasteEditText) findViewById(R.id.edt_ask_search_top_bar);
	}

	/**
	 * String.split drops trailing empty entries, so "cats,dogs," gives two tags with ids 0 and 1;
	 * an empty string gives one empty entry and no tags.
	 */
	private void setTagData() {
		mTags.clear();
		titles = Constants.UserData.getTagLabel(context);
		String titleData[] = titles.split(",");
		for (int i = 0; i < titleData.length; i++) {
			if(!titleData[i].isEmpty()){
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(titleData[i]);
			mTags.add(tag);
			}else{
				// Entries after an empty one, as in "a,,b", are not shown.
				break;
			}
		}
		mTagListView.setTags(mTags);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
	}

	private LinearLayout lSearchClearNote;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			Constants.UserData.setTagLabel(context, titles);
			finish();
			break;
		case R.id.rl_search:
			String search= etSearch.getText().toString();
			if(!search.isEmpty()){
				// Only an unseen query is added: titles "cats," and query "dogs" become
				// "cats,dogs,", which is saved and redisplayed; a repeated query still opens the
				// results.
				if(tagsB(search)){
					titles+= search+",";
					Constants.UserData.setTagLabel(context, titles);
					setTagData();
				}
				Intent intent=new Intent(context,TrendTypeActivity.class);
				intent.putExtra("wendatype",search);
				startActivity(intent);
			}
			break;
		case R.id.layout_ask_search_clear_note:
			// setTagData then reloads titles from storage so the in-memory copy matches.
			Constants.UserData.clearTagLabel(context);
			setTagData();
			break;
		}
	}
	
	/**
	 * True when search equals no entry of titles; the comparison is exact and case-sensitive.
	 */
	private  boolean tagsB(String search) {
			boolean b=true;
			String titleData[] = titles.split(",");
			for (int i = 0; i < titleData.length; i++) {
				if(search.equals(titleData[i])){
					b=false;
					break;
				}
			}
		return b;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelTask();
			initWx();
			if (mInitSucc == 0) {
				// On failure no animation starts, since startTask waits for the Start state.
				int ret = VoiceRecognizer.shareInstance().start();
				if (ret != 0) {
					Toast.makeText(context, "启动失败，请重试", 1000).show();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cancelTask();
			break;
		}
		return true;
	}

	@Override
	public void onTagClick(TagView tagView, Tag tag) {
		Intent intent=new Intent(context,TrendTypeActivity.class);
		intent.putExtra("wendatype",tagView.getText().toString());
		startActivity(intent);
	}

	/**
	 * First frame after 200 ms, then every 100 ms, so the eight drawables cycle every 800 ms; each
	 * call makes a new timer and task.
	 */
	public void startTask() {
		frameTimer = new Timer(false);
		frameTask = new TimerTask() {
			int btnIndex = 0;

			@Override
			public void run() {
				// The counter restarts with each task; the tenth run has btnIndex 9 and posts 9 %
				// 8 = 1, showing voice_wait002.
				int index = btnIndex++ % 8;
				Message message = new Message();
				message.what = index;
				handler.sendMessage(message);
			}
		};
		frameTimer.schedule(frameTask, 200, 100);
	}

	public void cancelTask() {
		if (frameTask != null) {
			frameTask.cancel();
		}
		if (frameTimer != null) {
			frameTimer.cancel();
		}
		// -1 reaches the default case, so the idle icon returns even if no animation ran.
		handler.sendEmptyMessage(-1);
	}

	@Override
	public void onGetError(int errorCode) {
		if (errorCode == -301) {
			Toast.makeText(this, "没有获取到录音， 可能音量过低", 1000).show();
		}
		if (errorCode == 10125) {
			Toast.makeText(this, "没有收到语音，请重试", 1000).show();
		}
		if (errorCode == 10134) {
			Toast.makeText(context, "录音设备不正常退出,请重试", 1000).show();
		}
		cancelTask();
	}

	/**
	 * Each word's text loses its spaces and ends with "\r\n": words "red car" and "blue" give
	 * "redcar\r\nblue\r\n", trimmed to "redcar\r\nblue" before searching. Any word with semantic
	 * data is printed via JsonPrint, and a retry toast replaces the search.
	 */
	@Override
	public void onGetResult(VoiceRecognizerResult result) {
	
		mRecognizerResult = "";
		boolean isSemantic = false;
		if (null != result && null != result.words) {
			int len = result.words.size();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < len; i++) {
				VoiceRecognizerResult.Word word = result.words.get(i);
				if (null != word && null != word.text) {
					sb.append(word.text.replace(" ", ""));
					sb.append("\r\n");
				}
				if (null != word && null != word.semantic) {
					isSemantic = true;
					String sem = word.semantic.toString();
					JsonPrint.print(sem);
				}

			}
			mRecognizerResult = sb.toString();
		}
		
		if (!isSemantic) {
			etSearch.setText(mRecognizerResult.trim());
			Intent intent=new Intent(context,TrendTypeActivity.class);
			intent.putExtra("wendatype",etSearch.getText().toString());
			startActivity(intent);
		} else {
			Toast.makeText(context, "请重试", 1000).show();
		}


	}

	/**
	 * Only Start has an effect, starting the frame animation; the other states are only logged.
	 */
	@Override
	public void onGetVoiceRecordState(VoiceRecordState voiceRecordState) {
		if (VoiceRecordState.Canceled == voiceRecordState) {
			Log.v("ssss", "VoiceRecordState.Canceled");
		}
		if (VoiceRecordState.Canceling == voiceRecordState) {
			Log.v("ssss", "VoiceRecordState.Canceling");
		}

		if (VoiceRecordState.Complete == voiceRecordState) {
			Log.v("ssss", "VoiceRecordState.Complete");
		}
		if (VoiceRecordState.Start == voiceRecordState) {
			Log.v("ssss", "VoiceRecordState.Start");
			startTask();
		}
	}

	@Override
	public void onVolumeChanged(int voice) {
		Log.v("ssss", voice + "...");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		VoiceRecognizer.shareInstance().destroy();
	}

	private String mRecognizerResult;

}
