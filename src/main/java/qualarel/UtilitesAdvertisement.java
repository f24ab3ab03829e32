/*
 * Wraps a banner AdView: the constructor attaches a ToastAdListener and reads the premium flag
 * once, and loadAdvertisement then either requests an ad or, for premium users, hides the view.
 */
package qualarel;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alralor.videoplayer.utils.SharedPrefrence;

public class UtilitesAdvertisement {

	AdView mAdView;
	boolean isPremium;

	public UtilitesAdvertisement(Context context, AdView mAdView) {
		this.mAdView = mAdView;
		this.mAdView.setAdListener(new ToastAdListener(context));
		isPremium = new SharedPrefrence(context).getPremiumValue();

	}

	public void loadAdvertisement() {
		if (mAdView != null) {
			// The flag is read at construction, so a later premium change takes effect only with a
			// new instance.
			if (!isPremium) {
				mAdView.loadAd(new AdRequest.Builder().build());
			} else {
				removeAd();
			}
		}
	}

	private void removeAd() {
		if(mAdView!=null){
			mAdView.setVisibility(View.GONE);
		}
	}

}
