package com.solmevia.db;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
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
import com.google.gson.Gson;
import gateway.Gateway;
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

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }
  }

  /** The app as the host starts it, its modules by JavaScript name, and what reached JavaScript. */
  public static class Host {
    private static final Gson GSON = new Gson();
    public final MainApplication app;
    public final MainActivity activity;
    public final ReactApplicationContext context;
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    public final List<String> output = new ArrayList<>();
    private String current = "";

    public Host() throws Exception {
      System.setProperty("prirerio.host.url", Gateway.get().url());
      System.setProperty("prirerio.s3.endpoint", Gateway.get().url().replace("/pgw/api/v1/", "/s3"));
      app = (MainApplication) RuntimeEnvironment.getApplication();
      activity = Robolectric.buildActivity(MainActivity.class).get();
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
      context.onHostResume(activity);
      Method getPackages = app.getReactNativeHost().getClass().getDeclaredMethod("getPackages");
      getPackages.setAccessible(true);
      for (Object reactPackage : (List<?>) getPackages.invoke(app.getReactNativeHost())) {
        for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(context)) {
          module.initialize();
          modules.put(module.getName(), module);
        }
      }
    }

    /** Runs one line of a calls file. */
    public void run(String line) throws Exception {
      String[] parts = line.trim().split("\\s+", 2);
      String rest = parts.length > 1 ? parts[1] : "";
      current = parts[0];
      if (parts[0].startsWith("@")) {
        device(parts[0].substring(1), rest.isEmpty() ? new String[0] : rest.split("\\s+"));
      } else {
        int dot = parts[0].indexOf('.');
        call(parts[0].substring(0, dot), parts[0].substring(dot + 1),
            rest.isEmpty() ? new JsonArray() : JsonParser.parseString(rest).getAsJsonArray());
      }
      idle();
    }

    /** Calls the @ReactMethod by its JavaScript name, supplying the trailing Promise or Callbacks. */
    public void call(String moduleName, String methodName, JsonArray json) throws Exception {
      NativeModule module = modules.get(moduleName);
      if (module == null) {
        throw new IllegalArgumentException("No module " + moduleName);
      }
      for (Method method : module.getClass().getMethods()) {
        if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
          Class<?>[] types = method.getParameterTypes();
          Object[] args = new Object[types.length];
          for (int i = 0, j = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
              args[i] = promise();
            } else if (types[i] == Callback.class) {
              final int index = i;
              args[i] = (Callback) values -> print("callback", index, toJson(List.of(values)));
            } else {
              args[i] = convert(types[i], GSON.fromJson(json.get(j++), Object.class));
            }
          }
          method.invoke(module, args);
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
          int[] results = new int[request.requestedPermissions.length];
          if (command.equals("grant")) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
          } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
          }
          activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
          // ReactActivityDelegate answers the listener when the activity resumes.
          Field field = Class.forName("com.facebook.react.ReactActivityDelegate")
              .getDeclaredField("mPermissionsCallback");
          field.setAccessible(true);
          Field delegate = ReactActivity.class.getDeclaredField("mDelegate");
          delegate.setAccessible(true);
          Callback callback = (Callback) field.get(delegate.get(activity));
          if (callback != null) {
            callback.invoke();
            field.set(delegate.get(activity), null);
          }
          break;
        case "result":
          Intent data = args.length > 2 ? new Intent().setData(Uri.parse(args[2])) : null;
          int requestCode = Integer.parseInt(args[0]);
          int resultCode = args[1].equals("OK") ? Activity.RESULT_OK
              : args[1].equals("CANCELED") ? Activity.RESULT_CANCELED : Integer.parseInt(args[1]);
          context.onActivityResult(activity, requestCode, resultCode, data);
          break;
        case "bluetooth":
          boolean on = args[0].equals("on");
          shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
          app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
              .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
          break;
        case "pair":
          shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
          BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(args[1]);
          shadowOf(device).setName(args[0]);
          shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
          java.util.Set<BluetoothDevice> bonded = new java.util.HashSet<>(
              BluetoothAdapter.getDefaultAdapter().getBondedDevices());
          bonded.add(device);
          shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
          app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
              .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
              .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
          break;
        case "wait":
          waitFor(Long.parseLong(args[0]), () -> false);
          break;
        default:
          throw new IllegalArgumentException("Unknown device line @" + command);
      }
    }

    /** Lets the main looper and the app's own threads run until the condition holds or time is up. */
    public boolean waitFor(long millis, java.util.function.BooleanSupplier condition) {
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
        if (output.get(i).contains("\"" + kind + "\"")) {
          return output.get(i);
        }
      }
      return null;
    }

    private void idle() {
      shadowOf(Looper.getMainLooper()).idle();
    }

    private Promise promise() {
      return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
          (proxy, method, args) -> {
            if (method.getName().equals("resolve")) {
              print("resolve", null, toJson(args[0]));
            } else if (method.getName().equals("reject")) {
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
          return (int) number;
        } else if (type == long.class || type == Long.class) {
          return (long) number;
        } else if (type == float.class || type == Float.class) {
          return (float) number;
        }
      }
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
            array.pushString(item.toString());
          }
        }
        return array;
      }
      return value;
    }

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
