package com.velrora.cloud.plugin.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;

/**
 * An {@link IntentService} subclass that initializes the velrora Cloud Plugin in the background and
 * reports the result code to the {@link ResultReceiver} passed in {@link #EXTRA_RECEIVER}.
 *
 */
public class StartupIntentService extends IntentService {

    public static final String EXTRA_RECEIVER = "receiver";

    ResultReceiver mReceiver;

    /**
     * Creates an IntentService. Invoked by your subclass's constructor.
     *
     * @param name
     *            Ignored; the worker thread is always named "StartupService".
     */
    public StartupIntentService(String name) {
        super("StartupService");
    }

    /**
     * Creates an IntentService. Like {@link #StartupIntentService(String)} but invoked with no
     * arguments.
     */
    public StartupIntentService() {
        super("StartupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The receiver is read again on every intent; the result of this intent goes to the
        // receiver that came with it.
        mReceiver = intent.getParcelableExtra(EXTRA_RECEIVER);

        startJunaio();

    }

    private void startJunaio() {

        // A failure while building the user agent string is only logged, so initialization still
        // runs.
        try {
            VelroraCloudUtils.makeUserAgentString(getApplicationContext());
        } catch (Exception e) {
            VelroraCloudPlugin.log(Log.ERROR, "Error obtaining current version",
                    e);
        }

        // 105 is what the receiver gets if initialize throws a RuntimeException, since that
        // exception is swallowed below.
        int ret = 105;
        // Initialize velrora Cloud Plugin.
        try {
            ret = VelroraCloudPlugin.initialize(null, getApplicationContext());
        } catch (RuntimeException ignore) {
        }
        
        // mReceiver comes straight from the intent extra, so a caller that omits EXTRA_RECEIVER
        // gets a NullPointerException here.
        mReceiver.send(ret, Bundle.EMPTY);

    }

}
