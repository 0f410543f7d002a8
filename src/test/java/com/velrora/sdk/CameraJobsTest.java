/*
 * Builds an ImageCaptureComponentAndroid, wraps it in an IVelroraSDK, and exercises camera 0 of
 * Robolectric's shadow camera through SDK calls and the SwigDirector entry points of
 * VelroraSDKJNI. Each test registers the camera first. Parameters set on a device camera before
 * start are what the started camera sees. The checks cover preview buffers becoming SDK frames,
 * torch, pictures after autofocus, focus modes and the autofocus timer, hardware face mapping
 * under flip, display orientation, stop and release.
 */
package com.velrora.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.SystemClock;

import com.velrora.sdk.jni.Frame;
import com.velrora.sdk.jni.IImageCaptureComponent;
import com.velrora.sdk.jni.IVelroraSDK;
import com.velrora.sdk.jni.VelroraSDKJNI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The camera feed as the engine drives it: through the component's director calls. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * Setting it is expected to restore the device's default focus mode and drop the autofocus
     * timer, as the focus test checks.
     */
    private static final int FOCUS_MODE_OFF = 2; // any mode but unknown and auto
    private final ImageCaptureComponentAndroid c = new ImageCaptureComponentAndroid();
    /**
     * Camera calls on sdk are expected to reach c, whose camera manager the tests then read.
     */
    private final IVelroraSDK sdk = IVelroraSDK.createVelroraSDK(c);

    @Before
    public void addBackCamera() {
        // A default CameraInfo describes a back-facing camera, at index 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /** The parameters the device keeps for camera 0, to set before it is started. */
    private static Camera.Parameters deviceParameters() {
        return Camera.open(0).getParameters();
    }

    private Camera start() {
        // Starts the first listed camera and returns the device camera that the manager opened.
        assertTrue(sdk.startCamera(sdk.getCameraList().get(0)));
        return c.getCameraManager().getCamera();
    }

    /** Sends a preview frame and returns the SDK frame it became, once the engine freed it. */
    private Frame frame(Camera camera, byte[] buffer) {
        shadowOf(camera).invokePreviewCallback(buffer);
        Frame frame = c.nextWriteFrame();
        c.resetBuffers();
        return frame;
    }

    @Test
    public void previewFramesBecomeSdkFramesWithFallbackFaces() {
        ShadowCamera camera = shadowOf(start());
        // Enabled but not supported by this camera: the frame goes to the fallback detector (J8).
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_enableRealTimeFaceDetection(c, true);
        // At start the component hands all of its buffers to the camera, so the shadow holds
        // exactly getBuffersCount of them.
        List<byte[]> queued = camera.getAddedCallbackBuffers();
        assertEquals(c.getBuffersCount(), queued.size());

        byte[] buffer = queued.get(1);
        camera.invokePreviewCallback(buffer);
        // A used buffer is queued again, so the shadow list grows by one, from 3 to 4, with that
        // same array last.
        assertEquals(4, queued.size());
        assertSame(buffer, queued.get(3));
        Frame frame = c.nextWriteFrame();
        assertSame(buffer, frame.getCapturedImage().getBuffer());
        // Frame timestamps are uptime in seconds: 12345 ms gives 12.345.
        assertEquals(SystemClock.uptimeMillis() * 0.001, frame.getCapturedImage().getTimestamp(), 1e-6);
        assertEquals(1, frame.getDetectedFaces().size());

        // No free frame: the buffer goes straight back to the camera.
        while (c.nextWriteFrame() != null) ;
        camera.invokePreviewCallback(queued.get(0));
        assertEquals(5, queued.size());
        assertSame(queued.get(0), queued.get(4));
    }

    @Test
    public void torchOnAndOffOnlyWhereSupported() {
        CameraManager m = c.getCameraManager();
        Camera camera = start();
        assertFalse(m.startTorch()); // auto, on, off: no torch
        assertEquals("off", camera.getParameters().getFlashMode());

        // With torch added to the supported flash modes, the same camera can turn it on and off.
        camera.getParameters().set("flash-mode-values", "off,torch");
        assertTrue(m.startTorch());
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertTrue(m.stopTorch());
        assertEquals("off", camera.getParameters().getFlashMode());

        // With no supported flash modes listed, both calls report failure.
        camera.getParameters().remove("flash-mode-values");
        assertFalse(m.startTorch());
        assertFalse(m.stopTorch());
    }

    @Test
    public void pictureAfterAutofocusAtClosestSize() {
        CameraManager m = c.getCameraManager();
        Camera camera = start();
        ShadowCamera device = shadowOf(camera);
        byte[][] taken = new byte[1][];
        // Asks for 700x500; the listed size closest to it is 640x480.
        m.setPictureCallback((data, cam) -> taken[0] = data, 700, 500);

        Camera.Parameters params = camera.getParameters();
        assertEquals(640, params.getPictureSize().width);
        assertEquals(480, params.getPictureSize().height);
        assertEquals(ImageFormat.JPEG, params.getPictureFormat());
        // The picture waits for autofocus: nothing is delivered until the focus callback fires.
        assertTrue(device.hasRequestedAutoFocus());
        assertNull(taken[0]);

        camera.stopPreview(); // as the device does when it takes the picture
        device.invokeAutoFocusCallback(true, camera);
        assertNotNull(taken[0]);
        assertTrue(device.isPreviewing());
        // After the picture the preview is restarted and its three buffers are queued again, 3 + 3
        // = 6; one more callback requeues a buffer, making 7.
        assertEquals(6, device.getAddedCallbackBuffers().size());
        device.invokePreviewCallback(device.getAddedCallbackBuffers().get(0));
        assertEquals(7, device.getAddedCallbackBuffers().size());

        // A camera without picture sizes: the callback still gets an answer.
        params.remove("picture-size-values");
        // Non-null beforehand, so a null afterwards shows the callback was called with null data.
        taken[0] = new byte[0];
        m.setPictureCallback((data, cam) -> taken[0] = data, 700, 500);
        assertNull(taken[0]);
    }

    /** A camera whose preview fails to start again, as a device's can after a picture. */
    @Implements(Camera.class)
    public static class PreviewStartsOnce extends ShadowCamera {
        /**
         * Kept per shadow, so each opened camera gets one start before failing.
         */
        private boolean started;

        @Implementation
        protected void startPreview() {
            if (started)
                throw new RuntimeException("startPreview failed");
            started = true;
            super.startPreview();
        }
    }

    @Test
    @Config(shadows = PreviewStartsOnce.class)
    public void pictureReachesItsCallbackWhenThePreviewFailsToRestart() {
        Camera camera = start();
        byte[][] taken = new byte[1][];
        c.getCameraManager().setPictureCallback((data, cam) -> taken[0] = data, 0, 0);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // The picture still reaches its callback even though restarting the preview throws.
        assertNotNull(taken[0]);
    }

    @Test
    public void focusContinuousOrAutoWithTimerAndOffRestoresDefault() throws InterruptedException {
        // Device defaults: only fixed and auto focus are supported, with fixed in force; turning
        // focus off later must bring fixed back.
        Camera.Parameters params = deviceParameters();
        params.set("focus-mode-values", "fixed,auto");
        params.setFocusMode("fixed");
        CameraManager m = c.getCameraManager();
        Camera camera = start();

        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_setFocusMode(c, IImageCaptureComponent.FOCUS_MODE_AUTO);
        assertEquals("auto", camera.getParameters().getFocusMode());
        // Polls up to 100 times at 100 ms, 10 s in all, because a Timer runs on its own thread,
        // not on a looper.
        for (int i = 0; i < 100 && !shadowOf(camera).hasRequestedAutoFocus(); i++)
            Thread.sleep(100); // the timer's first autofocus comes after 5 s
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_setFocusMode(c, FOCUS_MODE_OFF);
        assertEquals("fixed", camera.getParameters().getFocusMode());
        assertNull(ReflectionHelpers.getField(m, "mAutoFocusTimer"));

        // Once continuous-picture is supported, auto focus is expected to use it and make no
        // timer.
        params.set("focus-mode-values", "fixed,auto,continuous-picture");
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_setFocusMode(c, IImageCaptureComponent.FOCUS_MODE_AUTO);
        assertEquals("continuous-picture", camera.getParameters().getFocusMode());
        assertNull(ReflectionHelpers.getField(m, "mAutoFocusTimer"));
        byte[][] taken = new byte[1][];
        m.setPictureCallback((data, cam) -> taken[0] = data, 0, 0);
        assertNotNull(taken[0]); // taken at once: no autofocus first
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_setFocusMode(c, FOCUS_MODE_OFF);
        assertEquals("fixed", camera.getParameters().getFocusMode());

        // The timer goes with its camera and comes back with the next one; release cancels it.
        params.set("focus-mode-values", "fixed,auto");
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_setFocusMode(c, IImageCaptureComponent.FOCUS_MODE_AUTO);
        // Stopping the camera clears the timer; starting again with auto focus still set makes a
        // new one.
        assertTrue(VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_stopCamera(c));
        assertNull(ReflectionHelpers.getField(m, "mAutoFocusTimer"));
        start();
        Timer timer = ReflectionHelpers.getField(m, "mAutoFocusTimer");
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_release(c);
        // A cancelled Timer throws IllegalStateException when scheduled, which shows that release
        // cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void realTimeFacesMappedAndHandedToFrames() {
        // A nonzero hardware face limit makes the camera's own face detection count as supported,
        // so a face listener is installed instead of the fallback.
        deviceParameters().set("max-num-detected-faces-hw", 4);
        Camera camera = start();
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_enableRealTimeFaceDetection(c, true);
        Camera.FaceDetectionListener listener = ReflectionHelpers.getField(camera, "mFaceListener");
        Camera.Face face = new Camera.Face();
        // Camera face coordinates run from -1000 to 1000 and map to 0..1 as (v + 1000) / 2000:
        // (-500, 500) becomes (0.25, 0.75).
        face.leftEye = new Point(-500, 500);
        byte[] buffer = shadowOf(camera).getAddedCallbackBuffers().get(0);

        listener.onFaceDetection(new Camera.Face[] {face}, camera);
        Frame frame = frame(camera, buffer);
        assertEquals(1, frame.getDetectedFaces().size());
        assertEquals(0.25f, frame.getDetectedFaces().get(0).getLeftEyeCenter().getX(), 1e-6f);
        assertEquals(0.75f, frame.getDetectedFaces().get(0).getLeftEyeCenter().getY(), 1e-6f);

        // A horizontal flip mirrors x, 1 - 0.25 = 0.75, and leaves y alone.
        c.getCamera().setFlip(com.velrora.sdk.jni.Camera.FLIP_HORIZONTAL);
        listener.onFaceDetection(new Camera.Face[] {face}, camera);
        frame = frame(camera, buffer);
        assertEquals(0.75f, frame.getDetectedFaces().get(0).getLeftEyeCenter().getX(), 1e-6f);
        assertEquals(0.75f, frame.getDetectedFaces().get(0).getLeftEyeCenter().getY(), 1e-6f);

        // An empty array clears the faces given to later frames.
        listener.onFaceDetection(new Camera.Face[0], camera);
        assertEquals(0, frame(camera, buffer).getDetectedFaces().size());
    }

    @Test
    public void displayOrientationStopAndRelease() {
        // Set before start, the orientation is applied when the camera opens; a later change goes
        // to the open camera.
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_setDisplayOrientation(c, 90);
        Camera camera = start();
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_setDisplayOrientation(c, 180);
        assertEquals(180, shadowOf(camera).getDisplayOrientation());

        assertTrue(VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_stopCamera(c));
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(shadowOf(camera).isPreviewing());
        assertNull(c.getCameraManager().getCamera());

        // After release the orientation is back to 0 for the next start.
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_release(c);
        camera = start();
        assertEquals(0, shadowOf(camera).getDisplayOrientation());
        assertTrue(shadowOf(camera).isPreviewing());

        // A camera without preview sizes fails to start, and the camera opened to probe it is let go.
        VelroraSDKJNI.SwigDirector_ImageCaptureComponentBase_stopCamera(c);
        deviceParameters().remove("preview-size-values");
        assertFalse(sdk.startCamera(sdk.getCameraList().get(0)));
        // After the failed start no camera is kept.
        assertNull(c.getCameraManager().getCamera());
    }
}
