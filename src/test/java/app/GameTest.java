package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Opening, playing and ending levels, the pause menu, progress across a restart. */
public class GameTest {
   private final Phone phone = new Phone();

   @After
   public void end() {
      phone.stop();
   }

   @Test
   public void aLevelCellOpensThatLevelOfItsCategory() {
      Game.mainMenu(phone);
      // 160 stars are enough to open all three categories.
      Game.stars(phone, 160);
      for (int category = 1; category <= 3; category++) {
         Object game = Game.level(phone, category, 1);
         assertEquals(1, Phone.get(game, "level"));
         // The game reaches the category screen through its menu, and that screen's page must be
         // the category chosen.
         assertEquals(category, Phone.get(Phone.get(Phone.get(game, "menu"), "categoryScreen"), "currentPage"));
         int[][] grid = (int[][]) Phone.get(game, "grid");
         // Row 13 holds the runner. Category 2's first map puts it at column 10; the others put it
         // at column 1.
         assertEquals(4, grid[13][category == 2 ? 10 : 1]); // the runner's cell in this category's first map
         phone.tap(225, 10); // pause
         phone.tap(185, 226); // main menu
         phone.waitFor("app.MainMenuCanvas");
         phone.repaint();
      }
      phone.tap(60, 145);
      phone.tap(10, 160); // the categories stay on the last page shown
      phone.tap(10, 160);
      phone.tap(120, 120);
      phone.waitFor("LevelSelectCanvas");
      phone.repaint();
      phone.tap(120, 55); // level 2 is locked
      // A tap on a locked cell leaves the grid on screen.
      assertEquals("app.LevelSelectCanvas", phone.current().getClass().getName());
   }

   @Test
   public void takingEveryPickupAndTheExitWinsAndUnlocksTheNextLevelForGood() {
      Game.mainMenu(phone);
      Object game = Game.level(phone, 1, 1);
      phone.tap(120, 160); // start
      Game.tapAt(phone, game, 13, 3); // under the ledge: jump up to it
      Game.waitUntil(game, "levelComplete");
      assertEquals(3, Phone.get(game, "stars")); // stars, won at the first try
      phone.tap(185, 226); // main menu: level 2 is unlocked and saved
      phone.waitFor("app.MainMenuCanvas");

      // restart() keeps the in-memory record stores, so level 2 is still open only if the win was
      // saved.
      phone.restart();
      phone.waitFor(15000, "app.MainMenuCanvas");
      phone.repaint();
      phone.tap(60, 145);
      phone.tap(120, 120);
      phone.waitFor("LevelSelectCanvas");
      phone.repaint();
      // Level 2 is cell 1, at (120, 55).
      phone.tap(120, 55); // level 2
      assertEquals(2, Phone.get(phone.waitFor("app.GameCanvas"), "level"));
   }

   @Test
   public void levelCompleteMenuGoesOnOrReplays() {
      Game.mainMenu(phone);
      Object game = Game.level(phone, 1, 1);
      phone.tap(120, 160);
      Game.tapAt(phone, game, 13, 3);
      Game.waitUntil(game, "levelComplete");
      phone.tap(125, 226); // replay
      assertEquals(1, Phone.get(game, "level"));
      assertFalse((Boolean) Phone.get(game, "levelComplete"));
      phone.tap(120, 160);
      Game.tapAt(phone, game, 13, 3);
      Game.waitUntil(game, "levelComplete");
      phone.tap(65, 226); // next
      assertEquals(2, Phone.get(game, "level"));
   }

   @Test
   public void reachingTheExitWithPickupsLeftIsGameOver() {
      Game.mainMenu(phone);
      Object game = Game.level(phone, 1, 1);
      phone.tap(120, 160);
      Game.tapAt(phone, game, 13, 8); // too late for the pickups at columns 5 and 6
      Game.waitUntil(game, "gameOver");
      phone.tap(96, 226); // play again
      assertFalse((Boolean) Phone.get(game, "gameOver"));
      // Play again puts lives back to 1.
      assertEquals(1, Phone.get(game, "lives"));
      phone.tap(120, 160);
      Game.tapAt(phone, game, 13, 8);
      Game.waitUntil(game, "gameOver");
      phone.tap(171, 226); // main menu
      phone.waitFor("app.MainMenuCanvas");
   }

   @Test
   public void aHazardReplaysTheLevel() {
      Game.mainMenu(phone);
      ((boolean[]) Phone.get(phone.type("app.SettingsStore"), "levelUnlocked"))[2] = true; // as if level 2 was won
      Object game = Game.level(phone, 1, 3); // spikes on the floor
      phone.tap(120, 160); // start, then no jump: the runner walks into the spikes
      long end = System.currentTimeMillis() + 3 * Phone.WAIT;
      // lives counts up from 1. Hitting the spikes makes it 2 and replays the level rather than
      // ending the game.
      while ((Integer) Phone.get(game, "lives") < 2 && System.currentTimeMillis() < end) {
         Phone.pause(20);
      }
      assertEquals(2, Phone.get(game, "lives"));
      assertFalse((Boolean) Phone.get(game, "gameOver"));
   }

   @Test
   public void pauseStopsTheClockAndItsMenuContinuesRestartsOrLeaves() {
      Game.mainMenu(phone);
      Object game = Game.level(phone, 1, 1);
      phone.tap(225, 10); // pause
      assertTrue((Boolean) Phone.get(game, "paused"));
      // clockTicks must stay still for 500 ms while paused, then move within 500 ms after
      // continuing.
      Object ticks = Phone.get(game, "clockTicks");
      Phone.pause(500);
      assertEquals(ticks, Phone.get(game, "clockTicks"));
      phone.tap(65, 226); // continue
      assertFalse((Boolean) Phone.get(game, "paused"));
      Phone.pause(500);
      assertTrue(!ticks.equals(Phone.get(game, "clockTicks")));
      phone.tap(225, 10);
      phone.tap(125, 226); // restart
      assertFalse((Boolean) Phone.get(game, "paused"));
      // Restart puts lives back to 1.
      assertEquals(1, Phone.get(game, "lives"));
      phone.tap(225, 10);
      phone.tap(185, 226); // main menu
      phone.waitFor("app.MainMenuCanvas");
   }

   @Test
   public void firstLevelsOfTheLaterCategoriesAreWonByTaps() {
      Game.mainMenu(phone);
      int[] stars = (int[]) Phone.get(phone.type("app.SettingsStore"), "levelStars");
      // Indices 60 to 89 get 3 each, so 30 x 3 = 90 stars: enough for category 2 (70) but not
      // category 3 (160).
      java.util.Arrays.fill(stars, 60, 90, 3); // 90 stars, all of the third category
      Object game = Game.level(phone, 2, 1);
      phone.tap(120, 160);
      Game.tapAt(phone, game, 13, 7); // walking left, under the ledge
      Game.waitUntil(game, "levelComplete");
      phone.tap(185, 226);
      phone.waitFor("app.MainMenuCanvas");
      phone.repaint();
      phone.tap(60, 145);
      phone.tap(120, 120); // the second category's grid shows its own stars under level 1
      phone.waitFor("app.LevelGridCanvas");
      phone.repaint();
      // A star's colour just under level 1's cell at (50, 55).
      assertEquals(0xffcc00, phone.pixel(60, 84));
      phone.tap(230, 310);
      phone.waitFor("app.MainMenuCanvas");
      phone.repaint();
      Game.stars(phone, 160);
      game = Game.level(phone, 3, 1);
      phone.tap(120, 160);
      Game.tapAt(phone, game, 13, 3); // under the cup
      Game.waitUntil(game, "levelComplete");
      assertEquals(3, Phone.get(game, "stars"));
   }

   @Test
   public void theLastLevelEndsWithItsOwnMenu() {
      Game.mainMenu(phone);
      ((boolean[]) Phone.get(phone.type("app.SettingsStore"), "levelUnlocked"))[29] = true;
      phone.tap(60, 145);
      phone.tap(120, 120);
      phone.waitFor("LevelSelectCanvas");
      phone.repaint();
      // Each arrow tap moves one page of 12 cells. Level 30 is cell 5 (29 % 12) on page 3, at
      // (190, 125).
      phone.tap(230, 160);
      phone.repaint();
      phone.tap(230, 160);
      phone.repaint();
      phone.tap(190, 125); // level 30
      Object game = phone.waitFor("app.GameCanvas");
      phone.tap(120, 160);
      Phone.pause(20000); // one lap round the room: keys, the pushed block, the switch
      Game.tapAt(phone, game, 13, 6); // then under the ledge
      Game.waitUntil(game, "levelComplete");
      // Winning level 30 sets gameComplete as well as levelComplete.
      assertTrue((Boolean) Phone.get(game, "gameComplete"));
      phone.tap(96, 226); // play it again
      assertEquals(30, Phone.get(game, "level"));
      assertFalse((Boolean) Phone.get(game, "gameComplete"));
   }
}
