package app;

/**
 * Level maps of the second category, read by LevelMap from /maps/2/.
 */
public final class Hud {
   // Stars that unlock the second category, shown beside the star sum on its page.
   public static final int categoryOneTotal = 70;
   // Cells of code 29 (cats) in the map loaded last.
   public static int enemyCount;
   private LevelMap map;

   public Hud(GameCanvas canvas) {
      this.map = new LevelMap(canvas);
   }

   /**
    * Fills the canvas grid with map `level` of category 2 and keeps its cat count.
    */
   public final void load(int level) {
      enemyCount = this.map.read(2, level);
   }
}
