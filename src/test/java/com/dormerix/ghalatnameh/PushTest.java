/*
 * Tests push handling: registration with the push service and the game's server on first launch,
 * and the notifications that GCMIntentService raises for each message type. push runs the service
 * on a message whose price extra carries tagged fields. It then reads the notification posted with
 * the collapse key as its id, or null if none was posted. The tests check which activity or link a
 * notification opens, the coins that score pushes add, and which version, market or unfinished
 * messages are dropped.
 */
package com.dormerix.ghalatnameh;

import static com.dormerix.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dormerix.AppTestSupport;
import com.dormerix.main.MainActivity;
import com.dormerix.main.MessageActivity;
import com.dormerix.stubs.PushServer;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Appended to every message that should show; without it nothing is posted.
	 */
	private static final String FINAL = "<is_final_text>1</is_final_text>";

	/**
	 * The collapse key is also the notification id looked up afterwards, so each call within a
	 * test uses a new key.
	 */
	private static Notification push(int collapseKey, String price) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_MESSAGE);
		intent.putExtra("price", price);
		intent.putExtra("collapse_key", String.valueOf(collapseKey));
		AppTestSupport.runService(GCMIntentService.class, intent);
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(collapseKey);
	}

	private static Intent opens(Notification notification) {
		// Reads the intent inside the notification's PendingIntent without sending it.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	private static String score() {
		return PreferenceManager.getDefaultSharedPreferences(app()).getString(MainActivity.scoreKey, "");
	}

	@Test
	public void firstStartRegistersWithPushServiceAndServer() throws Exception {
		PushServer server = new PushServer();
		// The app reads the server address from this property; the finally block stops the server
		// even when an assertion fails.
		System.setProperty("ghalatnameh.server", server.url());
		try {
			AppTestSupport.launch();
			// the registration task runs on AsyncTask's serial executor: wait for it
			CountDownLatch done = new CountDownLatch(1);
			// The serial executor runs its tasks in order, so the latch opens only after the
			// registration task queued before it.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			Intent registration = shadowOf(app()).getNextStartedService();
			assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
			// The push service's answer arrives as a started GCMIntentService, which is run here
			// by hand.
			AppTestSupport.runService(GCMIntentService.class, registration);

			String regId = GCMRegistrar.getRegistrationId(app());
			assertTrue(regId.length() > 0);
			// The server received exactly one registration, carrying the id the app stored.
			assertEquals(Collections.singletonList(regId), server.registered);
			assertTrue(GCMRegistrar.isRegisteredOnServer(app()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void eachPushTypeGivesItsNotification() {
		MainActivity main = AppTestSupport.launch();

		Notification normal = push(1, "<type>normal</type><title>t</title><body>b</body>" + FINAL);
		assertEquals(MainActivity.class.getName(), opens(normal).getComponent().getClassName());

		// Launch leaves 901 coins; a score push of 30 brings this to 931.
		assertEquals("901", score());
		assertTrue(push(2, "<type>score</type><score>30</score>" + FINAL) != null);
		assertEquals("931", score());
		// After NotifButton, a score push posts nothing and adds nothing.
		main.NotifButton(null);
		assertNull(push(3, "<type>score</type><score>30</score>" + FINAL));
		assertEquals("931", score());

		Notification message = push(4, "<type>message</type><title>t</title><body>b</body><dialog>1</dialog>"
				+ "<title_dialog>سلام</title_dialog><body_dialog>سکه هدیه</body_dialog>" + FINAL);
		// With dialog set to 1, the notification opens MessageActivity with the dialog title and
		// body as extras.
		Intent intent = opens(message);
		assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("سلام", intent.getStringExtra("title"));
		assertEquals("سکه هدیه", intent.getStringExtra("body"));
		MessageActivity shown = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		assertEquals("سلام", ((TextView) shown.findViewById(R.id.textView1)).getText().toString());
		assertEquals("سکه هدیه", ((TextView) shown.findViewById(R.id.textView2)).getText().toString());
		// a second message while the first is still shown opens with its own dialog text
		Intent second = opens(push(6, "<type>message</type><title>t</title><body>b</body><dialog>1</dialog>"
				+ "<title_dialog>خبر</title_dialog><body_dialog>مرحله تازه</body_dialog>" + FINAL));
		assertEquals("مرحله تازه", second.getStringExtra("body"));

		// Of the two links, the bazaar one is opened with ACTION_VIEW.
		Notification market = push(5, "<type>market</type><link_play>https://play.example/x</link_play>"
				+ "<link_bazaar>bazaar://details?id=com.dormerix.ghalatnameh</link_bazaar>" + FINAL);
		assertEquals(Intent.ACTION_VIEW, opens(market).getAction());
		assertEquals("bazaar://details?id=com.dormerix.ghalatnameh", opens(market).getDataString());
	}

	@Test
	public void pushesForOtherVersionsOrMarketsOrUnfinishedGiveNothing() {
		// Each case changes one field. Both bounds must contain 1.2 and the market must be bazaar,
		// so a start of 1.3, an end of 1.1 or the play market posts nothing.
		String normal = "<type>normal</type><title>t</title><body>b</body>";
		assertNull(push(1, normal + "<version_start>1.3</version_start>" + FINAL));
		assertNull(push(2, normal + "<version_end>1.1</version_end>" + FINAL));
		assertNull(push(3, normal + "<app_market>play</app_market>" + FINAL));
		assertNull(push(4, normal));
		// both bounds inclusive, the app's own market accepted
		assertTrue(push(5, normal + "<version_start>1.2</version_start><version_end>1.2</version_end>"
				+ "<app_market>bazaar</app_market>" + FINAL) != null);
	}
}
