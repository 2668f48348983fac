/*
 * Native module that exposes file generation to JavaScript, delegating each call to one
 * FileSystemServiceImpl built with its context.
 */
package com.solmevia.lib.filesystem.module.file;

import com.solmevia.lib.filesystem.module.base.BaseModuleImpl;
import com.solmevia.lib.filesystem.service.file.FileSystemServiceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class FileSystemModuleImpl extends BaseModuleImpl implements FileSystemModule {
  public FileSystemServiceImpl mFileSystemService;

  public FileSystemModuleImpl(ReactApplicationContext reactContext, String name) {
    super(reactContext, name);
    mFileSystemService = new FileSystemServiceImpl(reactContext);
  }

  @ReactMethod
  public void generateFile(String fileName, String content, Promise promise) {
    mFileSystemService.generateFile(fileName, content, promise);
  }

}
