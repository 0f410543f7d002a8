/*
 * Wraps a native list of cameras; IVelroraSDK.getCameraList hands it out owned, so delete frees
 * the list.
 */
package com.velrora.sdk.jni;

/**
 * Native list of cameras; get returns views into the list.
 */
public class CameraVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public CameraVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CameraVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_CameraVector(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public long size() {
    return VelroraSDKJNI.CameraVector_size(swigCPtr, this);
  }
  
  /**
   * Builds a new non-owning Camera on each call, so deleting the result leaves the list's element
   * alone.
   */
  public Camera get(int i) {
    return new Camera(VelroraSDKJNI.CameraVector_get(swigCPtr, this, i), false);
  }
  
}
