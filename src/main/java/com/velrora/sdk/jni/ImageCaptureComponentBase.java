/*
 * Abstract base that links a native capture component to Java. The public constructor creates the
 * native object and connects it to this instance, after which native code can call the protected
 * abstract methods. ImageCaptureComponentAndroid implements those methods with CameraManager.
 * Frames are taken with nextWriteFrame and handed back with writeFinished.
 */
package com.velrora.sdk.jni;

/**
 * Director base of the image capture components: the engine calls the protected methods,
 * which a subclass implements with a device camera.
 */
public abstract class ImageCaptureComponentBase extends IImageCaptureComponent {
  /**
   * Holds the same address as the parent's private field, for this class's own native calls.
   */
  private long swigCPtr;
  
  protected ImageCaptureComponentBase(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(ImageCaptureComponentBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * When owned, the base delete function frees the object and the shared flag goes false.
   * super.delete then finds the flag clear and only zeroes its own copy, so the object is freed
   * exactly once.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_ImageCaptureComponentBase(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    super.delete();
    
  }
  
  /**
   * director_connect needs swigCPtr, which is set only once this() returns, so the connection has
   * to come second.
   */
  public ImageCaptureComponentBase() {
    this(VelroraSDKJNI.new_ImageCaptureComponentBase(), true);
    VelroraSDKJNI.ImageCaptureComponentBase_director_connect(this, swigCPtr);
  }
  
  /**
   * Returns null for a 0 address; otherwise it returns a Camera view that never frees the native
   * camera.
   */
  public Camera getCamera() {
    long cPtr = VelroraSDKJNI.ImageCaptureComponentBase_getCamera(swigCPtr, this);
    return (cPtr == 0) ? null : new Camera(cPtr, false);
  }
  
  public long getBuffersCount() {
    return VelroraSDKJNI.ImageCaptureComponentBase_getBuffersCount(swigCPtr, this);
  }
  
  public void resetBuffers() {
    VelroraSDKJNI.ImageCaptureComponentBase_resetBuffers(swigCPtr, this);
  }
  
  /**
   * A free frame to write the next image into, or null when all are in use.
   */
  public Frame nextWriteFrame() {
    long cPtr = VelroraSDKJNI.ImageCaptureComponentBase_nextWriteFrame(swigCPtr, this);
    return (cPtr == 0) ? null : new Frame(cPtr, false);
  }
  
  public void writeFinished(int frameIndex) {
    VelroraSDKJNI.ImageCaptureComponentBase_writeFinished(swigCPtr, this, frameIndex);
  }
  
  protected abstract boolean startCamera();
  
  protected abstract boolean stopCamera();
  
  protected abstract void doneWithFrame(int frameIndex);
  
  protected abstract void setFocusMode(int mode);
  
  protected abstract void enableRealTimeFaceDetection(boolean enable);
  
  protected abstract void setDisplayOrientation(int orientation);
  
  protected abstract void release();
  
}
