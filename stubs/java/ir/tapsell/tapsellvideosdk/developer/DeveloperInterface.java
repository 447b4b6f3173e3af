// Stand-in for the Tapsell rewarded-video SDK (not served): a video is available whenever the
// device has an active network, and VideoActivity plays it.
package ir.tapsell.tapsellvideosdk.developer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class DeveloperInterface {

	public static final int DEFAULT_MIN_AWARD = 1;

	private static DeveloperInterface instance;

	public static synchronized DeveloperInterface getInstance(Context context) {
		if (instance == null)
			instance = new DeveloperInterface();
		return instance;
	}

	/** The stand-in needs no key. */
	public void init(String key, Context context) {
	}

	/** Answers on the main thread: connected when a network is up, and then a video is there. */
	public void checkCtaAvailability(final Context context, int minAward, int type,
			final CheckCtaAvailabilityResponseHandler handler) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				boolean connected = isConnected(context);
				handler.onResponse(connected, connected);
			}
		});
	}

	/** Plays a video; its answer comes back in the activity's onActivityResult(requestCode). */
	public void showNewVideo(Activity activity, int requestCode, int minAward, int type) {
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.putExtra(VideoActivity.MIN_AWARD, minAward);
		activity.startActivityForResult(intent, requestCode);
	}

	static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
