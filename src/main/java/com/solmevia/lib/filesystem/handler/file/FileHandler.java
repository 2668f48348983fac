/*
 * Contract for creating, opening and writing files, reporting open and write success.
 */
package com.solmevia.lib.filesystem.handler.file;

import java.io.File;

public interface FileHandler {
  File create(String fileName);
  boolean open(File file);
  boolean write(File file, String content);
}
