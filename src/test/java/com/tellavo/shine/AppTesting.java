package com.tellavo.shine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Type;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.activity.MainActivity;
import com.tellavo.shine.activity.SplashActivity;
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
	private static int names;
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

	/** Ends a test: the requests its screens sent come back while those screens still exist. */
	public static void finishReplies() throws Exception {
		waitFor("the app's requests to end", new Callable<Boolean>() {
			public Boolean call() {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.isAlive() && thread.getClass().getName().startsWith(Controler.class.getName())) {
						return false;
					}
				}
				return true;
			}
		});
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

	/** A user name that no other name made here in this run has: the prefix and a running number. */
	public static String newName(String prefix) {
		return String.format("%s%04d", prefix, ++names);
	}

	/** A new user registered by SMS code on the backend, with password "secret1". */
	public static UserDetailInfo register(String name) throws Exception {
		String phone = newPhone();
		call(ApiUtils.Sms(phone));
		JSONObject reply = call(ApiUtils.login(null, "sms", phone, "secret1", server().smsCode(phone), name, "", ""));
		if (reply.getInt("code") != 0) {
			throw new AssertionError("registering " + name + " (" + phone + ") was refused: " + reply.getString("msg"));
		}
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

	/** The app started from the launcher with the user's saved login (with a height, so the splash leads to the
	 * tabs), signing in to chat on the way; gives the main tabs. */
	public static MainActivity startSignedIn(UserDetailInfo user) throws Exception {
		user.setHeight("170");
		signIn(user);
		signOut();
		Robolectric.buildActivity(SplashActivity.class).setup();
		return open(nextActivity());
	}

	/**
	 * A photo as the phone's camera (or another app) leaves it: a 60x80 JPEG put in Robolectric's media store under
	 * folder/name, e.g. "DCIM/Camera", in the album the app's album code names after the folder. Gives its path.
	 */
	public static String phonePhoto(String folder, String name) throws Exception {
		ContentResolver resolver = app().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The stand-in names the album after the folder's first part; a phone names it after the last.
		values.clear();
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.substring(folder.lastIndexOf('/') + 1));
		resolver.update(uri, values, null, null);
		Cursor row = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(0));
		row.close();
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getPath();
	}

	/** Uploads a phone photo for the module as the app's File + QiNiu chain does; gives its id. */
	public static String uploadPhoto(String token, String module) throws Exception {
		String path = phonePhoto("DCIM/Camera", "IMG.jpg");
		JSONObject key = call(ApiUtils.File(token, module, new File(path).getName())).getJSONObject("msg");
		return call(ApiUtils.QiNiu(app().getString(R.string.connection_qiniu_url), key.getString("key"),
				key.getString("token"), path)).getJSONObject("msg").getString("id");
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

	/** The next activity the app started, which must be the expected one. */
	public static Intent nextActivity(Class<? extends Activity> expected) throws Exception {
		Intent next = nextActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Starts the activity the intent names, as the app's host would, and lets it settle. It gets its own copy of the
	 * intent, not the caller's objects.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, delivered(intent)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	public static <T extends Activity> T open(Class<T> cls) throws Exception {
		return open(new Intent(app(), cls));
	}

	/** A copy of the intent as another screen gets it, through a parcel: its extras are copies too. */
	private static Intent delivered(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Hands the finished child's result back to the parent that started it (opened with open), as a copy. */
	public static void returnResult(Activity parent, Activity child) throws Exception {
		assertTrue(child.getClass().getSimpleName() + " should have closed", child.isFinishing());
		Intent result = shadowOf(child).getResultIntent();
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				result == null ? null : delivered(result));
		settle(300);
	}

	public static void waitFinish(final Activity activity) throws Exception {
		waitFor(activity.getLocalClassName() + " to close", new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** Waits for a new toast with the text. */
	public static void waitToast(final String text) throws Exception {
		ShadowToast.reset();
		waitFor("the toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void waitText(final Activity activity, final String text) throws Exception {
		waitFor("\"" + text + "\" on " + activity.getLocalClassName(), new Callable<Boolean>() {
			public Boolean call() {
				return visibleTexts(activity).contains(text);
			}
		});
	}

	/** Waits until the view shows exactly the label. */
	public static void waitLabel(final TextView view, final String label) throws Exception {
		waitFor("\"" + label + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().toString().equals(label);
			}
		});
	}

	/** Taps the main tabs' "+" menu, then its entry with the text; gives the Intent that starts. */
	public static Intent plusMenu(MainActivity main, String entry) throws Exception {
		main.findViewById(R.id.main_menu).performClick();
		settle(100);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		withText(menu.getContentView(), entry).performClick();
		return nextActivity();
	}

	/** Taps the list's row at the position, with the view its adapter makes for it. */
	public static void tapItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The first view under root (itself included) showing exactly the text, or null. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static String visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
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
