/*
 * Wraps a native face record through VelroraSDKJNI calls on its address. A face built with the
 * public constructor owns its native memory and frees it on delete or finalization. A face from
 * FaceVector.get does not own its memory. Each value and its has-flag have separate setters, so a
 * caller sets both.
 */
package com.velrora.sdk.jni;

/**
 * Native face found in a frame; each value counts only when its has-flag is set.
 */
public class Face {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public Face(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Face obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears ownership before freeing, so repeated calls free the native face at most once.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_Face(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * Allocates a new native face that this wrapper owns.
   */
  public Face() {
    this(VelroraSDKJNI.new_Face(), true);
  }
  
  /**
   * The argument order is left, right, top, bottom, not left, top, right, bottom; since all four
   * are floats, swapping them compiles and gives wrong bounds.
   */
  public void setBounds(float left, float right, float top, float bottom) {
    VelroraSDKJNI.Face_setBounds(swigCPtr, this, left, right, top, bottom);
  }
  
  public void setId(int value) {
    VelroraSDKJNI.Face_id_set(swigCPtr, this, value);
  }
  
  public void setScore(int value) {
    VelroraSDKJNI.Face_score_set(swigCPtr, this, value);
  }
  
  /**
   * Passes the vector's address to native code; a null value passes address 0.
   */
  public void setLeftEyeCenter(Vector2d value) {
    VelroraSDKJNI.Face_leftEyeCenter_set(swigCPtr, this, Vector2d.getCPtr(value), value);
  }
  
  /**
   * Returns null for a 0 address; otherwise it returns a non-owning wrapper.
   */
  public Vector2d getLeftEyeCenter() {
    long cPtr = VelroraSDKJNI.Face_leftEyeCenter_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector2d(cPtr, false);
  }
  
  public void setRightEyeCenter(Vector2d value) {
    VelroraSDKJNI.Face_rightEyeCenter_set(swigCPtr, this, Vector2d.getCPtr(value), value);
  }
  
  public void setMouthCenter(Vector2d value) {
    VelroraSDKJNI.Face_mouthCenter_set(swigCPtr, this, Vector2d.getCPtr(value), value);
  }
  
  public void setHasBounds(boolean value) {
    VelroraSDKJNI.Face_hasBounds_set(swigCPtr, this, value);
  }
  
  public void setHasId(boolean value) {
    VelroraSDKJNI.Face_hasId_set(swigCPtr, this, value);
  }
  
  public void setHasScore(boolean value) {
    VelroraSDKJNI.Face_hasScore_set(swigCPtr, this, value);
  }
  
  public void setHasLeftEyeCenter(boolean value) {
    VelroraSDKJNI.Face_hasLeftEyeCenter_set(swigCPtr, this, value);
  }
  
  public void setHasRightEyeCenter(boolean value) {
    VelroraSDKJNI.Face_hasRightEyeCenter_set(swigCPtr, this, value);
  }
  
  public void setHasMouthCenter(boolean value) {
    VelroraSDKJNI.Face_hasMouthCenter_set(swigCPtr, this, value);
  }
  
}
