/*
 * Opens every one of the 30 levels in each of the 3 categories from its grid. Each level is played
 * for 600 ms, and the test checks that the runner moved and the bottom ad bar was painted.
 * Everything is unlocked first, and each level is left through the pause menu, so the next one
 * starts from the main menu.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Every level of every category opens from its grid and plays its first moments. */
public class MapsTest {
   private final Phone phone = new Phone();

   @After
   public void end() {
      phone.stop();
   }

   @Test
   public void everyLevelLoadsAndRuns() {
      Game.mainMenu(phone);
      // Game.stars sets stars[i] = min(3, 270 - 3i), which gives 3 for every index below 90; for
      // example, i = 89 gives 270 - 267 = 3.
      Game.stars(phone, 270);
      Arrays.fill((boolean[]) Phone.get(phone.type("app.SettingsStore"), "levelUnlocked"), true);
      for (int category = 1; category <= 3; category++) {
         for (int level = 1; level <= 30; level++) {
            // Only the first level of a new category needs one right-arrow tap.
            phone.tap(60, 145); // Start: the category page stays where it was
            if (category > 1 && level == 1) {
               phone.tap(230, 160);
            }
            phone.tap(120, 120);
            phone.waitFor("LevelSelectCanvas", "LevelGridCanvas", "LevelGridBonusCanvas");
            phone.repaint();
            // Twelve cells per page: level 13 needs (13 - 1) / 12 = 1 tap and level 30 needs 2.
            for (int page = 0; page < (level - 1) / 12; page++) {
               phone.tap(230, 160);
               phone.repaint();
            }
            int cell = (level - 1) % 12;
            // Three columns 70 px apart; for example, level 17 gives cell 4, which is column 1 and
            // row 1, so the tap lands at (120, 125).
            phone.tap(50 + 70 * (cell % 3), 55 + 70 * (cell / 3));
            Object game = phone.waitFor("app.GameCanvas");
            assertEquals(level, Phone.get(game, "level"));
            Object player = Phone.get(game, "player");
            int x = (Integer) Phone.get(player, "posX");
            int y = (Integer) Phone.get(player, "posY");
            phone.tap(120, 160); // start
            Phone.pause(600);
            player = Phone.get(game, "player");
            // The runner counts as running if its position changed or lives rose above 1, which a
            // hazard replay does.
            assertTrue(category + "/" + level, x != (Integer) Phone.get(player, "posX") || y != (Integer) Phone.get(player, "posY")
                  || (Integer) Phone.get(game, "lives") > 1);
            phone.repaint(); // a paint that throws stops before the ad bar at the bottom
            // Gold at (2, 316) shows the paint got as far as the bottom bar.
            assertEquals(category + "/" + level, 0xffd700, phone.pixel(2, 316));
            phone.tap(225, 10); // pause
            phone.tap(185, 226); // main menu
            phone.waitFor("app.MainMenuCanvas");
            // The repaint lets the menu lay out its entries before the next Start tap.
            phone.repaint();
         }
      }
   }
}
