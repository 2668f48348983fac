package com.solmevia.lib.filesystem.service.file;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.solmevia.lib.filesystem.handler.file.FileHandler;
import com.solmevia.lib.filesystem.handler.file.FileHandlerImpl;
import com.solmevia.lib.filesystem.model.Response;

import java.io.File;

public class FileSystemServiceImpl {
  private final FileHandler mFileHandler;

  public FileSystemServiceImpl(ReactApplicationContext reactContext) {
    mFileHandler = new FileHandlerImpl(reactContext);
  }

  public void generateFile(String fileName, String content, Promise promise) {
    File file = mFileHandler.create(fileName);
    if (file == null || !mFileHandler.open(file) || !mFileHandler.write(file, content)) {
      promise.resolve(new Response(500, fileName, "Failed to generate file", false).toWritableMap());
      return;
    }
    promise.resolve(new Response(200, file.getAbsolutePath(), "File generated", true).toWritableMap());
  }
}
