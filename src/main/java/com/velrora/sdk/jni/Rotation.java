/*
 * Wraps a native rotation built from a Vector3d of Euler angles in radians, and reads the angles
 * back as a new vector.
 */
package com.velrora.sdk.jni;

/**
 * Native rotation, made from Euler angles in radians.
 */
public class Rotation {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public Rotation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Rotation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_Rotation(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * Passes the vector's address; the new native rotation is owned by this wrapper.
   */
  public Rotation(Vector3d eulerAngleRadians) {
    this(VelroraSDKJNI.new_Rotation(Vector3d.getCPtr(eulerAngleRadians), eulerAngleRadians), true);
  }
  
  /**
   * Each call returns a new owning Vector3d, which frees its native vector when deleted or
   * finalized.
   */
  public Vector3d getEulerAngleRadians() {
    return new Vector3d(VelroraSDKJNI.Rotation_getEulerAngleRadians(swigCPtr, this), true);
  }
  
}
