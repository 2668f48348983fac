/*
 * Drives the camera, crop and compression modules through the Host command interface, using a
 * 1600×1200 photo created for each test. A module call is followed by simulated permission answers
 * and activity results, and answer() then parses what the module sent back through its callback.
 * The checks read the real files that were written: their decoded size, their length, and how many
 * descriptors stay open on them.
 */
package com.garnenex.react_bridging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmevia.db.ReactHostExample.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** The image modules on real JPEG files. */
@RunWith(RobolectricTestRunner.class)
public class ImageModulesTest {
  private Host host;
  private String photo;

  @Before
  public void setUp() throws Exception {
    host = new Host();
    photo = Environment.getExternalStorageDirectory() + "/DCIM/Camera/a.jpg";
    // The host is asked to create a 1600×1200 JPEG at this path before each test.
    host.run("@image " + photo + " 1600 1200");
  }

  private JsonObject answer() {
    // The callback's arguments come as an array, and the answer object is the first element.
    return JsonParser.parseString(host.last("callback")).getAsJsonObject().getAsJsonArray("callback").get(0).getAsJsonObject();
  }

  /** How many of this process's file descriptors are open on the file. */
  private static long openDescriptors(String path) throws IOException {
    // The canonical path is used because /proc links point at resolved paths, and a symlinked
    // storage path would otherwise never match.
    String file = new File(path).getCanonicalPath();
    // On Linux each entry in /proc/self/fd is a symlink to the file that descriptor has open.
    try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
      return fds.filter(fd -> {
        try {
          return Files.readSymbolicLink(fd).toString().equals(file);
        } catch (IOException e) {
          return false; // closed meanwhile
        }
      }).count();
    }
  }

  /** The answer describes the file it names: the photo scaled to 320 and moved to the camera roll. */
  @Test
  public void launchCameraAnswersAFirstGrantWithThePhotoAndADenialWithAnError() throws Exception {
    // Capping both sides at 320 on a 1600×1200 photo gives a width of 320, and noData keeps the
    // base64 data out of the answer.
    host.run("CustomImagePicker.launchCamera [{\"maxWidth\":320,\"maxHeight\":320,\"noData\":true,\"storageOptions\":{\"cameraRoll\":true}}]");
    host.run("@grant");
    host.run("@result 13001 OK");
    JsonObject answer = answer();
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(answer.get("path").getAsString(), bounds);
    assertEquals(320, bounds.outWidth);
    assertEquals(320, answer.get("width").getAsInt());
    // The reported size has to match the file that is actually at the answered path, which is the
    // file after the move to the camera roll.
    assertEquals(new File(answer.get("path").getAsString()).length(), answer.get("fileSize").getAsLong());
    assertFalse(answer.has("data"));

    // Permissions are revoked so the next launch has to ask again, which lets the denial path run.
    host.run("@revoke");
    host.run("CustomImagePicker.launchCamera [{}]");
    host.run("@deny");
    assertEquals("Permissions weren't granted", answer().get("error").getAsString());
    // A later grant for a request the module did not make (the activity asked itself) answers nobody.
    int printed = host.output.size();
    // The activity makes its own request under a different request code. The grant and camera
    // result that follow must produce no callback line.
    host.activity.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 14001);
    host.run("@grant");
    host.run("@result 13001 OK");
    assertFalse(host.output.subList(printed, host.output.size()).toString().contains("callback"));
  }

  /** A photo that cannot reach the camera roll is answered with the error. */
  @Test
  public void launchCameraAnswersAFailedMoveToTheCameraRoll() throws Exception {
    host.run("CustomImagePicker.launchCamera [{\"storageOptions\":{\"cameraRoll\":true}}]");
    host.run("@grant");
    // The name of the photo taken so far in Pictures; a directory under that name in DCIM blocks
    // the move.
    String name = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list()[0];
    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name).mkdirs(); // the roll cannot take it
    host.run("@result 13001 OK");
    assertTrue(answer().get("error").getAsString().startsWith("Error moving image to camera roll: "));
  }

  @Test
  public void cropImageAnswersWithTheSquareOrOnlyAReadError() throws Exception {
    host.run("CustomImageCrop.cropImage [{\"uri\":\"file://" + photo + "\",\"pickType\":\"gallery\"}]");
    host.run("@result 10001 OK");
    // The crop answers with a square, here 640 pixels high.
    assertEquals(640, answer().get("height").getAsInt());
    assertTrue(new File(answer().get("path").getAsString()).isFile());
    // Zero descriptors on the cropped file shows the module closed its streams before it answered.
    assertEquals(0, openDescriptors(answer().get("path").getAsString()));

    host.run("CustomImageCrop.cropImage [{\"uri\":\"file:///missing.jpg\",\"pickType\":\"gallery\"}]");
    // A source that cannot be read gives an answer with only the error key, and no path or size.
    assertEquals("{\"error\":\"Could not read photo\"}", answer().toString());
  }

  @Test
  public void compressImageLowersTheQualityUntilTheFileFits() throws Exception {
    // The arguments are the path, the maximum width and height, the byte limit, and an empty last
    // value. The loop must end at a size of 70000 bytes or less, equal to the written file's
    // length.
    host.run("ImageCompression.compressImage [\"" + photo + "\", 800, 800, 70000, \"\"]");
    long size = answer().get("size").getAsLong();
    assertTrue(size <= 70000 && size == new File(answer().get("path").getAsString()).length());

    host.run("ImageCompression.compressImage [\"" + photo + "\", 800, 800, 1000, \"\"]");
    // A limit of 1000 bytes cannot be met at any quality, so the error is answered.
    assertTrue(host.last("callback").contains("Image is too large"));
    // An empty path is rejected before any decoding.
    host.run("ImageCompression.compressImage [\"\", 800, 800, 70000, \"\"]");
    assertTrue(host.last("callback").contains("cannot be empty"));
  }
}
