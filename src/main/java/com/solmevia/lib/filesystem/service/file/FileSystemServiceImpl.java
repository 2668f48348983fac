/*
 * Builds a file for JavaScript in one promise call by running the handler's create, open and write
 * in turn. The promise is always resolved, never rejected: success carries 200 and the file's
 * absolute path, and any failed step carries 500.
 */
package com.solmevia.lib.filesystem.service.file;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.solmevia.lib.filesystem.handler.file.FileHandler;
import com.solmevia.lib.filesystem.handler.file.FileHandlerImpl;
import com.solmevia.lib.filesystem.model.Response;

import java.io.File;
import java.net.HttpURLConnection;

public class FileSystemServiceImpl {
  private final FileHandler mFileHandler;

  public FileSystemServiceImpl(ReactApplicationContext reactContext) {
    mFileHandler = new FileHandlerImpl(reactContext);
  }

  public void generateFile(String fileName, String content, Promise promise) {
    File file = mFileHandler.create(fileName);
    // The || chain stops at the first failure, so a null File never reaches open or write. On
    // failure the Response carries the requested name, because no path exists.
    if (file == null || !mFileHandler.open(file) || !mFileHandler.write(file, content)) {
      promise.resolve(new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, fileName, "Failed to generate file", false).toWritableMap());
      return;
    }
    promise.resolve(new Response(HttpURLConnection.HTTP_OK, file.getAbsolutePath(), "File generated", true).toWritableMap());
  }
}
