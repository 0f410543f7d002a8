/*
 * Wraps a native pair of ints, used for Camera's resolution; the public constructor owns its
 * native pair.
 */
package com.velrora.sdk.jni;

/**
 * Native 2D integer vector.
 */
public class Vector2di {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public Vector2di(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Vector2di obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * The ownership flag is cleared before the free, so a finalize after an explicit delete frees
   * nothing more.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_Vector2di(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public Vector2di(int x, int y) {
    this(VelroraSDKJNI.new_Vector2di(x, y), true);
  }
  
  public int getX() {
    return VelroraSDKJNI.Vector2di_x_get(swigCPtr, this);
  }
  
  public int getY() {
    return VelroraSDKJNI.Vector2di_y_get(swigCPtr, this);
  }
  
}
