// Stand-in for the Tapsell rewarded-video SDK (not served): "plays" a video for LENGTH_MS and
// answers with the TAPSELL_DIRECT_* extras; the award is paid only when it played to the end.
package ir.tapsell.tapsellvideosdk.developer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class VideoActivity extends Activity {

	public static final long LENGTH_MS = 15000;
	static final String MIN_AWARD = "MIN_AWARD";

	private final Handler handler = new Handler();
	private final Runnable end = new Runnable() {
		public void run() {
			finishWith(true, getIntent().getIntExtra(MIN_AWARD, DeveloperInterface.DEFAULT_MIN_AWARD));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!DeveloperInterface.isConnected(this)) {
			finishWith(false, 0);
			return;
		}
		TextView text = new TextView(this);
		text.setText("video");
		setContentView(text);
		handler.postDelayed(end, LENGTH_MS);
	}

	/** Leaving before the end earns nothing. */
	@Override
	public void onBackPressed() {
		finishWith(true, 0);
	}

	private void finishWith(boolean connected, int award) {
		handler.removeCallbacks(end);
		Intent result = new Intent();
		result.putExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE", connected);
		result.putExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", connected);
		result.putExtra("TAPSELL_DIRECT_AWARD_RESPONSE", award);
		setResult(award > 0 ? RESULT_OK : RESULT_CANCELED, result);
		finish();
	}
}
