package com.tellavo.shine;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Type;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.NetworkPath;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.network.bean.UserInfo;
import com.tellavo.shine.server.ShineServer;

/**
 * What the job tests share: the backend stand-in on the port the app points at, users made through the
 * app's own API calls, and waiting on the main looper while the app's worker threads talk to the backend.
 */
public final class AppTesting {
	private static ShineServer server;
	private static int phones;
	/** The phone number of the user register made last. */
	public static String lastPhone;

	private AppTesting() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The backend stand-in on the port of R.string.connection_shine_formal, started once per test run. */
	public static ShineServer server() throws Exception {
		if (server == null) {
			String host = app().getString(R.string.connection_shine_formal);
			try {
				server = ShineServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
			} catch (BindException e) {
				throw new IllegalStateException("port of " + host + " is taken: run the tests in their own network", e);
			}
		}
		return server;
	}

	/** Runs the main looper until the condition holds (20 s at most), as the app's callbacks arrive. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's pending requests and main-looper work finish. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** One request through the app's Controler and GetHttp, answered synchronously. */
	public static JSONObject call(NetworkPath path) throws Exception {
		final String[] reply = new String[1];
		new Controler(app(), null, 0, new CacheParams(path), new Callback.ICallback() {
			public void onCallback(int id, View view, CacheParams params, String result, int index) {
				reply[0] = result == null ? "" : result;
			}
		}, 0);
		waitFor("a reply to " + path.url, new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		return new JSONObject(reply[0]);
	}

	public static String newPhone() {
		return String.format("139%04d%04d", (int) (ProcessHandle.current().pid() % 10000), ++phones);
	}

	/** A new user registered by SMS code on the backend, with password "secret1". */
	public static UserDetailInfo register(String name) throws Exception {
		String phone = newPhone();
		call(ApiUtils.Sms(phone));
		JSONObject reply = call(ApiUtils.login(null, "sms", phone, "secret1", server().smsCode(phone), name, "", ""));
		Type type = new TypeToken<UserInfo>() {}.getType();
		lastPhone = phone;
		return ((UserInfo) new Gson().fromJson(reply.toString(), type)).getMsg();
	}

	/** Saves the user's login as the app does after signing in, so that the app starts signed in. */
	public static void signIn(UserDetailInfo user) {
		Constants.UserData.setUserData(app(), user);
		Constants.UserData.Access_token = user.getAccess_token();
		Constants.UserData.id = user.getId();
		Constants.UserData.UserName = user.getUsername();
		Constants.UserData.Pic = user.getPic().get(0);
	}

	/** Forgets the signed-in user kept in static fields by an earlier test. */
	public static void signOut() {
		Constants.UserData.InitUserData();
	}

	/** The next activity the app started, waiting up to 20 s. */
	public static Intent nextActivity() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor("the app to start another activity", new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Starts the activity the intent names, as the app's host would, and lets it settle. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	public static <T extends Activity> T open(Class<T> cls) throws Exception {
		return open(new Intent(app(), cls));
	}

	/** The texts a user sees in the view, one a line. */
	public static String visibleTexts(View view) {
		StringBuilder out = new StringBuilder();
		visibleTexts(view, out);
		return out.toString();
	}

	private static void visibleTexts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				visibleTexts(group.getChildAt(i), out);
			}
		}
	}
}
