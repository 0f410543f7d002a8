/*
 * Wraps a native image record holding the buffer, size, pixel layout, origin flag and timestamp.
 * The public constructor makes an owned record, while Frame.getCapturedImage wraps one without
 * ownership.
 */
package com.velrora.sdk.jni;

/**
 * Native image description; the buffer is viewed in place, not copied.
 */
public class ImageStruct {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public ImageStruct(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(ImageStruct obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_ImageStruct(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  /**
   * colorFormat is sent as its code from swigValue, so a null colorFormat throws
   * NullPointerException before any native call.
   */
  public ImageStruct(byte[] buffer, int width, int height, ECOLOR_FORMAT colorFormat, boolean originIsUpperLeft, double timestamp) {
    this(VelroraSDKJNI.new_ImageStruct(buffer, width, height, colorFormat.swigValue(), originIsUpperLeft, timestamp), true);
  }
  
  public byte[] getBuffer() {
    return VelroraSDKJNI.ImageStruct_buffer_get(swigCPtr, this);
  }
  
  /**
   * The timestamp is a double, set and read separately from the buffer.
   */
  public void setTimestamp(double value) {
    VelroraSDKJNI.ImageStruct_timestamp_set(swigCPtr, this, value);
  }
  
  public double getTimestamp() {
    return VelroraSDKJNI.ImageStruct_timestamp_get(swigCPtr, this);
  }
  
}
