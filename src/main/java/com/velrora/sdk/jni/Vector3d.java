/*
 * Wraps a native triple of floats, such as Rotation's Euler angles in radians; the public
 * constructor owns a new native vector.
 */
package com.velrora.sdk.jni;

/**
 * Native 3D float vector.
 */
public class Vector3d {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public Vector3d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Vector3d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the vector only when it is owned, then zeroes the address so every later call does
   * nothing.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_Vector3d(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public Vector3d(float x, float y, float z) {
    this(VelroraSDKJNI.new_Vector3d(x, y, z), true);
  }
  
  public float getX() {
    return VelroraSDKJNI.Vector3d_x_get(swigCPtr, this);
  }
  
  public float getY() {
    return VelroraSDKJNI.Vector3d_y_get(swigCPtr, this);
  }
  
  /**
   * Each getter is a separate native call, so reading x, y and z takes three calls.
   */
  public float getZ() {
    return VelroraSDKJNI.Vector3d_z_get(swigCPtr, this);
  }
  
}
