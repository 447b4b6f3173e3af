package com.dormerix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormerix.ghalatnameh.GCMIntentService;
import com.dormerix.ghalatnameh.R;
import com.dormerix.main.MainActivity;
import com.dormerix.stubs.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * The start example (not a test): runs the app in its host as a user launches it, prints the
 * main menu's texts and writes target/main-menu.png. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PushServer server = new PushServer(); // the game's registration server, on this machine
		System.setProperty("ghalatnameh.server", server.url());
		MainActivity menu = AppTestSupport.launch();
		// push registration: the menu's background task, then the push service's answer
		CountDownLatch registered = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(registered::countDown);
		registered.await();
		Intent service = shadowOf(AppTestSupport.app()).getNextStartedService();
		if (service != null)
			AppTestSupport.runService(GCMIntentService.class, service);
		// the first-run tutorial: the user taps OK
		MainActivity.dialog.findViewById(R.id.ok).performClick();
		AppTestSupport.idle(100);

		View root = menu.getWindow().getDecorView();
		System.out.println("Main menu:");
		print(root);
		System.out.println("Registration ids the game's server received: " + server.registered);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main-menu.png");
		server.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
