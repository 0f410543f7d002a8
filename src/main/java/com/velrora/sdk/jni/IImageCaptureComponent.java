/*
 * Native base of the image capture components: it holds the address, the ownership flag shared
 * with ImageCaptureComponentBase, and the focus-mode constants.
 */
package com.velrora.sdk.jni;

/**
 * Native image capture component interface.
 */
public class IImageCaptureComponent {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public IImageCaptureComponent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(IImageCaptureComponent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * ImageCaptureComponentBase.delete calls this after clearing the shared flag, so in that case
   * this call only zeroes the address.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_IImageCaptureComponent(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * Focus-mode values are read from native code when the class loads.
   */
  public final static int FOCUS_MODE_UNKNOWN = VelroraSDKJNI.IImageCaptureComponent_FOCUS_MODE_UNKNOWN_get();
  public final static int FOCUS_MODE_AUTO = VelroraSDKJNI.IImageCaptureComponent_FOCUS_MODE_AUTO_get();
  
}
