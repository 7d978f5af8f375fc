package com.searchboxsdk.android.request;

import android.app.Activity;

import java.util.List;

import com.searchboxsdk.android.model.AdDetails;
import com.searchboxsdk.android.model.AdPreferences;
import com.searchboxsdk.android.tasks.SearchBoxTask;

/**
 * A class for those requests that interact with an Activity.
 */
public class AdRequestForActivity extends AdRequestBase {
	
    /**
     * Null until setAds is called, so getAds may return null.
     */
    private List<AdDetails> ads = null;
	
    public AdRequestForActivity(Activity activity) {
        super(activity);
    }

    public void setAds(List<AdDetails> ads) {
        this.ads = ads;
    }
    
    @Override
    public boolean loadAds(AdPreferences adPreference,
                           AdRequestListener requestListener) {
        // If the super fails to do it's thing, we don't want to continue here
        if (!super.loadAds(adPreference, requestListener)) {
            return false;
        }
        
        // loadAds returns true once the task is started, not once the ads arrive.
        executeLoad(adPreference, requestListener);

        //The load was created successfully
        return true;
    }

    /**
     * Starts the task that loads the ads.
     */
    protected void executeLoad(AdPreferences adPreference,
            AdRequestListener requestListener)
    {
        // The cast relies on context being the Activity passed to the constructor.
        SearchBoxTask infoTask = new SearchBoxTask((Activity)context, this, adPreference, requestListener);
        infoTask.execute();
    }
    
    public List<AdDetails> getAds() {
        return ads;
    }
}
