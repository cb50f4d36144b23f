/*
 * Checks that Exit quits or asks for a rating, depending on how many times the game has been
 * launched. The launch count survives restart(), because a Phone keeps its record stores in memory
 * for its whole life.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Exit asks for a rating on launches 2, 5, 10, 15 and 25 and otherwise quits. */
public class ExitTest {
   /**
    * Each test gets new record stores, so the first start is launch 1.
    */
   private final Phone phone = new Phone();

   @After
   public void end() {
      phone.stop();
   }

   @Test
   public void firstLaunchQuitsAtOnce() {
      Game.mainMenu(phone);
      phone.tap(215, 245); // Exit
      assertTrue(phone.destroyed());
   }

   @Test
   public void promptLaunchesAskForARatingOthersQuit() {
      Game.mainMenu(phone);
      phone.restart(); // launch 2
      phone.waitFor(15000, "app.MainMenuCanvas");
      phone.repaint();
      phone.tap(215, 245); // Exit
      phone.waitFor("unnamed.ExitCanvas");
      // The right half goes back without a platform request, as the next assertion shows.
      phone.tap(200, 310); // right half: back to the menu
      phone.waitFor("app.MainMenuCanvas");
      assertTrue(phone.platformRequests().isEmpty());
      // Launches 3, 4 and 5; only the fifth of these prompts.
      for (int launch = 3; launch <= 5; launch++) {
         phone.restart();
         phone.waitFor(15000, "app.MainMenuCanvas");
      }
      phone.repaint();
      phone.tap(215, 245);
      phone.waitFor("unnamed.ExitCanvas");
      phone.tap(40, 310); // left half: rate it
      phone.waitFor("app.MainMenuCanvas");
      // Index 0 holds this URL because the earlier right-half tap added nothing.
      assertEquals("http://www.rating.example/ovi/rateit.aspx?Cid=YOUR_CID&Appid=YOUR_APP_ID", phone.platformRequests().get(0));
      assertFalse(phone.destroyed());

      phone.restart(); // launch 6
      phone.waitFor(15000, "app.MainMenuCanvas");
      phone.repaint();
      phone.tap(215, 245);
      // Launch 6 is not a prompt launch, so Exit quits at once.
      assertTrue(phone.destroyed());
   }
}
