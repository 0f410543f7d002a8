/*
 * Wraps a native list of faces. The public constructor owns a new empty list, while the list from
 * Frame.getDetectedFaces is wrapped without ownership. IFaceDetector.detect receives one of these
 * lists to fill.
 */
package com.velrora.sdk.jni;

/**
 * Native list of detected faces; add copies the face, get returns a view into the list.
 */
public class FaceVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public FaceVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(FaceVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_FaceVector(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public FaceVector() {
    this(VelroraSDKJNI.new_FaceVector(), true);
  }
  
  public long size() {
    return VelroraSDKJNI.FaceVector_size(swigCPtr, this);
  }
  
  /**
   * Each call makes a new non-owning Face, so deleting it leaves the list element in place.
   */
  public Face get(int i) {
    return new Face(VelroraSDKJNI.FaceVector_get(swigCPtr, this, i), false);
  }
  
  public void clear() {
    VelroraSDKJNI.FaceVector_clear(swigCPtr, this);
  }
  
  /**
   * A null face passes address 0 to native code.
   */
  public void add(Face copyMe) {
    VelroraSDKJNI.FaceVector_add(swigCPtr, this, Face.getCPtr(copyMe), copyMe);
  }
  
}
