package app;

import java.io.IOException;
import java.io.InputStream;

/**
 * Level maps of the first category. A map is the text resource /maps/<category>/<level>.txt: 16
 * lines of 12 cell codes separated by spaces, read row by row into the canvas grid.
 */
public final class LevelMap {
   // Levels in each category; completing the last one opens the last-level menu.
   public static final int levelCount = 30;
   // Level flags saved with the settings: 30 level flags, then the 3 category states that
   // SettingsStore.loadSettings reads after them.
   public static final int FLAG_COUNT = 33;
   // Cells of code 29 (cats) in the map loaded last.
   public static int enemyCount;
   private GameCanvas canvas;

   public LevelMap(GameCanvas canvas) {
      this.canvas = canvas;
   }

   public final void load(int level) {
      enemyCount = read(1, level);
   }

   /**
    * Reads map `level` (1-based) of `category` into the canvas grid and returns how many of its
    * cells hold a cat.
    */
   final int read(int category, int level) {
      int count = 0;
      try {
         InputStream in = getClass().getResourceAsStream("/maps/" + category + "/" + level + ".txt");
         int i = 0;
         int j = 0;
         // -1 means no digit has been read since the last separator, so runs of spaces or line
         // breaks never make an empty cell.
         int value = -1;
         int c;
         // Stops after 16 rows of 12, that is 192 cells, even if the file holds more.
         while (i < 16) {
            c = in.read();
            if (c >= '0' && c <= '9') {
               // Digits build the number left to right: "29" gives 2, then 2 * 10 + 9 = 29.
               value = (value < 0 ? 0 : value * 10) + c - '0';
            } else if (value >= 0) {
               canvas.grid[i][j] = value;
               if (value == 29) {
                  count++;
               }
               value = -1;
               j++;
               if (j == 12) {
                  j = 0;
                  i++;
               }
            }
            // End of stream counts as a non-digit too, so a last number with no trailing space is
            // stored before the loop stops. Cells that are never reached keep their earlier
            // values.
            if (c == -1) {
               break;
            }
         }
         in.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return count;
   }
}
