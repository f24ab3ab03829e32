/*
 * Reports each of five ad lifecycle callbacks by showing a short toast through the stored context.
 * The listener keeps no state besides that context.
 */
package qualarel;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Tells each ad event in a short toast.
 */
public class ToastAdListener extends AdListener {

	/**
	 * Set once by the constructor exactly as passed; every callback builds its toast from it.
	 */
	private Context mContext;

	public ToastAdListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdLoaded() {
		Toast.makeText(mContext, "Ad loaded", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The code is appended as a plain number, so an errorCode of 3 shows "Ad failed to load:
		// 3".
		Toast.makeText(mContext, "Ad failed to load: " + errorCode,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdOpened() {
		Toast.makeText(mContext, "Ad opened", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdClosed() {
		Toast.makeText(mContext, "Ad closed", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdLeftApplication() {
		Toast.makeText(mContext, "Ad left application", Toast.LENGTH_SHORT)
				.show();
	}
}
