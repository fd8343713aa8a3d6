package com.tellavo.shine;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellavo.shine.activity.SplashActivity;
import com.tellavo.shine.server.ShineServer;

/**
 * Starts the backend stand-in and then the app in its host, Robolectric: the manifest's Application and
 * the launcher SplashActivity, through its fade to the next screen. Prints which activity shows with its
 * visible texts and saves a screenshot (target/start.png). Not a test: run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		ShineServer server = null;
		try {
			server = ShineServer.start(ShineServer.DEFAULT_PORT);
		} catch (BindException e) {
			System.out.println("backend stand-in already running on port " + ShineServer.DEFAULT_PORT);
		}
		Result result = JUnitCore.runClasses(StartApp.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		if (server != null) {
			server.stop();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs the main looper and waits, until the app starts another activity or maxMillis pass. */
	public static Intent waitForNextActivity(long maxMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + maxMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Starts the activity the intent names, as the app's host would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	public static void visibleTexts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				visibleTexts(group.getChildAt(i), out);
			}
		}
	}

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("showing " + splash.getClass().getSimpleName());
		Intent next = waitForNextActivity(15000);
		if (next == null) {
			throw new AssertionError("the splash screen did not go on to another screen");
		}
		Activity activity = open(next);
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		visibleTexts(root, texts);
		System.out.println("showing " + activity.getClass().getName() + ", with the texts:\n" + texts);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start.png");
		FileOutputStream png = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
