package com.solmevia.db;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alnolix.pclservice.PclService;
import com.bbpos.bbdevice.BBDeviceController;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.internal.location.zzo;
import com.google.android.gms.internal.location.zzs;
import com.google.android.gms.location.zzu;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import gateway.Gateway;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Plays React Native's host where its JavaScript engine cannot run: starts the app, creates the
 * native modules of MainApplication's packages, runs a calls file line by line as JavaScript would
 * ({@code Module.method [json args]}), plays the device and its user on lines starting with '@',
 * and prints every resolve, reject, callback and event as one line of JSON.
 *
 * <p>Run: {@code mvn test -Dtest=ReactHostExample -Dcalls=examples/filesystem.calls}. Tests reach the
 * modules through {@link Host}.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

  /**
   * Reads the file named by the calls property and runs its lines in order. Blank lines and lines
   * starting with '#' are skipped, and every other line is echoed after "> " before its output.
   */
  @Test
  public void run() throws Exception {
    Host host = new Host();
    for (String line : Files.readAllLines(new File(System.getProperty("calls")).toPath())) {
      if (!line.isBlank() && !line.startsWith("#")) {
        System.out.println("> " + line);
        host.run(line);
      }
    }
  }

  /** What the host gives natively: maps and arrays that need no JavaScript engine. */
  @Implements(Arguments.class)
  public static class ShadowArguments {
    /**
     * JavaOnlyMap and JavaOnlyArray are plain Java collections, so modules can build results here
     * and toJson can read them back.
     */
    @Implementation
    public static WritableMap createMap() {
      return new JavaOnlyMap();
    }

    @Implementation
    public static WritableArray createArray() {
      return new JavaOnlyArray();
    }
  }

  /** Native libraries cannot load here: the JavaScript engine they belong to does not run. */
  @Implements(SoLoader.class)
  public static class ShadowSoLoader {
    /**
     * Does nothing, so any app code that initialises SoLoader carries on without loading
     * libraries.
     */
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }
  }

  /** Google Play services is a program on the device (bound as a service, see Host.playServices). */
  /** A device keeps GpsStatus listeners for an app that targets API 30, as this one does. */
  @Implements(LocationManager.class)
  public static class ShadowGpsStatusLocationManager extends ShadowLocationManager {
    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
      // Reports the listener as registered but keeps no reference to it, so it never receives a
      // GPS status.
      return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
  }

  @Implements(GoogleApiAvailabilityLight.class)
  public static class ShadowGoogleApiAvailabilityLight {
    @Implementation
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
      // Always reports SUCCESS, so the app goes on to bind Play services, which the Host
      // constructor serves through playServices.
      return ConnectionResult.SUCCESS;
    }
  }

  /** The app as the host starts it, its modules by JavaScript name, and what reached JavaScript. */
  public static class Host {
    /**
     * HTML escaping is off so characters such as '=' and '<' appear literally in printed lines and
     * tests can match them.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public final MainApplication app;
    public final MainActivity activity;
    public final ReactApplicationContext context;
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    /**
     * Every printed JSON line in order. call uses its size to notice new answers, and last
     * searches it from the end.
     */
    public final List<String> output = new ArrayList<>();
    /** The position fix of the last @location line; null until one is given (location off). */
    public static Location location;
    /** Play services' listener for location updates, once the app asked for them. */
    public static zzu locationListener;
    /**
     * The first word of the line being run. print tags every output line with it, including
     * answers that arrive later on other threads.
     */
    private String current = "";
    private Intent started;
    /**
     * The screen last reported; idle prints a "screen" line only when the newly computed screen
     * differs.
     */
    private String screen = "app";

    /**
     * Clears the static location state first, because Play services' client may live longer than
     * this host and would otherwise read a fix left from an earlier test.
     */
    public Host() throws Exception {
      location = null; // Play services' client outlives a host: it reads the fix of the current one
      locationListener = null;
      System.setProperty("prirerio.host.url", Gateway.get().url());
      // The storage endpoint is derived from the gateway URL: a URL ending in "/pgw/api/v1/"
      // becomes the same base ending in "/s3".
      System.setProperty("prirerio.s3.endpoint", Gateway.get().url().replace("/pgw/api/v1/", "/s3"));
      app = (MainApplication) RuntimeEnvironment.getApplication();
      activity = Robolectric.buildActivity(MainActivity.class).get();
      // getJSModule returns a proxy for any JavaScript module. Only RCTDeviceEventEmitter.emit is
      // recorded, as an event line with its name and data, and every other call returns null.
      context = new ReactApplicationContext(app) {
        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
          return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
              (proxy, method, args) -> {
                if (type == DeviceEventManagerModule.RCTDeviceEventEmitter.class
                    && method.getName().equals("emit")) {
                  print("event", args[0], args[1]);
                }
                return null;
              });
        }
      };
      // Resuming the host with the activity gives modules a current activity to start intents and
      // request permissions from.
      context.onHostResume(activity);
      // The device's camera, gallery and settings apps, its camera folder and Play services.
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
      // Both location providers start disabled, so location is off until an @location line gives a
      // fix.
      shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
      shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
      // Registers a resolving activity for each of these intents, so the app finds a camera,
      // gallery and Bluetooth settings app. The activity's name is the intent's action, which is
      // what idle later prints.
      for (Intent intent : new Intent[] {new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
          new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
          new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)}) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.device";
        info.activityInfo.name = intent.getAction();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
      }
      new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
      // Binding to the Play services component yields the in-process binder built by playServices.
      shadowOf(app).setComponentNameAndServiceForBindService(
          new ComponentName("com.google.android.gms", "GmsService"), playServices());
      // The terminal's PCL service (stubs/), bound by the intent the app binds it with.
      Intent pcl = new Intent(app, PclService.class).putExtra("PACKAGE_NAME", app.getPackageName())
          .putExtra("FILE_NAME", "pairing_addr.txt");
      // The PCL binding is registered for this exact intent, extras included. An app intent with
      // different extras would not receive this binder.
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pcl, pcl.getComponent(),
          Robolectric.setupService(PclService.class).onBind(pcl));
      // The package list is read reflectively through getDeclaredMethod and setAccessible, so the
      // host gets the same modules MainApplication provides.
      Method getPackages = app.getReactNativeHost().getClass().getDeclaredMethod("getPackages");
      getPackages.setAccessible(true);
      for (Object reactPackage : (List<?>) getPackages.invoke(app.getReactNativeHost())) {
        for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(context)) {
          module.initialize();
          // Modules are keyed by getName. A later module with the same name replaces the earlier
          // one, and a module added to the map later, as the printing test does, becomes callable
          // the same way.
          modules.put(module.getName(), module);
        }
      }
    }

    /** Runs one line of a calls file. */
    public void run(String line) throws Exception {
      // $SDCARD is replaced before splitting, and the line is split only at its first whitespace.
      // For example, "PrirerioPrint.printText [\"\"]" gives the name "PrirerioPrint.printText" and
      // the JSON rest "[\"\"]".
      String[] parts = line.replace("$SDCARD", Environment.getExternalStorageDirectory().getPath())
          .trim().split("\\s+", 2);
      String rest = parts.length > 1 ? parts[1] : "";
      current = parts[0];
      if (parts[0].startsWith("@")) {
        device(parts[0].substring(1), rest.isEmpty() ? new String[0] : rest.split("\\s+"));
      } else {
        // The module name is everything before the first dot and the method name everything after
        // it. A name without a dot makes substring throw.
        int dot = parts[0].indexOf('.');
        call(parts[0].substring(0, dot), parts[0].substring(dot + 1),
            rest.isEmpty() ? new JsonArray() : JsonParser.parseString(rest).getAsJsonArray());
      }
      // Idling after every line lets posted work, started activities and dialogs show up before
      // the next line runs.
      idle();
    }

    /** Calls the @ReactMethod by its JavaScript name, supplying the trailing Promise or Callbacks. */
    public void call(String moduleName, String methodName, JsonArray json) throws Exception {
      NativeModule module = modules.get(moduleName);
      if (module == null) {
        throw new IllegalArgumentException("No module " + moduleName);
      }
      // getConstants is not a @ReactMethod, so it is answered directly as a "constants" line.
      if (methodName.equals("getConstants")) {
        print("constants", null, ((BaseJavaModule) module).getConstants());
        return;
      }
      for (Method method : module.getClass().getMethods()) {
        if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
          Class<?>[] types = method.getParameterTypes();
          Object[] args = new Object[types.length];
          // i walks the Java parameters while j walks the JSON values. Promise and Callback
          // parameters are filled by the host without using a JSON value, so the JSON lists only
          // the other arguments, in order, and too few values make json.get throw.
          for (int i = 0, j = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
              args[i] = promise();
            } else if (types[i] == Callback.class) {
              final int index = i;
              // Each Callback reports its parameter index and its arguments as a list. With
              // (Callback success, Callback error), invoking error prints argument 1.
              args[i] = (Callback) values -> print("callback", index, toJson(List.of(values)));
            } else {
              // Gson reads every JSON number as a Double, so convert narrows it to the parameter's
              // int, long or float and builds React maps and arrays.
              args[i] = convert(types[i], GSON.fromJson(json.get(j++), Object.class));
            }
          }
          int printed = output.size();
          Object result = method.invoke(module, args);
          // A synchronous method's value is printed as "return". Asynchronous ones are given up to
          // 2 seconds to print at least one new line.
          if (method.getAnnotation(ReactMethod.class).isBlockingSynchronousMethod()) {
            print("return", null, result);
          } else if (List.of(types).contains(Promise.class) || List.of(types).contains(Callback.class)) {
            waitFor(2000, () -> output.size() > printed); // some answers come from other threads
          }
          // The first method matching the name ends the search, and "No method" is thrown only if
          // none matches.
          return;
        }
      }
      throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
    }

    /** Plays the device and its user. */
    public void device(String command, String[] args) throws Exception {
      ShadowActivity shadow = shadowOf(activity);
      switch (command) {
        case "grant":
        case "deny":
          ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
          // A fresh int array is all zeros, which is PERMISSION_GRANTED, so only deny needs to
          // fill it.
          int[] results = new int[request.requestedPermissions.length];
          if (command.equals("grant")) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
          } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
          }
          ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false); // answered
          activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
          // ReactActivityDelegate answers the listener when the activity resumes.
          Field field = Class.forName("com.facebook.react.ReactActivityDelegate")
              .getDeclaredField("mPermissionsCallback");
          field.setAccessible(true);
          Field delegate = ReactActivity.class.getDeclaredField("mDelegate");
          delegate.setAccessible(true);
          // After the result has been delivered, the delegate's pending callback is invoked and
          // then cleared, so it runs once.
          Callback callback = (Callback) field.get(delegate.get(activity));
          if (callback != null) {
            callback.invoke();
            field.set(delegate.get(activity), null);
          }
          break;
        case "result":
          // Arguments are requestCode, then OK, CANCELED or a number, and optionally a data URI.
          // For example, "@result 3 OK" delivers code 3 with RESULT_OK and no data.
          Intent data = args.length > 2 ? new Intent().setData(Uri.parse(args[2])) : null;
          int requestCode = Integer.parseInt(args[0]);
          int resultCode = args[1].equals("OK") ? Activity.RESULT_OK
              : args[1].equals("CANCELED") ? Activity.RESULT_CANCELED : Integer.parseInt(args[1]);
          Uri output = started == null ? null : started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
          if (output != null && resultCode == Activity.RESULT_OK) {
            // The camera or crop app writes its picture where it was asked to.
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
              // A started intent with aspectX is treated as a crop request and gets a square 640
              // by 640 picture; any other gets 640 by 480.
              picture(out, 640, started.hasExtra("aspectX") ? 640 : 480);
            }
          }
          context.onActivityResult(activity, requestCode, resultCode, data);
          break;
        case "bluetooth":
          boolean on = args[0].equals("on");
          // Turning Bluetooth off also unbonds every paired device, and turning it on bonds them
          // again, before the state-change broadcast reaches the app's receivers.
          shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
          for (BluetoothDevice bonded : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            shadowOf(bonded).setBondState(on ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE); // no bonds while off
          }
          app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
              .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
          break;
        case "pair":
          shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
          // Arguments are the device name, then its address. BLUETOOTH_CONNECT is granted first so
          // the app can read the device.
          BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(args[1]);
          shadowOf(device).setName(args[0]);
          shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
          // The bonded set is copied and extended, so earlier pairings stay bonded alongside the
          // new one.
          java.util.Set<BluetoothDevice> bonded = new java.util.HashSet<>(
              BluetoothAdapter.getDefaultAdapter().getBondedDevices());
          bonded.add(device);
          shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
          app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
              .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
              .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
          break;
        case "sign":
          android.app.Dialog signDialog = ShadowDialog.getLatestDialog();
          View pad = signDialog.findViewById(R.id.sgn_signature_pad);
          long time = SystemClock.uptimeMillis();
          // Draws a five-point stroke, 20 ms apart, with x going 20, 50, 80, 110, 140 and y
          // alternating between 40 and 65: a down event, three moves and an up event.
          for (int i = 0; i < 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, action, 20 + 30 * i, 40 + 25 * (i % 2), 0));
          }
          signDialog.findViewById(R.id.btn_signature_save).performClick();
          // Waits up to 10 seconds for the dialog to close after saving.
          waitFor(10000, () -> !signDialog.isShowing());
          break;
        case "revoke":
          shadowOf(app).denyPermissions(shadow.getLastRequestedPermission().requestedPermissions);
          break;
        case "tap":
          // The arguments are joined back together, so labels with spaces match. Every list item
          // equal to the text is clicked.
          String text = String.join(" ", args);
          AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
          ListView list = dialog.getListView();
          for (int i = 0; list != null && i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
              list.performItemClick(null, i, i);
            }
          }
          // Indices -3 to -1 cover AlertDialog's neutral, negative and positive buttons. A button
          // is clicked only if its label equals the text exactly.
          for (int which = -3; which < 0; which++) {
            if (dialog.getButton(which) != null && text.contentEquals(dialog.getButton(which).getText())) {
              dialog.getButton(which).performClick();
            }
          }
          break;
        case "image":
          // Arguments are a path, a width and a height. Missing parent folders are created first.
          File file = new File(args[0]);
          file.getParentFile().mkdirs();
          try (OutputStream out = new FileOutputStream(file)) {
            picture(out, Integer.parseInt(args[1]), Integer.parseInt(args[2]));
          }
          break;
        case "location":
          // "off" disables GPS and clears the fix. Otherwise the arguments are latitude and
          // longitude, GPS is enabled, and a listener already registered gets the fix at once.
          shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, !args[0].equals("off"));
          if (args[0].equals("off")) {
            location = null;
            break;
          }
          location = new Location("fused");
          location.setLatitude(Double.parseDouble(args[0]));
          location.setLongitude(Double.parseDouble(args[1]));
          if (locationListener != null) {
            locationListener.zzd(location);
          }
          break;
        case "card": // the card the user presents to the reader next
          boolean chip = args[0].equals("chip");
          // With no name given, the new card keeps the previous card's name. For PclService, the
          // number gets a suffix that depends on chip, and the previous PIN block is kept.
          BBDeviceController.card = new BBDeviceController.Card(chip, args[1], args.length > 2
              ? String.join(" ", java.util.Arrays.copyOfRange(args, 2, args.length)) : BBDeviceController.card.name);
          PclService.card = new PclService.Card(args[1] + (chip ? "=2812201" : "=2812101") + "1234567890", PclService.card.pinBlock, chip);
          break;
        case "drop": // the gateway loses its next N answers
          Gateway.get().drop = Integer.parseInt(args[0]);
          break;
        case "wait":
          // The condition is never true, so the looper and app threads run for the whole given
          // time.
          waitFor(Long.parseLong(args[0]), () -> false);
          break;
        default:
          throw new IllegalArgumentException("Unknown device line @" + command);
      }
    }

    /** Lets the main looper and the app's own threads run until the condition holds or time is up. */
    public boolean waitFor(long millis, java.util.function.BooleanSupplier condition) {
      // Idles, checks, and sleeps 10 ms until the deadline. The condition is checked once more
      // after the loop, so a result arriving in the final sleep still counts.
      long end = System.currentTimeMillis() + millis;
      do {
        idle();
        if (condition.getAsBoolean()) {
          return true;
        }
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      } while (System.currentTimeMillis() < end);
      return condition.getAsBoolean();
    }

    /** The last line printed whose kind is given ("resolve", "reject", "callback", "event"). */
    public String last(String kind) {
      for (int i = output.size() - 1; i >= 0; i--) {
        // The kind is matched as a quoted substring anywhere in the line, so the newest line
        // containing "resolve" in quotes is returned. Null means none was printed.
        if (output.get(i).contains("\"" + kind + "\"")) {
          return output.get(i);
        }
      }
      return null;
    }

    /** Writes a JPEG picture of the given size, as a camera does. */
    public static void picture(OutputStream out, int width, int height) throws IOException {
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < width; x++) {
        for (int y = 0; y < height; y++) {
          // Red grows with x, green with y, and blue alternates between 0 and 255 in 40-pixel
          // squares. With width 640, pixel (80, 0) gets red 80*255/640 = 31, green 0 and blue
          // (2+0)%2*255 = 0.
          image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | (x / 40 + y / 40) % 2 * 255);
        }
      }
      ImageIO.write(image, "jpg", out);
    }

    /**
     * Google Play services' side of its binder calls: the service broker hands out the location
     * service, whose settings check answers from the @location fix.
     */
    private IBinder playServices() {
      IBinder locationService = binder(zzo.class, "com.google.android.gms.location.internal.IGoogleLocationManagerService",
          (proxy, method, args) -> {
            if (method.getName().equals("zzd")) { // getLastLocation: none kept, fixes come as updates
              throw new RemoteException("no last location");
            } else if (method.getName().equals("zzz")) { // requestLocationUpdates
              // The listener is read from field zzc of the request argument and kept statically,
              // so a later @location line can push fixes to it. A fix already set is delivered at
              // once.
              locationListener = ReflectionHelpers.getField(args[0], "zzc");
              if (location != null) {
                locationListener.zzd(location);
              }
            } else if (method.getName().equals("zzh")) { // checkLocationSettings
              ((zzs) args[1]).zzb(new LocationSettingsResult(location != null ? Status.RESULT_SUCCESS
                  : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, PendingIntent.getActivity(app, 0,
                      new Intent("com.google.android.gms.location.settings.CHECK_SETTINGS"), PendingIntent.FLAG_IMMUTABLE)), null));
            }
            return null;
          });
      // Any call on the broker completes initialisation with the location binder, whatever service
      // was asked for.
      return binder(IGmsServiceBroker.class, "com.google.android.gms.common.internal.IGmsServiceBroker",
          (proxy, method, args) -> {
            ((IGmsCallbacks) args[0]).onPostInitComplete(0, locationService, null);
            return null;
          });
    }

    private static IBinder binder(Class<? extends IInterface> type, String descriptor, InvocationHandler handler) {
      Binder binder = new Binder();
      // The interface is attached under its descriptor so in-process callers get the proxy back
      // from queryLocalInterface. asBinder answers with the Binder itself, and every other method
      // goes to the handler.
      binder.attachInterface((IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
          (proxy, method, args) -> method.getName().equals("asBinder") ? binder : handler.invoke(proxy, method, args)),
          descriptor);
      return binder;
    }

    /** Runs what is due on the main looper and prints what the app asked of the device. */
    private void idle() {
      shadowOf(Looper.getMainLooper()).idle();
      // Drains all started activities, printing each action. The loop's update step leaves started
      // holding the last one for @result.
      for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; started = intent) {
        print("started", null, intent.getAction());
      }
      Dialog dialog = ShadowDialog.getLatestDialog();
      // "home" takes priority over a showing dialog, and "app" is the remaining case. The chosen
      // value is stored in the field as it is printed.
      String screen = shadowOf(activity).isTaskMovedToBack() ? "home" : dialog != null && dialog.isShowing() ? "dialog" : "app";
      if (!screen.equals(this.screen)) {
        print("screen", null, this.screen = screen);
      }
    }

    private Promise promise() {
      return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
          (proxy, method, args) -> {
            if (method.getName().equals("resolve")) {
              print("resolve", null, toJson(args[0]));
            } else if (method.getName().equals("reject")) {
              // The first String becomes the code and any later String the message. A Throwable's
              // message is used only when no message is set, so reject("E1", "bad", e) gives code
              // E1, message bad.
              Map<String, Object> error = new LinkedHashMap<>();
              for (Object arg : args) {
                if (arg instanceof Throwable) {
                  error.putIfAbsent("message", ((Throwable) arg).getMessage());
                } else if (arg instanceof String) {
                  error.put(error.containsKey("code") ? "message" : "code", arg);
                }
              }
              print("reject", null, error);
            }
            return null;
          });
    }

    private void print(String kind, Object name, Object value) {
      Map<String, Object> line = new LinkedHashMap<>();
      line.put("call", current);
      // For events the kind key holds the event name and "data" holds the payload. For callbacks
      // the kind key holds the arguments and "argument" holds the parameter index.
      line.put(kind, kind.equals("event") ? name : toJson(value));
      if (kind.equals("event")) {
        line.put("data", toJson(value));
      } else if (kind.equals("callback")) {
        line.put("argument", name);
      }
      String text = GSON.toJson(line);
      output.add(text);
      System.out.println(text);
    }

    private static Object convert(Class<?> type, Object value) {
      if (value instanceof Double) {
        double number = (Double) value;
        if (type == int.class || type == Integer.class) {
          // Casting truncates toward zero, so a JSON 2.9 passed to an int parameter arrives as 2.
          return (int) number;
        } else if (type == long.class || type == Long.class) {
          return (long) number;
        } else if (type == float.class || type == Float.class) {
          return (float) number;
        }
      }
      // Maps and lists are converted only when the parameter type accepts the React collection.
      // Otherwise the Gson map or list is passed through unchanged.
      if (value instanceof Map && type.isAssignableFrom(JavaOnlyMap.class)) {
        JavaOnlyMap map = new JavaOnlyMap();
        ((Map<?, ?>) value).forEach((k, v) -> put(map, (String) k, v));
        return map;
      }
      if (value instanceof List && type.isAssignableFrom(JavaOnlyArray.class)) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object item : (List<?>) value) {
          if (item instanceof Map) {
            array.pushMap((ReadableMap) convert(ReadableMap.class, item));
          } else if (item instanceof List) {
            array.pushArray((ReadableArray) convert(ReadableArray.class, item));
          } else if (item instanceof Double) {
            array.pushDouble((Double) item);
          } else if (item instanceof Boolean) {
            array.pushBoolean((Boolean) item);
          } else if (item == null) {
            array.pushNull();
          } else {
            // Anything other than a map, list, number, boolean or null is pushed as its toString
            // text.
            array.pushString(item.toString());
          }
        }
        return array;
      }
      return value;
    }

    /**
     * Mirrors convert's list branch for map entries: numbers stay doubles and nested collections
     * are converted recursively.
     */
    private static void put(JavaOnlyMap map, String key, Object value) {
      if (value instanceof Map) {
        map.putMap(key, (ReadableMap) convert(ReadableMap.class, value));
      } else if (value instanceof List) {
        map.putArray(key, (ReadableArray) convert(ReadableArray.class, value));
      } else if (value instanceof Double) {
        map.putDouble(key, (Double) value);
      } else if (value instanceof Boolean) {
        map.putBoolean(key, (Boolean) value);
      } else if (value == null) {
        map.putNull(key);
      } else {
        map.putString(key, value.toString());
      }
    }

    /** Turns what native code hands to JavaScript into plain maps, lists and values. */
    public static Object toJson(Object value) {
      // Recurses through nested maps and arrays, so a React map holding an array becomes a
      // LinkedHashMap holding an ArrayList that Gson can print. Any other value is returned
      // unchanged.
      if (value instanceof ReadableMap) {
        Map<String, Object> map = new LinkedHashMap<>();
        ((ReadableMap) value).toHashMap().forEach((k, v) -> map.put(k, toJson(v)));
        return map;
      }
      if (value instanceof ReadableArray) {
        return toJson(((ReadableArray) value).toArrayList());
      }
      if (value instanceof List) {
        List<Object> list = new ArrayList<>();
        for (Object item : (List<?>) value) {
          list.add(toJson(item));
        }
        return list;
      }
      return value;
    }
  }
}
