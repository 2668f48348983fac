/*
 * Creates a file in the app's private files directory and fills it with text. The three steps run
 * in a fixed order: create only builds the File path and touches no disk, open makes sure the
 * parent directory and the file exist, and write replaces the whole content. Every failure comes
 * back as null or false, never as an exception.
 */
package com.solmevia.lib.filesystem.handler.file;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileHandlerImpl implements FileHandler {
  private final Context mContext;

  public FileHandlerImpl(Context context) {
    mContext = context;
  }

  @Override
  public File create(String fileName) {
    // A null, empty or whitespace-only name gives null, which the caller has to check before it
    // calls open.
    if (fileName == null || fileName.trim().isEmpty()) {
      return null;
    }
    return new File(mContext.getFilesDir(), fileName);
  }

  @Override
  public boolean open(File file) {
    try {
      File parent = file.getParentFile();
      // The && chain short-circuits. An existing directory skips mkdirs and an existing file is
      // kept, so calling open twice still returns true.
      return (parent.isDirectory() || parent.mkdirs()) && (file.isFile() || file.createNewFile());
    } catch (IOException e) {
      return false;
    }
  }

  @Override
  public boolean write(File file, String content) {
    // Passing false to FileWriter truncates the file, so the old content is replaced, not appended
    // to. Null content leaves an empty file.
    try (FileWriter writer = new FileWriter(file, false)) {
      writer.write(content == null ? "" : content);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
