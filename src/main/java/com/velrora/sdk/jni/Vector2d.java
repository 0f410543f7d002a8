/*
 * Wraps a native pair of floats, and each read or write is a native call on the address. Vectors
 * from the Face and Camera getters are non-owning views, while the constructor and multiply give
 * owned ones.
 */
package com.velrora.sdk.jni;

/**
 * Native 2D float vector.
 */
public class Vector2d {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public Vector2d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Vector2d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Zeroing the address after the first call makes every later call do nothing.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_Vector2d(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public Vector2d(float x, float y) {
    this(VelroraSDKJNI.new_Vector2d(x, y), true);
  }
  
  public float getX() {
    return VelroraSDKJNI.Vector2d_x_get(swigCPtr, this);
  }
  
  public float getY() {
    return VelroraSDKJNI.Vector2d_y_get(swigCPtr, this);
  }
  
  public void setX(float value) {
    VelroraSDKJNI.Vector2d_x_set(swigCPtr, this, value);
  }
  
  public void setY(float value) {
    VelroraSDKJNI.Vector2d_y_set(swigCPtr, this, value);
  }
  
  /**
   * Returns a new owned vector from native code, which the returned wrapper frees on delete or
   * finalization.
   */
  public Vector2d multiply(float factor) {
    return new Vector2d(VelroraSDKJNI.Vector2d_multiply(swigCPtr, this, factor), true);
  }
  
}
