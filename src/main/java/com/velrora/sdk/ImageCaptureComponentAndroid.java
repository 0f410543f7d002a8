package com.velrora.sdk;

import com.velrora.sdk.jni.ImageCaptureComponentBase;

/**
 * Image capture component over the device camera: the engine's calls go to its CameraManager.
 */
public class ImageCaptureComponentAndroid extends ImageCaptureComponentBase
{
	/**
	 * One manager per component, for the component's whole life.
	 */
	private final CameraManager mCameraManager = new CameraManager();

	/**
	 * The camera manager, for the calls the engine does not make (torch, picture, surface)
	 */
	public CameraManager getCameraManager()
	{
		return mCameraManager;
	}

	@Override
	protected boolean startCamera()
	{
		// start runs only after initialize succeeds; if either fails, the engine gets false.
		return mCameraManager.initialize(this, getCamera()) && mCameraManager.start();
	}

	@Override
	protected boolean stopCamera()
	{
		return mCameraManager.stop();
	}

	@Override
	protected void doneWithFrame(int frameIndex)
	{
		mCameraManager.doneWithFrame(frameIndex);
	}

	@Override
	protected void setFocusMode(int mode)
	{
		mCameraManager.setFocusMode(mode);
	}

	@Override
	protected void enableRealTimeFaceDetection(boolean enable)
	{
		mCameraManager.enableRealTimeFaceDetection(enable);
	}

	@Override
	protected void setDisplayOrientation(int orientation)
	{
		mCameraManager.setDisplayOrientation(orientation);
	}

	@Override
	protected void release()
	{
		mCameraManager.release();
	}
}
