/*
 * Wraps a native camera description held at a native address, and each getter and setter is a
 * VelroraSDKJNI call on that address. The Java object frees the native one on delete or
 * finalization only when it owns it. Wrappers from CameraVector.get and
 * ImageCaptureComponentBase.getCamera do not own theirs.
 */
package com.velrora.sdk.jni;

/**
 * Native camera description: which device camera, its facing, flip, preview resolution and fps.
 */
public class Camera {
  /**
   * Native address; it becomes 0 once delete has run, and getCPtr also gives 0 for a null object.
   */
  private long swigCPtr;
  /**
   * When true, delete frees the native object; it is false for the views made by CameraVector.get
   * and ImageCaptureComponentBase.getCamera.
   */
  protected boolean swigCMemOwn;
  
  public Camera(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Camera obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears the ownership flag before the native free, so a second call, such as finalize after an
   * explicit delete, frees nothing twice; the address is zeroed even when not owned.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_Camera(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * These values are read from native code once, when the class loads.
   */
  public final static int FACE_FRONT = VelroraSDKJNI.Camera_FACE_FRONT_get();
  public final static int FACE_BACK = VelroraSDKJNI.Camera_FACE_BACK_get();
  public final static int FLIP_NONE = VelroraSDKJNI.Camera_FLIP_NONE_get();
  public final static int FLIP_HORIZONTAL = VelroraSDKJNI.Camera_FLIP_HORIZONTAL_get();
  public final static int FLIP_VERTICAL = VelroraSDKJNI.Camera_FLIP_VERTICAL_get();
  public final static int FLIP_BOTH = VelroraSDKJNI.Camera_FLIP_BOTH_get();
  
  public void setIndex(int value) {
    VelroraSDKJNI.Camera_index_set(swigCPtr, this, value);
  }
  
  public int getIndex() {
    return VelroraSDKJNI.Camera_index_get(swigCPtr, this);
  }
  
  public void setFacing(int value) {
    VelroraSDKJNI.Camera_facing_set(swigCPtr, this, value);
  }
  
  public int getFacing() {
    return VelroraSDKJNI.Camera_facing_get(swigCPtr, this);
  }
  
  public void setFlip(int value) {
    VelroraSDKJNI.Camera_flip_set(swigCPtr, this, value);
  }
  
  public int getFlip() {
    return VelroraSDKJNI.Camera_flip_get(swigCPtr, this);
  }
  
  public void setResolution(Vector2di value) {
    VelroraSDKJNI.Camera_resolution_set(swigCPtr, this, Vector2di.getCPtr(value), value);
  }
  
  /**
   * Returns null for a 0 address; otherwise it returns a non-owning wrapper, so deleting that
   * wrapper never frees the resolution.
   */
  public Vector2di getResolution() {
    long cPtr = VelroraSDKJNI.Camera_resolution_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector2di(cPtr, false);
  }
  
  public void setFps(Vector2d value) {
    VelroraSDKJNI.Camera_fps_set(swigCPtr, this, Vector2d.getCPtr(value), value);
  }
  
  public Vector2d getFps() {
    long cPtr = VelroraSDKJNI.Camera_fps_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector2d(cPtr, false);
  }
  
  public void setDownsample(int value) {
    VelroraSDKJNI.Camera_downsample_set(swigCPtr, this, value);
  }
  
}
