/*
 * Tests of the ad bars, the no-server note and the update prompt, each driving the game through a
 * fresh Phone. Screens and fields are matched by name, because the game's classes come from the
 * emulator's own loader. Ad clicks show up as URLs in platformRequests, which fill in tap order.
 * The ad server is either the shared one that Phone starts on 18765, a local HttpServer that
 * counts requests, or a separate process offering a newer version.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

/** The ad bars, the note when no ad server answers, and the update prompt. */
public class AdsTest {
   /**
    * The constructor points Ad-Server-URL at the shared ad server on 18765, which is why the click
    * URLs start with that host and port.
    */
   private final Phone phone = new Phone();

   /**
    * stop() skips destroyApp once the MIDlet has quit itself, so tests that end with Exit or Ok
    * still tear down.
    */
   @After
   public void end() {
      phone.stop();
   }

   @Test
   public void aTapOnABarOpensItsAd() {
      Game.mainMenu(phone);
      // Loaded through the MIDlet's class loader, so its static methods and fields are reached
      // only through Phone.call and Phone.get.
      Class<?> overlay = phone.type("unnamed.Overlay");
      assertTrue((Boolean) Phone.call(overlay, "hasTopAd"));
      assertTrue((Boolean) Phone.call(overlay, "hasBottomAd"));
      // y 5 is the top bar and y 315 the bottom bar of the 240x320 screen.
      phone.tap(120, 5);
      assertTrue(phone.platformRequests().get(0), phone.platformRequests().get(0).startsWith("http://127.0.0.1:18765/click?ad="));
      phone.tap(120, 315);
      assertTrue(phone.platformRequests().get(1).startsWith("http://127.0.0.1:18765/click?ad="));
      Game.level(phone, 1, 1);
      phone.repaint();
      // The pixel is read only after repaint(), which waits until the event thread has painted.
      assertEquals(0xffd700, phone.pixel(2, 316)); // the bottom bar in play
      phone.tap(120, 315);
      // Only the count is checked: the third URL comes from the bottom bar during play.
      assertEquals(3, phone.platformRequests().size());
      phone.tap(225, 10); // pause: both bars above and below the menu
      phone.tap(120, 5);
      assertEquals(4, phone.platformRequests().size());
   }

   @Test
   public void theMenuAsksForFreshAdsEveryHalfMinute() {
      Game.mainMenu(phone);
      Class<?> overlay = phone.type("unnamed.Overlay");
      Object first = Phone.get(overlay, "topText");
      // A 40 s limit leaves room over the half-minute refresh, and the loop stops as soon as
      // topText changes.
      long end = System.currentTimeMillis() + 40000;
      while (first.equals(Phone.get(overlay, "topText")) && System.currentTimeMillis() < end) {
         Phone.pause(100);
      }
      assertTrue(!first.equals(Phone.get(overlay, "topText")));
   }

   @Test
   public void aServerThatAnswers400IsAskedOnceMore() throws Exception {
      final AtomicInteger asked = new AtomicInteger();
      // Every request gets a 400 reply, and asked counts them.
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18767), 0);
      server.createContext("/", new HttpHandler() {
         public void handle(HttpExchange exchange) throws IOException {
            // The handler runs on the server's thread, so the count is atomic for the test thread
            // to read.
            asked.incrementAndGet();
            byte[] body = "<h1>Bad Request</h1>".getBytes("UTF-8");
            exchange.sendResponseHeaders(400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
         }
      });
      server.start();
      try {
         // Attributes are copied into the jad during start(), so property() must come first.
         phone.property("Ad-Server-URL", Phone.adServerUrl(18767)).start();
         phone.waitFor(15000, "Form", "unnamed.LanguageCanvas");
         // The extra second lets any late request arrive, so a count of 2 means one retry and no
         // third.
         Phone.pause(1000);
         assertEquals(2, asked.get());
      } finally {
         // Stopped in finally so the port is freed even when an assertion fails.
         server.stop(0);
      }
   }

   @Test
   public void withNoServerTheNoteComesUpAndOkQuits() {
      // The test expects no server to listen on this port.
      phone.property("Ad-Server-URL", Phone.adServerUrl(9)).start();
      phone.waitFor(15000, "Form");
      phone.command("Ok");
      assertTrue(phone.destroyed());
   }

   @Test
   public void aNewerVersionBringsTheUpdatePrompt() throws Exception {
      // The offered 2.1.0 is newer than the MIDlet-Version of 2.0.0 that Phone sets.
      Process ads = Phone.adServer(18766, "2.1.0");
      try {
         phone.property("Ad-Server-URL", Phone.adServerUrl(18766)).start();
         phone.waitFor(15000, "unnamed.UpdateCanvas");
         phone.repaint();
         phone.tap(20, 312); // Download: asks the server again, then follows the link
         // The Download tap asks the server again before following the link, so the test polls for
         // up to 100 × 50 ms = 5 s.
         for (int i = 0; i < 100 && phone.platformRequests().isEmpty(); i++) {
            Phone.pause(50);
         }
         assertTrue(phone.platformRequests().toString(), phone.platformRequests().contains("http://127.0.0.1:18766/download?version=2.1.0&Pid=1"));
         phone.waitFor("Alert");
         phone.waitFor("unnamed.UpdateCanvas"); // the alert goes after 2 s
         phone.tap(220, 312); // Exit
         assertTrue(phone.destroyed());
      } finally {
         // Destroyed in finally, so a failed test leaves no server process behind.
         ads.destroy();
      }
   }
}
