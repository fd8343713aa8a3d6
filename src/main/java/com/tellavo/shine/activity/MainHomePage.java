/*
 * Hosts the home tab's two inner tabs as child fragments and swaps them with a chat conversation
 * list in the same screen area. The feed fragment is created and added when the view is built,
 * while the activity fragment is created on its first tap and added on its first show. Both
 * fragments are kept in a map from tab index to fragment so they can be hidden and shown instead
 * of being rebuilt. The unread badge and the conversation rows are read from EMChatManager each
 * time setViewCountShow or showConversations runs. Replies for the feed arrive through setResult
 * and are passed on to it.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.chatuidemo.utils.UserUtils;
import com.tellavo.shine.frame.FragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home tab: the followed feed (MainHomePageFocus) and the activity messages (MainHomePageDynamic)
 * as inner tabs, plus the chat conversations with the unread chat count. The feed sends its
 * requests through MainActivity, whose replies come back here through setResult.
 */
public class MainHomePage extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Replaced by the hosting activity in onCreateView. It is also passed to the inner fragments
	 * and to ChatActivity intents.
	 */
	private Context context;
	private FragmentCallback callback = null;
	private FrameLayout home_framlayout;
	private ListView home_chat_list;
	private TextView message_count;
	/**
	 * Key 0 holds the feed and key 1 the activity messages; key 1 only exists after the first tap
	 * on that tab.
	 */
	private Map<Integer, Fragment> fragments;
	private FragmentTransaction fragmentTransaction;

	/**
	 * Public so the holder can reach the inner fragments; setResult forwards replies to homeFocus.
	 */
	public MainHomePageFocus homeFocus = null;
	public MainHomePageDynamic homeDynamic = null;

	/**
	 * index is the tab asked for by the latest tap, and currentTabIndex is the tab actually
	 * showing in the frame.
	 */
	private int index = 0;
	private int currentTabIndex = 0;

	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter conversationAdapter;
	private final String mPageName = "MainHomePage";

	/**
	 * Fields are set directly on the new instance, so callback and context are ready before
	 * onCreateView builds the inner tabs.
	 */
	public static MainHomePage getInstance(Context context, FragmentCallback callback) {
		MainHomePage homePage = new MainHomePage();
		homePage.context = context;
		homePage.callback = callback;
		return homePage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with the activity rather than the context passed to getInstance.
		this.context = this.getActivity();
		View view = LayoutInflater.from(context).inflate(R.layout.activity_frag_home, null);
		initViews(view);
		initData();
		return view;
	}

	private void initViews(View view) {
		home_framlayout = (FrameLayout) view.findViewById(R.id.home_framlayout);
		home_chat_list = (ListView) view.findViewById(R.id.home_chat_list);
		message_count = (TextView) view.findViewById(R.id.message_count);
		view.findViewById(R.id.home_Focus).setOnClickListener(this);
		view.findViewById(R.id.home_dynamic).setOnClickListener(this);
		view.findViewById(R.id.home_chat).setOnClickListener(this);
		home_chat_list.setOnItemClickListener(this);
	}

	/**
	 * Only the feed is added here, so the frame always has tab 0 showing when the view first
	 * appears.
	 */
	private void initData() {
		conversationAdapter = new ConversationAdapter();
		home_chat_list.setAdapter(conversationAdapter);

		fragments = new HashMap<Integer, Fragment>();
		homeFocus = new MainHomePageFocus(context, callback);
		fragments.put(index, homeFocus);
		fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.home_framlayout, homeFocus).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_Focus:
			index = 0;
			break;
		case R.id.home_dynamic:
			index = 1;
			// Created once and kept in the map; later taps reuse the same fragment with its state.
			if (homeDynamic == null) {
				homeDynamic = new MainHomePageDynamic(context, callback);
				fragments.put(index, homeDynamic);
			}
			break;
		case R.id.home_chat:
			// The conversations are a list over the inner tabs; currentTabIndex keeps the tab
			// under it.
			home_framlayout.setVisibility(View.GONE);
			home_chat_list.setVisibility(View.VISIBLE);
			showConversations();
			return;
		}
		// Runs for both tab buttons, so tapping the tab already under the chat list brings the
		// frame back without a transaction.
		home_chat_list.setVisibility(View.GONE);
		home_framlayout.setVisibility(View.VISIBLE);
		// For example, the first switch from 0 to 1 finds the activity fragment not yet added, so
		// it is added, the feed hidden and the new one shown in one commit. A later switch back
		// only hides and shows, because both are added by then.
		if (currentTabIndex != index) {
			fragmentTransaction = getChildFragmentManager().beginTransaction();
			if (fragments.get(index).isAdded()) {
				fragmentTransaction.hide(fragments.get(currentTabIndex))
						.show(fragments.get(index)).commit();
			} else {
				fragmentTransaction.add(R.id.home_framlayout, fragments.get(index))
						.hide(fragments.get(currentTabIndex))
						.show(fragments.get(index)).commit();
			}
		}
		currentTabIndex = index;
	}

	/**
	 * MainActivity calls this for fragmentIndex 1; only the feed sends requests that way.
	 */
	public void setResult(int id, String result) {
		if (homeFocus != null) {
			homeFocus.setResult(id, result);
		}
	}

	/**
	 * Shows the unread chat count, hidden at 0, and refreshes the conversations when they are
	 * shown. MainActivity calls this on chat events, which may come before the view exists.
	 */
	public void setViewCountShow() {
		// message_count is null until onCreateView has run, so early chat events are ignored and
		// the badge is filled on the next onResume.
		if (message_count == null) {
			return;
		}
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		if (count > 0) {
			message_count.setText(count + "");
			message_count.setVisibility(View.VISIBLE);
		} else {
			message_count.setVisibility(View.GONE);
		}
		// The rows are rebuilt only while the list is visible; otherwise the home_chat tap
		// rebuilds them when it shows the list.
		if (home_chat_list.getVisibility() == View.VISIBLE) {
			showConversations();
		}
	}

	private void showConversations() {
		// The list is refilled in place because the adapter reads this same field, and
		// conversations with no messages are left out.
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations()
				.values()) {
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
			}
		}
		conversationAdapter.notifyDataSetChanged();
	}

	/**
	 * The other user's name and picture travel on the messages (ChatActivity.addUserAttributes):
	 * mine name the other user as "to", theirs as the sender.
	 */
	private String otherUserAttribute(EMConversation conversation, String myKey, String theirKey) {
		// Callers only pass conversations from the list, which holds only those with at least one
		// message, so the last message exists.
		EMMessage last = conversation.getLastMessage();
		if (last.getFrom().equals(EMChatManager.getInstance().getCurrentUser())) {
			return last.getStringAttribute(myKey, "");
		}
		return last.getStringAttribute(theirKey, "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions match the adapter's rows because both read the same conversations list.
		EMConversation conversation = conversations.get(position);
		String userName = conversation.getUserName();
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", userName);
		// The user id is the part after the first underscore; for "u_42" that is "42", and a name
		// without one gives the whole name, since indexOf returns -1 and -1 + 1 is 0.
		intent.putExtra("toUserID", userName.substring(userName.indexOf("_") + 1));
		intent.putExtra("toUserName", otherUserAttribute(conversation,
				ChatActivity.ATTR_TO_NAME, ChatActivity.ATTR_NAME));
		intent.putExtra("toUserIcon", otherUserAttribute(conversation,
				ChatActivity.ATTR_TO_PIC, ChatActivity.ATTR_PIC));
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// Coming back from a chat, its messages are read now.
		setViewCountShow();
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field below is set on each call, including hiding
			// the unread badge.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chat_conversation_item, null);
			}
			EMConversation conversation = getItem(position);
			String name = otherUserAttribute(conversation, ChatActivity.ATTR_TO_NAME,
					ChatActivity.ATTR_NAME);
			String pic = otherUserAttribute(conversation, ChatActivity.ATTR_TO_PIC,
					ChatActivity.ATTR_PIC);
			UserUtils.setUserAvatar(context, conversation.getUserName(), name, pic,
					(ImageView) convertView.findViewById(R.id.chat_item_head));
			((TextView) convertView.findViewById(R.id.chat_item_name)).setText(name);
			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.chat_item_message))
					.setText(last.getType() == EMMessage.Type.TXT ? last.getText() : "[图片]");
			TextView unread = (TextView) convertView.findViewById(R.id.chat_item_unread);
			if (conversation.getUnreadMsgCount() > 0) {
				unread.setText(conversation.getUnreadMsgCount() + "");
				unread.setVisibility(View.VISIBLE);
			} else {
				unread.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
