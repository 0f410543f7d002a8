/*
 * Java handle on a native hand-eye calibration toolbox built from an IVelroraSDK and a marker
 * overlay geometry. Every method passes swigCPtr and this to VelroraSDKJNI and converts
 * ECAMERA_TYPE values to and from ints with swigValue and swigToEnum. The owning handle frees the
 * native toolbox in delete or finalize.
 */
package com.velrora.sdk.jni;

import java.io.File;

public class HandEyeCalibrationToolbox {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public HandEyeCalibrationToolbox(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(HandEyeCalibrationToolbox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_HandEyeCalibrationToolbox(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public HandEyeCalibrationToolbox(IVelroraSDK sdk, IGeometry markerOverlayGeometry) {
    // The native constructor gets both the raw pointers and the Java objects, and this handle
    // takes ownership of the result.
    this(VelroraSDKJNI.new_HandEyeCalibrationToolbox(IVelroraSDK.getCPtr(sdk), sdk, IGeometry.getCPtr(markerOverlayGeometry), markerOverlayGeometry), true);
  }
  
  public ECAMERA_TYPE getCurrentEye() {
    return ECAMERA_TYPE.swigToEnum(VelroraSDKJNI.HandEyeCalibrationToolbox_getCurrentEye(swigCPtr, this));
  }
  
  public long getNumberOfMatches(ECAMERA_TYPE eye) {
    // The count is kept per eye; a null eye throws NullPointerException at swigValue before any
    // native call, and setCurrentEye does the same.
    return VelroraSDKJNI.HandEyeCalibrationToolbox_getNumberOfMatches(swigCPtr, this, eye.swigValue());
  }
  
  public boolean isTryCalibrationMode() {
    return VelroraSDKJNI.HandEyeCalibrationToolbox_isTryCalibrationMode(swigCPtr, this);
  }
  
  public boolean markCurrentPoseAsMatch() {
    return VelroraSDKJNI.HandEyeCalibrationToolbox_markCurrentPoseAsMatch(swigCPtr, this);
  }
  
  public boolean save(File xmlFilePath, String toolboxVersionDescription, String deviceDescription, String dateString) {
    // The File is passed to the native layer unchanged, and the boolean result comes straight from
    // the native save.
    return VelroraSDKJNI.HandEyeCalibrationToolbox_save(swigCPtr, this, xmlFilePath, toolboxVersionDescription, deviceDescription, dateString);
  }
  
  public void setCurrentEye(ECAMERA_TYPE eye) {
    VelroraSDKJNI.HandEyeCalibrationToolbox_setCurrentEye(swigCPtr, this, eye.swigValue());
  }
  
  public void setTryCalibrationMode(boolean enable) {
    VelroraSDKJNI.HandEyeCalibrationToolbox_setTryCalibrationMode(swigCPtr, this, enable);
  }
  
  public void startTracking(String trackingConfig) {
    VelroraSDKJNI.HandEyeCalibrationToolbox_startTracking(swigCPtr, this, trackingConfig);
  }
  
  public void update() {
    VelroraSDKJNI.HandEyeCalibrationToolbox_update(swigCPtr, this);
  }
  
}
