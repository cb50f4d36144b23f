package app;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.MIDletTimer;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.InputMethodImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.log.Logger;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test harness: runs a MIDlet in MicroEmulator without a window, on a 240x320 touch screen, with
 * record stores in memory that live as long as this Phone (so restart() keeps them). Each start
 * loads the MIDlet's classes afresh through MicroEmulator's own class loader, as a phone starts a
 * new VM: game objects are therefore of other Class objects than the test's, so tests match
 * screens by class name and read game fields through get/set/call.
 */
public final class Phone {
   /**
    * The default wait for screens and the event thread. Polling loops in the tests allow 3 x WAIT.
    */
   public static final long WAIT = 10000;
   private final String midletClass;
   private final Map<String, String> props = new LinkedHashMap<String, String>();
   private final MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
   /**
    * platformRequest is called on emulator threads while the test thread reads the list.
    */
   private final List<String> requests = new CopyOnWriteArrayList<String>();
   /**
    * Set on the emulator's thread in notifyDestroyed and read by the test thread.
    */
   private volatile boolean destroyed;
   private NoUiDisplayComponent screen;
   private MIDlet midlet;

   public Phone() {
      this.midletClass = "app.StartMidlet";
      // The game compares this with the version the ad server offers: 2.1.0 from AdsTest brings
      // the update prompt.
      props.put("MIDlet-Version", "2.0.0");
      // Each start asks the ad server; with no answer the game covers the screen with its note.
      props.put("Ad-Server-URL", adServerUrl(sharedAdServer()));
   }

   private static Process sharedAds;

   /** The ad-server stand-in shared by all Phones of this JVM, started on first use. */
   private static synchronized int sharedAdServer() {
      if (sharedAds == null) {
         try {
            // The fixed port 18765 is the one AdsTest expects in the bars' click URLs.
            sharedAds = adServer(18765, null);
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
         // Ends the python process with the JVM, so the port is free for the next run.
         Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
               sharedAds.destroy();
            }
         });
      }
      return 18765;
   }

   /** Sets a MIDlet attribute (as from the jad) for the following starts. */
   public Phone property(String key, String value) {
      props.put(key, value);
      return this;
   }

   public Phone start() {
      // Cleared before each start, so a restart after a quit does not report the old quit.
      destroyed = false;
      // The game prints a lot; the emulator's logging of each line's caller slows a start down.
      Logger.setLocationEnabled(false);
      wakeTimers();
      screen = new NoUiDisplayComponent();
      EmulatorContext context = new EmulatorContext() {
         private InputMethod input = new J2SEInputMethod();
         private DeviceDisplay display = new J2SEDeviceDisplay(this);
         private FontManager fonts = new J2SEFontManager();
         public DisplayComponent getDisplayComponent() { return screen; }
         public InputMethod getDeviceInputMethod() { return input; }
         public DeviceDisplay getDeviceDisplay() { return display; }
         public FontManager getDeviceFontManager() { return fonts; }
         public InputStream getResourceAsStream(String name) {
            // Resources come from the current MIDlet's class, so they are looked up through its
            // loader.
            return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
         }
         public boolean platformRequest(String url) {
            requests.add(url);
            // The URL is only recorded; false tells the MIDlet the host took no action before it
            // goes on.
            return false;
         }
      };
      Common emulator = new Common(context) {
         public void notifyDestroyed(MIDletContext c) {
            destroyed = true;
            super.notifyDestroyed(c);
         }
      };
      // The same store manager on every start is what lets restart() keep saved data.
      emulator.setRecordStoreManager(stores);
      List<String> args = new ArrayList<String>();
      // 240 x 320 is the screen that every tap and pixel position in the tests assumes.
      args.add("--resizableDevice");
      args.add("240");
      args.add("320");
      args.add(midletClass);
      emulator.initParams(args, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
      for (Map.Entry<String, String> e : props.entrySet()) {
         ((java.util.jar.Manifest) get(emulator, "jad")).getMainAttributes().putValue(e.getKey(), e.getValue());
      }
      emulator.initMIDlet(true);
      midlet = MIDletBridge.getCurrentMIDlet();
      // A start that fails inside the emulator can leave no MIDlet or another one current. This
      // stops there instead of failing later in a test.
      if (midlet == null || !midlet.getClass().getName().equals(midletClass)) {
         throw new IllegalStateException("MIDlet did not start: " + midlet);
      }
      return this;
   }

   private static Thread timerWaker;

   /**
    * MicroEmulator's MIDletTimer can lose the wake-up of a task scheduled just as its thread goes
    * to wait for good (a race in the host, not in the game), leaving e.g. the splash for ever. A
    * phone's timers do not stall, so the harness wakes every timer thread now and then; a thread
    * with nothing due simply waits again.
    */
   private static synchronized void wakeTimers() {
      // One waker serves every Phone in the JVM.
      if (timerWaker != null) {
         return;
      }
      timerWaker = new Thread() {
         public void run() {
            while (true) {
               pause(50);
               try {
                  List<Object> timers = new ArrayList<Object>();
                  // toArray copies the maps' contents first. A change during the copy lands in the
                  // catch below.
                  for (Object perMidlet : ((Map<?, ?>) get(MIDletTimer.class, "midlets")).values().toArray()) {
                     timers.addAll(Arrays.asList(((Map<?, ?>) perMidlet).keySet().toArray()));
                  }
                  for (Object timer : timers) {
                     Object tasks = get(timer, "tasks");
                     // notifyAll needs the monitor of the object waited on; without it the call
                     // throws IllegalMonitorStateException.
                     synchronized (tasks) {
                        tasks.notifyAll();
                     }
                  }
               } catch (RuntimeException e) {
                  // the maps changed while being read: next time
               }
            }
         }
      };
      // A daemon thread, so it never keeps the JVM from exiting.
      timerWaker.setDaemon(true);
      timerWaker.start();
   }

   /** Ends the MIDlet as the phone does (destroyApp(true)) unless it has ended itself. */
   public void stop() {
      if (midlet == null) {
         return;
      }
      try {
         // destroyApp is skipped when the game has already quit or its context is gone.
         if (!destroyed && MIDletBridge.getMIDletContext(midlet) != null) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      } finally {
         // Runs even if destroyApp throws. Clearing midlet makes a second stop() return at once.
         DeviceFactory.getDevice().getInputMethod().dispose();
         midlet = null;
      }
   }

   /** The phone pauses the MIDlet (say, for a call) and then resumes it. */
   public void pauseAndResume() {
      try {
         MIDletBridge.getMIDletAccess(midlet).pauseApp();
         MIDletBridge.getMIDletAccess(midlet).startApp();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /** Ends the MIDlet and starts it again with the same record stores. */
   public Phone restart() {
      stop();
      return start();
   }

   /** True once the MIDlet called notifyDestroyed(). */
   public boolean destroyed() {
      return destroyed;
   }

   /** URLs passed to platformRequest, oldest first. */
   public List<String> platformRequests() {
      return requests;
   }

   public Displayable current() {
      // Null once the MIDlet has quit, so waitFor keeps polling until it times out.
      if (destroyed || MIDletBridge.getMIDletContext(midlet) == null) {
         return null;
      }
      return Display.getDisplay(midlet).getCurrent();
   }

   /** Waits until the current screen's class has one of these names (full or simple). */
   public Displayable waitFor(long millis, String... classNames) {
      long end = System.currentTimeMillis() + millis;
      while (true) {
         Displayable d = current();
         for (String n : classNames) {
            if (d != null && (d.getClass().getName().equals(n) || d.getClass().getSimpleName().equals(n))) {
               return d;
            }
         }
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("waited for " + java.util.Arrays.toString(classNames) + ", screen is " + d);
         }
         pause(20);
      }
   }

   public Displayable waitFor(String... classNames) {
      return waitFor(WAIT, classNames);
   }

   /** Waits until the event thread has handled all that was queued before (events, paints). */
   public void sync() {
      final CountDownLatch done = new CountDownLatch(1);
      // With no screen there is no event queue to wait on.
      if (current() == null) {
         return;
      }
      // callSerially runs after events queued earlier, so the count-down means they have been
      // handled.
      Display.getDisplay(midlet).callSerially(new Runnable() {
         public void run() {
            done.countDown();
         }
      });
      long end = System.currentTimeMillis() + WAIT;
      try {
         // Stops waiting once the MIDlet quits, since its queue may never reach the callback.
         while (!done.await(20, TimeUnit.MILLISECONDS) && !destroyed) {
            if (System.currentTimeMillis() > end) {
               throw new AssertionError("event thread is stuck");
            }
         }
      } catch (InterruptedException e) {
         throw new RuntimeException(e);
      }
   }

   /** Repaints the current screen and waits until it has been painted. */
   public void repaint() {
      // The repaint is only queued; sync() waits until it has run, before pixel() reads the image.
      MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().repaint();
      sync();
   }

   /** A finger press and release at (x, y), through the emulator's touch input. */
   public void tap(int x, int y) {
      InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
      input.pointerPressed(x, y);
      // The menus work out the touched entry while painting, between press and release.
      sync();
      input.pointerReleased(x, y);
      sync();
   }

   /** Press at (x1, y1), move in steps to (x2, y2), release there. */
   public void drag(int x1, int y1, int x2, int y2, int steps) {
      InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
      input.pointerPressed(x1, y1);
      for (int i = 1; i <= steps; i++) {
         // Integer steps. For example, (120, 200) to (120, 100) in 5 steps gives y = 180, 160,
         // 140, 120, 100.
         input.pointerDragged(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
         sync();
      }
      input.pointerReleased(x2, y2);
      sync();
   }

   /** Chooses the current screen's command with this label, as from the soft-key menu. */
   public void command(String label) {
      Displayable d = current();
      for (Object c : (java.util.Vector) call(d, "getCommands")) {
         if (((javax.microedition.lcdui.Command) c).getLabel().equals(label)) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((javax.microedition.lcdui.Command) c, d);
            sync();
            return;
         }
      }
      throw new AssertionError("no command " + label + " on " + d);
   }

   /** The painted screen's pixel as 0xRRGGBB. */
   public int pixel(int x, int y) {
      int[] rgb = new int[1];
      ((J2SEMutableImage) screen.getDisplayImage()).getRGB(rgb, 0, 1, x, y, 1, 1);
      // The mask drops the alpha byte.
      return rgb[0] & 0xffffff;
   }

   /** A class of the running MIDlet (for its static fields). */
   public Class<?> type(String name) {
      try {
         // initialize = true runs the static initialisers, so static fields hold the game's values
         // when read.
         return Class.forName(name, true, midlet.getClass().getClassLoader());
      } catch (ClassNotFoundException e) {
         throw new RuntimeException(e);
      }
   }

   /** Field value; target is an object or a Class for a static field. */
   public static Object get(Object target, String name) {
      try {
         return field(target, name).get(target instanceof Class ? null : target);
      } catch (IllegalAccessException e) {
         throw new RuntimeException(e);
      }
   }

   /** Calls the method of that name and argument count; target is an object or a Class. */
   public static Object call(Object target, String name, Object... args) {
      // Searches from the class up through its superclasses. The first method with that name and
      // argument count wins, whatever its parameter types.
      for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
         for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
               try {
                  m.setAccessible(true);
                  return m.invoke(target instanceof Class ? null : target, args);
               } catch (Exception e) {
                  throw new RuntimeException(e);
               }
            }
         }
      }
      throw new IllegalArgumentException("no method " + name);
   }

   private static Field field(Object target, String name) {
      // The nearest declaration wins over one of the same name in a superclass.
      for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
         try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
         } catch (NoSuchFieldException e) {
            // look in the superclass
         }
      }
      throw new IllegalArgumentException("no field " + name);
   }

   public static void pause(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Starts the ad-server stand-in (python3 stubs/adserver.py) on 127.0.0.1:port and waits until it
    * answers; update, if not null, is the version it offers. Stop it with destroy().
    */
   public static Process adServer(int port, String update) throws Exception {
      List<String> cmd = new ArrayList<String>();
      cmd.add("python3");
      cmd.add(new File("stubs/adserver.py").getPath());
      cmd.add("--port");
      cmd.add(String.valueOf(port));
      if (update != null) {
         cmd.add("--update");
         cmd.add(update);
      }
      // The output goes to a log file instead of a pipe that nobody reads, which could fill and
      // stall the process. Appending keeps every server's lines in one file.
      Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/adserver.log"))).start();
      long end = System.currentTimeMillis() + WAIT;
      while (true) {
         try {
            // The server counts as up once a connection is accepted.
            new Socket("127.0.0.1", port).close();
            return p;
         } catch (java.io.IOException e) {
            // Gives up if the process has exited or after WAIT, and ends the process so it is not
            // left running.
            if (!p.isAlive() || System.currentTimeMillis() > end) {
               p.destroy();
               throw new IllegalStateException("ad server did not start on port " + port);
            }
            pause(50);
         }
      }
   }

   /** The Ad-Server-URL attribute value for an ad server on this port. */
   public static String adServerUrl(int port) {
      return "http://127.0.0.1:" + port + "/ads/adsreq.aspx";
   }
}
