package com.dormerix.ghalatnameh;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// server registration url; the system property "ghalatnameh.server" replaces the base (read once)
	static final String SERVER_URL = System.getProperty("ghalatnameh.server", "http://server.example") + "/gcm/register_ghalatname.php";
	static final String Unregester_URL = System.getProperty("ghalatnameh.server", "http://server.example") + "/gcm/unregister_ghalatname.php";

	// Google project id
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "gcmclient";

	/**
	 * Receivers must filter on this exact action to get messages from displayMessage.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.dormerix.ghalatnameh.DISPLAY_MESSAGE";

	/**
	 * The extra key under which displayMessage puts the text; receivers read the message with it.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
