/*
 * Wraps a native frame; ImageCaptureComponentBase.nextWriteFrame hands it out without ownership,
 * so delete on such a frame only zeroes the address. Its image and face list are reached through
 * further non-owning wrappers.
 */
package com.velrora.sdk.jni;

/**
 * Native frame slot of an image capture component: the captured image and the faces found in it.
 */
public class Frame {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public Frame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Frame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_Frame(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * The index is read-only from Java, since there is no setter for it.
   */
  public int getIndex() {
    return VelroraSDKJNI.Frame_index_get(swigCPtr, this);
  }
  
  public void setCapturedImage(ImageStruct value) {
    VelroraSDKJNI.Frame_capturedImage_set(swigCPtr, this, ImageStruct.getCPtr(value), value);
  }
  
  /**
   * Returns null for a 0 address; otherwise it returns a view that never frees the image.
   */
  public ImageStruct getCapturedImage() {
    long cPtr = VelroraSDKJNI.Frame_capturedImage_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ImageStruct(cPtr, false);
  }
  
  public void setRealTimeFaceDetection(boolean value) {
    VelroraSDKJNI.Frame_realTimeFaceDetection_set(swigCPtr, this, value);
  }
  
  /**
   * Hands the list's address to native code; a null list passes 0.
   */
  public void setDetectedFaces(FaceVector value) {
    VelroraSDKJNI.Frame_detectedFaces_set(swigCPtr, this, FaceVector.getCPtr(value), value);
  }
  
  public FaceVector getDetectedFaces() {
    long cPtr = VelroraSDKJNI.Frame_detectedFaces_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FaceVector(cPtr, false);
  }
  
}
