/*
 * Wraps the address of a native geometry object; the ownership flag decides whether delete frees
 * it.
 */
package com.velrora.sdk.jni;

/**
 * Handle to a geometry of the native scene.
 */
public class IGeometry {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public IGeometry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(IGeometry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Zeroes a nonzero address on every call, but frees the object only while it is owned.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_IGeometry(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * Creates a fresh native geometry that this wrapper owns.
   */
  public IGeometry() {
    this(VelroraSDKJNI.new_IGeometry(), true);
  }
  
}
