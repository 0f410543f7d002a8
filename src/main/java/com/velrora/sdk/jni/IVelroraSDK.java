/*
 * Wraps the native SDK instance. createVelroraSDK links it to an image capture component,
 * getCameraList lists the device cameras, and startCamera starts one of them.
 */
package com.velrora.sdk.jni;

/**
 * The SDK's native instance.
 */
public class IVelroraSDK {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public IVelroraSDK(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(IVelroraSDK obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_IVelroraSDK(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * Passes both the component's address and the component itself; the returned SDK wrapper owns
   * its native instance.
   */
  public static IVelroraSDK createVelroraSDK(ImageCaptureComponentBase imageCaptureComponent) {
    return new IVelroraSDK(VelroraSDKJNI.createVelroraSDK(ImageCaptureComponentBase.getCPtr(imageCaptureComponent), imageCaptureComponent), true);
  }
  
  /**
   * Each call returns a new owning vector, so each vector frees its own list when deleted.
   */
  public CameraVector getCameraList() {
    return new CameraVector(VelroraSDKJNI.IVelroraSDK_getCameraList(swigCPtr, this), true);
  }
  
  /**
   * A null camera passes address 0 to native code.
   */
  public boolean startCamera(Camera camera) {
    return VelroraSDKJNI.IVelroraSDK_startCamera(swigCPtr, this, Camera.getCPtr(camera), camera);
  }
  
}
