/*
 * Java handle on a native animation keyframe that holds an index, a rotation, a translation and a
 * scale; every accessor passes swigCPtr and this to VelroraSDKJNI, and swigCMemOwn records whether
 * delete frees the native object.
 */
package com.velrora.sdk.jni;

public class AnimationKeyFrame {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public AnimationKeyFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Yields 0 for null, so a setter given null passes a zero pointer to the native side.
   */
  public static long getCPtr(AnimationKeyFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Ownership is cleared before the native delete and swigCPtr is zeroed afterwards, so a second
   * call, including the one from finalize, does nothing; synchronized keeps an explicit call and
   * the finalizer from both freeing.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_AnimationKeyFrame(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public void setIndex(int value) {
    VelroraSDKJNI.AnimationKeyFrame_index_set(swigCPtr, this, value);
  }
  
  public int getIndex() {
    return VelroraSDKJNI.AnimationKeyFrame_index_get(swigCPtr, this);
  }
  
  public void setRotation(Rotation value) {
    VelroraSDKJNI.AnimationKeyFrame_rotation_set(swigCPtr, this, Rotation.getCPtr(value), value);
  }
  
  public Rotation getRotation() {
    long cPtr = VelroraSDKJNI.AnimationKeyFrame_rotation_get(swigCPtr, this);
    // A zero pointer becomes null; otherwise the wrapper gets cMemoryOwn false, so deleting it
    // never frees the native rotation.
    return (cPtr == 0) ? null : new Rotation(cPtr, false);
  }
  
  public void setTranslation(Vector3d value) {
    VelroraSDKJNI.AnimationKeyFrame_translation_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }
  
  public Vector3d getTranslation() {
    long cPtr = VelroraSDKJNI.AnimationKeyFrame_translation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }
  
  public void setScale(Vector3d value) {
    VelroraSDKJNI.AnimationKeyFrame_scale_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }
  
  public Vector3d getScale() {
    long cPtr = VelroraSDKJNI.AnimationKeyFrame_scale_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }
  
  public AnimationKeyFrame() {
    this(VelroraSDKJNI.new_AnimationKeyFrame(), true);
  }
  
}
