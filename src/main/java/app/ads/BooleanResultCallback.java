/*
 * Routes a boolean billing result to one of two targets chosen by the constructor: kind 0 sets a
 * given MutableLiveData, and kind 1 sets removeAdsStatus on a PlayInAppBillingActivity.
 */
package app.ads;

import androidx.lifecycle.MutableLiveData;

import app.billing.BooleanResultHandler;

import grant.app.revenue.PlayInAppBillingActivity;

public final class BooleanResultCallback implements BooleanResultHandler {
    /**
     * Only 0 or 1 from the constructors, and it decides how target is cast in onResult.
     */
    public final int kind;
    public final Object target;

    public BooleanResultCallback(MutableLiveData<Boolean> mutableLiveData) {
        kind = 0;
        this.target = mutableLiveData;
    }

    public BooleanResultCallback(PlayInAppBillingActivity playInAppBillingActivity) {
        kind = 1;
        this.target = playInAppBillingActivity;
    }

    /**
     * The int argument is ignored; because MutableLiveData.setValue must run on the main thread,
     * so must this callback.
     */
    @Override
    public final void onResult(boolean z, int v) {
        switch (kind) {
            case 0:{
                MutableLiveData mutableLiveData = (MutableLiveData) target;
                int i = PlayInAppBillingActivity.STATE_IDLE;
                mutableLiveData.setValue(Boolean.valueOf(z));
                break;
            }
            default:{
                PlayInAppBillingActivity playInAppBillingActivity = (PlayInAppBillingActivity) target;
                playInAppBillingActivity.removeAdsStatus.setValue(Boolean.valueOf(z));
                break;
            }
        }
    }
}
