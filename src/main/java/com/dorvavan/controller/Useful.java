/*
 * Switches the SDK's active camera from Unity-driven code. Each method posts work to the Android
 * UI thread, scans the SDK camera list for the first entry with the wanted facing, shows a short
 * toast, sets facing and flip, then starts that camera.
 */
package com.dorvavan.controller;

import android.app.Activity;
import android.widget.Toast;

import com.velrora.sdk.UnityProxy;
import com.velrora.sdk.jni.Camera;
import com.velrora.sdk.jni.CameraVector;
import com.velrora.sdk.jni.VelroraSDKJNI;
import com.unity3d.player.UnityPlayer;

public class Useful {
    /**
     * Read once when the class is initialized, so it keeps whichever activity Unity had current
     * then; if that was null, runOnUiThread fails in both methods.
     */
    public static Activity  activity = UnityPlayer.currentActivity;
    public static void selectFrontCamera() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shadows the static field; the cast throws if the activity is not a UnityProxy.
                UnityProxy activity = (UnityProxy) Useful.activity;
                CameraVector vc = UnityProxy.getVelroraSDK().getCameraList();
                for (int i = 0; i < vc.size(); i++) {

                    Camera cm = vc.get(i);
                    if (cm.getFacing() == Camera.FACE_FRONT) {
                        Toast.makeText(activity,"切换至前置摄像头！",Toast.LENGTH_SHORT).show();
                        cm.setFacing(VelroraSDKJNI.Camera_FACE_FRONT_get());
                        // The front camera gets both-axis flipping, while selectBackCamera sets no
                        // flip at the same step.
                        cm.setFlip(VelroraSDKJNI.Camera_FLIP_BOTH_get());
                        UnityProxy.getVelroraSDK().startCamera(cm);
                        // Stops at the first match, so at most one camera starts; with no match,
                        // no toast is shown and nothing starts.
                        break;
                    }
                }
            }
        });
    }

    public static void selectBackCamera() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityProxy activity = (UnityProxy) Useful.activity;
                CameraVector vc = UnityProxy.getVelroraSDK().getCameraList();
                for (int i = 0; i < vc.size(); i++) {
                    Camera cm = vc.get(i);
                    if (cm.getFacing() == Camera.FACE_BACK) {
                        Toast.makeText(activity,"切换至后置摄像头！",Toast.LENGTH_SHORT).show();
                        cm.setFacing(VelroraSDKJNI.Camera_FACE_BACK_get());
                        cm.setFlip(VelroraSDKJNI.Camera_FLIP_NONE_get());
                        UnityProxy.getVelroraSDK().startCamera(cm);
                        break;
                    }
                }
            }
        });
    }

}
