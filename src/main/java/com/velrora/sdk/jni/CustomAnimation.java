/*
 * Java handle on a native animation made of an interpolation type and an AnimationKeyFrameVector;
 * a handle made with the no-argument constructor owns and frees the native object.
 */
package com.velrora.sdk.jni;

public class CustomAnimation {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public CustomAnimation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CustomAnimation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_CustomAnimation(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public void setType(EINTERPOLATION_TYPE value) {
    // The enum is sent as its swigValue, so null throws NullPointerException before the native
    // call; getType maps the stored int back through swigToEnum.
    VelroraSDKJNI.CustomAnimation_type_set(swigCPtr, this, value.swigValue());
  }
  
  public EINTERPOLATION_TYPE getType() {
    return EINTERPOLATION_TYPE.swigToEnum(VelroraSDKJNI.CustomAnimation_type_get(swigCPtr, this));
  }
  
  public void setKeyframes(AnimationKeyFrameVector value) {
    VelroraSDKJNI.CustomAnimation_keyframes_set(swigCPtr, this, AnimationKeyFrameVector.getCPtr(value), value);
  }
  
  public AnimationKeyFrameVector getKeyframes() {
    long cPtr = VelroraSDKJNI.CustomAnimation_keyframes_get(swigCPtr, this);
    // A zero pointer becomes null; otherwise the vector wrapper does not own its memory.
    return (cPtr == 0) ? null : new AnimationKeyFrameVector(cPtr, false);
  }
  
  public CustomAnimation() {
    this(VelroraSDKJNI.new_CustomAnimation(), true);
  }
  
}
