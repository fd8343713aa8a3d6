package com.tellavo.shine;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tellavo.shine.activity.SplashActivity;

/**
 * Starts the backend stand-in and then the app in its host, Robolectric: the manifest's Application and
 * the launcher SplashActivity, through its fade to the next screen. Prints which activity shows with its
 * visible texts and saves a screenshot (target/start.png). Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		AppTesting.server();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("showing " + splash.getClass().getSimpleName());
		Activity activity = AppTesting.open(AppTesting.nextActivity());
		View root = activity.getWindow().getDecorView();
		System.out.println("showing " + activity.getClass().getName() + ", with the texts:\n"
				+ AppTesting.visibleTexts(root));
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start.png");
		FileOutputStream png = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
