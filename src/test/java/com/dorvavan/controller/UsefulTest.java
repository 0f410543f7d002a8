/*
 * Checks under Robolectric that Useful's front and back camera switches reach the image capture
 * component of a UnityProxy activity. Each switch is expected to show a toast, open the matching
 * device camera, set the SDK frame flip, and start a preview fed with callback buffers. Two shadow
 * cameras are registered before the activity is built. The check helper asserts only after the
 * main looper has run its queued work.
 */
package com.dorvavan.controller;

import static org.junit.Assert.*;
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

/** The only test class that drives Useful: its activity is captured once, at class load. */
@RunWith(RobolectricTestRunner.class)
public class UsefulTest {

    @Test
    public void switchesBetweenFrontAndBackCamera() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Lists 320x240 as the only preview size of camera 1 before the activity is built, so the
        // front camera has a known size.
        Camera.open(1).getParameters().set("preview-size-values", "320x240");
        UnityProxy proxy = Robolectric.buildActivity(UnityProxy.class).setup().get();
        ImageCaptureComponentAndroid c = ReflectionHelpers.getField(proxy, "mImageCaptureComponent");

        Useful.selectFrontCamera();
        Camera front = check(c, "切换至前置摄像头！", 1, com.velrora.sdk.jni.Camera.FLIP_BOTH);

        Useful.selectBackCamera();
        check(c, "切换至后置摄像头！", 0, com.velrora.sdk.jni.Camera.FLIP_NONE);
        // The front camera must have been released when the back one took over.
        assertTrue(shadowOf(front).isReleased());
    }

    private static Camera check(ImageCaptureComponentAndroid c, String toast, int index, int flip) {
        // Runs the work waiting on the main looper, where the toast and the camera switch are
        // expected to land, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(index, ShadowCamera.getLastOpenedCameraId());
        assertEquals(flip, c.getCamera().getFlip());
        Camera camera = c.getCameraManager().getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        assertFalse(shadowOf(camera).isReleased());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview buffer holds 12 bits per pixel, width*height*3/2 bytes: 320x240 gives 115200.
        assertEquals(size.width * size.height * 3 / 2, shadowOf(camera).getAddedCallbackBuffers().get(0).length);
        return camera;
    }

    private static void addCamera(int index, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(index, info);
    }
}
