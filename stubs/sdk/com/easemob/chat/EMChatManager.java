// Stand-in for the Easemob chat SDK: chat login and messaging kept on this machine. There is no chat
// server: every user's conversations live in one in-memory store of the process, so a message sent by
// one user lands in the recipient's conversation and reaches the event listeners registered while the
// recipient was logged in.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	public static final int ERROR_NOT_LOGGED_IN = -1001;
	public static final int ERROR_INVALID_PASSWORD = -1005;

	private static final EMChatManager instance = new EMChatManager();
	// user -> (other user -> conversation)
	private static final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();
	private static final Map<String, String> nicks = new HashMap<String, String>();

	private String currentUser;
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final List<Registration> eventListeners = new ArrayList<Registration>();

	private static class Registration {
		final EMEventListener listener;
		final String user;
		final List<EMNotifierEvent.Event> events;

		Registration(EMEventListener listener, String user, EMNotifierEvent.Event[] events) {
			this.listener = listener;
			this.user = user;
			this.events = Arrays.asList(events);
		}
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Logs in at once on this machine; only an empty user name or password is refused. */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0 || password == null
				|| password.length() == 0) {
			callback.onError(ERROR_INVALID_PASSWORD, "user name or password is empty");
			return;
		}
		conversationsOf(userName);
		List<EMConnectionListener> listeners;
		synchronized (this) {
			currentUser = userName;
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		callback.onSuccess();
		for (EMConnectionListener listener : listeners) {
			listener.onConnected();
		}
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		callback.onSuccess();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Conversations are kept in memory, so they are always loaded. */
	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		String user = getCurrentUser();
		if (user == null) {
			return false;
		}
		synchronized (store) {
			nicks.put(user, nick);
		}
		return true;
	}

	/** Only the app in the foreground, which the real SDK uses for its notifications. */
	public void activityResumed() {
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** The listener gets the given events of the user logged in now. */
	public synchronized void registerEventListener(EMEventListener listener,
			EMNotifierEvent.Event[] events) {
		unregisterEventListener(listener);
		eventListeners.add(new Registration(listener, currentUser, events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		for (int i = eventListeners.size() - 1; i >= 0; i--) {
			if (eventListeners.get(i).listener == listener) {
				eventListeners.remove(i);
			}
		}
	}

	/** The conversation of the logged-in user with the given user, made when there is none. */
	public EMConversation getConversation(String userName) {
		return conversation(getCurrentUser(), userName);
	}

	public Map<String, EMConversation> getAllConversations() {
		String user = getCurrentUser();
		synchronized (store) {
			return new LinkedHashMap<String, EMConversation>(conversationsOf(user));
		}
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Sends from the logged-in user to message.getTo(). */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String from = getCurrentUser();
		if (from == null) {
			callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		String to = message.getTo();
		boolean newForSender;
		boolean newForRecipient;
		synchronized (store) {
			message.setSent(from, System.currentTimeMillis());
			newForSender = !conversationsOf(from).containsKey(to);
			conversation(from, to).addMessage(message, false);
			newForRecipient = !conversationsOf(to).containsKey(from);
			if (!from.equals(to)) {
				conversation(to, from).addMessage(message, true);
			}
		}
		callback.onSuccess();
		if (newForSender) {
			notify(from, EMNotifierEvent.Event.EventConversationListChanged, null);
		}
		if (newForRecipient && !from.equals(to)) {
			notify(to, EMNotifierEvent.Event.EventConversationListChanged, null);
		}
		notify(to, EMNotifierEvent.Event.EventNewMessage, message);
	}

	private void notify(String user, EMNotifierEvent.Event event, Object data) {
		List<EMEventListener> listeners = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (Registration registration : eventListeners) {
				if (user.equals(registration.user) && registration.events.contains(event)) {
					listeners.add(registration.listener);
				}
			}
		}
		for (EMEventListener listener : listeners) {
			listener.onEvent(new EMNotifierEvent(event, data));
		}
	}

	private static EMConversation conversation(String user, String other) {
		synchronized (store) {
			Map<String, EMConversation> conversations = conversationsOf(user);
			EMConversation conversation = conversations.get(other);
			if (conversation == null) {
				conversation = new EMConversation(other);
				conversations.put(other, conversation);
			}
			return conversation;
		}
	}

	private static Map<String, EMConversation> conversationsOf(String user) {
		synchronized (store) {
			Map<String, EMConversation> conversations = store.get(user);
			if (conversations == null) {
				conversations = new LinkedHashMap<String, EMConversation>();
				store.put(user, conversations);
			}
			return conversations;
		}
	}
}
