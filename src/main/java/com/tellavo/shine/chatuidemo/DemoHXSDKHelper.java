/*
 * Extends the chat helper with an in-memory contact map keyed by username and drops that map on
 * logout.
 */
package com.tellavo.shine.chatuidemo;

import com.easemob.EMCallBack;
import com.tellavo.shine.applib.controller.HXSDKHelper;
import com.tellavo.shine.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 本应用的环信帮助类，另外保存内存中的联系人
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	@Override
	protected HXNotifier createNotifier() {
		return new HXNotifier();
	}

	public Map<String, User> getContactList() {
		// Created lazily, so callers get an empty map rather than null, even after
		// setContactList(null).
		if (contactList == null) {
			contactList = new HashMap<String, User>();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(EMCallBack callback) {
		// The contacts are cleared before the server logout, so they are gone even if the logout
		// fails.
		setContactList(null);
		super.logout(callback);
	}
}
