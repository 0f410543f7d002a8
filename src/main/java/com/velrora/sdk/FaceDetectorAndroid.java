/*
 * Subclasses IFaceDetector with a detector whose detect call appends one newly constructed Face to
 * the caller's FaceVector and keeps the earlier entries; instances come only from the private
 * static factory.
 */
package com.velrora.sdk;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.velrora.sdk.jni.Face;
import com.velrora.sdk.jni.FaceVector;
import com.velrora.sdk.jni.Frame;
import com.velrora.sdk.jni.IFaceDetector;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FaceDetectorAndroid extends IFaceDetector
{
	/**
	 * Private, so createFaceDetectorAndroid is the only way to get an instance.
	 */
	private FaceDetectorAndroid()
	{
		VelroraDebug.logPrivate(Log.DEBUG, "FaceDetectorAndroid created");
	}
	
	private static FaceDetectorAndroid createFaceDetectorAndroid()
	{
		return new FaceDetectorAndroid();
	}

	@Override
	public void detect(Frame frame, FaceVector detectedFaces)
	{
		Face detectedFace = new Face();
		// TODO fill detectedFace with proper values like the eye position
		
		detectedFaces.add(detectedFace);
	}
}
