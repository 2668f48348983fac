/*
 * Checks that generateFile writes content at a path relative to the app's files directory,
 * replaces it on a second call, and resolves with success and the file's absolute path. A blank
 * name must resolve with failure and code 500.
 */
package com.solmevia.lib.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevia.db.ReactHostExample.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileSystemTest {

  @Test
  public void generateFileWritesTheContentAndAnswersWithItsPath() throws Exception {
    Host host = new Host();
    host.run("FileSystem.generateFile [\"out/a.txt\", \"first\"]");
    // The second write replaces the first content, so the file holds only "second".
    host.run("FileSystem.generateFile [\"out/a.txt\", \"second\"]");
    File file = new File(host.app.getFilesDir(), "out/a.txt");
    assertEquals("second", Files.readString(file.toPath()));
    assertTrue(host.last("resolve").contains("\"success\":true"));
    assertTrue(host.last("resolve").contains(file.getAbsolutePath()));

    host.run("FileSystem.generateFile [\" \", \"x\"]");
    // The error code appears as 500.0 because the number in the resolved result is a
    // floating-point value.
    assertTrue(host.last("resolve").contains("\"code\":500.0"));
    assertTrue(host.last("resolve").contains("\"success\":false"));
  }
}
