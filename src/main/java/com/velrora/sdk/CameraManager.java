/*
 * Wraps the legacy Android camera for a native capture component: initialize briefly opens the
 * camera to snap the requested resolution and frame rate to supported values, and start then opens
 * it for real, configures it, queues a fixed set of preview buffers and starts preview. Each
 * preview frame is matched to its buffer and attached to a writable frame from the component, and
 * that buffer stays out of the camera's queue until doneWithFrame hands it back through a
 * frame-index map. A still capture detaches the buffered preview callback and may autofocus first,
 * and onPictureTaken restores buffers, preview, face detection and the focus timer before passing
 * the JPEG on. Instance methods synchronize on the manager, while buffer bookkeeping also takes a
 * separate mutex because onPreviewFrame does not hold the instance lock. Faces from the camera's
 * face detection listener are collected into one shared list that is attached to each outgoing
 * frame.
 */
package com.velrora.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;

import com.velrora.sdk.jni.ECOLOR_FORMAT;
import com.velrora.sdk.jni.Face;
import com.velrora.sdk.jni.FaceVector;
import com.velrora.sdk.jni.Frame;
import com.velrora.sdk.jni.IImageCaptureComponent;
import com.velrora.sdk.jni.ImageCaptureComponentBase;
import com.velrora.sdk.jni.ImageStruct;
import com.velrora.sdk.jni.Vector2d;
import com.velrora.sdk.jni.Vector2di;
import com.velrora.tools.SystemInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the camera's preview callback, as the target of timer-driven autofocus, and as the
 * JPEG callback whose handler restarts preview before forwarding the picture.
 */
public final class CameraManager implements Camera.PreviewCallback, Camera.AutoFocusCallback, Camera.PictureCallback
{
	/**
	 * Auto-focus callback that takes the picture once focusing has finished
	 */
	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback()
	{
		// Runs only for the pre-capture autofocus started by setPictureCallback, not for the
		// periodic timer, which targets the outer onAutoFocus.
		@Override
		public void onAutoFocus(boolean success, Camera camera)
		{
			if (!success)
				VelroraDebug.log(Log.WARN, "Camera autofocus failed, continuing to take the picture...");
			// The picture is taken even when focusing failed, so a capture is never blocked by
			// focus; only the JPEG callback is given, and it is this class.
			mCamera.takePicture(null, null, CameraManager.this);
		}
	};

	/**
	 * Non-null between a successful start and stop; updatePreviewParameters also holds it briefly
	 * while probing supported values.
	 */
	private Camera mCamera = null;
	private SurfaceTexture mSurfaceTexture = null;
	/**
	 * Stored by setPictureCallback and read unconditionally in onPictureTaken.
	 */
	private Camera.PictureCallback mPictureCallback = null;
	/**
	 * One flag per preview buffer, true while that buffer has been given to the camera with
	 * addCallbackBuffer; checking it keeps a buffer from being queued twice.
	 */
	private boolean[] mFrameIsInQueue = null;
	/**
	 * Guards the buffers, their flags and the frame-index map, because onPreviewFrame does not
	 * hold the instance lock.
	 */
	private Object mFrameBuffersQueueMutex = new Object();

	private ImageCaptureComponentBase mImageCaptureComponent = null;
	/**
	 * While this is FOCUS_MODE_UNKNOWN, updateFocusMode changes nothing on the camera.
	 */
	private int mFocusMode = IImageCaptureComponent.FOCUS_MODE_UNKNOWN;

	/**
	 * Focus mode read from the camera in start; it is put back whenever autofocus is turned off.
	 */
	private String mDefaultFocusMode = null;
	/**
	 * Kept so an orientation set while the camera is closed is applied at the next start.
	 */
	private int mDisplayOrientation = 0;
	/**
	 * Makes startPreview and stopPreview idempotent; start and setSurface rely on it to decide
	 * whether preview has to be restarted.
	 */
	private boolean previewRunning = false;

	/**
	 * getBuffersCount arrays of one preview frame each; onPreviewFrame finds the slot by comparing
	 * array identity, not contents.
	 */
	private byte[][] mPreviewBuffers = null;
	/**
	 * Native image wrappers, one per preview buffer at the same index, each built over that
	 * buffer's bytes.
	 */
	private ImageStruct[] mImageStruct = null;
	/**
	 * Non-null only while periodic autofocus is scheduled.
	 */
	private Timer mAutoFocusTimer = null;

	/**
	 * Map frame indexes to the respective buffer index in mPreviewBuffers
	 */
	private SparseIntArray frameIndexToPreviewBuffersIndex = new SparseIntArray();

	/**
	 * List of detected faces
	 */
	private FaceVector mDetectedFaces = new FaceVector();

	/**
	 * Is real-time face detection enabled
	 */
	private boolean mRealTimeFaceDetectionEnabled = false;

	/**
	 * Is real-time face detection supported
	 */
	private boolean mRealTimeFaceDetectionSupported = false;

	/**
	 * start returns false until initialize has stored an image capture component.
	 */
	protected CameraManager()
	{

	}

	/**
	 * Initialize the camera manager
	 * @param imageCaptureComponent The image capture component
	 * @param previewParameters Preview parameters
	 * @return True on success, false otherwise
	 */
	protected synchronized boolean initialize(ImageCaptureComponentAndroid imageCaptureComponent, com.velrora.sdk.jni.Camera previewParameters)
	{
		// Stored first because start and resetBuffers read the camera parameters and buffer count
		// from this component.
		mImageCaptureComponent = imageCaptureComponent;
		// The result reflects only the probe of supported values; the camera opened for it is
		// released again before this returns.
		return updatePreviewParameters(previewParameters);
	}

	/**
	 * Set the texture to use as preview
	 */
	public synchronized void setSurface(SurfaceTexture surfaceTexture)
	{
		// The texture is stored even while the camera is closed, so the next start attaches it.
		VelroraDebug.log("CameraManager.setSurface: " + surfaceTexture + ", preview running: " + previewRunning);
		mSurfaceTexture = surfaceTexture;

		// Re-attaching is needed only while preview runs; otherwise start picks up the stored
		// texture.
		if(mCamera != null && previewRunning)
		{
			try
			{
				VelroraDebug.log("CameraManager.setSurface: setting surface: " + mSurfaceTexture);
				// Preview is stopped around the texture switch; stopPreview also stops face
				// detection and startPreview restarts it when it is enabled.
				stopPreview();
				mCamera.setPreviewTexture(mSurfaceTexture);
				startPreview();
			}
			catch (Exception e)
			{
				// On failure the new texture remains stored and is used by the next start.
				VelroraDebug.log(Log.ERROR, "CameraManager.setSurface: error setting surface to the camera: " +
						e.getMessage());
			}
		}
	}

	public synchronized SurfaceTexture getSurface()
	{
		return mSurfaceTexture;
	}

	public synchronized boolean startTorch()
	{
		boolean success = false;
		// Returns false when the camera is closed or torch mode is not listed; the torch stays on
		// until stopTorch, or until start sets the flash off again.
		if (mCamera != null)
		{
			Camera.Parameters params = mCamera.getParameters();
			List<String> modes = params.getSupportedFlashModes();
			if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH))
			{
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(params);
				success = true;
			}
			else
				VelroraDebug.log(Log.ERROR, "Torch mode not supported by the camera");
		}
		return success;
	}

	public synchronized boolean stopTorch()
	{
		boolean success = false;
		if (mCamera != null)
		{
			Camera.Parameters params = mCamera.getParameters();
			List<String> modes = params.getSupportedFlashModes();
			// Returns false without logging when the camera is closed or the off mode is not
			// listed.
			if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF))
			{
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(params);
				success = true;
			}
		}
		return success;
	}

	/**
	 * Set camera picture callback
	 * @param callback Picture callback
	 * @param width Picture width
	 * @param height Picture height
	 */
	public synchronized void setPictureCallback(Camera.PictureCallback callback, int width, int height)
	{
		// With the camera closed or a null callback nothing happens, and the callback is never
		// invoked.
		if (mCamera != null && callback != null)
		{
			try
			{
				mPictureCallback = callback;
				// Detaching the preview callback keeps preview frames from consuming buffers
				// during capture; onPictureTaken re-queues the buffers and registers the callback
				// again.
				mCamera.setPreviewCallbackWithBuffer(null);

				Camera.Parameters params = mCamera.getParameters();
				// A zero width or height means "use the preview size"; with a 1280x720 preview, a
				// 0x0 request asks for the picture size closest to 1280x720.
				if (width == 0 || height == 0)
				{
					width = params.getPreviewSize().width;
					height = params.getPreviewSize().height;
				}

				Camera.Size size = getClosestSupportedPictureSize(width, height);
				params.setPictureSize(size.width, size.height);
				VelroraDebug.log("Setting picture resolution: " + size.width + " x " + size.height);
				params.setPictureFormat(ImageFormat.JPEG);
				mCamera.setParameters(params);
				VelroraDebug.log("CameraView focus mode: " + params.getFocusMode());
				// An autofocus pass precedes the capture only when the camera's current mode is
				// exactly auto; continuous modes capture at once.
				if (params.getFocusMode().compareTo(Camera.Parameters.FOCUS_MODE_AUTO) == 0)
				{
					VelroraDebug.log("CameraView: taking picture with autofocus");
					// The periodic timer is cancelled so its autofocus calls do not overlap the
					// capture; onPictureTaken schedules it again.
					if (mFocusMode == ImageCaptureComponentBase.FOCUS_MODE_AUTO)
						enableCameraAutoFocusTimer(false);
					mCamera.autoFocus(autoFocusCallback);
				}
				else
				{
					VelroraDebug.log("CameraView: taking picture without autofocus");
					mCamera.takePicture(null, null, CameraManager.this);
				}
			}
			catch (Exception e)
			{
				VelroraDebug.log(Log.ERROR, "Error setting camera picture callback");
				VelroraDebug.printStackTrace(Log.ERROR, e);
				// On any failure the caller is told through its own callback with null data.
				callback.onPictureTaken(null, mCamera);
			}
		}
	}

	/**
	 * Initialize and start the camera
	 */
	protected synchronized boolean start()
	{
		boolean success = false;
		if (mImageCaptureComponent != null)
		{
			com.velrora.sdk.jni.Camera previewParams = mImageCaptureComponent.getCamera();
			// The index comes from the component's camera description, which
			// updatePreviewParameters already clamped to an existing camera.
			mCamera = Camera.open(previewParams.getIndex());
			if (mCamera == null)
			{
				VelroraDebug.log(Log.ERROR, "Failed to the open camera: " + previewParams.getIndex());
				return false;
			}

			try
			{
				Camera.Parameters params = mCamera.getParameters();
				VelroraDebug.log(Log.INFO, params.flatten());

				// Real time face detection methods are available from API level 14
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					mRealTimeFaceDetectionSupported = false;
				else
					mRealTimeFaceDetectionSupported = params.getMaxNumDetectedFaces() > 0;

				// Cache the default focus mode
				mDefaultFocusMode = params.getFocusMode();
				VelroraDebug.log(Log.INFO, "Camera default focus mode: " + mDefaultFocusMode);

				// On an emulator the preview format is left at the camera's own default.
				if (!SystemInfo.isEmulator())
				{
					// Determine preview frame format
					int previewFormat = 0;
					List<Integer> supportedPreviewFormats = params.getSupportedPreviewFormats();
					if (supportedPreviewFormats != null)
					{
						// NV21 is preferred and YV12 is the only fallback; convertImageFormat maps
						// both to the matching native color format.
						if (supportedPreviewFormats.contains(ImageFormat.NV21))
						{
							previewFormat = ImageFormat.NV21;
						}
						else if (supportedPreviewFormats.contains(ImageFormat.YV12))
						{
							VelroraDebug.log(Log.WARN, "Using YV12 camera preview image format!");
							previewFormat = ImageFormat.YV12;
						}
					}

					// A format of 0 means neither format was listed or the list was null; throwing
					// reaches the catch block, which releases the camera.
					if (previewFormat == 0)
						throw new Exception("Device camera does not support NV21 or YV21 preview image format!");

					VelroraDebug.log(Log.INFO, "Setting camera preview image format: " + previewFormat);
					params.setPreviewFormat(previewFormat);
				}

				// Set preview size
				params.setPreviewSize(previewParams.getResolution().getX(), previewParams.getResolution().getY());
				// Frame rates are held in frames per second but the camera takes them times 1000,
				// so a 15–30 fps range is sent as 15000–30000.
				params.setPreviewFpsRange((int) (previewParams.getFps().getX() * 1000),
						(int) (previewParams.getFps().getY() * 1000));

				// Set auto scene mode if available
				List<String> sceneModes = params.getSupportedSceneModes();
				if (sceneModes != null && sceneModes.contains(Camera.Parameters.SCENE_MODE_AUTO))
					params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);

				// Turn off flash
				List<String> flashModes = params.getSupportedFlashModes();
				if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF))
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

				// All settings go in one call, so a rejected value throws into the catch block and
				// the start fails as a whole.
				mCamera.setParameters(params);
				VelroraDebug.log(Log.INFO, mCamera.getParameters().flatten());

				// Set preview surface
				VelroraDebug.log("CameraManager.start: setting surface: " + mSurfaceTexture);
				// The texture stored by setSurface is attached here; a later change is re-attached
				// by setSurface while preview runs.
				mCamera.setPreviewTexture(mSurfaceTexture);

				// Buffers are queued before the buffered callback is set and preview starts, so
				// the first frames have somewhere to land.
				resetBuffers();
				mCamera.setPreviewCallbackWithBuffer(this);

				// Needs the open camera and may schedule the autofocus timer when continuous focus
				// is unavailable.
				updateFocusMode();

				mCamera.setDisplayOrientation(mDisplayOrientation);

				// Also starts face detection if it was enabled before the camera started.
				startPreview();
				VelroraDebug.log("Camera preview started: " + previewRunning);

				success = true;
			}
			catch (Exception e)
			{
				// Any failure during setup leaves the manager closed, so later calls see a null
				// camera and this returns false.
				mCamera.release();
				mCamera = null;

				VelroraDebug.log(Log.ERROR, "Error starting camera: " + e.getMessage());
			}
		}

		return success;
	}

	/**
	 * Stop the camera manager
	 */
	protected synchronized boolean stop()
	{
		VelroraDebug.logPrivate(Log.DEBUG, "CameraManager.stopCamera");

		if (mCamera != null)
		{
			// Face detection, preview and the autofocus timer are stopped before the callback is
			// cleared and the camera released.
			stopFaceDetection();
			stopPreview();
			enableCameraAutoFocusTimer(false);

			mCamera.setPreviewCallbackWithBuffer(null);
			mCamera.release();
			mCamera = null;
			// The buffers fit this camera's preview size and format; the next start makes new ones
			mPreviewBuffers = null;
			mImageStruct = null;

			VelroraDebug.logPrivate(Log.DEBUG, "CameraManager.stopCamera: camera released");
		}

		// Returns true even when the camera was already closed.
		return true;
	}

	/**
	 * Release the resources used by the camera manager
	 */
	protected synchronized void release()
	{
		// The native image wrappers are freed explicitly before the array is dropped.
		if (mImageStruct != null)
		{
			for (ImageStruct imageStruct : mImageStruct)
			{
				if (imageStruct != null)
					imageStruct.delete();
			}
		}

		// Only references are dropped here; the camera device itself is released by stop.
		mCamera = null;
		mSurfaceTexture = null;
		mPictureCallback = null;
		mFrameIsInQueue = null;
		mImageCaptureComponent = null;
		mFocusMode = IImageCaptureComponent.FOCUS_MODE_UNKNOWN;
		mDefaultFocusMode = null;
		mDisplayOrientation = 0;
		previewRunning = false;
		mPreviewBuffers = null;
		mImageStruct = null;
		enableCameraAutoFocusTimer(false);
		frameIndexToPreviewBuffersIndex.clear();
		mDetectedFaces.clear();
		mRealTimeFaceDetectionEnabled = false;
		mRealTimeFaceDetectionSupported = false;
	}

	/**
	 * Get current camera for the default backend implementation
	 * @return Camera
	 */
	public synchronized Camera getCamera()
	{
		return mCamera;
	}

	/**
	 * Set the rotation of the camera image
	 * @param orientation Orientation
	 */
	protected synchronized void setDisplayOrientation(final int orientation)
	{
		// Stored for the next start and applied now if the camera is open.
		mDisplayOrientation = orientation;
		if (mCamera != null)
			mCamera.setDisplayOrientation(mDisplayOrientation);
	}

	/**
	 * Set the focus mode
	 * @param mode Focus mode
	 */
	protected synchronized void setFocusMode(int mode)
	{
		// Setting the current mode again is a no-op; the new mode is recorded before
		// updateFocusMode, so it stays even if applying it throws.
		if (mFocusMode != mode)
		{
			try
			{
				mFocusMode = mode;
				updateFocusMode();
			}
			catch (Exception e)
			{
				VelroraDebug.log(Log.ERROR, "Error updating focus mode: " + e.getMessage());
				VelroraDebug.printStackTrace(Log.ERROR, e);
			}
		}
	}

	/**
	 * Start real time face detection
	 * @param flag Whether to enable real time face detection
	 */
	protected synchronized void enableRealTimeFaceDetection(boolean flag)
	{
		// Real time face detection methods are available from API level 14
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// Below API level 14 the enabled flag is never set, so frames always report that no
			// real-time face detection took place.
			if (flag)
				VelroraDebug
						.log("The device does not support real time face detection, using fallback");
		}
		else
		{
			// startFaceDetection acts only while preview runs; the flag set here makes
			// startPreview and onPictureTaken start detection later.
			if (flag)
			{
				startFaceDetection();
				mRealTimeFaceDetectionEnabled = true;
			}
			else
			{
				stopFaceDetection();
				mRealTimeFaceDetectionEnabled  = false;
			}
		}
	}

	/*
	 * Start camera preview
	 * @return Success flag
	 */
	private boolean startPreview()
	{
		boolean success = false;
		// Returns false and does nothing when the camera is closed or preview is already flagged
		// as running.
		if (mCamera != null && !previewRunning)
		{
			VelroraDebug.log("CameraManager.startPreview: starting preview...");
			mCamera.startPreview();
			previewRunning = true;
			success = true;

			// Face detection is started again on every preview start because stopPreview always
			// stops it.
			if (mRealTimeFaceDetectionEnabled)
				startFaceDetection();
		}

		return success;
	}

	/*
	 * Stop camera preview
	 * @return Success flag
	 */
	private boolean stopPreview()
	{
		boolean success = false;
		if (mCamera != null)
		{
			// Face detection is stopped even when preview is not flagged as running.
			stopFaceDetection();

			if (previewRunning)
			{
				VelroraDebug.log("CameraManager.stopPreview: stopping preview...");
				mCamera.stopPreview();
				previewRunning = false;
				success = true;
			}
		}

		return success;
	}

	/**
	 * Update the Camera Focus mode. If needed enable/disable autofocus timer
	 */
	@SuppressLint("InlinedApi")
	private void updateFocusMode()
	{
		// if unknown focus mode, return
		if(mCamera != null && mFocusMode != IImageCaptureComponent.FOCUS_MODE_UNKNOWN)
		{
			VelroraDebug.logPrivate(Log.DEBUG, "CameraView.updateFocusMode: " + mFocusMode);
			// Only FOCUS_MODE_AUTO turns autofocus on; any other known mode restores the cached
			// default focus mode.
			boolean autofocus = mFocusMode == IImageCaptureComponent.FOCUS_MODE_AUTO;

			// Continuous-picture focus is preferred, and phase detection autofocus is switched on
			// with it where the camera offers it.
			boolean focusModeContinuousPictureSupported = isFocusModeSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

			Camera.Parameters params = mCamera.getParameters();
			if (autofocus)
			{
				// enable continuous focus
				if (focusModeContinuousPictureSupported)
				{
					VelroraDebug.log(Log.INFO, "Camera using FOCUS_MODE_CONTINUOUS_PICTURE");
					setPhaseAutoFocus(params, true);
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					mCamera.setParameters(params);
				} else
				{
					// If auto mode is not listed the timer is still requested, but
					// enableCameraAutoFocusTimer schedules it only when the camera's current mode
					// is auto, so it just logs.
					if (isFocusModeSupported(Camera.Parameters.FOCUS_MODE_AUTO))
					{
						params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
						mCamera.setParameters(params);
					}
					// No continuous focus, fall back to manual autofocus using a task
					enableCameraAutoFocusTimer(true);
				}
			}
			else
			{
				// disable continuous focus
				if (!focusModeContinuousPictureSupported)
				{
					// no continuous autofocus and focus is off, we can stop the autofocus task
					enableCameraAutoFocusTimer(false);
				}

				// Restores the mode cached in start; this branch never starts the timer, and it is
				// cancelled only when continuous focus is missing, since only then can it have
				// been scheduled.
				params.setFocusMode(mDefaultFocusMode);
				setPhaseAutoFocus(params, false);
				mCamera.setParameters(params);
			}
		}
	}

	/**
	 * Update the current preview parameters
	 * @param previewParams Camera parameters
	 * @return Success flag
	 */
	@SuppressLint("NewApi")
	private boolean updatePreviewParameters(com.velrora.sdk.jni.Camera previewParams)
	{
		boolean success = false;

		VelroraDebug.log(Log.INFO, "Camera parameters requested: " + previewParams);

		// An index past the last camera is clamped, so index 2 on a device with 2 cameras becomes
		// 1.
		previewParams.setIndex(previewParams.getIndex() < Camera.getNumberOfCameras() ?
				previewParams.getIndex() : Camera.getNumberOfCameras() - 1);

		try
		{
			// The camera is opened only to query supported sizes and frame rates, which the helper
			// methods read through mCamera.
			mCamera = Camera.open(previewParams.getIndex());

			Camera.Size size = getClosestSupportedPreviewSize(previewParams.getResolution());

			// device specific fix
			if ((Build.MODEL.compareTo("GT-I9100") == 0 || Build.MODEL.compareTo("GT-N7000") == 0)
					&& ((size.width == 320 && size.height == 240) || (size.width == 352 && size.height == 288)) && // QVGA or CIF
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				VelroraDebug.log(Log.WARN, "Forcing camera preview at 640x480 with downsampling");
				size.width = 640;
				size.height = 480;
				previewParams.setDownsample(2);
			}

			// The snapped size is written back so start requests a size the camera supports.
			previewParams.setResolution(new Vector2di(size.width, size.height));

			// Converted to the camera's units to match the supported ranges; a 30 fps maximum
			// becomes 30000, and the chosen range is divided back by 1000.
			Vector2d fps = previewParams.getFps().multiply(1000.0f);
			int[] fpsRange = getClosestSupportedPreviewFPS((int) fps.getX(), (int) fps.getY());
			VelroraDebug.log(Log.INFO, "Setting preview fps: " + fpsRange[0] + '-' + fpsRange[1]);
			fps.setX(fpsRange[0] / 1000.0f);
			fps.setY(fpsRange[1] / 1000.0f);
			previewParams.setFps(fps);

			VelroraDebug.log(Log.INFO, "Camera parameters actually used: " + previewParams);

			// The probing camera is released so start can open the same index again.
			if (mCamera != null)
			{
				mCamera.release();
				mCamera = null;
			}

			success = true;
		}
		catch (Exception e)
		{
			VelroraDebug.log(Log.ERROR, "Error updating camera preview parameters: " + e.getMessage());
			VelroraDebug.printStackTrace(Log.ERROR, e);
			if (mCamera != null)
			{
				mCamera.release();
				mCamera = null;
			}
		}

		return success;
	}

	/**
	 * Get the closest supported preview image size
	 * @param resolution Requested resolution
	 * @return Supported resolution
	 */
	private Camera.Size getClosestSupportedPreviewSize(Vector2di resolution) throws NullPointerException
	{
		// Picks the supported size with the smallest Euclidean distance in pixels; for 1280x720,
		// 1280x960 (distance 240) beats 1920x1080 (about 734), and on a tie the earlier entry wins
		// because the test is strict.
		Camera.Parameters params = mCamera.getParameters();
		List<Camera.Size> supportedSize = params.getSupportedPreviewSizes();

		// Returned unchanged when the supported list is empty.
		Camera.Size closestSize = mCamera.new Size(resolution.getX(), resolution.getY());
		double closestDistance = Double.MAX_VALUE;
		Iterator<Camera.Size> itr = supportedSize.iterator();
		Camera.Size size;
		double distance;

		while (itr.hasNext())
		{
			size = itr.next();
			VelroraDebug.log(Log.INFO, "Supported preview resolution: " + size.width + " x " + size.height);

			distance = Math.sqrt((size.width - resolution.getX()) * (size.width - resolution.getX())
					+ (size.height - resolution.getY()) * (size.height - resolution.getY()));
			if (distance < closestDistance)
			{
				closestDistance = distance;
				closestSize = size;
			}
		}

		return closestSize;
	}

	/**
	 * Get the closest supported picture resolution
	 * @param width Requested width
	 * @param height Requested height
	 * @return Supported picture resolution
	 */
	private Camera.Size getClosestSupportedPictureSize(int width, int height) throws NullPointerException
	{
		// Same nearest-size rule as the preview helper, applied to picture sizes.
		Camera.Parameters params = mCamera.getParameters();
		List<Camera.Size> supportedSize = params.getSupportedPictureSizes();

		// Returned unchanged when the supported list is empty.
		Camera.Size closestSize = mCamera.new Size(width, height);
		double closestDistance = Double.MAX_VALUE;
		Iterator<Camera.Size> itr = supportedSize.iterator();
		Camera.Size size;
		double distance;

		while (itr.hasNext())
		{
			size = itr.next();
			VelroraDebug.log(Log.INFO, "Supported picture resolution: " + size.width + " x " + size.height);

			distance = Math.sqrt((size.width - width) * (size.width - width) + (size.height - height)
					* (size.height - height));
			if (distance < closestDistance)
			{
				closestDistance = distance;
				closestSize = size;
			}
		}

		return closestSize;
	}

	/**
	 * Choose the FPS range closer to the requested one.
	 * @param min Requested minimum FPS
	 * @param max Requested maximum FPS
	 * @return Supported FPS range
	 */
	private int[] getClosestSupportedPreviewFPS(int min, int max) throws NullPointerException
	{
		Camera.Parameters params = mCamera.getParameters();
		List<int[]> supportedFPS = params.getSupportedPreviewFpsRange();

		int[] closestFPS = {min, max};
		// A request of 0–0 means "as high as possible" instead of "nearest".
		boolean pickHighest = min == 0 && max == 0;

		double closestDistance = Double.MAX_VALUE;

		for (int[] fps : supportedFPS)
		{
			VelroraDebug.log(Log.INFO, "Supported preview fps: " + fps[0] + '-' + fps[1]);

			// if fps are both 0, choose a higher range
			if(pickHighest)
			{
				// Replaces the pick when either bound is higher, so from {0,0}, [15000,15000] is
				// taken and then [7000,30000] replaces it because 30000 > 15000.
				if(closestFPS[0] < fps[0] || closestFPS[1] < fps[1])
					closestFPS = fps.clone();
			}
			else
			{
				// Euclidean distance between ranges; a request of 15000–30000 picks [15000,30000]
				// at distance 0 over [7500,30000] at distance 7500.
				double distance = Math.sqrt((fps[0] - min) * (fps[0] - min) + (fps[1] - max) * (fps[1] - max));
				if (distance < closestDistance)
				{
					closestDistance = distance;
					closestFPS = fps.clone();
				}
			}
		}

		// If the supported list is empty the requested range comes back unchanged.
		return closestFPS;
	}

	/**
	 * Check if the current device supports a given focus mode
	 * @param focusMode Camera.Parameters.FOCUS_MODE_*
	 * @return true if the given focus mode is supported
	 */
	private boolean isFocusModeSupported(String focusMode)
	{
		// False when the camera is closed or it reports no focus modes.
		boolean isSupported = false;
		if (mCamera != null)
		{
			Camera.Parameters params = mCamera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null && !focusModes.isEmpty())
			{
				isSupported = focusModes.contains(focusMode);
			}
		}

		return isSupported;
	}

	/**
	 * Enable phase detection auto focus if supported
	 * @param params Camera parameters
	 * @param enable Whether to enable
	 */
	private void setPhaseAutoFocus(Camera.Parameters params, boolean enable)
	{
		// The phase-af key is touched only if the camera reports phase-af-values; the caller must
		// still call setParameters for it to apply.
		String phaseAutoFocusValues = params.get("phase-af-values");
		if (phaseAutoFocusValues != null)
		{
			VelroraDebug.log(Log.INFO, "Using phase detection auto focus: " + enable);
			params.set("phase-af", enable ? "on" : "off");
		}
	}

	/**
	 * Convert camera preview format to internal color format
	 * @param cameraFormat Camera preview format
	 * @return Color format
	 */
	public static ECOLOR_FORMAT convertImageFormat(int cameraFormat)
	{
		// Any format not matched below, including unknown codes, is treated as NV21.
		ECOLOR_FORMAT colorFormat = ECOLOR_FORMAT.ECF_NV21;
		switch (cameraFormat)
		{
		case ImageFormat.NV21:
			colorFormat = ECOLOR_FORMAT.ECF_NV21;
			break;

		case ImageFormat.YV12:
			colorFormat = ECOLOR_FORMAT.ECF_YV12;
			break;

		// NV16 preview data is reported to the native side as 8-bit gray.
		case ImageFormat.NV16:
			colorFormat = ECOLOR_FORMAT.ECF_GRAY8;
			break;

		default:
			break;
		}
		return colorFormat;
	}

	/**
	 * Setup the preview buffers and fill the camera buffer queue with them
	 */
	private void resetBuffers()
	{
		// Buffers are reused while non-null, so they must match the current preview size and
		// format; stop clears them so the next start sizes new ones.
		synchronized (mFrameBuffersQueueMutex)
		{
			if (mCamera != null)
			{
				VelroraDebug.logPrivate(Log.DEBUG, "CameraManager.resetBuffers");
				Camera.Parameters params = mCamera.getParameters();

				// Allocate buffers if necessary
				if (mPreviewBuffers == null)
				{
					// For NV21 (12 bits per pixel) at 640x480, each buffer is 640*480*12/8 =
					// 460800 bytes.
					int bitsPerPixel = ImageFormat.getBitsPerPixel(params.getPreviewFormat());
					int bufSize =
							(params.getPreviewSize().width * params.getPreviewSize().height * bitsPerPixel) / 8;

					VelroraDebug.logPrivate(Log.DEBUG, "CameraManager.resetBuffers: preview buffer size: " + bufSize);
					mPreviewBuffers = new byte[(int) mImageCaptureComponent.getBuffersCount()][bufSize];
				}

				if (mImageStruct == null)
				{
					mImageStruct = new ImageStruct[(int) mImageCaptureComponent.getBuffersCount()];
				}

				// The component's own frame state is reset together with the camera's queue.
				mImageCaptureComponent.resetBuffers();
				ECOLOR_FORMAT colorFormat = convertImageFormat(mCamera.getParameters().getPreviewFormat());

				// Fill queue with buffers
				mCamera.setPreviewCallbackWithBuffer(null); // flush
				// The flag array is rebuilt only when the buffer count changes; the loop below
				// sets every flag true.
				if (mFrameIsInQueue == null || mFrameIsInQueue.length != mImageCaptureComponent.getBuffersCount())
					mFrameIsInQueue = new boolean[(int) mImageCaptureComponent.getBuffersCount()];

				for (int i = 0; i < mImageCaptureComponent.getBuffersCount(); i++)
				{
					// Each wrapper is created once per slot over the same byte array, so later
					// frames overwrite its pixels in place.
					if (mImageStruct[i] == null)
						mImageStruct[i] =
								new ImageStruct(mPreviewBuffers[i], params.getPreviewSize().width, params
										.getPreviewSize().height, colorFormat, true, 0.0);

					VelroraDebug.logPrivate(Log.DEBUG, "Adding buffer: " + mImageStruct[i] + ", " + mPreviewBuffers[i]);
					// Every buffer is queued again here; callers register the preview callback
					// again afterwards.
					mCamera.addCallbackBuffer(mPreviewBuffers[i]);
					mFrameIsInQueue[i] = true;
				}
			}
		}
	}

	/**
	 * Camera preview callback
	 * @param data Preview data
	 * @param camera Camera
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Requested before taking the mutex; null means the component has no free frame and this
		// camera frame is dropped.
		Frame frame = mImageCaptureComponent.nextWriteFrame();

		synchronized (mFrameBuffersQueueMutex)
		{
			// find image
			boolean foundBuffer = false;
			int bufferIndex = -1;
			// The camera hands back one of the queued arrays, so identity finds its slot; data
			// from any other array is ignored.
			for (int i = 0; i < mPreviewBuffers.length; i++)
			{
				if (data == mPreviewBuffers[i])
				{
					foundBuffer = true;
					bufferIndex = i;
					break;
				}
			}

			if (foundBuffer)
			{
				// The buffer now belongs to the consumer until doneWithFrame, or the drop path
				// below, queues it again.
				mFrameIsInQueue[bufferIndex] = false;

				if (frame != null)
				{
					ImageStruct imageBuffer = mImageStruct[bufferIndex];
					frame.setCapturedImage(imageBuffer);

					// Save the mapping from frame index to respective buffer index so that when
					// doneWithFrame is called (with frameIndex) we know which buffer to re-queue
					frameIndexToPreviewBuffersIndex.put(frame.getIndex(), bufferIndex);

					// Convert timestamp to seconds
					imageBuffer.setTimestamp(SystemClock.uptimeMillis() * 0.001);

					if (mRealTimeFaceDetectionEnabled && mRealTimeFaceDetectionSupported)
					{
						// Set face information
						frame.setRealTimeFaceDetection(true);
						// The same list object filled by the face detection listener is attached,
						// not a snapshot.
						frame.setDetectedFaces(mDetectedFaces);
					}
					else
					{
						frame.setRealTimeFaceDetection(false);
					}

					// Hands the frame to the component; the buffer stays out of the camera's queue
					// until that frame index comes back through doneWithFrame.
					mImageCaptureComponent.writeFinished(frame.getIndex());
				}
				else
				{
					VelroraDebug.log(Log.WARN, "Dropping frame...");
					// A dropped frame has no consumer to call doneWithFrame, so its buffer is
					// queued again at once.
					if (!mFrameIsInQueue[bufferIndex])
					{
						mCamera.addCallbackBuffer(data);
						mFrameIsInQueue[bufferIndex] = true;
					}
				}
			}
		}
	}

	/**
	 * Target of the periodic autofocus timer; it only logs the result.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		VelroraDebug.logPrivate(Log.DEBUG, "CameraManager.onAutoFocus: " + success);
	}


	/**
	 * Picture taken callback
	 * @param data Picture image data
	 * @param camera Camera
	 */
	@Override
	public synchronized void onPictureTaken(byte[] data, Camera camera)
	{
		// The camera's preview does not resume after a capture on its own, so buffers, the
		// buffered callback and preview are restored here; previewRunning stayed true throughout.
		VelroraDebug.logPrivate(Log.DEBUG, "CameraView.onPictureTaken: " + data.length);
		try
		{
			resetBuffers();
			mCamera.setPreviewCallbackWithBuffer(this);
			camera.startPreview(); // need to restart preview
			if (mRealTimeFaceDetectionEnabled)
				startFaceDetection();
			// Resumes periodic autofocus that setPictureCallback cancelled before capture.
			if (mFocusMode == ImageCaptureComponentBase.FOCUS_MODE_AUTO)
				enableCameraAutoFocusTimer(true);
		}
		catch (Exception e)
		{
			VelroraDebug.log("CameraView.onPictureTaken: " + e.getMessage());
		}
		// The caller's callback is invoked even when restarting preview failed.
		mPictureCallback.onPictureTaken(data, camera);
	}

	/**
	 * The frame with the input frameIndex can be reused to store camera data
	 * @param frameIndex
	 */
	protected synchronized void doneWithFrame(int frameIndex)
	{
		synchronized (mFrameBuffersQueueMutex)
		{
			if (mCamera != null)
			{
				// Re-queue the buffer related to the frame with the input frameIndex
				int previewBufferIndex = frameIndexToPreviewBuffersIndex.get(frameIndex, -1);
				if (previewBufferIndex != -1)
				{
					// Prevents queuing a buffer the drop path in onPreviewFrame has already queued
					// again.
					if (!mFrameIsInQueue[previewBufferIndex])
					{
						mCamera.addCallbackBuffer(mPreviewBuffers[previewBufferIndex]);
						mFrameIsInQueue[previewBufferIndex] = true;
					}
				}
			}
		}
	}

	/**
	 * Enable or disable a timer that executes the auto-focusing at an interval
	 * @param state Whether to enable the timer
	 */
	private void enableCameraAutoFocusTimer(boolean state)
	{
		VelroraDebug.logPrivate(Log.DEBUG, "Enable autofocus: " + state);

		try
		{
			if (state)
			{
				if (mCamera != null)
				{
					// Check if auto focus is supported
					if (mCamera.getParameters().getFocusMode().compareTo(Camera.Parameters.FOCUS_MODE_AUTO) != 0)
						VelroraDebug.log(Log.WARN, "The device does not support auto focus");
					else
					{
						VelroraDebug.log(Log.WARN, "The device does not support continuous autofocus, using manual autofocus");

						// At most one timer exists; a second enable while one runs changes
						// nothing.
						if (mAutoFocusTimer == null)
						{
							VelroraDebug.logPrivate(Log.DEBUG, "Setting autofocus timer");

							mAutoFocusTimer = new Timer();
							// First autofocus after 5 seconds, then every 5 seconds, on the
							// timer's own thread.
							mAutoFocusTimer.scheduleAtFixedRate(new AutoFocusTask(), 5000, 5000);
						}
					}
				}
			}
			else
			{
				if (mAutoFocusTimer != null)
				{
					VelroraDebug.logPrivate(Log.DEBUG, "Cancelling autofocus timer");
					// A cancelled Timer cannot be reused, so it is dropped and a new one is made
					// on the next enable.
					mAutoFocusTimer.cancel();
					mAutoFocusTimer = null;
				}
			}
		}
		catch (Exception e)
		{
			VelroraDebug.logPrivate(Log.ERROR, "CameraView.enableAutoFocus!");
			VelroraDebug.printStackTrace(Log.ERROR, e);
		}
	}

	/**
	 * Set face detection camera parameter if supported
	 * 
	 * @param faceDetectionEnabled Whether face detection is enabled
	 */
	private void setFaceDetectionParameter(boolean faceDetectionEnabled)
	{
		// Requires an open camera; both callers check for one first.
		Camera.Parameters params = mCamera.getParameters();

		String supportedFaceDetection = params.get("face-detection-values");
		if (supportedFaceDetection != null)
		{
			VelroraDebug.logPrivate(Log.DEBUG, "Supported face-detection values: " + supportedFaceDetection);

			String value = null;
			// A plain substring test on the reported list; a value of "on,off" gives "on" when
			// enabling and "off" when disabling, and with no match nothing is set.
			if (faceDetectionEnabled && supportedFaceDetection.contains("on"))
				value = "on";
			if (!faceDetectionEnabled && supportedFaceDetection.contains("off"))
				value = "off";

			if (value != null)
			{
				VelroraDebug.logPrivate(Log.DEBUG, "Using face-detection camera parameter: " + value);
				params.set("face-detection", value);
				mCamera.setParameters(params);
			}
		}
	}

	/**
	 * Starts real-time face detection
	 */
	@SuppressLint("NewApi")
	private void startFaceDetection()
	{
		VelroraDebug.logPrivate(Log.DEBUG, "CameraView.startFaceDetection");
		// Does nothing unless preview runs; startPreview calls this again later when detection is
		// enabled.
		if (mCamera != null && previewRunning)
		{
			// Detection is still attempted when unsupported; any resulting exception is caught and
			// logged below.
			if (!mRealTimeFaceDetectionSupported)
				VelroraDebug.log(Log.WARN, "The device does not support real time face detection, using fallback");

			try
			{
				mCamera.setFaceDetectionListener(new Camera.FaceDetectionListener()
				{
					private float transformX(float x, int cameraFlip)
					{
						// Camera face coordinates span -1000 to 1000, so x = -500 maps to 0.25, or
						// to 0.75 when horizontally flipped.
						return (cameraFlip & com.velrora.sdk.jni.Camera.FLIP_HORIZONTAL) == com.velrora.sdk.jni.Camera.FLIP_HORIZONTAL ?
								1 - (1000 + x) / 2000 :
										(1000 + x) / 2000;
					}

					private float transformY(float y, int cameraFlip)
					{
						return (cameraFlip & com.velrora.sdk.jni.Camera.FLIP_VERTICAL) == com.velrora.sdk.jni.Camera.FLIP_VERTICAL ?
								1 - (1000 + y) / 2000 :
										(1000 + y) / 2000;
					}

					@Override
					public void onFaceDetection(Camera.Face[] faces, Camera camera)
					{
						// The shared list is rebuilt on every callback, so frames see only the
						// latest detection.
						mDetectedFaces.clear();
						int cameraFlip = mImageCaptureComponent.getCamera().getFlip();

						for (Camera.Face face : faces)
						{
							Face f = new Face();

							// Bounds
							if (face.rect != null)
							{
								float l = transformX(face.rect.left, cameraFlip);
								float r = transformX(face.rect.right, cameraFlip);
								float t = transformY(face.rect.top, cameraFlip);
								float b = transformY(face.rect.bottom, cameraFlip);

								// A flip can reverse the order of the edges, so they are swapped
								// back to keep left below right and top below bottom.
								if (l > r)
								{
									float temp = l;
									l = r;
									r = temp;
								}

								if (t > b)
								{
									float temp = t;
									t = b;
									b = temp;
								}

								f.setBounds(l, r, t, b);
								f.setHasBounds(true);
							}

							// ID
							if (face.id != -1)
							{
								f.setId(face.id);
								f.setHasId(true);
							}

							// Score
							if (face.score >= 1 && face.score <= 100)
							{
								f.setScore(face.score);
								f.setHasScore(true);
							}

							// Left eye
							if (face.leftEye != null)
							{
								float x = transformX(face.leftEye.x, cameraFlip);
								float y = transformY(face.leftEye.y, cameraFlip);

								f.setLeftEyeCenter(new Vector2d(x, y));
								f.setHasLeftEyeCenter(true);
							}

							// Right eye
							if (face.rightEye != null)
							{
								float x = transformX(face.rightEye.x, cameraFlip);
								float y = transformY(face.rightEye.y, cameraFlip);

								f.setRightEyeCenter(new Vector2d(x, y));
								f.setHasRightEyeCenter(true);
							}

							// Mouth
							if (face.mouth != null)
							{
								float x = transformX(face.mouth.x, cameraFlip);
								float y = transformY(face.mouth.y, cameraFlip);

								f.setMouthCenter(new Vector2d(x, y));
								f.setHasMouthCenter(true);
							}

							mDetectedFaces.add(f);
						}
					}
				});

				// The vendor face-detection parameter is switched on before the platform detection
				// starts.
				setFaceDetectionParameter(true);
				mCamera.startFaceDetection();
			}
			catch (Exception e)
			{
				VelroraDebug.log(Log.ERROR, "Error starting face detection: " + e.getMessage());
			}
		}
	}

	/**
	 * Stop real-time face detection
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void stopFaceDetection()
	{
		// Unlike starting, stopping is attempted only when the camera reported face detection
		// support in start.
		if (mRealTimeFaceDetectionSupported && mCamera != null)
		{
			try
			{
				VelroraDebug.logPrivate(Log.DEBUG, "CameraView.stopFaceDetection");

				setFaceDetectionParameter(false);
				// The listener is removed so no further results are written to the shared face
				// list.
				mCamera.setFaceDetectionListener(null);
				mCamera.stopFaceDetection();
			}
			catch (Exception e)
			{
				VelroraDebug.log(Log.ERROR, "Error stopping face detection: " + e);
			}
		}
	}

	/**
	 * Autofocus task
	 */
	private final class AutoFocusTask extends TimerTask
	{
		@Override
		public void run()
		{
			try
			{
				// getCamera takes the manager's lock, so this waits for any manager call in
				// progress; exceptions are swallowed so a failure, such as the camera having been
				// closed, does not end the timer's thread.
				getCamera().autoFocus(CameraManager.this);
			}
			catch (Exception e)
			{
			}
		}
	}
}
