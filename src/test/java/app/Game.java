package app;

import javax.microedition.lcdui.Displayable;

/** Ways through the menus that the game tests share. */
final class Game {
   private Game() {
   }

   /** First run: English in the chooser, then the main menu. */
   static Displayable mainMenu(Phone phone) {
      // Only a first run shows the chooser. A later start with a saved language goes straight to
      // the menu.
      Displayable d = phone.start().waitFor(15000, "unnamed.LanguageCanvas", "app.MainMenuCanvas");
      if (d.getClass().getSimpleName().equals("LanguageCanvas")) {
         phone.repaint();
         phone.tap(120, 70);
         d = phone.waitFor("app.MainMenuCanvas");
      }
      phone.repaint();
      return d;
   }

   /** Start, the category page (1 to 3), then the level's cell on the first page of its grid. */
   static Displayable level(Phone phone, int category, int level) {
      phone.tap(60, 145); // Start
      phone.waitFor("app.CategoryCanvas");
      // One right-arrow tap for each page past the first.
      for (int page = 1; page < category; page++) {
         phone.tap(230, 160); // right arrow
      }
      phone.tap(120, 120); // the category's cover
      phone.waitFor("LevelSelectCanvas", "LevelGridCanvas", "LevelGridBonusCanvas");
      phone.repaint(); // the grid lays out its cells while painting
      int cell = level - 1;
      // Cells are 70 px apart in rows of three, starting at (50, 55). For example, level 5 is cell
      // 4, tapped at (120, 125).
      phone.tap(50 + 70 * (cell % 3), 55 + 70 * (cell / 3));
      return phone.waitFor("app.GameCanvas");
   }

   /** Unlocks the later categories the way stars do: by the stars of earlier levels. */
   static void stars(Phone phone, int sum) {
      int[] stars = (int[]) Phone.get(phone.type("app.SettingsStore"), "levelStars");
      for (int i = 0; i < stars.length; i++) {
         // Level i gets sum - 3i stars, clamped to 0..3, so the stars fill the earliest levels
         // first. With sum 70, indices 0 to 22 get 3, index 23 gets 1 and the rest 0. The game's
         // own array is changed in place, so no restart is needed.
         stars[i] = Math.min(3, Math.max(0, sum - 3 * i));
      }
   }

   /** Taps the play area once the runner is in this cell. */
   static void tapAt(Phone phone, Object game, int row, int column) {
      // Gives up after 30 s (3 x WAIT), so a runner that never gets there fails the test instead
      // of hanging it.
      long end = System.currentTimeMillis() + 3 * Phone.WAIT;
      Object player = Phone.get(game, "player");
      while ((Integer) Phone.get(player, "row") != row || (Integer) Phone.get(player, "column") != column) {
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("the runner did not reach " + row + "," + column);
         }
         Phone.pause(10);
      }
      // A tap in the middle of the screen lands in the play area.
      phone.tap(120, 160);
   }

   /** Waits until the game's boolean field is set. */
   static void waitUntil(Object game, String flag) {
      // Same 30 s limit as tapAt.
      long end = System.currentTimeMillis() + 3 * Phone.WAIT;
      while (!(Boolean) Phone.get(game, flag)) {
         if (System.currentTimeMillis() > end) {
            throw new AssertionError(flag + " was never set");
         }
         Phone.pause(20);
      }
   }
}
