/*
 * Java handle on a native value that holds either a filesystem path or a URL string. Like
 * PathOrString, it can be built empty, from a File, from a String or as a copy of another handle,
 * and it owns each native object it creates.
 */
package com.velrora.sdk.jni;

import java.io.File;

public class PathOrURL {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public PathOrURL(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(PathOrURL obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_PathOrURL(swigCPtr);
      }
      
      swigCPtr = 0;
    }
    
  }
  
  public PathOrURL() {
    this(VelroraSDKJNI.new_PathOrURL__SWIG_0(), true);
  }
  
  public PathOrURL(File path) {
    this(VelroraSDKJNI.new_PathOrURL__SWIG_1(path), true);
  }
  
  public PathOrURL(String url) {
    this(VelroraSDKJNI.new_PathOrURL__SWIG_2(url), true);
  }
  
  public PathOrURL(PathOrURL other) {
    // A null other passes a zero pointer to the native copy constructor.
    this(VelroraSDKJNI.new_PathOrURL__SWIG_4(PathOrURL.getCPtr(other), other), true);
  }
  
  public boolean isPath() {
    return VelroraSDKJNI.PathOrURL_isPath(swigCPtr, this);
  }
  
  public boolean isURL() {
    return VelroraSDKJNI.PathOrURL_isURL(swigCPtr, this);
  }
  
  public File asPath() {
  // Returns the File that the native layer produces; isPath and isURL can be checked first to see
  // which form is held.
  return VelroraSDKJNI.PathOrURL_asPath(swigCPtr, this);
}
  
  public String asURL() {
    return VelroraSDKJNI.PathOrURL_asURL(swigCPtr, this);
  }
  
  public String asStringForLogging() {
    return VelroraSDKJNI.PathOrURL_asStringForLogging(swigCPtr, this);
  }
  
  public boolean empty() {
    return VelroraSDKJNI.PathOrURL_empty(swigCPtr, this);
  }
  
}
