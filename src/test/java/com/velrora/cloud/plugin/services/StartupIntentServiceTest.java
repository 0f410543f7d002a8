/*
 * Runs StartupIntentService under Robolectric and checks the result code it sends to a
 * ResultReceiver. The code is expected to be success when the remoteAssets cache directory gets
 * made, and ERROR_CACHE_DIRECTORY when a plain file already holds that path.
 */
package com.velrora.cloud.plugin.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.velrora.cloud.plugin.VelroraCloudPlugin;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartupIntentServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File cache = new File(context.getCacheDir(), "remoteAssets");

    /** Starts the service as Android does and returns the code its receiver got. */
    private int start() {
        // Stays -1 if the receiver is never called, so a missing report fails the equality checks.
        final int[] code = {-1};
        Intent intent = new Intent(context, StartupIntentService.class).putExtra(
                StartupIntentService.EXTRA_RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle data) {
                        code[0] = resultCode;
                    }
                });
        StartupIntentService service = Robolectric
                .buildIntentService(StartupIntentService.class, intent).create().startCommand(0, 1).get();
        // The service's own worker looper, read by field name, must be idled for the intent to be
        // handled; idling the main looper would not reach it.
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        shadowOf(worker).idle();
        return code[0];
    }

    @Test
    public void startupMakesTheCacheAndReportsSuccess() {
        assertEquals(VelroraCloudPlugin.SUCCESS, start());
        assertTrue(cache.isDirectory());
    }

    @Test
    public void startupReportsACacheThatCannotBeMade() throws Exception {
        // A file at the cache path leaves no way to create the directory there.
        assertTrue(cache.createNewFile());
        assertEquals(VelroraCloudPlugin.ERROR_CACHE_DIRECTORY, start());
    }
}
