package app;

/**
 * Level maps of the third category, read by LevelMap from /maps/3/.
 */
public final class Input {
   // Stars that unlock the third category, shown beside the star sum on its page.
   public static final int categoryTwoTotal = 160;
   // Cells of code 29 (cats) in the map loaded last.
   public static int enemyCount;
   private LevelMap map;

   public Input(GameCanvas canvas) {
      this.map = new LevelMap(canvas);
   }

   /**
    * Fills the canvas grid with map `level` of category 3 and keeps its cat count.
    */
   public final void load(int level) {
      enemyCount = this.map.read(3, level);
   }
}
