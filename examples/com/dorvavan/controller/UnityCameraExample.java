/*
 * Runs the Unity activity under Robolectric with two registered cameras, calls each camera switch,
 * and prints what report finds after each one. report drains the main looper and reaches the
 * activity's image capture component by reflection. It then feeds the open camera one preview
 * frame and prints the latest toast, the camera id, the preview state and whether the buffer was
 * queued again.
 */
package com.dorvavan.controller;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.velrora.sdk.ImageCaptureComponentAndroid;
import com.velrora.sdk.UnityProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does Unity's part of a camera switch: on a device with a back and a front camera, Unity
 * launches UnityProxy and its scripts call Useful's switches; the camera then delivers a frame.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCameraExample {

    @Test
    public void switchCameras() {
        // Index 0 faces back and index 1 faces front, so the shadow reports two cameras to the
        // code under test.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // setup runs the activity's lifecycle through resume, so onCreate has made the component
        // and the SDK before any switch is called.
        UnityProxy proxy = Robolectric.buildActivity(UnityProxy.class).setup().get();

        Useful.selectFrontCamera();
        report(proxy);
        Useful.selectBackCamera();
        report(proxy);
    }

    private static void addCamera(int index, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(index, info);
    }

    private static void report(UnityProxy proxy) {
        // Runs the tasks queued on the main looper, so work posted by a switch is done before the
        // camera is read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageCaptureComponentAndroid component = ReflectionHelpers.getField(proxy, "mImageCaptureComponent");
        Camera camera = component.getCameraManager().getCamera();
        ShadowCamera device = shadowOf(camera);
        // get(0) needs at least one callback buffer to have been added already; with none it
        // throws IndexOutOfBoundsException.
        byte[] buffer = device.getAddedCallbackBuffers().get(0);
        int queued = device.getAddedCallbackBuffers().size();
        device.invokePreviewCallback(buffer);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("open camera: " + ShadowCamera.getLastOpenedCameraId()
                + ", preview running: " + device.isPreviewing());
        // True when the preview callback added a buffer, compared with the count taken just before
        // the callback.
        System.out.println("frame's buffer re-queued: " + (device.getAddedCallbackBuffers().size() > queued));
    }
}
