/*
 * Java handle on a native value that holds either a filesystem path or a plain string, which
 * isPath, isString and empty can query. Each public constructor creates a new native object that
 * this handle owns.
 */
package com.velrora.sdk.jni;

import java.io.File;

public class PathOrString {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public PathOrString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(PathOrString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_PathOrString(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public PathOrString() {
    this(VelroraSDKJNI.new_PathOrString__SWIG_0(), true);
  }
  
  public PathOrString(File path) {
    this(VelroraSDKJNI.new_PathOrString__SWIG_1(path), true);
  }
  
  public PathOrString(String str) {
    this(VelroraSDKJNI.new_PathOrString__SWIG_2(str), true);
  }
  
  public PathOrString(PathOrString other) {
    // Takes ownership of a new native object built from other's, so each of the two handles is
    // deleted on its own.
    this(VelroraSDKJNI.new_PathOrString__SWIG_4(PathOrString.getCPtr(other), other), true);
  }
  
  public boolean isPath() {
    return VelroraSDKJNI.PathOrString_isPath(swigCPtr, this);
  }
  
  public boolean isString() {
    return VelroraSDKJNI.PathOrString_isString(swigCPtr, this);
  }
  
  public File asPath() {
  // Returns the File that the native layer produces; isPath and isString can be checked first to
  // see which form the value holds.
  return VelroraSDKJNI.PathOrString_asPath(swigCPtr, this);
}
  
  public String asString() {
    return VelroraSDKJNI.PathOrString_asString(swigCPtr, this);
  }
  
  public String asStringForLogging() {
    return VelroraSDKJNI.PathOrString_asStringForLogging(swigCPtr, this);
  }
  
  public boolean empty() {
    return VelroraSDKJNI.PathOrString_empty(swigCPtr, this);
  }
  
}
