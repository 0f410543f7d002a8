/*
 * Abstract wrapper for a native face detector; subclasses supply detect, which receives a frame
 * and a list to fill.
 */
package com.velrora.sdk.jni;

/**
 * Director base of the face detectors the engine runs on frames without real-time faces.
 */
public abstract class IFaceDetector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public IFaceDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(IFaceDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_IFaceDetector(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * Allocates the native detector and owns it, so delete or finalization frees it.
   */
  public IFaceDetector() {
    this(VelroraSDKJNI.new_IFaceDetector(), true);
  }
  
  /**
   * Implementations add each face found in frame to detectedFaces.
   */
  public abstract void detect(Frame frame, FaceVector detectedFaces);
  
}
