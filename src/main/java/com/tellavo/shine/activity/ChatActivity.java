/*
 * Shows one conversation from the chat SDK's local store and sends text and picture messages into
 * it. refreshMessages copies the conversation into the messages list, and the adapter reads only
 * that copy; the copy is refreshed on create, on resume, after each successful send, and when a
 * new message arrives from this user. Every send goes through sendMessage, which adds the four
 * user attributes. The new-message listener and the helper's activity stack are joined in onResume
 * and left in onStop, so events reach this screen only while it is visible.
 */
package com.tellavo.shine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.chatuidemo.DemoHXSDKHelper;
import com.tellavo.shine.chatuidemo.utils.UserUtils;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Private chat with one user ("userId" is that user's chat name, "shine_" + id). Sends text and
 * pictures: one from the albums (8000), a garment of my wardrobe (9000) or one of my outfits
 * (10000). An "ExitApp" broadcast, sent before another chat opens, closes this one.
 */
public class ChatActivity extends AbsEncActivity implements EMEventListener {

	/**
	 * Every message carries both users' names and pictures, so a conversation can be shown and
	 * reopened from its messages alone.
	 */
	public static final String ATTR_NAME = "userName";
	public static final String ATTR_PIC = "userPic";
	public static final String ATTR_TO_NAME = "toUserName";
	public static final String ATTR_TO_PIC = "toUserPic";

	private Context context;
	/**
	 * toChatUsername is the chat name, used both as the conversation key and as the recipient;
	 * toUserID is the app's user id, which opens the profile.
	 */
	private String toChatUsername;
	private String toUserID;
	private String toUserName;
	private String toUserIcon;
	private EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private ListView listView;
	private EditText et_sendmessage;
	private LinearLayout ll_btn_container;
	private final String mPageName = "ChatActivity";

	/**
	 * An "ExitApp" broadcast closes this screen whatever its state.
	 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat);
		context = this;
		initViews();
		initData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ExitApp");
		// Unregistered in onDestroy; the two calls must stay paired, since unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerReceiver(exitReceiver, intentFilter);
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.chat_picture).setOnClickListener(this);
		findViewById(R.id.chat_wardrobe).setOnClickListener(this);
		findViewById(R.id.chat_collocation).setOnClickListener(this);
	}

	@Override
	public void initData() {
		toChatUsername = getIntent().getStringExtra("userId");
		toUserID = getIntent().getStringExtra("toUserID");
		toUserName = getIntent().getStringExtra("toUserName");
		toUserIcon = getIntent().getStringExtra("toUserIcon");
		((TextView) findViewById(R.id.top_title)).setText(toUserName);

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		refreshMessages();
	}

	private void refreshMessages() {
		// Marking on every refresh keeps the unread count at zero while the chat is open,
		// including for messages that arrive during it.
		conversation.markAllMessagesAsRead();
		// The list is cleared and then refilled with the full history, so repeated refreshes never
		// duplicate messages.
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		if (messages.size() > 0) {
			// Scrolls to the newest message; an empty list is skipped, as it would give index -1.
			listView.setSelection(messages.size() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_send:
			String text = et_sendmessage.getText().toString();
			// Text of spaces only is not sent, but text that is sent keeps its surrounding spaces.
			if (text.trim().length() > 0) {
				sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
				// The field is emptied as soon as the message is handed over, before the send
				// result is known.
				et_sendmessage.setText("");
			}
			break;
		case R.id.more:
			// Toggles the row of picture buttons.
			if (ll_btn_container.getVisibility() == View.VISIBLE) {
				ll_btn_container.setVisibility(View.GONE);
			} else {
				ll_btn_container.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.chat_picture:
			startActivityForResult(new Intent(context, ChatPhotoAlbumsActivity.class), 8000);
			break;
		case R.id.chat_wardrobe:
			Intent wardrobe = new Intent(context, GuideTypeActivity.class);
			wardrobe.putExtra("clothbean", Constants.BundleKey.ClothItemType);
			wardrobe.putExtra("guidtype", getResources().getString(R.string.wardrobe));
			wardrobe.putExtra("ischat", true);
			startActivityForResult(wardrobe, Constants.BundleKey.Chatwardrobe);
			break;
		case R.id.chat_collocation:
			startActivityForResult(new Intent(context, SelectCollocationActivity.class),
					Constants.BundleKey.ChatColl);
			break;
		// Only received rows set this click listener (see getView), so the avatar opens the other
		// user's profile.
		case R.id.iv_userhead:
			Intent user = new Intent(context, OtherUserActivity.class);
			user.putExtra("userId", toUserID);
			startActivity(user);
			break;
		case R.id.iv_sendPicture:
			Intent show = new Intent(context, ImageShowActivity.class);
			show.putExtra("imageShow", (String) v.getTag());
			startActivity(show);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picture from the albums is a local path, a garment or outfit picture is its address.
		if (data != null && data.getStringExtra("picpath") != null
				&& (resultCode == 8000
						|| resultCode == Constants.BundleKey.Chatwardrobe
						|| resultCode == Constants.BundleKey.ChatColl)) {
			// The picture buttons are hidden again once a picture has been chosen.
			ll_btn_container.setVisibility(View.GONE);
			sendMessage(EMMessage.createImageSendMessage(data.getStringExtra("picpath"),
					toChatUsername));
		}
	}

	private void sendMessage(EMMessage message) {
		// The sender's name and picture are read from Constants.UserData at send time, so later
		// changes there do not alter messages already sent.
		message.setAttribute(ATTR_NAME, Constants.UserData.UserName);
		message.setAttribute(ATTR_PIC, Constants.UserData.Pic);
		message.setAttribute(ATTR_TO_NAME, toUserName);
		message.setAttribute(ATTR_TO_PIC, toUserIcon);
		// Both callbacks post to the UI thread before touching views, because the SDK may call
		// them on another thread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The refresh after success is what makes the sent message appear in the
						// list.
						refreshMessages();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "发送失败", 3000).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			EMMessage message = (EMMessage) event.getData();
			// New messages from any other user are left alone here.
			if (toChatUsername.equals(message.getFrom())) {
				runOnUiThread(new Runnable() {
					public void run() {
						refreshMessages();
					}
				});
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// As in MainActivity: chat events reach this screen between onResume and onStop, and
		// while it is pushed the helper shows no notification.
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		sdkHelper.pushActivity(this);
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		// Picks up messages that arrived while the listener was off between onStop and this call.
		refreshMessages();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The listener is removed together with the pop, mirroring onResume.
		EMChatManager.getInstance().unregisterEventListener(this);
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		sdkHelper.popActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before super.onDestroy so it cannot fire on a destroyed screen.
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two layouts mean two view types, so a recycled row is only reused for a message of
			// the same direction.
			return 2;
		}

		/** 0: a message I sent, 1: one I received. */
		@Override
		public int getItemViewType(int position) {
			// For example, a message whose sender equals toChatUsername gives 1 (received); every
			// other message gives 0 (sent).
			return getItem(position).getFrom().equals(toChatUsername) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			boolean received = getItemViewType(position) == 1;
			// Inflating only when there is no recycled view is correct because the view type
			// already guarantees the layout matches.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						received ? R.layout.chat_row_received : R.layout.chat_row_sent, null);
			}
			ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			TextView text = (TextView) convertView.findViewById(R.id.message);
			ImageView picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			if (received) {
				UserUtils.setUserAvatar(context, toChatUsername, toUserName,
						toUserIcon == null ? "" : toUserIcon, head);
				head.setOnClickListener(ChatActivity.this);
			} else {
				UserUtils.setUserAvatar(context, message.getFrom(), Constants.UserData.UserName,
						Constants.UserData.Pic == null ? "" : Constants.UserData.Pic, head);
			}
			if (message.getType() == EMMessage.Type.TXT) {
				text.setVisibility(View.VISIBLE);
				picture.setVisibility(View.GONE);
				text.setText(message.getText());
			} else {
				text.setVisibility(View.GONE);
				picture.setVisibility(View.VISIBLE);
				String path = message.getImagePath();
				String uri = path.startsWith("http") ? path : "file://" + path;
				ImageLoader.getInstance().displayImage(uri, picture, ConstantsTool.options);
				picture.setTag(uri);
				picture.setOnClickListener(ChatActivity.this);
			}
			return convertView;
		}
	}
}
