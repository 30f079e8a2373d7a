/*
 * Receives Google Mobile Ads events; only onAdFailedToLoad does any work, turning the numeric
 * error code into a short text reason.
 */
package dortadex.eye.screen.saver;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

@SuppressWarnings("deprecation")
public class ToastAdListener extends AdListener{
	private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }
	

    public void onAdLoaded() {
    }
    public void onAdFailedToLoad(int errorCode) {
        // Codes outside the four listed cases leave the reason as the empty string.
        String errorReason = "";
        switch (errorCode) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            errorReason = "Internal error";
            break;
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
            errorReason = "Invalid request";
            break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
            errorReason = "Network Error";
            break;
        case AdRequest.ERROR_CODE_NO_FILL:
            errorReason = "No fill";
            break;
        }
        
    }
    public void onAdOpened() {
    }
    public void onAdLeftApplication() {
    }
    public void onAdClosed() {
    }
}
