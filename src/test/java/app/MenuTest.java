/*
 * Checks the main menu's More apps link, Info with About and Help, and the star thresholds that
 * lock the later category pages. Taps land at fixed screen points. Locked pages are shown by the
 * screen staying on CategoryCanvas after a tap on the cover.
 */
package app;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The main menu, Info with About and Help, and the category pages. */
public class MenuTest {
   /**
    * Each test starts with new record stores, so no stars have been earned yet.
    */
   private final Phone phone = new Phone();

   @After
   public void end() {
      phone.stop();
   }

   @Test
   public void moreAppsAsksTheHostToOpenTheStorePage() {
      Game.mainMenu(phone);
      // More apps only records a platform request, so the URL is the first entry.
      phone.tap(215, 125);
      assertEquals("http://www.studio.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=YOUR_CID", phone.platformRequests().get(0));
   }

   @Test
   public void infoShowsAboutAndAScrollingHelpAndBackLeadsHome() {
      Game.mainMenu(phone);
      phone.tap(215, 185); // Info
      phone.tap(120, 140); // About
      phone.waitFor("app.HelpCanvas");
      // Back sits at the bottom right on both About and Help.
      phone.tap(220, 305); // back
      phone.waitFor("app.MainMenuCanvas");
      phone.repaint();
      phone.tap(215, 185);
      phone.tap(120, 175); // Help
      phone.waitFor("app.HelpCanvas");
      // A 100 px upward drag in 5 steps of 20 px, synced after each step; scrollPos staying 0
      // shows the text does not scroll.
      phone.drag(120, 200, 120, 100, 5); // the short help text stays in place
      assertEquals(0, Phone.get(phone.type("app.ScrollText"), "scrollPos"));
      phone.tap(220, 305);
      phone.waitFor("app.MainMenuCanvas");
   }

   @Test
   public void laterCategoriesOpenOnlyWithEnoughStars() {
      Game.mainMenu(phone);
      phone.tap(60, 145); // Start
      Object categories = phone.waitFor("app.CategoryCanvas");
      // With no stars, the cover tap on page 2 leaves currentPage at 2 and the screen unchanged.
      phone.tap(230, 160); // page 2, locked
      phone.tap(120, 120);
      assertEquals(2, Phone.get(categories, "currentPage"));
      assertEquals("app.CategoryCanvas", phone.current().getClass().getName());
      phone.tap(230, 310); // back
      phone.waitFor("app.MainMenuCanvas");

      // 70 - 3i gives 3 stars for i up to 22 (69 stars) and 1 at i = 23, which makes 70.
      Game.stars(phone, 70);
      phone.repaint();
      phone.tap(60, 145);
      phone.waitFor("app.CategoryCanvas");
      // The total is read as a static of GameCanvas once the category screen is showing.
      assertEquals(70, Phone.get(phone.type("app.GameCanvas"), "starTotal"));
      phone.tap(230, 160);
      phone.tap(120, 120);
      // 70 stars are enough to open the second page's grid.
      phone.waitFor("app.LevelGridCanvas");
      phone.tap(230, 310);
      phone.waitFor("app.MainMenuCanvas");
      phone.repaint();
      phone.tap(60, 145);
      phone.tap(230, 160);
      phone.tap(230, 160); // page 3 needs 160
      phone.tap(120, 120);
      // Page 3 still refuses with 70 stars, so the category screen stays current.
      assertEquals("app.CategoryCanvas", phone.current().getClass().getName());
   }
}
