/*
 * Stand-in for Google's push client (GCMRegistrar of the GCM client library, which is not served).
 * It keeps the library's member names and plays Google's push service on this machine:
 * register gives the app a generated registration id through the app's GCMIntentService, as the
 * push service would deliver it.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "push_client";

	private GCMRegistrar() {
	}

	/** Checks that the device can use push messages (Android 2.2 or later). */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	/** Checks that the manifest declares the app's GCMIntentService. */
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(service(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Service not declared: " + service(context).getClassName());
		}
	}

	/** Frees what the main activity holds until its onDestroy; this stand-in holds nothing. */
	public static void onDestroy(Context context) {
	}

	/** The stored registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("registration_id", "");
	}

	/** Whether the app's server has the id and the flag's lifespan has not run out. */
	public static boolean isRegisteredOnServer(Context context) {
		return System.currentTimeMillis() <= prefs(context).getLong("on_server_until", 0);
	}

	/** The push service's answer: a new registration id, delivered to the app's GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setComponent(service(context));
		intent.putExtra("registration_id", "reg-" + UUID.randomUUID().toString().replace("-", ""));
		context.startService(intent);
	}

	/** How long, in ms, the on-server flag holds once set; a negative lifespan never runs out. */
	public static void setRegisterOnServerLifespan(Context context, long lifespan) {
		prefs(context).edit().putLong("on_server_lifespan", lifespan).commit();
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		long lifespan = prefs(context).getLong("on_server_lifespan", -1);
		long until = !flag ? 0 : lifespan < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + lifespan;
		prefs(context).edit().putLong("on_server_until", until).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("registration_id", regId).commit();
	}

	private static ComponentName service(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
