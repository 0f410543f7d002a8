/*
 * Stand-in for the Unity engine's player, which is not rebuilt here: only the activity it makes
 * current, which the plug-in reads.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
