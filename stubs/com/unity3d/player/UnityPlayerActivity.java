/*
 * Stand-in for the Unity engine's activity, which is not rebuilt here: it only makes itself the
 * player's current activity, as Unity does when it starts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
