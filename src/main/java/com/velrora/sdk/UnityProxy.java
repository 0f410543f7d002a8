package com.velrora.sdk;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.velrora.sdk.jni.IVelroraSDK;

/**
 * The activity Unity launches: it makes the image capture component and the SDK that Unity's
 * scripts reach through {@link #getVelroraSDK()}.
 */
public class UnityProxy extends UnityPlayerActivity
{
	/**
	 * Static so scripts reach it without the activity. It is null before the first onCreate, and
	 * each onCreate replaces it.
	 */
	private static IVelroraSDK velroraSDK;

	private ImageCaptureComponentAndroid mImageCaptureComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The component must exist first, because the SDK is made over it.
		mImageCaptureComponent = new ImageCaptureComponentAndroid();
		velroraSDK = IVelroraSDK.createVelroraSDK(mImageCaptureComponent);
	}

	public static IVelroraSDK getVelroraSDK()
	{
		return velroraSDK;
	}
}
