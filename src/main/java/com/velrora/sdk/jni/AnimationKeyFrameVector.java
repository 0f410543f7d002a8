/*
 * Java handle on a native list of AnimationKeyFrame values; size, add, get and set pass swigCPtr
 * and this to VelroraSDKJNI.
 */
package com.velrora.sdk.jni;

public class AnimationKeyFrameVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected AnimationKeyFrameVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Protected, like the pointer constructor, so only this package and subclasses can pass or wrap
   * raw pointers; null maps to 0.
   */
  protected static long getCPtr(AnimationKeyFrameVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_AnimationKeyFrameVector(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public AnimationKeyFrameVector() {
    this(VelroraSDKJNI.new_AnimationKeyFrameVector(), true);
  }
  
  /**
   * Returns a long, while get and set take an int index.
   */
  public long size() {
    return VelroraSDKJNI.AnimationKeyFrameVector_size(swigCPtr, this);
  }
  
  public boolean isEmpty() {
    return VelroraSDKJNI.AnimationKeyFrameVector_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    VelroraSDKJNI.AnimationKeyFrameVector_clear(swigCPtr, this);
  }
  
  public void add(AnimationKeyFrame copyMe) {
    VelroraSDKJNI.AnimationKeyFrameVector_add(swigCPtr, this, AnimationKeyFrame.getCPtr(copyMe), copyMe);
  }
  
  public AnimationKeyFrame get(int i) {
    // Unlike the field getters, this has no zero check: the returned wrapper is always non-null
    // and never owns the element, so deleting it frees nothing.
    return new AnimationKeyFrame(VelroraSDKJNI.AnimationKeyFrameVector_get(swigCPtr, this, i), false);
  }
  
  public void set(int i, AnimationKeyFrame newValue) {
    VelroraSDKJNI.AnimationKeyFrameVector_set(swigCPtr, this, i, AnimationKeyFrame.getCPtr(newValue), newValue);
  }
  
}
