package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Overlay;

// Main game canvas.
public final class GameCanvas extends Canvas {
    /**
     * The owning menu canvas. This class reaches through it for settingsStore, for
     * categoryScreen.currentPage (which picks the map class, the starting poses and the
     * background), for touchMenu when an overlay is open, and for showMainMenu when the player
     * leaves play.
     */
    private MainMenuCanvas menu;
    /**
     * Map class used by buildLevel on every page other than 2 and 3. Like the other two, it is
     * built with this canvas, and its load(level) runs before the grid is scanned and before its
     * static enemyCount is read.
     */
    private LevelMap category1Maps;
    /**
     * Map class used when the category page is 2; its static enemyCount is read straight after
     * load.
     */
    private Hud category2Maps;
    /**
     * Map class used when the category page is 3; its static enemyCount is read straight after
     * load.
     */
    private Input category3Maps;
    /**
     * Moving piece. mode holds one of four movement modes, facing one of eight facings,
     * row/column its cell, posX/posY its pixel position within the lane.
     */
    AnimatedActor player;
    /**
     * Enemies built from grid value 29. The array is sized from the map class's enemyCount, so
     * slots stay null when fewer 29 cells find a ground neighbour than that count; every loop over
     * it checks for null.
     */
    private CatSprite[] enemies;
    /**
     * Per-cell tiles indexed [row][column]. A tile keeps its build-time slot even while it moves,
     * because its own row, column, posX and posY fields carry its position, so position tests read
     * those fields and not the indices. Nulling a slot removes the tile; drawItems and
     * dropFallingPieces do that.
     */
    private MenuItem[][] tiles;
    /**
     * Ground decorations, at most one per cell holding 1 or 3. The ones marked selected from the
     * first 99 are the sliding pieces that slideTiles moves by changing offsetX and column while
     * leaving them in their original slot.
     */
    private ItemTile[][] decorations;
    /**
     * Effect actors indexed [row][column] and keyed by kind. updatePlayer reads the actor in the
     * player's own cell to choose its step size, and it rewrites kind or clears the slot on
     * partner actors two rows apart.
     */
    private EffectSprite[][] actors;
    /**
     * Null whenever no tick task is scheduled. startTimer creates a Timer only while this is null,
     * and stopTimer cancels it and sets it back to null, so at most one timer runs.
     */
    private Timer timer;
    public int score;
    public int distance;
    public int level = 1;
    /**
     * Cell values indexed [row][column], 16 rows by 12 columns. The grid also changes while a
     * level runs: the one-shot turn markers 12, 14, 15 and 16 become 0 once used, and slideTiles
     * writes 1 and 0 as the sliding ground moves.
     */
    public int[][] grid;
    /**
     * Per-level unlocked flags, copied from SettingsStore.levelUnlocked in buildLevel and handed
     * to saveSettings through saveProgress. The slot for a level is level minus one, so after
     * level is advanced the handlers write flags[level-1].
     */
    private boolean[] flags;
    /**
     * paused, gameOver, levelComplete and finished are set one at a time. paint and
     * pointerReleased both pick the overlay and decode the menu choice by testing the exact
     * combination of these four flags, so if two are set together none of the menu branches
     * matches.
     */
    private boolean paused;
    private boolean gameOver;
    private boolean levelComplete;
    private boolean vibrationOn;
    private boolean running;
    private int tick;
    private Sprite coinSprite;
    private Sprite exitSprite;
    private Sprite enemySprite;
    private Sprite explosionSprite;
    private Sprite bulletSprite;
    private Sprite platformSprite;
    private Sprite verticalTrackSprite;
    private Sprite bridgeSprite;
    private Sprite banner;
    private Sprite[] wagonSprites;
    private Sprite bonusSprite;
    private Sprite effectSprite;
    /**
     * Sum of every stored per-level star value. buildLevel zeroes it and adds the values up again
     * on each call. It is static, so every instance shares it.
     */
    public static int starTotal;
    private int frame;
    /**
     * Raised by one on every buildLevel call and set to 0 by the menu handlers before a chosen
     * rebuild. A death or a piece falling off rebuilds without zeroing it, so it counts the
     * attempts at the current level. checkLevelCompletion turns it into stars: a first-try
     * completion, where it is 1, earns 3.
     */
    public int lives;
    private int scrollOffset;
    private int animFrame;
    private int backgroundWidth;
    private int backgroundHeight;
    private boolean keyPressed;
    public boolean started;
    public boolean finished;
    private boolean crashed;
    private int cursorX;
    private int cursorY;
    private int speed;
    private boolean blink;
    private int trainX;
    private int trainY;
    private int targetX;
    private int targetY;
    private int timeLeft;
    private int bonusTimer;
    private int messageTimer;
    private int delayCounter;
    private int stepCounter;
    private int stepSize;
    private int levelTime;
    private int earnedStars;
    public boolean soundEnabled;
    private int menuIndex;
    /**
     * The menu handlers copy gridWidth and gridHeight into each other, and gridHeight is passed to
     * saveSettings. When gridHeight is above 500 and level is above 5, a player who quits goes to
     * the finished screen instead of the main menu.
     */
    public int gridWidth;
    public int gridHeight;
    /**
     * Set by checkLevelCompletion when level equals LevelMap.levelCount. buildLevel does not clear
     * it, so the menu handlers reset it themselves before rebuilding or leaving.
     */
    private boolean gameComplete;
    /**
     * Direction flag for slideTiles: false lets the leftward pass move the selected ground and
     * true lets the rightward pass move it. Each pass flips it when the ground three rows below
     * the next column runs out.
     */
    private boolean slidingRight;
    /**
     * Set by the first tap during play and cleared by drawExit, by checkLevelCompletion and after
     * the death effect. paint calls updatePlayer only while it is set, so the player stands still
     * until the first tap.
     */
    public boolean runnerMoving;
    /**
     * Raised by the approach windows in updatePlayer when a collectible is just ahead. It is
     * cleared by the contact windows and by drawItems when a collected item is finally removed.
     */
    public boolean nearPickup;
    public boolean leftKeyHeld;
    /**
     * Set by drawExit after the exit animation has looped enough times. checkLevelCompletion
     * counts leftovers only while it is set and clears it whichever result it reaches. While it is
     * set updatePlayer is not called, and the END block, the flaps and type 51 tiles are not
     * drawn.
     */
    private boolean checkPending;
    // Set when the player reaches END; the exit animation then runs and the level check follows.
    private boolean levelEnded;
    /**
     * Length of the enemies array, copied from the map class's static count after load. Placement
     * in buildLevel stops once this many enemies exist.
     */
    private int enemyCount;
    private int cellWidth;
    private int cellHeight;
    /**
     * Frame and paint counter for the effect drawn over the player while player.active is set.
     * When the frame passes the end of the sequence, paint clears the flags and rebuilds the
     * level.
     */
    private int effectFrame;
    private int effectTicks;
    /**
     * fireFrame is the frame drawn for every kind 101 actor. fireState counts kind 101 pickups
     * that have finished their coin animation in drawItems. paint maps states 0 to 2 to fixed
     * frames and, from state 3 on, lets the frame run on until it wraps.
     */
    private int fireFrame;
    private int fireState;
    /**
     * Stars for the level just completed. checkLevelCompletion computes it, drawMenu draws it, and
     * the menu handlers write it into SettingsStore.levelStars only when it beats the stored
     * value.
     */
    private int stars;
    /**
     * Level clock. buildLevel resets it to 4 minutes and 60 seconds and updateClock counts it
     * down. paint forces secondsLeft back to 60 when it reaches 56, and while secondsLeft is 56 to
     * 58 the hazard kinds 35 to 38 are deadly.
     */
    private int secondsLeft;
    private int minutesLeft;
    private int clockTicks;
    /**
     * Collectibles still on the board. Each checkLevelCompletion call recomputes it from zero.
     */
    private int remaining;
    /**
     * Number of refreshAds calls so far; it is only ever increased.
     */
    private int adTickCount;
    /**
     * Frame, tick and wrap counters for the END cell animation in drawExit. buildLevel resets none
     * of them, so their values carry over from one level to the next.
     */
    private int exitFrame;
    private int exitTicks;
    private int roundCount;
    /**
     * Frame counters for drawPellets, drawFruits and drawItems. Each helper advances its own
     * counter as it is called from paint (drawPellets only on every second call), so animation
     * speed follows the repaint rate.
     */
    private int pelletFrame;
    private int pelletTicks;
    private int fruitFrame;
    private int itemFrame;

    /**
     * Grid value of the exit cell. Stepping into it sets levelEnded in updatePlayer, and paint and
     * drawExit choose its picture from whichever neighbour holds 1 or 3.
     */
    private static final int END = 5;

    /**
     * Loads every sprite sheet once and wires the three map classes to this canvas. Assets must
     * already hold its images, because the background size and every Sprite read image sizes here.
     * Each Sprite is cut into equal frames: dividing a sheet's width by 4 gives 4 frames side by
     * side, dividing its height by 3 gives 3 stacked frames, and MIDP rejects a sheet whose size
     * is not a whole multiple of the frame size.
     */
    public GameCanvas(MainMenuCanvas app) {
        new Random();
        this.scrollOffset = 0;
        this.backgroundWidth = Assets.backgroundImage.getWidth();
        this.backgroundHeight = Assets.backgroundImage.getHeight();
        this.speed = 2;
        this.stepSize = 4;
        this.levelTime = 60;
        this.menuIndex = 0;
        this.menu = app;
        this.grid = new int[16][12];
        // The 16 x 12 grid of 20-pixel cells fills the 240 x 320 screen.
        this.cellWidth = 20;
        this.cellHeight = 20;
        this.flags = new boolean[LevelMap.FLAG_COUNT];
        // Full screen mode is requested before any drawing, so that getWidth and getHeight, which
        // paint and every touch zone use, describe the whole display.
        this.setFullScreenMode(true);
        this.category1Maps = new LevelMap(this);
        this.category2Maps = new Hud(this);
        this.category3Maps = new Input(this);
        this.tiles = new MenuItem[16][12];
        this.decorations = new ItemTile[16][12];
        this.actors = new EffectSprite[16][12];
        // Four frames side by side. drawItems plays this sequence once at each collected item
        // before it removes the item.
        this.coinSprite = new Sprite(Assets.coinImage, Assets.coinImage.getWidth() / 4, Assets.coinImage.getHeight());
        // Three frames, used for every kind 101 actor. paint picks the frame from fireState, so
        // the third completed pickup runs the frame past its end.
        this.exitSprite = new Sprite(Assets.signalImage, Assets.signalImage.getWidth() / 3, Assets.signalImage.getHeight());
        // Three frames, drawn by drawPellets over each tile whose animating flag is set.
        this.bulletSprite = new Sprite(Assets.switchImage, Assets.switchImage.getWidth() / 3, Assets.switchImage.getHeight());
        // Three stacked frames. drawExit shows this one for an END cell that has ground on its
        // left.
        this.platformSprite = new Sprite(Assets.horizontalTrackImage, Assets.horizontalTrackImage.getWidth(), Assets.horizontalTrackImage.getHeight() / 3);
        this.verticalTrackSprite = new Sprite(Assets.verticalTrackImage, Assets.verticalTrackImage.getWidth(), Assets.verticalTrackImage.getHeight() / 3);
        // Four frames. drawExit shows this one for an END cell that stands on ground.
        this.enemySprite = new Sprite(Assets.stationImage, Assets.stationImage.getWidth() / 4, Assets.stationImage.getHeight());
        // Five frames, for an END cell hanging under ground. drawExit wraps one shared frame index
        // at the shortest sequence, so beside the three-frame sheets only frames 0 to 2 of this
        // one appear.
        this.explosionSprite = new Sprite(Assets.explosionImage, Assets.explosionImage.getWidth() / 5, Assets.explosionImage.getHeight());
        // Three stacked frames. drawExit shows this one for an END cell that has ground on its
        // right.
        this.bridgeSprite = new Sprite(Assets.bridgeImage, Assets.bridgeImage.getWidth(), Assets.bridgeImage.getHeight() / 3);
        // Three frames, drawn by drawFruits over kind 36 actors. It shares fruitFrame with
        // bonusSprite, which also has three frames.
        this.banner = new Sprite(Assets.arrowImage, Assets.arrowImage.getWidth() / 3, Assets.arrowImage.getHeight());
        this.bonusSprite = new Sprite(Assets.cursorImage, Assets.cursorImage.getWidth() / 3, Assets.cursorImage.getHeight());
        // Six frames, played at the player's position while player.active is set. Each frame is
        // held for three paints, so about 18 paints pass between a death and the rebuild.
        this.effectSprite = new Sprite(Assets.smokeImage, Assets.smokeImage.getWidth() / 6, Assets.smokeImage.getHeight());
        // The array follows the asset count, but exactly four entries are filled below, so
        // Assets.wagonImages needs at least four images.
        this.wagonSprites = new Sprite[Assets.wagonImages.length];
        this.wagonSprites[0] = new Sprite(Assets.wagonImages[0], Assets.wagonImages[0].getWidth() / 3, Assets.wagonImages[0].getHeight());
        this.wagonSprites[1] = new Sprite(Assets.wagonImages[1], Assets.wagonImages[1].getWidth() / 3, Assets.wagonImages[1].getHeight());
        this.wagonSprites[2] = new Sprite(Assets.wagonImages[2], Assets.wagonImages[2].getWidth() / 3, Assets.wagonImages[2].getHeight());
        this.wagonSprites[3] = new Sprite(Assets.wagonImages[3], Assets.wagonImages[3].getWidth() / 3, Assets.wagonImages[3].getHeight());
    }

  /**
   * Rebuilds the whole level from the grid and resets the state for a new attempt. It is called
   * after the death effect, after a pushed piece falls off the screen, and from the menu handlers.
   * It clears paused, finished, levelComplete and gameOver, so every route through it returns to
   * play; it leaves gameComplete, runnerMoving and levelEnded as they were, and it starts the
   * timer only if none is running.
   */
  public final void buildLevel() {

    // starTotal is static and shared, so it is zeroed here and then rebuilt from the stored values
    // on every build.
    starTotal = 0;

    // The session is reset before the stored flags are copied in. flags must be at least as long
    // as SettingsStore.levelUnlocked, or the copy throws.
    menu.settingsStore.loadSettings();
    for (int i = 0; i < SettingsStore.levelUnlocked.length; i++) {
      flags[i] = SettingsStore.levelUnlocked[i];
    }

    // Adds up the stored star values of every mode, not only the mode being played; here the total
    // is only printed.
    for (int x = 0; x < SettingsStore.levelStars.length; x++) {
      starTotal += SettingsStore.levelStars[x];
    }

    // All three object layers are emptied first, because the scan below fills only the cells whose
    // value asks for an object. Without this, objects from the previous attempt would remain
    // wherever the reloaded grid has no value for them.
    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {
        if (tiles[i][j] != null) {
          tiles[i][j] = null;
        }
        if (decorations[i][j] != null) {
          decorations[i][j] = null;
        }
        if (actors[i][j] != null) {
          actors[i][j] = null;
        }
      }
    }

    // Counts this attempt. A death or a fall rebuilds without zeroing lives, while the menu
    // handlers set it to 0 before calling, so the first attempt after a menu choice runs with
    // lives 1.
    lives++;

    // The clock restarts at 4 and 60 on every attempt, so the hazard window, which opens when
    // secondsLeft falls to 58, comes back on the same schedule each time.
    minutesLeft = 4;
    secondsLeft = 60;
    // Zeroing fireState sends the kind 101 actors back to their first fixed frame for the new
    // attempt.
    fireState = 0;
    fireFrame = 0;
    paused = false;
    finished = false;
    // Next free slot in enemies. It also caps placement so that no more than enemyCount enemies
    // are created.
    int currentEnemy = 0;

    // Load the level data of the selected mode
    if (menu.categoryScreen.currentPage == 2) {
      // Category 2 and 3 maps report their enemy count through static fields, so the count always
      // belongs to whichever map was loaded last; load must run before the count is read.
      category2Maps.load(level);
      enemyCount = Hud.enemyCount;
    } else if (menu.categoryScreen.currentPage == 3) {
      category3Maps.load(level);
      enemyCount = Input.enemyCount;
    } else {
      category1Maps.load(level);
      enemyCount = LevelMap.enemyCount;
    }
    // Sized only after load, because enemyCount is known only once the map class has run. Slots
    // that no 29 cell fills stay null.
    enemies = new CatSprite[enemyCount];

    // One row-major pass turns each grid value into its object. Many branches test the rows above
    // and below or the columns left and right, so a value that needs a supporting neighbour must
    // sit where that neighbour exists. When a value that needs support has no ground beside it,
    // the cell simply gets no object.
    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {

        if (grid[i][j] == 4) { // player
          if (menu.categoryScreen.currentPage == 2) {

            // On page 2 the starting pose depends on the level. The last two constructor arguments
            // are the mode and facing pairs that updatePlayer handles: (1,0) runs left on a floor,
            // (2,2) right on a floor, (3,4) up a wall on its left, and (4,6) and (4,7) down a wall
            // on its left or right. Most starts sit 5 pixels right of the cell edge.
            if (level == 1 || level == 8 || level == 9 || level == 10 || level == 11 || level == 15
                || level == 19 || level == 24 || level == 27) {
              player = new AnimatedActor(this, i, j, cellWidth * j + 5, 0
                  + cellHeight * i, 1, 0);

            } else if (level == 16 || level == 18) {
              if (level == 18)
                player = new AnimatedActor(this, i, j,
                    cellWidth * j, 0
                        + cellHeight * i, 4, 6);
              else
                player = new AnimatedActor(this, i, j,
                    cellWidth * j + 5, 0
                        + cellHeight * i, 4, 7);

            } else if (level == 26) {

              player = new AnimatedActor(this, i, j,
                  cellWidth * j, 0
                      + cellHeight * i, 3, 4);

            } else {

              player = new AnimatedActor(this, i, j,
                  cellWidth * j + 5, 0
                      + cellHeight * i, 2, 2);
            }

          } else if (menu.categoryScreen.currentPage == 3) {

            // Page 3 uses the same pose pairs with its own lists of levels.
            if (level == 8 || level == 12 || level == 14) {
              player = new AnimatedActor(this, i, j,
                  cellWidth * j + 5, 0
                      + cellHeight * i, 1, 0);
            } else if (level == 27) {
              player = new AnimatedActor(this, i, j,
                  cellWidth * j, 0
                      + cellHeight * i, 3, 4);

            } else {
              player = new AnimatedActor(this, i, j,
                  cellWidth * j + 5, 0
                      + cellHeight * i, 2, 2);
            }

          } else if (menu.categoryScreen.currentPage == 1) {

            // Page 1 uses only the two floor poses. On a page other than 1, 2 or 3 no branch
            // matches, so player keeps whatever object it held before.
            if (level == 5 || level == 16 || level == 24 || level == 26 || level == 27
                || level == 30) {
              player = new AnimatedActor(this, i, j,
                  cellWidth * j + 5, 0
                      + cellHeight * i, 1, 0);
            } else {
              player = new AnimatedActor(this, i, j,
                  cellWidth * j + 5, 0
                      + cellHeight * i, 2, 2);
            }

          }

        } else if (grid[i][j] == 1 || grid[i][j] == 3) { // ground
          // Decorations for ground in columns 1 to 10 are chosen from which of the four neighbours
          // also hold 1 or 3, trying the branches in a fixed order. The left-edge and centre tests
          // come first and do not look above or below for the centre piece, so a cell with ground
          // on both sides always gets the centre piece. A ground cell with no ground neighbour
          // matches nothing and gets no decoration. A value of 3 in the cell (or, for the right
          // edge, in its left neighbour) picks the second picture id; the corners have only one.
          if (j + 1 < 12 && j - 1 >= 0) {
            if (grid[i][j - 1] != 1 && grid[i][j - 1] != 3 &&
                (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) &&
                grid[i - 1][j] != 1 && grid[i - 1][j] != 3 &&
                grid[i + 1][j] != 1 && grid[i + 1][j] != 3) {

              // Left edge
              if (grid[i][j] == 3) {
                decorations[i][j] = new ItemTile(this, i, j, 73,
                    cellWidth * j, 0 + cellHeight * i);
              } else {
                decorations[i][j] = new ItemTile(this, i, j, 12,
                    cellWidth * j, 0 + cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) &&
                (grid[i][j + 1] == 1 || grid[i][j + 1] == 3)) {

              // Center fill
              if (grid[i][j] == 3) {
                // The centre piece starts one pixel left of its cell, so it overlaps the piece on
                // its left by one pixel.
                decorations[i][j] = new ItemTile(this, i, j, 40,
                    cellWidth * j - 1, 0 + cellHeight * i);
              } else {
                decorations[i][j] = new ItemTile(this, i, j, 13,
                    cellWidth * j - 1, 0 + cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) &&
                grid[i][j + 1] != 1 && grid[i][j + 1] != 3 &&
                grid[i - 1][j] != 1 && grid[i - 1][j] != 3 &&
                grid[i + 1][j] != 1 && grid[i + 1][j] != 3) {

              // Right edge
              if (grid[i][j - 1] == 3) {
                decorations[i][j] = new ItemTile(this, i, j, 71,
                    cellWidth * j, 0 + cellHeight * i);
              } else {
                decorations[i][j] = new ItemTile(this, i, j, 14,
                    cellWidth * j, 0 + cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                grid[i - 1][j] != 1 && grid[i - 1][j] != 3 &&
                (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) &&
                grid[i][j + 1] != 1 && grid[i][j + 1] != 3 &&
                grid[i][j - 1] != 1 && grid[i][j - 1] != 3) {

              // Top edge
              if (grid[i][j] == 3) {
                decorations[i][j] = new ItemTile(this, i, j, 70,
                    cellWidth * j, 0 + cellHeight * i);
              } else {
                decorations[i][j] = new ItemTile(this, i, j, 15,
                    cellWidth * j, 0 + cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) &&
                (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)) {

              // Ground above and below
              if (grid[i][j] == 3) {
                // Pieces in a vertical run sit one pixel higher, overlapping the piece above in
                // the same way.
                decorations[i][j] = new ItemTile(this, i, j, 50,
                    cellWidth * j, 0 + cellHeight * i - 1);
              } else {
                decorations[i][j] = new ItemTile(this, i, j, 16,
                    cellWidth * j, 0 + cellHeight * i - 1);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) &&
                grid[i + 1][j] != 1 && grid[i + 1][j] != 3 &&
                grid[i][j + 1] != 1 && grid[i][j + 1] != 3 &&
                grid[i][j - 1] != 1 && grid[i][j - 1] != 3) {

              // Bottom edge
              if (grid[i][j] == 3) {
                decorations[i][j] = new ItemTile(this, i, j, 60,
                    cellWidth * j, 0 + cellHeight * i);
              } else {
                decorations[i][j] = new ItemTile(this, i, j, 17,
                    cellWidth * j, 0 + cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                grid[i - 1][j] != 1 && grid[i - 1][j] != 3 &&
                (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) &&
                (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) &&
                grid[i][j - 1] != 1 && grid[i][j - 1] != 3) {

              // Top-left corner
              decorations[i][j] = new ItemTile(this, i, j, 18,
                  cellWidth * j, 0 + cellHeight * i);

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) &&
                grid[i + 1][j] != 1 && grid[i + 1][j] != 3 &&
                (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) &&
                grid[i][j - 1] != 1 && grid[i][j - 1] != 3) {

              // Bottom-left corner
              decorations[i][j] = new ItemTile(this, i, j, 19,
                  cellWidth * j, 0 + cellHeight * i);

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                grid[i - 1][j] != 1 && grid[i - 1][j] != 3 &&
                (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) &&
                grid[i][j + 1] != 1 && grid[i][j + 1] != 3 &&
                (grid[i][j - 1] == 1 || grid[i][j - 1] == 3)) {

              // Top-right corner
              decorations[i][j] = new ItemTile(this, i, j, 20,
                  cellWidth * j, 0 + cellHeight * i);

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) &&
                grid[i + 1][j] != 1 && grid[i + 1][j] != 3 &&
                grid[i][j + 1] != 1 && grid[i][j + 1] != 3 &&
                (grid[i][j - 1] == 1 || grid[i][j - 1] == 3)) {

              // Bottom-right corner
              decorations[i][j] = new ItemTile(this, i, j, 30,
                  cellWidth * j, 0 + cellHeight * i);

            }
          }

          // Ground at the row's left and right border
          if (grid[i][0] == 1 || grid[i][0] == 3) {
            decorations[i][0] = new ItemTile(this, i, 0, 12,
                cellWidth * 0, 0 + cellHeight * i);
          }
          if (grid[i][11] == 1 || grid[i][11] == 3) {
            decorations[i][11] = new ItemTile(this, i, 11, 14,
                cellWidth * 11, 0 + cellHeight * i);
          }
        } else if (grid[i][j] == 2 || grid[i][j] == 5 || grid[i][j] == 8
            || grid[i][j] == 9) {
          // Values 2, 5, 8 and 9 become tiles whose type is the value times 10 plus a side code
          // taken from the first neighbour holding 1 or 3: ground below adds 1, above 2, right 4
          // and left 3. For example, a 2 resting on ground becomes type 21, which movePieces
          // moves, and an 8 hanging under ground becomes 82, which moveEntities moves. A cell with
          // no ground neighbour gets no tile.
          if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) { // Ground below
            if (grid[i][j] == 2) {
              // Each value has its own pixel offset inside the cell. A 2 on a floor sits half a
              // cell right and cellHeight/3 + 2 down, which is 10 and 8 pixels with 20-pixel
              // cells.
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 1,
                  cellWidth * j + 10, cellHeight * i + cellHeight / 3 + 2);
            } else if (grid[i][j] == 9) {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 1,
                  cellWidth * j + 10, cellHeight * i + cellHeight / 2 + 4);
            } else if (grid[i][j] == 5) {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 1,
                  cellWidth * j, cellHeight * i + cellHeight / 2 + 4);
            } else {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 1,
                  cellWidth * j, cellHeight * i);
            }
          } else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) { // Ground above
            if (grid[i][j] == 2) {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 2,
                  cellWidth * j, cellHeight * i - 2);
            } else if (grid[i][j] == 9) {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 2,
                  cellWidth * j + 10, cellHeight * i - 2);
            } else {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 2,
                  cellWidth * j, cellHeight * i);
            }
          } else if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) { // Ground to the right
            if (grid[i][j] == 2) {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 4,
                  cellWidth * j + 8, cellHeight * i);
            } else if (grid[i][j] == 9) {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 4,
                  cellWidth * j + 13, cellHeight * i);
            } else {
              tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 4,
                  cellWidth * j, cellHeight * i);
            }
          } else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) { // Ground to the left
            tiles[i][j] = new MenuItem(this, i, j, grid[i][j] * 10 + 3,
                cellWidth * j, cellHeight * i);
          }
        } else if (grid[i][j] == 13) {
          // Value 13 keeps its own type. pushPieces and dropFallingPieces handle it, and it starts
          // 10 pixels left of and 7 pixels below its cell corner.
          tiles[i][j] = new MenuItem(this, i, j, grid[i][j], cellWidth * j - 10,
              cellHeight * i + 7);
        } else if (grid[i][j] == 85) {
          // Value 85 keeps its own type. moveEntities moves it up and down between the ground
          // cells above and below it.
          tiles[i][j] = new MenuItem(this, i, j, grid[i][j], cellWidth * j,
              cellHeight * i - 2);
        } else if (grid[i][j] == 25) {
          {
            // Kinds 25 and 26 sit 9 pixels into their cell and are met while running along a
            // floor. Kinds 27 and 28 sit 12 pixels above the cell and belong to the ceiling runs.
            // In each pair, the facing that collects one kind only starts the other kind's
            // animation.
            actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                cellHeight * i + 9);
          }
        } else if (grid[i][j] == 26) {
          {
            actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                cellHeight * i + 9);
          }
        } else if (grid[i][j] == 27) {
          {
            actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                cellHeight * i - 12);
          }
        } else if (grid[i][j] == 28) {
          {
            actors[i][j] = new EffectSprite(
                this, i, j, grid[i][j], cellWidth * j,
                cellHeight * i - 12);
          }
        } else if (grid[i][j] == 35) {
          {
            // Kinds 35 to 38 sit 2 pixels above the cell corner. paint draws each one 20 pixels
            // off in its own direction, and updatePlayer treats them as deadly only while
            // secondsLeft is 56 to 58.
            actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                cellHeight * i - 2);
          }
        } else if (grid[i][j] == 36) {
          {
            actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                cellHeight * i - 2);
          }
        } else if (grid[i][j] == 37) {
          {
            actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                cellHeight * i - 2);
          }
        } else if (grid[i][j] == 38) {
          {
            actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                cellHeight * i - 2);
          }
        } else if (grid[i][j] == 55) { // needs ground below
          {
            // Kinds 55 to 58 are placed only next to the ground they need. updatePlayer pairs a 55
            // or 56 with the actor two rows below it and a 57 or 58 with the actor two rows above,
            // so those partner cells must hold actors in the same column.
            if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) {
              // cellHeight * (i + 1) - 4 puts the actor 4 pixels above the top of the ground cell
              // below it; with 20-pixel cells and i = 6 that is y 136.
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * (i + 1) - 4);
            }
          }
        } else if (grid[i][j] == 56) { // needs ground below
          {
            if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * (i + 1) + 3);
            }
          }
        } else if (grid[i][j] == 57) { // needs ground above
          {
            if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * (i - 1) + 4);
            }
          }

        } else if (grid[i][j] == 58) { // needs ground above
          {
            if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * (i + 1) - 4);
            }
          }
        } else if (grid[i][j] == 101) {
          {
            // Kind 101 sits 30 pixels below its cell top and 20 pixels right of the cell edge, or
            // 10 pixels on the listed levels. paint centres exitSprite on that point.
            if (level == 2 || level == 3 || level == 9 ||
                level == 13 || level == 24 || level == 30) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j + 10,
                  cellHeight * i + 30);
            } else {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j + 20,
                  cellHeight * i + 30);
            }
          }
        } else if (grid[i][j] == 41) {
          { // down
            // Kinds 41 and 45 take an offset from the first ground neighbour in the order below,
            // above, left, right, and are skipped when there is none. These kinds, together with
            // 42, 43, 44, 46, 47 and 48, change the player's step size in updatePlayer: one actor
            // speeds one direction to 10 pixels and slows the opposite direction to 2.
            if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i + 19);
            } // up
            else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i - 10);
            } // left
            else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j - 9,
                  cellHeight * i);
            } else {
              if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) {
                actors[i][j] = new EffectSprite(this, i, j, grid[i][j],
                    cellWidth * j + 20, cellHeight * i);
              }
            }
          }
        } else if (grid[i][j] == 45) {
          { // down
            if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i + 19);
            } // up
            else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i - 10);
            } // left
            else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j - 9,
                  cellHeight * i);
            } else {
              if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) {
                actors[i][j] = new EffectSprite(this, i, j, grid[i][j],
                    cellWidth * j + 20, cellHeight * i);
              }
            }
          }
        } else if (grid[i][j] == 42) {
          { // down
            // Kinds 42 and 44 look only above and below, and 46 and 48 only left and right, so
            // they are placed only with ground on those sides.
            if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i + 19);
            } // up
            else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i - 10);
            }
          }
        } else if (grid[i][j] == 43) {
          { // down
            // For the left and right cases, kinds 43 and 47 use the cell corner itself, while 41
            // and 45 shift 9 pixels left or 20 pixels right.
            if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i + 19);
            } // up
            else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i - 10);
            } // left
            else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i);
            } else {
              if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) {
                actors[i][j] = new EffectSprite(
                    this, i, j, grid[i][j], cellWidth * j,
                    cellHeight * i);
              }
            }
          }
        } else if (grid[i][j] == 47) {
          { // down
            if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i + 19);
            } // up
            else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i - 10);
            } // left
            else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i);
            } else {
              if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) {
                actors[i][j] = new EffectSprite(
                    this, i, j, grid[i][j], cellWidth * j,
                    cellHeight * i);
              }
            }
          }
        } else if (grid[i][j] == 44) {
          { // down
            if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i + 19);
            } // up
            else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j,
                  cellHeight * i - 10);
            }
          }
        } else if (grid[i][j] == 46) {
          { // left
            if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j - 9,
                  cellHeight * i);
            } else {
              if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) {
                actors[i][j] = new EffectSprite(this, i, j, grid[i][j],
                    cellWidth * j + 20, cellHeight * i);
              }
            }
          }
        } else if (grid[i][j] == 48) {
          { // left
            if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) {
              actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j - 9,
                  cellHeight * i);
            } else {
              if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) {
                actors[i][j] = new EffectSprite(this, i, j, grid[i][j], cellWidth * j + 20,
                    cellHeight * i);
              }
            }
          }
        } else if (grid[i][j] == 29) {
          // Value 29 creates an enemy only while slots remain. Its starting pair comes from the
          // first ground neighbour and matches the mode and catType cases of moveCats: below gives
          // (2,2), walking right on a floor; above gives (1,1), walking left under a ceiling; left
          // gives (3,4) and right (3,5), climbing with the wall on that side. A 29 with no ground
          // neighbour leaves its slot for the next one.
          if (currentEnemy < enemyCount) {
            if ((grid[i + 1][j] == 1 || grid[i + 1][j] == 3)) {
              enemies[currentEnemy] = new CatSprite(this, i, j,
                  cellWidth * j, 0 + cellHeight * i, 2, 2);
              currentEnemy++;
            } else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3) {
              enemies[currentEnemy] = new CatSprite(this, i, j,
                  cellWidth * j, 0 + cellHeight * i, 1, 1);
              currentEnemy++;

            } else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3) {
              enemies[currentEnemy] = new CatSprite(this, i, j,
                  cellWidth * j, 0 + cellHeight * i, 3, 4);
              currentEnemy++;

            } else if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) {
              enemies[currentEnemy] = new CatSprite(this, i, j,
                  cellWidth * j, 0 + cellHeight * i, 3, 5);
              currentEnemy++;
            }
          }

        }

      }

    }

    // Mark the ground decorations from the first 99 marker to the end of its row
    findMarker:
    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {

        // Only the first 99 in row-major order counts, because the labelled break leaves both
        // loops. For example, a 99 at row 5, column 3 marks every ground decoration to its right
        // in row 5, and slideTiles later moves exactly those pieces.
        if (grid[i][j] == 99) {

          int k = j;
          while (k < 12) { // Check each tile to the right
            if (decorations[i][k] != null &&
                (grid[i][k] == 1 || grid[i][k] == 3)) {
              decorations[i][k].selected = true;
            }
            k++;
          }

          break findMarker;
        }
      }
    }
    // Mark the type 2 tiles from every 97 marker to the end of its row
    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {

        // Every 97 is honoured here, not just the first. The test reads the grid value 2 rather
        // than the tile type, so any tile built from a 2, whatever side code it got, becomes
        // selected and is moved by movePieces.
        if (grid[i][j] == 97) {

          int k = j;
          while (k < 12) {
            if (tiles[i][k] != null && grid[i][k] == 2) {
              tiles[i][k].selected = true;
            }
            k++;
          }
        }
      }
    }

    // Reset game state
    levelComplete = false;
    gameOver = false;

    // startTimer does nothing while a timer is already running, so rebuilding during play keeps a
    // single timer.
    startTimer();
    System.out.println(".............Game Started..........");
    System.out.println("no. of Stars:" + starTotal);

    // The overlay menu will start at its first entry the next time it opens.
    menu.touchMenu.selectedIndex = 0;

    // for debugging level structure
    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {
        System.out.print(grid[i][j] + " ");
      }
      System.out.println();
    }

  }

	/**
	 * Draws the text block of an overlay menu and, on level completion, a centred row of star
	 * icons above it. line1 to line4 use the plain font and the title uses the alternate bold
	 * font, each centred by its own width. The colour is left black when the method returns.
	 */
	private void drawMenu(Graphics g, String title, String line1, String line2, String line3, String line4) {
		// The menu block is five bold-font lines tall and centred vertically. Lines line1 to line4 sit
		// one to four lines below the first line, and the title is placed two lines above
		// centre.
		int blockHeight = GameStrings.smallBoldFont.getHeight() * 5;
		// Example: on a 320-pixel canvas with 15-pixel bold lines the block is 75 pixels high, so
		// blockTop is 160 - 37 = 123 and line1 is drawn at y 153.
		int blockTop = getHeight() / 2 - blockHeight / 2;
		g.setColor(0x00ffffff);
		g.setFont(GameStrings.smallPlainFont);
		int lineHeight = GameStrings.smallBoldFont.getHeight();
		g.drawString(line4, getWidth() / 2 - GameStrings.smallPlainFont.stringWidth(line4) / 2, blockTop + GameStrings.smallBoldFont.getHeight() + 4 * GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawString(line3, getWidth() / 2 - GameStrings.smallPlainFont.stringWidth(line3) / 2, blockTop + GameStrings.smallBoldFont.getHeight() + 3 * GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawString(line2, getWidth() / 2 - GameStrings.smallPlainFont.stringWidth(line2) / 2, blockTop + GameStrings.smallBoldFont.getHeight() + 2 * GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawString(line1, getWidth() / 2 - GameStrings.smallPlainFont.stringWidth(line1) / 2, blockTop + GameStrings.smallBoldFont.getHeight() + GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.setFont(GameStrings.smallBoldFontAlt);
		g.drawString(title, getWidth() / 2 - GameStrings.smallBoldFontAlt.stringWidth(title) / 2, getHeight() / 2 - 2 * GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);

		g.setColor(255, 0, 0);

		g.setColor(0);
		// Stars appear only for a completed level, not on the game over, pause or finished
		// screens.
		if (!levelComplete)
			return;
		Image image = Assets.starIcon;
		// The star row sits seven bold lines above centre plus 20 pixels; with a 320-pixel canvas
		// and 15-pixel lines that is y 75.
		int starY = getHeight() / 2 - lineHeight * 7 + 20;
		
		if (image == null)
			return;
		int starWidth = image.getWidth();
		// Centres a row of stars, each one the image width plus 5 pixels wide. For example,
		// 3 stars of width 10 span 45 pixels, so the row starts at width/2 - 22.
		int starX = (getWidth() / 2) - ((starWidth + 5) * stars) / 2;
		for (int n = 1; n <= stars; n++) {
			g.drawImage(image, starX, starY, Graphics.TOP | Graphics.LEFT);
			starX += starWidth + 5;
		}
	}

	/**
	 * Draws one frame in layers and also advances the game, so draw order is layer order:
	 * background, grid-value images, decorations, tiles, actors, exit sprites, animated actors,
	 * enemies and the player, then sparkles and pieces, then the logic steps and helper
	 * animations, and finally the HUD or a single overlay. Each helper with a frame counter moves
	 * it as it is called, so every repaint is also a game tick.
	 */
	protected final void paint(Graphics g) {
		g.setColor(128, 128, 128);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x00ffffff);
		// The background follows the category page: pages 1 and 2 have their own images and every
		// other page uses the default.
		if (menu.categoryScreen.currentPage == 1)
			g.drawImage(Assets.background1, 0, 0, Graphics.TOP | Graphics.LEFT);
		else if (menu.categoryScreen.currentPage == 2)
			g.drawImage(Assets.background2, 0, 0, Graphics.TOP | Graphics.LEFT);
		else
			g.drawImage(Assets.backgroundDefault, 0, 0, Graphics.TOP | Graphics.LEFT);
		// First layer, drawn straight from grid values. The END cell shows a block when standing
		// on ground and flaps when hanging from it, and the values 6, 7, 10, 11, 12 and 14 to 20
		// are drawn as images. Those values are the turn markers updatePlayer reacts to; 12, 14,
		// 15 and 16 are set to 0 when used, so they also stop being drawn.
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++) {
				if (grid[i][j] == END) {
					// The block is hidden once the exit sequence or an end state has begun;
					// drawExit draws the END cell during the sequence.
					if ((grid[i + 1][j] == 1 || grid[i + 1][j] == 3) && !checkPending && !levelComplete && !gameOver && !levelEnded) {
						g.drawImage(Assets.blockBody, (0 + cellWidth * j) - 8, 0 + cellHeight * i, Graphics.TOP | Graphics.LEFT);
						g.drawImage(Assets.blockTop, 0 + cellWidth * j, (0 + cellHeight * i) - 4, Graphics.TOP | Graphics.LEFT);
					} else if ((grid[i - 1][j] == 1 || grid[i - 1][j] == 3) && (grid[i + 1][j] != 1 && grid[i + 1][j] != 3) && !checkPending) {
						
						// Draws only when the cell above is 1 or 3 and the cell below is neither.
						g.drawImage(Assets.flapLeft, (0 + cellWidth * j) , (0 + cellHeight * i)-2, Graphics.TOP | Graphics.LEFT);
						g.drawImage(Assets.flapRight, (0 + cellWidth * j)+5 , (0 + cellHeight * i)-2, Graphics.TOP | Graphics.LEFT);
					}
				} else if (grid[i][j] == 12) {
					g.drawImage(Assets.tile12, 0 + cellWidth * j, (0 + cellHeight * i) + 5, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 14) {
					g.drawImage(Assets.tile14, 0 + cellWidth * j, (0 + cellHeight * i) + 5, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 15) {
					g.drawImage(Assets.tile15, 0 + cellWidth * j, (0 + cellHeight * i) + 5, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 16) {
					g.drawImage(Assets.tile16, 0 + cellWidth * j, (0 + cellHeight * i) + 5, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 6) {
					g.drawImage(Assets.tile6, 0 + cellWidth * j, (0 + cellHeight * i) + 4, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 7) {
					g.drawImage(Assets.tile7, 0 + cellWidth * j, (0 + cellHeight * i) + 4, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 10) {
					g.drawImage(Assets.tile10, 0 + cellWidth * j, (0 + cellHeight * i) + 2, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 11) {
					g.drawImage(Assets.tile11, 0 + cellWidth * j, (0 + cellHeight * i) + 2, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 17) {
					g.drawImage(Assets.tile17, (0 + cellWidth * j)+4, (0 + cellHeight * i), Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 18) {
					g.drawImage(Assets.tile18, (0 + cellWidth * j)+4, (0 + cellHeight * i), Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 19) {
					g.drawImage(Assets.tile19, (0 + cellWidth * j), (0 + cellHeight * i)-2, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 20) {
					g.drawImage(Assets.tile20, (0 + cellWidth * j), (0 + cellHeight * i)-2, Graphics.TOP | Graphics.LEFT);
				}
				// A RuntimeException from one decoration is printed and the loop continues, so the
				// rest of the frame still draws.
				if (decorations[i][j] != null && decorations[i][j].image != null)
					try {
						g.drawImage(decorations[i][j].image, decorations[i][j].offsetX, decorations[i][j].offsetY, Graphics.TOP | Graphics.LEFT);
					} catch (RuntimeException e) {
						e.printStackTrace();
						System.out.println("exception occoured");
					}
				// Types 51 to 54 come from grid value 5 and are drawn in this first layer, offset
				// by side. Type 51 is hidden once the exit sequence or an end state has begun.
				if (tiles[i][j] != null && tiles[i][j].visible)
					if (tiles[i][j].type == 51 && !checkPending && !levelComplete && !gameOver && !levelEnded)
						g.drawImage(tiles[i][j].icon, tiles[i][j].posX - 10, tiles[i][j].posY - 25, Graphics.TOP | Graphics.LEFT);
					else if (tiles[i][j].type == 52)
						g.drawImage(tiles[i][j].icon, tiles[i][j].posX - 5, tiles[i][j].posY - 2, Graphics.TOP | Graphics.LEFT);
					else if (tiles[i][j].type == 53)
						g.drawImage(tiles[i][j].icon, tiles[i][j].posX, tiles[i][j].posY, Graphics.TOP | Graphics.LEFT);
					else if (tiles[i][j].type == 54)
						g.drawImage(tiles[i][j].icon, tiles[i][j].posX, tiles[i][j].posY, Graphics.TOP | Graphics.LEFT);
			}

		}

		// Second layer: every other visible tile, drawn over the decorations, and a joint image
		// wherever four ground cells form a 2 by 2 square. For example, ground at rows 3 and 4,
		// columns 4 and 5, draws the joint at x 84, y 65 with 20-pixel cells.
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++) {
				if (tiles[i][j] != null && tiles[i][j].visible)
					if (tiles[i][j].type != 51 && tiles[i][j].type != 52)
						g.drawImage(tiles[i][j].icon, tiles[i][j].posX, tiles[i][j].posY, Graphics.TOP | Graphics.LEFT);
				if (j + 1 < 12 && (grid[i][j] == 1 || grid[i][j] == 3) && (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) && (grid[i + 1][j + 1] == 1 || grid[i + 1][j + 1] == 3) && (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)) {
					g.drawImage(Assets.joinImage, (0 + cellWidth * j)+4 , 0 + cellHeight * i+5, Graphics.TOP | Graphics.LEFT);

				}
			}

		}

		// Kinds 35 to 38 are drawn 20 pixels right, left, below or above their stored position.
		// Kinds 55 and 56 draw an edge image on the ground cell above them, or below if there is
		// none above.
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++) {
				if (actors[i][j] != null)
					if (actors[i][j].kind == 35)
						g.drawImage(actors[i][j].image, actors[i][j].posX + 20, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
					else if (actors[i][j].kind == 36)
						g.drawImage(actors[i][j].image, actors[i][j].posX - 20, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
					else if (actors[i][j].kind == 37)
						g.drawImage(actors[i][j].image, actors[i][j].posX, actors[i][j].posY + 20, Graphics.TOP | Graphics.LEFT);
					else if (actors[i][j].kind == 38)
						g.drawImage(actors[i][j].image, actors[i][j].posX, actors[i][j].posY - 20, Graphics.TOP | Graphics.LEFT);
					else if (actors[i][j].kind == 55 || actors[i][j].kind == 56)
						if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3)
							g.drawImage(Assets.edgeImage, 0 + cellWidth * j, 0 + cellHeight * (i - 1), Graphics.TOP | Graphics.LEFT);
						else if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)
							g.drawImage(Assets.edgeImage, 0 + cellWidth * j, 0 + cellHeight * (i + 1), Graphics.TOP | Graphics.LEFT);
			}

		}

		// Every kind 101 actor uses the same exitSprite, so all of them show the same frame,
		// fireFrame.
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++)
				if (actors[i][j] != null && actors[i][j].kind == 101) {
					exitSprite.defineReferencePixel(exitSprite.getWidth() / 2, exitSprite.getHeight() / 2);
					exitSprite.setRefPixelPosition(actors[i][j].posX, actors[i][j].posY);
					exitSprite.setFrame(fireFrame);
					exitSprite.paint(g);
				}

		}
		// the first three states pick a fixed frame, later states advance the animation
		if (fireState == 0)
			fireFrame = 0;
		else if (fireState == 1)
			fireFrame = 1;
		else if (fireState == 2)
			fireFrame = 2;
		else if (fireState > 2)
			fireFrame++;
		// Worked case with exitSprite's 3 frames: fireState 0, 1 and 2 hold frames 0, 1 and 2.
		// When the third pickup makes fireState 3, the frame steps from 2 to 3, passes the end,
		// wraps to 0, and every kind 101 actor becomes kind 0, which is neither drawn nor counted
		// by checkLevelCompletion.
		if (fireFrame > exitSprite.getFrameSequenceLength() - 1) {
			fireFrame = 0;
			for (int i = 0; i < 16; i++) {

				for (int j = 0; j < 12; j++)
					if (actors[i][j] != null && actors[i][j].kind == 101)
						actors[i][j].kind = 0;
			}
		}
		// Animated actors and enemies are not drawn during pause or any end state, so the overlay
		// shows over a bare board.
		if (levelComplete || gameOver || finished || paused) {
		} else {
			for(int i = 0; i < 16; i++) {

				for(int j = 0; j < 12; j++)

					if(actors[i][j] != null && actors[i][j].sprite != null)
                    {
                        actors[i][j].paintAnimation(g);
                        actors[i][j].paintLoop(g);
                    }

			}
			for (int i = 0; i < enemyCount; i++) {
				if (enemies[i] != null) {
					enemies[i].draw(g);

				}
			}
		}
		// While player.active is set, the effect sprite drawn further down replaces the player, so
		// the two never show together.
		if (player != null && !levelComplete && !gameOver && !finished && !paused && !player.active && !levelEnded)
			player.draw(g);
		
		// Sparkle layer: a cell to the left of a 42 or 44 actor, or above a 46 or 48, shows an on
		// image once every three paints, using its own actor's frameIndex and position. The
		// counter runs 0 (on, reset to 0, then 1), 1 off, 2 off, 3 (on, reset), so the on image
		// appears on every third paint.
		for(int i = 0; i < 16; i++) {

			for(int j = 0; j < 12; j++) {
					

                if(j + 1 < 12 && actors[i][j + 1] != null && actors[i][j + 1].kind == 42)
                {
                    if(actors[i][j].frameIndex % 3 == 0)
                    {
                        g.drawImage(Assets.sparkleOn42, actors[i][j].posX + 5, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
                        actors[i][j].frameIndex = 0;
                    } else
                    {
                        g.drawImage(Assets.sparkleOff42, actors[i][j].posX + 5, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
                    }
                    actors[i][j].frameIndex++;
                } else
                if(j + 1 < 12 && actors[i][j + 1] != null && actors[i][j + 1].kind == 44)
                {
                    if(actors[i][j].frameIndex % 3 == 0)
                    {
                        g.drawImage(Assets.sparkleOn44, actors[i][j].posX + 5, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
                        actors[i][j].frameIndex = 0;
                    } else
                    {
                        g.drawImage(Assets.sparkleOff44, actors[i][j].posX + 5, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
                    }
                    actors[i][j].frameIndex++;
                } else
                if(i + 1 < 16 && actors[i + 1][j] != null && actors[i + 1][j].kind == 46)
                {
                    if(actors[i][j].frameIndex % 3 == 0)
                    {
                        g.drawImage(Assets.sparkleOn46, actors[i][j].posX, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
                        actors[i][j].frameIndex = 0;
                    } else
                    {
                        g.drawImage(Assets.sparkleOff46, actors[i][j].posX, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
                    }
                    actors[i][j].frameIndex++;
                } else
                if(i + 1 < 16 && actors[i + 1][j] != null && actors[i + 1][j].kind == 48)
                {
                    if(actors[i][j].frameIndex % 3 == 0)
                    {
                        g.drawImage(Assets.sparkleOn48, actors[i][j].posX, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
                        actors[i][j].frameIndex = 0;
                    } else
                    {
                        g.drawImage(Assets.sparkleOff48, actors[i][j].posX, actors[i][j].posY, Graphics.TOP | Graphics.LEFT);
                    }
                    actors[i][j].frameIndex++;
                }
			}
		}

		// Pieces for kinds 41, 43, 45 and 47 are placed by the first ground neighbour, checked
		// below first, in the same order buildLevel used.
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++)
				if (grid[i][j] == 43 || grid[i][j] == 47) {
					if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) + 10, (0 + cellHeight * i) + 18, Graphics.TOP | Graphics.LEFT);
					else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) + 10, (0 + cellHeight * i) - 10, Graphics.TOP | Graphics.LEFT);
					else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) - 10, (0 + cellHeight * i) + 4, Graphics.TOP | Graphics.LEFT);
					else if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) + 20, (0 + cellHeight * i) + 4, Graphics.TOP | Graphics.LEFT);
				} else if ((grid[i][j] == 41 || grid[i][j] == 45)) {
					if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) - 2, (0 + cellHeight * i) + 18, Graphics.TOP | Graphics.LEFT);
					else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) - 2, (0 + cellHeight * i) - 10, Graphics.TOP | Graphics.LEFT);
					else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) - 10, (0 + cellHeight * i) - 4, Graphics.TOP | Graphics.LEFT);
					else if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) + 20, (0 + cellHeight * i) - 4, Graphics.TOP | Graphics.LEFT);
				}

		}

		g.setColor(0x660000);
		g.setFont(GameStrings.smallPlainFont);
		// The level label is drawn on every frame near the top left, and any overlay painted later
		// covers it.
		g.drawString((new StringBuffer()).append(GameStrings.levelLabel).append(level).toString(), 20, 2, Graphics.TOP | Graphics.LEFT);


		if (player != null && player.active) {
			if (player.active)

			{
				// The effect is centred 11 pixels right of and below the player's posX and posY.
				effectSprite.defineReferencePixel(effectSprite.getWidth() / 2, effectSprite.getHeight() / 2);
				effectSprite.setRefPixelPosition(player.posX + 11, player.posY + 11);
				effectSprite.setFrame(effectFrame);
				effectSprite.paint(g);
			}
			// effectTicks is used here only as a tick counter. The effect frame advances every third
			// paint, so a sequence of N frames lasts about 3N paints.
			if (effectTicks % 3 == 0) {
				effectFrame++;
				effectTicks = 0;
			}
			effectTicks++;
			if (effectFrame > effectSprite.getFrameSequenceLength() - 1) {
				effectFrame = 0;
				player.active = false;
				runnerMoving = false;

				// The end of the effect is how a death resolves: the level is rebuilt at once, and
				// buildLevel counts one more attempt in lives.
				buildLevel();
			}
		}

		// Game logic runs inside paint, so the update rate follows the repaint rate. The order
		// matters: the player updates first, then the cats, then the other entities, and all of
		// it happens before the overlays are drawn on top.
		if (player != null && runnerMoving && !levelComplete && !gameOver && !finished && !paused && !player.active && !checkPending && !levelEnded) {
			updatePlayer();
		}
		if (!levelComplete && !gameOver && !paused && !finished && !levelEnded) {
			// Enemies keep moving while the death effect plays, but they stop once levelEnded is
			// set or the game is paused or over.
			moveCats();

		}
		// moveEntities and movePieces run on every paint whatever the state flags, while
		// drawPellets and drawItems both draw and advance their counters each time.
		moveEntities();
		drawPellets(g);


		if(levelEnded)
		{
			// drawExit runs only while levelEnded is set; after enough loops it clears that flag
			// itself and sets checkPending.
			drawExit(g);
		}
		
		movePieces();
		

		drawItems(g);
		
		// Fruits are drawn while secondsLeft is at most 58. Hitting 56 jumps it to 60, which turns
		// fruit drawing off until something lowers it again.
		if(secondsLeft <= 58)
	    {
	        drawFruits(g);
	        if(secondsLeft == 56)
	            secondsLeft = 60;
	    }
		
		
	

		// HUD for play: the bottom ad band, the top-right image and the two bottom corner images
		// are drawn after the world so they cover it. The corner images sit two of their own
		// heights above the bottom edge.
		if (!levelComplete && !gameOver && !gameComplete && !paused && !finished) {
			
				g.setClip(0, 0, getWidth(), getHeight());
				// Overlay is given the canvas size and a band setting before painting, and during
				// play only its bottom band is painted.
				Overlay.setBounds(getWidth(), getHeight(), 0, getHeight());
				Overlay.setColor(GameStrings.bgColor);
				Overlay.paintBottom(g);
			g.drawImage(Assets.hudTop, (getWidth()) - Assets.hudTop.getWidth(), -2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(Assets.hudBottomRight, (getWidth()) - Assets.hudBottomRight.getWidth(), getHeight() - 2 * (Assets.hudBottomRight.getHeight()), Graphics.TOP | Graphics.LEFT);
			g.drawImage(Assets.hudBottomLeft, 2 , getHeight() - 2 * (Assets.hudBottomLeft.getHeight()), Graphics.TOP | Graphics.LEFT);

		}
		// At most one overlay shows: level complete (with a game complete variant), game over,
		// pause or the finished screen. Each draws the dialog background, the menu buttons, its
		// text and both ad bands.
		if (levelComplete && !gameOver && !paused && !finished) {
			if (gameComplete) {
				g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
				menu.touchMenu.paint(g);
				drawMenu(g, GameStrings.gameCompleteText, "", "", "", "");
				g.setClip(0, 0, getWidth(), getHeight());
				// The overlays pass 2 instead of 0 as the third band argument and paint both the
				// top and bottom bands.
				Overlay.setBounds(getWidth(), getHeight(), 2, getHeight());
				Overlay.setColor(GameStrings.bgColor);
				Overlay.paintTop(g);
				Overlay.paintBottom(g);
			} else {
				g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
				menu.touchMenu.paint(g);
				// The level-complete text carries the level label with the number of the level
				// just finished.
				drawMenu(g, GameStrings.levelCompleteText, new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(level).toString(), "", "", "");
				g.setClip(0, 0, getWidth(), getHeight());
				Overlay.setBounds(getWidth(), getHeight(), 2, getHeight());
				Overlay.setColor(GameStrings.bgColor);
				Overlay.paintTop(g);
				Overlay.paintBottom(g);
			}
		} else if (!levelComplete && gameOver && !paused && !finished) {
			g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			menu.touchMenu.paint(g);
			drawMenu(g, GameStrings.gameOverText, "", new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(level).toString(), "", "");
			g.setClip(0, 0, getWidth(), getHeight());
			Overlay.setBounds(getWidth(), getHeight(), 2, getHeight());
			Overlay.setColor(GameStrings.bgColor);
			Overlay.paintTop(g);
			Overlay.paintBottom(g);
		} else if (!levelComplete && !gameOver && paused && !finished) {
			g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			menu.touchMenu.paint(g);
			drawMenu(g, GameStrings.pauseAlertText, "", "" + GameStrings.levelLabel + level, "", "");
			g.setClip(0, 0, getWidth(), getHeight());
			Overlay.setBounds(getWidth(), getHeight(), 2, getHeight());
			Overlay.setColor(GameStrings.bgColor);
			Overlay.paintTop(g);
			Overlay.paintBottom(g);
		} else if (!levelComplete && !gameOver && !paused && finished) {
			g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			menu.touchMenu.paint(g);
			drawMenu(g, GameStrings.submitScoreMessage1, GameStrings.submitScoreMessage2, "", "", "");
			g.setClip(0, 0, getWidth(), getHeight());
			Overlay.setBounds(getWidth(), getHeight(), 2, getHeight());
			Overlay.setColor(GameStrings.bgColor);
			Overlay.paintTop(g);
			Overlay.paintBottom(g);
		}
		
		// Falling pieces stop while the death effect plays and carry on once the new player is
		// built.
		if (player != null && !player.active) {
			dropFallingPieces();
		}
	}

    // Pieces of types 21 to 24 crawl around the cells that are not 1, switching type at each corner
    private void movePieces() {
        // Only tiles marked selected by a 97 move, 5 pixels per paint, and they never change array
        // slot, because the object's row, column, posX and posY carry its place. These tests
        // compare with the value 1 only, so a 3 does not count as support here. A piece moves left
        // as type 21, then down as 24, then right as 22, then up as 23, changing type at each
        // turn.
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                if (this.tiles[i][j] != null && this.tiles[i][j].type == 21 && this.tiles[i][j].selected) {
                    this.tiles[i][j].posX -= 5;
                    // Example with 20-pixel cells: a type 21 piece in column 5 goes from posX 100
                    // to 80 in four steps, then snaps to 80 and takes column 4.
                    if (this.tiles[i][j].posX <= 0 + this.cellWidth * (this.tiles[i][j].column - 1)) {
                        this.tiles[i][j].posX = 0 + this.cellWidth * (this.tiles[i][j].column - 1);
                        this.tiles[i][j].column--;
                    }
                    if (this.tiles[i][j] != null) {
                        // When the cell below and to the left is not 1, the piece drops into the
                        // next row as type 24 and is placed 12 pixels left of its column edge.
                        if (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column - 1] != 1) {
                            this.tiles[i][j].row++;
                            this.tiles[i][j].setType(24);
                            this.tiles[i][j].posX = 0 + this.cellWidth * this.tiles[i][j].column - 12;
                        }
                    }
                } else if (this.tiles[i][j] != null && this.tiles[i][j].type == 24 && this.tiles[i][j].selected) {
                    this.tiles[i][j].posY += 5;
                    // Type 24 descends. On each new row, if its right-hand neighbour is not 1, it
                    // moves one column right and becomes type 22.
                    if (this.tiles[i][j].posY >= 0 + this.cellHeight * (this.tiles[i][j].row + 1)) {
                        this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                        this.tiles[i][j].row++;
                        if (this.grid[this.tiles[i][j].row][this.tiles[i][j].column + 1] != 1) {
                            this.tiles[i][j].column++;
                            this.tiles[i][j].setType(22);
                        }
                    }
                } else if (this.tiles[i][j] != null && this.tiles[i][j].type == 22 && this.tiles[i][j].selected) {
                    this.tiles[i][j].posX += 5;
                    if (this.tiles[i][j].posX >= 0 + this.cellWidth * (this.tiles[i][j].column + 1)) {
                        this.tiles[i][j].posX = 0 + this.cellWidth * (this.tiles[i][j].column + 1);
                        this.tiles[i][j].column++;
                        if (this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column] != 1) {
                            this.tiles[i][j].row--;
                            this.tiles[i][j].setType(23);
                        }
                    }
                } else if (this.tiles[i][j] != null && this.tiles[i][j].type == 23 && this.tiles[i][j].selected) {
                    this.tiles[i][j].posY -= 5;
                    // Type 23 tests for its turn before its row boundary, so it can turn back into
                    // 21 partway up a cell. On turning, posY is set to the floor offset buildLevel
                    // gives a value 2 tile, cellHeight/3 + 2 below the row top.
                    if (this.grid[this.tiles[i][j].row][this.tiles[i][j].column - 1] != 1) {
                        this.tiles[i][j].column--;
                        this.tiles[i][j].setType(21);
                        this.tiles[i][j].posY = 0 + this.cellHeight * this.tiles[i][j].row + this.cellHeight / 3 + 2;
                    } else if (this.tiles[i][j].posY <= 0 + this.cellHeight * (this.tiles[i][j].row - 1) + 10) {
                        this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row - 1);
                        this.tiles[i][j].row--;
                    }
                }
            }
        }
    }

    /**
     * Moves the ground decorations selected from the first 99 by 2 pixels per call and rewrites
     * the grid under them, so the ground that the player and enemies test moves with the picture.
     * It is called only from updatePlayer while the player is moving. slidingRight chooses the
     * pass, and each pass also needs the player moving the same way: facing 0 or 1 for left, 2 or
     * 3 for right.
     */
    private void slideTiles() {
        slideLeft:
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                // A piece moves left only if it is movable, slidingRight is clear, and it is at
                // column 2 or beyond.
                if (this.decorations[i][j] == null || !this.decorations[i][j].selected || this.slidingRight || this.decorations[i][j].column < 2 || this.player.facing != 0 && this.player.facing != 1) {
                    // on the first cell holding 99, clear the cells of that row's entries
                    clearMarked:
                    for (int k = 0; k < 16; k++) {
                        for (int n = 0; n < 12; n++) {
                            if (this.grid[k][n] == 99) {
                                for (int s = n; s < 12; s++) {
                                    if (this.decorations[k][s] != null) {
                                        // The zero is written at the decoration's own row and
                                        // column, which follow where it has slid, not at its array
                                        // slot, so the grid is cleared under the piece's current
                                        // place. Because every cell that does not move reruns this
                                        // clearing, it runs many times in one call.
                                        this.grid[this.decorations[k][s].row][this.decorations[k][s].column] = 0;
                                    }
                                }
                                break clearMarked;
                            }
                        }
                    }
                } else {
                    // Example with 20-pixel cells: a piece in column 5 at offsetX 100 moves 2
                    // pixels per call, snaps at 80 into column 4 and marks grid column 4 as 1.
                    // Column 5 is cleared too when column 6 already holds 0.
                    this.decorations[i][j].offsetX -= 2;
                    if (this.decorations[i][j].offsetX <= 0 + this.cellWidth * (this.decorations[i][j].column - 1)) {
                        this.decorations[i][j].offsetX = 0 + this.cellWidth * (this.decorations[i][j].column - 1);
                        this.decorations[i][j].column--;
                        this.grid[this.decorations[i][j].row][this.decorations[i][j].column] = 1;
                        if (this.grid[this.decorations[i][j].row][this.decorations[i][j].column + 2] == 0) {
                            this.grid[this.decorations[i][j].row][this.decorations[i][j].column + 1] = 0;
                        }
                        // The check looks three rows below and one column ahead. If that cell is
                        // neither 1 nor 3, the piece steps back 2 pixels, slidingRight is set, and the
                        // left pass ends; the right pass still runs.
                        if (this.grid[this.decorations[i][j].row + 3][this.decorations[i][j].column - 1] != 1 && this.grid[this.decorations[i][j].row + 3][this.decorations[i][j].column - 1] != 3) {
                            this.slidingRight = true;
                            this.decorations[i][j].offsetX += 2;
                            break slideLeft;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            // The right pass scans from column 10 down to column 2, so the leading piece of a
            // rightward slide is handled first.
            for (int j = 10; j >= 2; j--) {
                // The right pass runs only while slidingRight is set and the piece is left of column 10.
                if (this.decorations[i][j] == null || !this.decorations[i][j].selected || !this.slidingRight || this.decorations[i][j].column >= 10 || this.player.facing != 3 && this.player.facing != 2) {
                    clearMarked:
                    for (int k = 0; k < 16; k++) {
                        for (int n = 0; n < 12; n++) {
                            if (this.grid[k][n] == 99) {
                                for (int s = n; s < 12; s++) {
                                    if (this.decorations[k][s] != null) {
                                        this.grid[this.decorations[k][s].row][this.decorations[k][s].column] = 0;
                                    }
                                }
                                break clearMarked;
                            }
                        }
                    }
                } else {
                    this.decorations[i][j].offsetX += 2;
                    if (this.decorations[i][j].offsetX >= 0 + this.cellWidth * (this.decorations[i][j].column + 1)) {
                        this.decorations[i][j].offsetX = 0 + this.cellWidth * (this.decorations[i][j].column + 1);
                        this.decorations[i][j].column++;
                        // Mirror of the left pass: the new column becomes 1, and the old column is
                        // cleared when the cell two back already holds 0.
                        this.grid[this.decorations[i][j].row][this.decorations[i][j].column] = 1;
                        if (this.grid[this.decorations[i][j].row][this.decorations[i][j].column - 2] == 0) {
                            this.grid[this.decorations[i][j].row][this.decorations[i][j].column - 1] = 0;
                        }
                        // If the cell is unsupported, slidingRight is cleared, the 2-pixel step is undone,
                        // and the whole method returns.
                        if (this.grid[this.decorations[i][j].row + 3][this.decorations[i][j].column + 1] != 1 && this.grid[this.decorations[i][j].row + 3][this.decorations[i][j].column + 1] != 3) {
                            this.slidingRight = false;
                            this.decorations[i][j].offsetX -= 2;
                            return;
                        }
                    }
                }
            }
        }
    }

    // Pieces of type 13 are pushed along by the player and start falling when they lose their support
    private void pushPieces() {
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                // A type 13 piece moves when the player is in its row and either faces 2 and
                // stands in its column or the one to its left, or faces 0 and stands in its column
                // or the one to its right. It moves 5 pixels per call, which happens only while
                // updatePlayer runs the player along a floor or wraps it over a wall top.
                if (this.tiles[i][j] != null && this.tiles[i][j].type == 13) {
                    if (this.player != null && this.player.row == this.tiles[i][j].row && (this.player.column + 1 == this.tiles[i][j].column && this.player.facing == 2 || this.player.column == this.tiles[i][j].column && this.player.facing == 2)) {
                        this.tiles[i][j].posX += 5;
                        // On reaching the next cell edge the piece snaps there and takes the next
                        // column; for example column 5 snaps at posX 120 into column 6. If no 1 or
                        // 3 lies below that column it starts falling and dropFallingPieces takes
                        // over.
                        if (this.tiles[i][j].posX >= 0 + this.cellWidth * (this.tiles[i][j].column + 1)) {
                            this.tiles[i][j].posX = 0 + this.cellWidth * (this.tiles[i][j].column + 1);
                            this.tiles[i][j].column++;
                            if (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] != 3) {
                                this.tiles[i][j].falling = true;
                            }
                        }
                    } else if (this.player != null && this.player.row == this.tiles[i][j].row && (this.player.column - 1 == this.tiles[i][j].column && this.player.facing == 0 || this.player.column == this.tiles[i][j].column && this.player.facing == 0)) {
                        this.tiles[i][j].posX -= 5;
                        if (this.tiles[i][j].posX <= 0 + this.cellWidth * (this.tiles[i][j].column - 1)) {
                            this.tiles[i][j].posX = 0 + this.cellWidth * (this.tiles[i][j].column - 1);
                            this.tiles[i][j].column--;
                            if (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] != 3) {
                                this.tiles[i][j].falling = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops falling type 13 pieces 10 pixels per paint. A piece that reaches a row with ground
     * below is replaced by a type 21 tile with its pellet animation playing. From row 14 on ground
     * is no longer tested, so the piece keeps falling until posY reaches the canvas height, when
     * it is removed and the level is rebuilt as a new attempt.
     */
    private void dropFallingPieces() {
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                if (this.tiles[i][j] == null || this.tiles[i][j].type != 13 || !this.tiles[i][j].falling) {
                    continue;
                }
                this.tiles[i][j].posY += 10;
                if (this.tiles[i][j].posY < 0 + this.cellHeight * (this.tiles[i][j].row + 1)) continue;
                this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                // The row stops at 15, the last valid index, so the lookups that follow stay
                // inside the grid.
                if (this.tiles[i][j].row < 15) {
                    this.tiles[i][j].row++;
                }
                if (this.tiles[i][j].row < 14) {
                    if (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] != 3) continue;
                    // landed: replaced by a crawling piece of type 21
                    this.tiles[i][j].posY += 10;
                    int y = this.tiles[i][j].row;
                    int x = this.tiles[i][j].column;
                    // The falling object's own slot is cleared, and the replacement goes into the
                    // slot of the cell where it landed, replacing anything there. The replacement
                    // is not falling, so if the scan reaches that slot later in this call it is
                    // skipped.
                    this.tiles[i][j] = null;
                    this.tiles[y][x] = new MenuItem(this, y, x, 21, 0 + this.cellWidth * x, 0 + this.cellHeight * y + this.cellHeight / 3 + 2);
                    this.tiles[y][x].animating = true;
                    this.tiles[y][x].falling = false;
                    continue;
                }
                // Worked case on a 320-pixel canvas with 20-pixel cells: from row 13 the piece
                // reaches posY 280 and row 14, then 300 and row 15, then 320, where the row stays
                // 15 and posY equals the height, so it is removed.
                if (this.tiles[i][j].posY < this.getHeight()) continue;
                this.tiles[i][j] = null;
                // Stopping the timer first makes buildLevel's startTimer create a fresh timer.
                this.stopTimer();
                this.buildLevel();
            }
        }
    }

    // Pieces of types 81 to 85 patrol back and forth along the neighbouring cells holding 1 or 3
    private void moveEntities() {
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                if (this.tiles[i][j] == null) continue;
                // Type 81 hangs on ground below it and walks left 5 pixels per paint while the
                // cell below-left is ground. It reverses when it reaches a cell whose left
                // neighbour is ground, or when the ground below-left ends. The reversed half
                // mirrors this to the right and adds 10 pixels only when a wall turns it back.
                if (this.tiles[i][j].type == 81 && !this.tiles[i][j].reversed) {
                    // Example with 20-pixel cells: in column 5 it moves from posX 100 to 80 in
                    // four steps, then takes column 4 and checks for a wall in column 3.
                    if (this.tiles[i][j].row + 1 < 16 && (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column - 1] == 1 || this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column - 1] == 3)) {
                        this.tiles[i][j].posX -= 5;
                        if (this.tiles[i][j].posX <= 0 + this.cellWidth * (this.tiles[i][j].column - 1)) {
                            this.tiles[i][j].posX = 0 + this.cellWidth * (this.tiles[i][j].column - 1);
                            this.tiles[i][j].column--;
                            if (this.tiles[i][j].column - 1 >= 0 && (this.grid[this.tiles[i][j].row][this.tiles[i][j].column - 1] == 1 || this.grid[this.tiles[i][j].row][this.tiles[i][j].column - 1] == 3)) {
                                this.tiles[i][j].reversed = true;
                            }
                        }
                    } else if (this.tiles[i][j].row + 1 < 16 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column - 1] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column - 1] != 3) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 81 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row + 1 < 16 && (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column + 1] == 1 || this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column + 1] == 3)) {
                        this.tiles[i][j].posX += 5;
                        if (this.tiles[i][j].posX >= 0 + this.cellWidth * (this.tiles[i][j].column + 1)) {
                            this.tiles[i][j].posX = 0 + this.cellWidth * (this.tiles[i][j].column + 1);
                            this.tiles[i][j].column++;
                            if (this.tiles[i][j].column + 1 < 12 && (this.grid[this.tiles[i][j].row][this.tiles[i][j].column + 1] == 1 || this.grid[this.tiles[i][j].row][this.tiles[i][j].column + 1] == 3)) {
                                this.tiles[i][j].reversed = false;
                                this.tiles[i][j].posX += 10;
                            }
                        }
                    } else if (this.tiles[i][j].row + 1 < 16 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column + 1] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column + 1] != 3) {
                        this.tiles[i][j].reversed = false;
                    }
                }
                // Type 82 makes the same patrol on ground above it, testing the row above where 81
                // tests the row below.
                if (this.tiles[i][j].type == 82 && !this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row - 1 >= 0 && (this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column - 1] == 1 || this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column - 1] == 3)) {
                        this.tiles[i][j].posX -= 5;
                        if (this.tiles[i][j].posX <= 0 + this.cellWidth * (this.tiles[i][j].column - 1)) {
                            this.tiles[i][j].posX = 0 + this.cellWidth * (this.tiles[i][j].column - 1);
                            this.tiles[i][j].column--;
                            if (this.tiles[i][j].column - 1 >= 0 && (this.grid[this.tiles[i][j].row][this.tiles[i][j].column - 1] == 1 || this.grid[this.tiles[i][j].row][this.tiles[i][j].column - 1] == 3)) {
                                this.tiles[i][j].reversed = true;
                            }
                        }
                    } else if (this.tiles[i][j].row - 1 >= 0 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column - 1] != 1 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column - 1] != 3) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 82 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row - 1 >= 0 && (this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column + 1] == 1 || this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column + 1] == 3)) {
                        this.tiles[i][j].posX += 5;
                        if (this.tiles[i][j].posX >= 0 + this.cellWidth * (this.tiles[i][j].column + 1)) {
                            this.tiles[i][j].posX = 0 + this.cellWidth * (this.tiles[i][j].column + 1);
                            this.tiles[i][j].column++;
                            if (this.tiles[i][j].column + 1 < 12 && (this.grid[this.tiles[i][j].row][this.tiles[i][j].column + 1] == 1 || this.grid[this.tiles[i][j].row][this.tiles[i][j].column + 1] == 3)) {
                                this.tiles[i][j].reversed = false;
                                this.tiles[i][j].posX += 10;
                            }
                        }
                    } else if (this.tiles[i][j].row - 1 >= 0 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column + 1] != 1 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column + 1] != 3) {
                        this.tiles[i][j].reversed = false;
                    }
                } else if (this.tiles[i][j].type == 83 && !this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row - 2 >= 0 && (this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].column - 1] == 1 || this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].column - 1] == 3)) {
                        this.tiles[i][j].posY -= 5;
                        if (this.tiles[i][j].posY <= 0 + this.cellHeight * (this.tiles[i][j].row - 1)) {
                            this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row - 1);
                            this.tiles[i][j].row--;
                        }
                    } else if (this.tiles[i][j].row - 2 >= 0 && this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].column - 1] != 1 && this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].column - 1] != 3) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 83 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row + 2 < 16 && (this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].column - 1] == 1 || this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].column - 1] == 3)) {
                        this.tiles[i][j].posY += 5;
                        if (this.tiles[i][j].posY >= 0 + this.cellHeight * (this.tiles[i][j].row + 1)) {
                            this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                            this.tiles[i][j].row++;
                        }
                    } else if (this.tiles[i][j].row + 2 < 16 && this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].column - 1] != 1 && this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].column - 1] != 3) {
                        this.tiles[i][j].reversed = false;
                        this.tiles[i][j].posY += 10;
                    }
                } else if (this.tiles[i][j].type == 84 && !this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row - 2 >= 0 && (this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].column + 1] == 1 || this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].column + 1] == 3)) {
                        this.tiles[i][j].posY -= 5;
                        if (this.tiles[i][j].posY <= 0 + this.cellHeight * (this.tiles[i][j].row - 1)) {
                            this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row - 1);
                            this.tiles[i][j].row--;
                        }
                    } else if (this.tiles[i][j].row - 2 >= 0 && this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].column + 1] != 1 && this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].column + 1] != 3) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 84 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row + 2 < 16 && (this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].column + 1] == 1 || this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].column + 1] == 3)) {
                        this.tiles[i][j].posY += 5;
                        if (this.tiles[i][j].posY >= 0 + this.cellHeight * (this.tiles[i][j].row + 1)) {
                            this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                            this.tiles[i][j].row++;
                        }
                    } else if (this.tiles[i][j].row + 2 < 16 && this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].column + 1] != 1 && this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].column + 1] != 3) {
                        this.tiles[i][j].reversed = false;
                        this.tiles[i][j].posY += 10;
                    }
                } else if (this.tiles[i][j].type == 85 && !this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row - 1 >= 0 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column] != 1 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column] != 3) {
                        this.tiles[i][j].posY -= 2;
                        if (this.tiles[i][j].posY <= 0 + this.cellHeight * (this.tiles[i][j].row - 1)) {
                            this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row - 1);
                            this.tiles[i][j].row--;
                        }
                    } else if (this.tiles[i][j].row - 1 >= 0 && (this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column] == 1 || this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].column] == 3)) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 85 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row + 1 < 16 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] != 3) {
                        this.tiles[i][j].posY += 2;
                        if (this.tiles[i][j].posY >= 0 + this.cellHeight * (this.tiles[i][j].row + 1)) {
                            this.tiles[i][j].posY = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                            this.tiles[i][j].row++;
                        }
                    } else if (this.tiles[i][j].row + 1 < 16 && (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] == 1 || this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].column] == 3) && this.tiles[i][j].posY <= 0 + this.cellHeight * (this.tiles[i][j].row + 1) - 12) {
                        this.tiles[i][j].posY += 2;
                    } else {
                        this.tiles[i][j].reversed = false;
                    }
                }
            }
        }
    }

    // Moves the player one step in its current direction and resolves collisions with tiles, actors and enemies.
    private void updatePlayer() {
        // speed 1 moves left along a row (posX falls), speed 2 moves right (posX rises), speed 3
        // moves up a column (posY falls), speed 4 moves down (posY rises). Inside each mode,
        // facing chooses which wall the player is following.
        if (player.mode == 1) {
            // Facing 0 only moves while the cell below is solid (1 or 3) and the cell to the left
            // is open. This unguarded read of row+1 and column-1 assumes the player is never
            // on the last row or the first column here.
            if (player.facing == 0 && (grid[player.row+1][player.column] == 1 || grid[player.row+1][player.column] == 3) 
            		&& grid[player.row][player.column-1]!=1 && grid[player.row][player.column-1]!=3) {
            	// The actor in the player's own cell sets the step. Moving left, kinds 44, 45 and
            	// 47 give 10 pixels and 41, 42 and 43 give 2; any other cell gives 6. Moving right
            	// the two groups swap, so each of these actors speeds one direction and slows the
            	// other.
            	if(actors[player.row][player.column]!=null
            			&& (actors[player.row][player.column].kind==44 
            			|| actors[player.row][player.column].kind==45 ||
            			actors[player.row][player.column].kind==47))
            	player.posX -= 10;
            	else if(actors[player.row][player.column]!=null
            			&& (actors[player.row][player.column].kind==42
            			|| actors[player.row][player.column].kind==41 ||
            			actors[player.row][player.column].kind==43))
            	player.posX -= 2;
            	else player.posX -= 6;
                // Pushed pieces and sliding tiles advance only on frames where the player actually moves
                // in this facing.
                pushPieces();
                slideTiles();
                // Every cell is scanned on each step. Horizontal runs match items by row and
                // compare posX; moving left the distance is player minus item, so a positive value
                // means the item lies ahead.
                for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		// Approach window. A pickup 0 to 42 pixels ahead in the direction of
                		// travel raises nearPickup. The contact test below runs later in the same
                		// iteration, so once the player is within 10 pixels it wins and clears the
                		// flag.
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].row == player.row)
                				 && (player.posX - tiles[p][q].posX <= 42)
                				 && (player.posX - tiles[p][q].posX >= 0) 
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = true;
                		}else if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                				 && (player.posX - actors[p][q].posX <= 42)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 25 || actors[p][q].kind == 101 ))
                		 {
                			this.nearPickup = true;
                		}
                		// Contact window is 30 pixels past to 10 pixels short. Example: a tile at
                		// posX 100 is taken for player posX 70 through 130.
                		if (tiles[p][q]!= null 
               				 && (tiles[p][q].row == player.row)
               				 && (player.posX - tiles[p][q].posX <= 10)
               				 && (player.posX - tiles[p][q].posX >= -30) 
               				 && (tiles[p][q].type > 20)
               				 && (tiles[p][q].type < 35))
               		 {
               			tiles[p][q].visible = false;
               			this.nearPickup = false;
               		}else if (tiles[p][q]!= null 
                				 && (tiles[p][q].row == player.row)
                				 && (player.posX - tiles[p][q].posX <= 10)
                				 && (player.posX - tiles[p][q].posX >= -30) 
                				 && (tiles[p][q].type > 80)
                				 && (tiles[p][q].type <100))
                		 {
                			// Tiles of types 81 to 99 kill on contact. player.active starts the
                			// effect in paint, which rebuilds the level when it ends.
                			player.active = true;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                 				 && (player.posX - actors[p][q].posX <= 10)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 25 ))
                		 {
                			// Collecting hides the actor; drawItems then plays the coin animation
                			// at its cell and removes it.
                			this.nearPickup = false;
                			actors[p][q].visible= false;
                		}else	
                		if(actors[p][q]!= null
               				 &&(actors[p][q].row == player.row)
                				 && (player.posX - actors[p][q].posX <= 5)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 26 ))
                		 {
               			actors[p][q].animating = true;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                 				 && (player.posX - actors[p][q].posX <= 5)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 56 ))
                		 {
                			// Touching a 56 turns its partner two rows down into kind 57, which a
                			// later ceiling run triggers.
                			actors[p][q].animating = true;
                			actors[p+2][q].kind=57;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                 				 && (player.posX - actors[p][q].posX <= 5)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 55 ))
                		 {
                			// Collecting a 55 removes its partner two rows down outright, without
                			// a coin animation for the partner.
                			this.nearPickup = false;
                			actors[p][q].visible = false;
                			actors[p+2][q]= null;
                		} else if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                				 && (player.posX - actors[p][q].posX <= 5)
                				 && (player.posX - actors[p][q].posX >= -5) 
                				 && (actors[p][q].kind == 37 ))
                		 {
                			// Kind 37 hits only while secondsLeft is 56, 57 or 58, which makes it a
                			// timed hazard you can pass at other moments.
                			if(secondsLeft <= 58 && secondsLeft > 55)
                			player.active = true;
                		}else if(actors[p][q]!= null && player!= null
               				 &&(actors[p][q].row == player.row)
                				 && (player.posX - actors[p][q].posX <= 10)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 101 )
                				 && !(actors[p][q].looping))
                		 {
               			this.nearPickup = false;
               			actors[p][q].visible= false;
               		}
                		// After drawItems flags a kind 101 actor as looping, it cannot be
                		// collected again until the player is more than 10 pixels past it, which
                		// clears the flag here; jumpToWall also clears it.
                		if(actors[p][q]!= null && player!= null
                				 &&(actors[p][q].row == player.row)
                  				 && (actors[p][q].posX - player.posX  > 10)
                  				 && (actors[p][q].kind == 101 )
                  				 && (actors[p][q].looping))
                		 {
                			actors[p][q].looping = false;
                		}
                		// The enemy test sits inside the cell loops, so it runs once per cell. It
                		// only ever sets player.active, so the repeats change nothing; contact is
                		// within 10 pixels either side in the same row.
                		for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&& enemies[i].row == player.row
									&& (player.posX - enemies[i].x <= 10)
									&& (player.posX - enemies[i].x >= -10)) {
								player.active =true;
							}
                		   	}
                		}
                	}
                
                // Cell boundary going left. Column c spans posX from cellWidth*(c-1) up, so
                // reaching that edge snaps posX onto it and moves to column c-1. Example:
                // cellWidth 20 and column 5 snaps at posX 80 and gives column 4.
                if (player.posX <= 0 +cellWidth*(player.column-1)) {
                	player.posX = 0 +cellWidth*(player.column-1);
                    player.column -= 1;
                    // Stepping into END ends the run, and the turn markers are not checked on that
                    // step.
                    if (grid[player.row][player.column] == END) {
                        levelEnded = true;
                    }
                    else if ((player.column - 1 >= 0) && (grid[player.row][player.column - 1] == 6)) {
                        // A 6 just ahead sends the player back along the rightward floor run every
                        // time; a 14 does the same once and is then cleared to 0.
                        player.changeSprite(2);
                       player.mode = 2;
                    }  
                    else if ((player.column -1 >= 0) && (grid[player.row][player.column - 1] == 14)) {
                        player.changeSprite(2);
                       player.mode = 2;
                       grid[player.row][player.column - 1] = 0;
                    }  
                }    
         }
            
            // Tested after the step on every call: a wall ahead with ground still below turns the
            // player up that wall with it on the left (mode 3, facing 4).
            if(player.facing == 0 && ((player.row +1 <16 &&grid[player.row+1][player.column] == 1) 
            		||(player.row +1 <16 &&grid[player.row+1][player.column] == 3)) 
            		&&((player.column - 1 >= 0 && grid[player.row][player.column - 1] == 1) 
            				||((player.column - 1 >= 0 && grid[player.row][player.column - 1] == 3)))){
            	player.mode = 3;
            	player.changeSprite(4);
            	
            } else
            if(player.facing == 0 && (player.row +1 <16 && grid[player.row+1][player.column] != 1) && (player.row +1 <16 &&
            grid[player.row+1][player.column] != 3)) {
            	// When the current cell has no ground below, the player wraps round the floor's
            	// end into the row below and descends the far face with the wall on its right.
            	player.mode = 4;
            	player.changeSprite(7);
            	player.row += 1;
            }
            // Facing 1 moves left along the underside of a ceiling: the cell above (row-1)
            // must be solid and the cell to the left open. Unlike facing 0, it does not step
            // pushed pieces or slide tiles.
            if(player.facing == 1 && ((player.row -1 >=0 && grid[player.row-1][player.column] ==1) 
            		|| (player.row -1 >=0 && grid[player.row-1][player.column] == 3)) 
            		&&( player.column - 1 >= 0 && grid[player.row][player.column - 1] !=1) 
            		&& ((player.column - 1 >= 0 && grid[player.row][player.column - 1] !=3))){
            	// The same leftward step sizes apply. The approach and collect windows here look
            	// for kinds 27 and 28 instead of 25 and 26.
            	if(actors[player.row][player.column]!= null
            			&& ( actors[player.row][player.column].kind==44 
            			|| actors[player.row][player.column].kind==45
            			|| actors[player.row][player.column].kind==47))
                player.posX -= 10;
            	else if(actors[player.row][player.column]!= null
            			&& (actors[player.row][player.column].kind==42
            			|| actors[player.row][player.column].kind==41
            			|| actors[player.row][player.column].kind==43))
                player.posX -= 2;
            	else player.posX -= 6;
            	for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].row == player.row)
                				 && (player.posX - tiles[p][q].posX <= 42)
                				 && (player.posX - tiles[p][q].posX >= 0) 
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = true;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                				 && (player.posX - actors[p][q].posX <= 42)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 27 ))
                		 {
                			this.nearPickup = true;
                		}
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].row == player.row)
                				 && (player.posX - tiles[p][q].posX <= 10)
                				 && (player.posX - tiles[p][q].posX >= -30) 
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = false;
                			tiles[p][q].visible = false;
                		}else if (tiles[p][q]!= null 
                				 && (tiles[p][q].row == player.row)
                				 && (player.posX - tiles[p][q].posX <= 10)
                				 && (player.posX - tiles[p][q].posX >= -30) 
                				 && (tiles[p][q].type > 80)
                				 && (tiles[p][q].type <100))
                		 {
                			player.active = true;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                 				 && (player.posX - actors[p][q].posX <= 10)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 27))
                		 {
                			this.nearPickup = false;
                			actors[p][q].visible= false;
                		}else
                		if(actors[p][q]!= null
               				 &&(actors[p][q].row == player.row)
                				 && (player.posX - actors[p][q].posX <= 5)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 28 ))
                		 {
               			actors[p][q].animating = true;
                		}
                		else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                				 && (player.posX - actors[p][q].posX <= 5)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 57 ))
                		 {
               			// Touching a 57 starts its partner's animation two rows up and turns
               			// itself into 58; touching that 58 later hides the partner and removes the
               			// 58.
               			actors[p-2][q].animating = true;
               			actors[p][q].kind = 58;
                		}
                		else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                 				 && (player.posX - actors[p][q].posX <= 5)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 58 ))
                		 {
                			this.nearPickup = false;
                			actors[p-2][q].visible = false;
                			actors[p][q]= null;
                		} else if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                				 && (player.posX - actors[p][q].posX <= 10)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 38 ))
                		 {
                			if(secondsLeft <= 58 && secondsLeft > 55)
                			player.active = true;
                		}for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&&(enemies[i].row == player.row)
									&& (player.posX - enemies[i].x <= 10)
									&& (player.posX - enemies[i].x >= -10)) {
								player.active = true;
							}
                		   	}
                		}
                	}
                // Same boundary rule as facing 0. The ceiling markers are 19, which reverses every
                // time, and 14, which reverses once and is cleared.
                if (player.posX <= 0+cellWidth*(player.column-1)) {
                	player.posX = 0+cellWidth*(player.column-1);
                	player.column -= 1;
                    if (grid[player.row][player.column] == END) {
                        levelEnded = true;
                    }else if ((player.column - 1 >= 0)&&(grid[player.row][player.column - 1] == 19)) {
                      player.changeSprite(3);
                      player.mode = 2;
                    } else if ((player.column - 1 >= 0)&&(grid[player.row][player.column - 1] == 14)) {
                      player.changeSprite(3);
                      player.mode = 2;
                      grid[player.row][player.column - 1] = 0;
                    }
                }
            }
            else if(player.facing == 1 && ((player.row -1 >=0 && grid[player.row-1][player.column] ==1) 
            		|| (player.row -1 >=0 && grid[player.row-1][player.column] == 3)) 
            		&&(( player.column - 1 >= 0 && grid[player.row][player.column - 1] ==1) 
            		|| ((player.column - 1 >= 0 && grid[player.row][player.column - 1] ==3)))){
            	// A wall ahead under a ceiling turns the player down that wall with it on the left
            	// (mode 4, facing 6).
            	player.mode = 4;
            	player.changeSprite(6);
            	
            } else
            if(player.facing == 1 && (player.row -1 >=0 && grid[player.row-1][player.column] != 1)
            		&& (player.row -1 >=0 && grid[player.row-1][player.column] != 3)) {
            	// When the ceiling ends, the player wraps up into the row above and climbs the far
            	// face with the wall on its right.
            	player.mode = 3;
            	player.changeSprite(5);
            	player.row -= 1;            	
            } 

        }
        else if(player.mode == 2) {
        	// Facing 2 moves right along a floor. It reads column+1 without a bound check, so the
        	// player must not reach the last column here.
        	if ((player.facing == 2) && ((grid[player.row+1][player.column] == 1)
        			|| (grid[player.row+1][player.column] == 3)) 
        			&& (grid[player.row][player.column+1] != 1)
        			&& (grid[player.row][player.column+1] != 3)) {
        		// Moving right, 41, 42 and 43 give 10 pixels and 44, 45 and 47 give 2, the reverse
        		// of the leftward run.
        		if(actors[player.row][player.column]!= null
            			&& (actors[player.row][player.column].kind == 41 
            			|| actors[player.row][player.column].kind == 42
            			|| actors[player.row][player.column].kind == 43))
                player.posX += 10;
            	else if( actors[player.row][player.column]!=null
            			&& ( actors[player.row][player.column].kind == 44
            			|| actors[player.row][player.column].kind == 45
            			|| actors[player.row][player.column].kind == 47))
                player.posX += 2;
            	else player.posX += 6;
                pushPieces();
                slideTiles();   
                for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		// Moving right the distance is item minus player, so a positive value
                		// again means the item lies ahead.
                		if (tiles[p][q]!= null && (tiles[p][q].row == player.row)
                				&& (tiles[p][q].posX - player.posX<= 42) 
                				&& (tiles[p][q].posX - player.posX >= 0)
                				&& (tiles[p][q].type > 20)
                				&& (tiles[p][q].type < 35)) {
                			this.nearPickup = true;
                		} else
                		if(actors[p][q]!= null && (actors[p][q].row == player.row)
                				&& (actors[p][q].posX - player.posX<= 42) 
                				&& (actors[p][q].posX - player.posX >= 0)
                				&& (actors[p][q].kind == 26)) {
                			this.nearPickup = true;
                		}
                		if(tiles[p][q]!= null && (tiles[p][q].row == player.row) 
                				&& (tiles[p][q].posX - player.posX<= 10) 
                				&& (tiles[p][q].posX - player.posX >= -30)
                				&& (tiles[p][q].type > 20)
                				&& (tiles[p][q].type < 35)) {
                			this.nearPickup = false;
                			tiles[p][q].visible = false;
                		}else
                		if(tiles[p][q]!= null && (tiles[p][q].row == player.row) 
                				&& (tiles[p][q].posX - player.posX<= 10) 
                				&& (tiles[p][q].posX - player.posX >= -30)
                				&& (tiles[p][q].type > 80)
                				&& (tiles[p][q].type <100)) {
                			player.active = true;
                		}else
                		if(actors[p][q]!= null && (actors[p][q].row == player.row)
                				&& (actors[p][q].posX - player.posX<= 10) 
                				&& (actors[p][q].posX - player.posX >= 0)
                				&& (actors[p][q].kind == 26)) {
                			this.nearPickup = false;
                			actors[p][q].visible = false;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                				 && (actors[p][q].posX - player.posX <= 5)
                				 && (actors[p][q].posX - player.posX >= 0) 
                				 && (actors[p][q].kind == 25 ))
                		 {
                			actors[p][q].animating = true;
                		}
                		else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                 				 && (actors[p][q].posX - player.posX <= 5)
                 				 && (actors[p][q].posX - player.posX >= 0) 
                 				 && (actors[p][q].kind == 56 ))
                		 {
               			actors[p][q].animating = true;
               			actors[p+2][q].kind = 57;
                		}
                		else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                 				 && (actors[p][q].posX - player.posX <= 5)
                 				 && (actors[p][q].posX - player.posX >= 0) 
                 				 && (actors[p][q].kind == 55 ))
                		 {
                			this.nearPickup = false;
                			actors[p][q].visible = false;
                			actors[p + 2][q] = null;
                		} else if(actors[p][q]!= null
                				 &&(actors[p][q].row == player.row)
                				 && (actors[p][q].posX - player.posX <= 5)
                				 && (actors[p][q].posX - player.posX >= -5) 
                				 && (actors[p][q].kind == 37 ))
            			{
                			if(secondsLeft <= 58 && secondsLeft > 55)
                			player.active = true;
                		}else if(actors[p][q]!= null && player!= null
                				 &&(actors[p][q].row == player.row)
                				 && (actors[p][q].posX - player.posX <= 10)
                				 && (actors[p][q].posX - player.posX >= -10)
                				 && (actors[p][q].kind == 101 )
                				 && !(actors[p][q].looping))
	               		 {
	               		 actors[p][q].visible= false;
	               		 this.nearPickup = false;
	            		}
                		if(actors[p][q]!= null && player!= null
                				 &&(actors[p][q].row == player.row)
                  				 && (player.posX - actors[p][q].posX  > 10)
                  				 && (actors[p][q].kind == 101 )
                  				 && (actors[p][q].looping))
                		 {
                			 actors[p][q].looping = false;
                			 System.out.println("inrelese4444444444444444");
                		}
                		for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&& enemies[i].row == player.row
									&& (player.posX - enemies[i].x <= 10)
									&& (player.posX - enemies[i].x >= -10)) {
								player.active =true;
							}
                		   	}
                	}
                }
        	// Cell boundary going right. Crossing cellWidth*(column+1) snaps posX there and
        	// advances the column. Example: cellWidth 20 and column 5 snaps at posX 120 and gives
        	// column 6.
        	if (player.posX >= 0 + cellWidth*(player.column+1)) {
        		player.posX =0+cellWidth*(player.column+1);
        		player.column += 1;
                // Markers for the rightward floor run are 7, which reverses every time, and 12,
                // which reverses once and is cleared.
                if (grid[player.row][player.column] == END) {
                    levelEnded = true;
                }
            	else if((player.column +1 <12) && (grid[player.row][player.column + 1] == 7)) {
                   player.changeSprite(0);
                   player.mode = 1;
                } else if((player.column +1 < 12) && (grid[player.row][player.column + 1] == 12)) {
                	player.changeSprite(0);
                	player.mode = 1;
                	grid[player.row][player.column + 1] = 0;
                }
        	}
        }
        // This check and the next run after the speed-2 block for any current speed, because they
        // test only facing. A turn made just above can therefore be followed in the same
        // call.
        if(player.facing == 2 && (player.row +1 <16) && ((grid[player.row + 1][player.column] == 1)
        		|| (grid[player.row + 1][player.column] == 3))
        		&&( (player.column +1 <12) && ((grid[player.row][player.column + 1] == 1)
        		|| (grid[player.row][player.column + 1] == 3)))) {
        	// A wall ahead on a rightward floor run turns the player up it with the wall on its
        	// right.
        	player.mode = 3;
        	player.changeSprite(5);
        } else
        if(player.facing == 2 && (player.row +1 <16) && (grid[player.row + 1][player.column] != 1)
        		&& (player.row +1 <16) && (grid[player.row + 1][player.column] != 3)) {
        	// When the floor ends, the player drops into the row below with the wall on its left,
        	// and any tile in the cell it enters is removed.
        	player.mode = 4;
        	player.changeSprite(6);
        	player.row += 1;
        	tiles[player.row][player.column] = null;
        }
        // Facing 3 moves right along a ceiling. It needs a solid cell above and an open cell to
        // the right. It slides tiles but does not push pieces.
        if(player.facing == 3 && ((player.row -1 >= 0 && grid[player.row - 1][player.column] == 1)
        		|| (player.row -1 >= 0 && grid[player.row - 1][player.column] == 3)) 
        		&& (player.column + 1 < 12 && grid[player.row][player.column + 1] != 1)
        		&& (player.column + 1 < 12) && (grid[player.row][player.column + 1] != 3)) {
        	// The same rightward step sizes apply; the windows here look for kinds 27 and 28.
        	if(actors[player.row][player.column]!= null
        			&& (actors[player.row][player.column].kind==41 
        			|| actors[player.row][player.column].kind==42
        			|| actors[player.row][player.column].kind==43))
            player.posX += 10;
        	else if( actors[player.row][player.column]!= null
        			&& (actors[player.row][player.column].kind==44 
        			||  actors[player.row][player.column].kind==45
        			||   actors[player.row][player.column].kind==47))
        	 player.posX += 2;
        	else player.posX += 6;
        	
            slideTiles();
            for(int p = 0; p < 16; p++) {
            	for(int q = 0; q < 12; q++) {
            		if (tiles[p][q]!= null 
            				 && (tiles[p][q].row == player.row)
            				 && (tiles[p][q].posX - player.posX <= 42)
            				 && (tiles[p][q].posX - player.posX >= 0) 
            				 && (tiles[p][q].type > 20)
            				 && (tiles[p][q].type < 35))
            		 {
            			this.nearPickup = true;
            		}else
            		if(actors[p][q]!= null
            				 &&(actors[p][q].row == player.row)
            				 && (actors[p][q].posX - player.posX <= 42)
            				 && (actors[p][q].posX - player.posX >= 0) 
            				 && (actors[p][q].kind == 28 ))
            		 {
            			this.nearPickup = true;
            		}
            		
            		if (tiles[p][q]!= null 
            				 && (tiles[p][q].row == player.row)
            				 && (tiles[p][q].posX - player.posX <= 10)
            				 && (tiles[p][q].posX - player.posX >= -30) 
            				 && (tiles[p][q].type > 20)
            				 && (tiles[p][q].type < 35))
            		 {
            			this.nearPickup = false;
            			tiles[p][q].visible = false;
            		}else
    		if (tiles[p][q]!= null 
   				 && (tiles[p][q].row == player.row)
   				 && (tiles[p][q].posX - player.posX <= 10)
   				 && (tiles[p][q].posX - player.posX >= -30) 
   				 && (tiles[p][q].type > 80)
   				 && (tiles[p][q].type <100))
    		 {
   			player.active = true;
   		}else
            		if(actors[p][q]!= null
        				 &&(actors[p][q].row == player.row)
         				 && (actors[p][q].posX - player.posX <= 10)
         				 && (actors[p][q].posX - player.posX >= 0) 
         				 && (actors[p][q].kind == 28 ))
        		 {
        			this.nearPickup = false;
        			 actors[p][q].visible= false;
        			 
        		}else     		
            		if(actors[p][q]!= null
    				 &&(actors[p][q].row == player.row)
     				 && (actors[p][q].posX - player.posX <= 5)
     				 && (actors[p][q].posX - player.posX >= 0) 
     				 && (actors[p][q].kind == 27 ))
            		 {
            		 actors[p][q].animating = true;
            		}
            		else
            		if(actors[p][q]!= null
            				 &&(actors[p][q].row == player.row)
            				 && (actors[p][q].posX - player.posX <= 5)
            				 && (actors[p][q].posX - player.posX >= 0) 
            				 && (actors[p][q].kind == 57 ))
            		 {
            			actors[p-2][q].animating = true;
            			actors[p][q].kind = 58;
            		}
            		else
            		if(actors[p][q]!= null
            				 &&(actors[p][q].row == player.row)
             				 && (actors[p][q].posX - player.posX <= 5)
             				 && (actors[p][q].posX - player.posX >= 0) 
             				 && (actors[p][q].kind == 58 ))
            		 {
            			this.nearPickup = false;
            			actors[p - 2][q].visible = false;
            			actors[p][q] = null;
            		}else
            		if(actors[p][q]!= null
           				 &&(actors[p][q].row == player.row) 
            				 && (actors[p][q].posX - player.posX <= 5)
            				 && (actors[p][q].posX - player.posX >= -5)
            				 && (actors[p][q].kind == 38 ))
            		 {
            			if(secondsLeft <= 58 && secondsLeft > 55)
            			player.active = true;
            		}
            		for(int i = 0; i < enemyCount; i++){
						if(enemies[i]!= null
								&& enemies[i].row == player.row
								&& (player.posX - enemies[i].x <= 10)
								&& (player.posX - enemies[i].x >= -10)) {
							player.active =true;
						}
            		   	}
            	
            	}
            }
        	// At a boundary only marker 20 reverses this run; marker 12 is tested further down on
        	// every call once the two turns before it do not apply.
        	if (player.posX >= 0 + cellWidth*(player.column+1)) {
        		player.posX =0+cellWidth*(player.column+1);
        		player.column += 1;
                if (grid[player.row][player.column] == END) {
                    levelEnded = true;
                }
                else if((player.column +1 <12) && (grid[player.row][player.column + 1] == 20)) {
                	player.changeSprite(1);
                	player.mode = 1;
                }
        	}
    	}
            
            // A wall ahead under a ceiling turns the player down it with the wall on its right
            // (mode 4, facing 7).
            if(player.facing == 3 && ((player.row -1 >=0 &&grid[player.row-1][player.column] ==1) ||
            		((player.row -1 >=0 &&grid[player.row-1][player.column] ==3))) && 
            		( (player.column +1 <12) && ((grid[player.row][player.column + 1] == 1) 
            				||(player.column +1 <12) && ((grid[player.row][player.column + 1] == 3)) )) ){
            	player.mode = 4;
            	player.changeSprite(7);
            	
            } else
            if(player.facing == 3 && (player.row -1 >=0 &&grid[player.row-1][player.column] != 1)&&
            		(player.row -1 >=0 &&grid[player.row-1][player.column] != 3)) {
            	// When the ceiling ends, the player wraps up into the row above and climbs with
            	// the wall on its left.
            	player.mode = 3;
            	player.changeSprite(4);
            	player.row -= 1;
            }
            else if(player.facing == 3 && (player.column +1 <12) && (grid[player.row][player.column + 1] == 12)) {
            	// A 12 just ahead reverses the player onto the leftward ceiling run and is
            	// cleared, without waiting for a cell boundary.
            	player.changeSprite(1);
            	player.mode = 1;
            	grid[player.row][player.column + 1] = 0;
            }
        }else if(player.mode == 3) {
        	// Facing 4 climbs with a wall on the left and open space above. The reads at column-1
        	// and row-1 have no bounds check.
        	if(player.facing == 4 &&(( grid[player.row][player.column - 1] == 1) ||
        			(grid[player.row][player.column - 1] == 3)) && (grid[player.row - 1][player.column] != 1)
        			&& (grid[player.row - 1][player.column] != 3)) {
        		// Climbing, 45, 47 and 48 give 10 pixels and 41, 43 and 46 give 2.
        		if(actors[player.row][player.column]!= null
            			&&(actors[player.row][player.column].kind==45
            			||actors[player.row][player.column].kind==48
            			|| actors[player.row][player.column].kind==47))
                player.posY -= 10;
            	else if( actors[player.row][player.column]!=null
            			&& (actors[player.row][player.column].kind==41
            			||actors[player.row][player.column].kind==46 
            			|| actors[player.row][player.column].kind==43))
                player.posY -= 2;
            	else player.posY -= 6;
            		// Vertical scans match items by column and compare posY.
            		// Both contact windows are symmetric at plus or minus 10 pixels.
            		for(int p = 0; p < 16; p++) {
                    	for(int q = 0; q < 12; q++) {
                    		// Climbing, the distance is player minus item in posY, so a positive
                    		// value means the item is above and ahead.
                    		if (tiles[p][q]!= null
                    				 && (player.posY - tiles[p][q].posY <= 42)
                    				 && (player.posY - tiles[p][q].posY >= 0)
                    				 && (tiles[p][q].column == player.column)
                    				 && (tiles[p][q].type > 20)
                    				 && (tiles[p][q].type < 35))
                    		 {
                    			this.nearPickup = true;
                    		}
                    		if (tiles[p][q]!= null 
                    				 && (player.posY - tiles[p][q].posY <= 10)
                    				 && (player.posY - tiles[p][q].posY >= -10)
                    				 && (tiles[p][q].column == player.column)
                    				 && (tiles[p][q].type > 20)
                    				 && (tiles[p][q].type < 35))
                    		 {
                    			this.nearPickup = false;
                    			tiles[p][q].visible = false;
                    		}else
                            		if (tiles[p][q]!= null 
                            				 && (player.posY - tiles[p][q].posY <= 10)
                            				 && (player.posY - tiles[p][q].posY >= -10)
                            				 && (tiles[p][q].column == player.column)
                            				 && (tiles[p][q].type > 80)
                            				 && (tiles[p][q].type <100))
                            		 {
                            			player.active = true;
                            		}else
                            	if(actors[p][q]!= null 
                        				&& (player.posY -actors[p][q].posY <= 5)
                        				&& (player.posY -actors[p][q].posY >= -5)
                        				&& (actors[p][q].column == player.column)
                        				&& (actors[p][q].kind == 36 ))
                        		 {
                            		if(secondsLeft <= 58 && secondsLeft > 55)
                        			player.active = true;
                        		}
                            	// Vertical motion matches enemies by column, horizontal motion by
                            	// row.
                            	for(int i = 0; i < enemyCount; i++){
    								if(enemies[i]!= null
    										&& enemies[i].column == player.column
    										&& (player.posY - enemies[i].y <= 10)
    										&& (player.posY - enemies[i].y >= -10)) {
    									player.active =true;
    								}
                           	}
                    	}
            		}
        		// Row boundary going up. Row r spans posY from cellHeight*(r-1), so reaching it
        		// snaps posY and decrements row. Example: cellHeight 20 and row 6 snaps at
        		// posY 100 and gives row 5.
        		if(player.posY <= 0 + cellHeight*(player.row-1)) {
        			player.posY = 0 + cellHeight*(player.row-1);
        			player.row -=1;
                    // Upward markers are read in the row above the new row: 11 reverses every time
                    // and 16 once.
                    if (grid[player.row][player.column] == END) {
                        levelEnded = true;
                    }
                   else if((player.row - 1 >=0) && (grid[player.row - 1][player.column] == 11)) {
                	   player.changeSprite(6);
                	   player.mode = 4;
                   } else if((player.row -1 >=0) && (grid[player.row - 1][player.column] == 16)) {
                	   player.changeSprite(6);
                	   player.mode = 4;
                	   grid[player.row - 1][player.column] = 0;
                   }
                   // A type 93 tile in the cell just entered kills the player.
                   if((tiles[player.row][player.column]!= null && tiles[player.row][player.column].type == 93)) {
                	   player.active=true;
                   }
                   
        		}
        		
        	}
        	// A ceiling reached while climbing with the wall on the left turns the player right
        	// along its underside (mode 2, facing 3).
        	if(player.facing == 4 && ((player.column -1 >=0 &&grid[player.row][player.column - 1] == 1) ||
        			((player.column -1 >=0 &&grid[player.row][player.column - 1] == 3)))&&
        			(( player.row -1 >=0 &&grid[player.row-1][player.column] == 1) ||
        					((player.row -1 >=0 &&grid[player.row-1][player.column] == 3) ))){
        		player.mode = 2;
        		player.changeSprite(3);
        	}
        		
        	else
            if(player.facing == 4 && (player.column -1 >=0 && grid[player.row][player.column - 1] != 1)&&
            		((player.column -1 >= 0 && grid[player.row][player.column - 1] != 3))) {
            	// When the wall ends, the player wraps over its top onto the floor running left.
            	// posX is snapped to the new column and pushPieces gets a chance to act.
            	player.mode = 1;
            	player.changeSprite(0);
            	player.column -= 1;
            	player.posX = 0+cellWidth*player.column;
            	pushPieces();
            }
        	
            if(player.facing == 5 && ((grid[player.row][player.column + 1] == 1) ||
            		(grid[player.row][player.column + 1] == 3))
            		&& (grid[player.row -1][player.column] != 1)
            		&& (grid[player.row -1][player.column] != 3)) {
            	if(actors[player.row][player.column]!= null
            			&&(actors[player.row][player.column].kind==45
            			|| actors[player.row][player.column].kind==48
            			|| actors[player.row][player.column].kind==47))
                player.posY -= 10;
            	else if(actors[player.row][player.column]!= null
            			&&( actors[player.row][player.column].kind==41
            			||actors[player.row][player.column].kind==46 ||
            			 actors[player.row][player.column].kind==43))
                player.posY -= 2;
            	else player.posY -= 6;
            	// Facing 5 scans from the last cell back to the first. Later matches overwrite
            	// nearPickup, so when several windows overlap the scan order decides which one
            	// wins.
            	for(int p = 15; p >= 0; p--) {
                	for(int q = 11; q >= 0; q--) {
                		if (tiles[p][q]!= null
                				 && (player.posY - tiles[p][q].posY <= 42)
                				 && (player.posY - tiles[p][q].posY >= 0)
                				 && (tiles[p][q].column == player.column)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = true;
                		}
                		if (tiles[p][q]!= null 
                				 && (player.posY - tiles[p][q].posY <= 10)
                				 && (player.posY - tiles[p][q].posY >= -10)
                				 && (tiles[p][q].column == player.column)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = false;
                			tiles[p][q].visible = false;
                		}else
                        		if (tiles[p][q]!= null 
                        				 && (player.posY - tiles[p][q].posY <= 10)
                        				 && (player.posY - tiles[p][q].posY >= -10)
                        				 && (tiles[p][q].column == player.column)
                        				 && (tiles[p][q].type > 80)
                        				 && (tiles[p][q].type <100))
                        		 {
                        			player.active = true;
                        		}else
                        	 if(actors[p][q]!= null
                    				&& (player.posY -actors[p][q].posY <= 5)
                    				&& (player.posY -actors[p][q].posY >= -5)
                    				&& (actors[p][q].column == player.column)
                    				&& (actors[p][q].kind == 35 ))
                    		 {
                        		if(secondsLeft <= 58 && secondsLeft > 55)
                    			player.active = true;
                    		}for(int i = 0; i < enemyCount; i++){
								if(enemies[i]!= null
										&& enemies[i].column == player.column
										&& (player.posY - enemies[i].y <= 10)
										&& (player.posY - enemies[i].y >= -10)) {
									player.active =true;
								}
                       	}
                	}
        		}
            	if(player.posY <= 0 + cellHeight*(player.row-1)) {
            		player.posY = 0 + cellHeight*(player.row-1);
            		player.row -=1;
                    if (grid[player.row][player.column] == END) {
                        levelEnded = true;
                    }
                   else if((player.row -1 >=0) && (grid[ player.row-1][player.column] == 17)) {
                	   // Facing 5 markers are 17, which reverses every time, and 16, which
                	   // reverses once and is cleared.
                	   player.changeSprite(7);
                	   player.mode = 4;
                   }else if ((player.row -1 >=0) && (grid[ player.row-1][player.column] == 16)) {
                	   player.changeSprite(7);
                	   player.mode = 4;
                	   grid[player.row-1][player.column] = 0;
                   }
                   // For this climb the deadly tile type is 94.
                   if(tiles[player.row][player.column]!= null && (tiles[player.row][player.column].type == 94)) {
                	   player.active=true;
                	   
                   }
            	}
            	
            	
        	}
        	
        	// A ceiling reached with the wall on the right turns the player left along its
        	// underside (mode 1, facing 1).
        	if(player.facing == 5 && (((player.column +1 <12) && grid[player.row][player.column + 1] == 1) ||
        			(((player.column +1 <12)) && (grid[player.row][player.column + 1] == 3))) 
        			&& ((( player.row -1 >=0) && (grid[ player.row-1][player.column] == 1)) ||
        			((player.row -1 >=0) && (grid[ player.row-1][player.column] == 3)))) {
            	player.mode = 1;
            	player.changeSprite(1);
            }else if(player.facing == 5 && ((player.column +1 <12)) && (grid[player.row][player.column + 1] != 1) &&
        			((player.column +1 <12)) &&(grid[player.row][player.column + 1] != 3)){
        		// When the wall ends, the player wraps over its top onto the floor running right,
        		// one pixel left of the new column's edge, and pushPieces gets a chance to act.
        		player.mode = 2;
        		player.changeSprite(2);
        		player.column +=1;
        		player.posX = 0+cellWidth*player.column-1;
        		pushPieces();
        	}
        }
    	else if(player.mode == 4) {
    		// Facing 6 descends with a wall on the left. It reads row+1 without a bound check,
    		// so the player must not reach the last row here.
    		if(player.facing == 6 && (((grid[player.row][player.column - 1] == 1) ||
    				(grid[player.row][player.column - 1] == 3)) && grid[player.row + 1][player.column] != 1)
    				&& grid[player.row + 1][player.column] != 3){
	    		// Descending, 41, 43 and 46 give 10 pixels and 45, 47 and 48 give 2.
	    		if(actors[player.row][player.column]!= null
            			&& ( actors[player.row][player.column].kind==41
            			|| actors[player.row][player.column].kind==46  
            			|| actors[player.row][player.column].kind==43))
                player.posY += 10;
            	else if(actors[player.row][player.column]!= null
            			&& (actors[player.row][player.column].kind==45
            			|| actors[player.row][player.column].kind==48 ||
            			actors[player.row][player.column].kind==47))
                player.posY += 2;
            	else player.posY += 6;
            	for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		// Descending, the distance is item minus player in posY, so a positive
                		// value means the item is below and ahead.
                		if (tiles[p][q]!= null
                				 && (tiles[p][q].posY - player.posY <= 42)
                				 && (tiles[p][q].posY - player.posY >= 0)
                				 && (tiles[p][q].column == player.column)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = true;
                		}
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].posY - player.posY <= 10)
                				 && (tiles[p][q].posY - player.posY >= -10)
                				 && (tiles[p][q].column == player.column)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = false;
                			tiles[p][q].visible = false;
                		}else
                		if (tiles[p][q]!= null 
               				 && (tiles[p][q].posY - player.posY <= 10)
               				 && (tiles[p][q].posY - player.posY >= -10)
               				 && (tiles[p][q].column == player.column)
               				 && (tiles[p][q].type > 80)
               				 && (tiles[p][q].type <100))
                		 {
               			player.active = true;
                		}else
                        if(actors[p][q]!= null 
        				&& (player.posY -actors[p][q].posY <= 5)
        				&& (player.posY -actors[p][q].posY >= -5)
        				&& (actors[p][q].column == player.column)
        				&& (actors[p][q].kind == 36 ))
                         {
                   		  if(secondsLeft <= 58 && secondsLeft > 55)
                     		player.active = true;
                   	   }
                		for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&& enemies[i].column == player.column
									&& (player.posY - enemies[i].y <= 10)
									&& (player.posY - enemies[i].y >= -10)) {
								player.active =true;
							}
                   	   }
                	}
            	}
    			// Row boundary going down. Crossing cellHeight*(row+1) snaps posY and
    			// increments row. The END check here is not chained, so the turn checks still
    			// run on the END cell.
    			if(player.posY >= 0 + cellHeight*(player.row+1)) {
    				player.posY = 0 + cellHeight*(player.row+1);
    				player.row += 1;
                   if (grid[player.row][player.column] == END) {
                       levelEnded = true;
                   }
                   // Downward markers for facing 6 are read in the row below the new row: 10
                   // reverses every time and 16 once.
                   if((player.row + 1 < 16) && (grid[player.row + 1][player.column] == 10)) { 
                	   player.changeSprite(4);
                	   player.mode = 3;
                   }else if((player.row + 1 < 16) && (grid[player.row + 1][player.column] == 16)) { 
                	   player.changeSprite(4);
                	   player.mode = 3;
                	   grid[player.row + 1][player.column] = 0;
    				}
                   if((tiles[player.row][player.column]!= null && tiles[player.row][player.column].type == 93)) {
                	   player.active=true;
                   }
    			}
    		}
    		// A floor reached with the wall on the left turns the player right along it (mode 2,
    		// facing 2).
    		if(player.facing == 6 && ((player.column -1 >=0 &&grid[player.row][player.column - 1] == 1) ||
        			(player.column -1 >=0 &&grid[player.row][player.column - 1] == 3))&&
        			(((player.row + 1 < 16) && grid[player.row + 1][player.column] == 1) ||
        					((player.row + 1 < 16) && grid[player.row + 1][player.column] == 3))){
    			player.mode = 2;
    			player.changeSprite(2);
    		}
    		else
        		if(player.facing == 6 && (player.column -1 >=0 &&grid[player.row][player.column - 1] != 1) &&
        				(player.column -1 >=0 &&grid[player.row][player.column - 1] != 3)){
        			// When the wall ends, the player wraps under its bottom, moves one column left
        			// and runs left along the underside (mode 1, facing 1).
        			player.mode = 1;
        			player.changeSprite(1);
        			player.column -= 1;
        		}
    			
        	// Facing 7 descends with the wall on the right, with the same step sizes as facing 6.
        	if(player.facing == 7 && (((player.column +1 <12)&&grid[player.row][player.column + 1] == 1) ||
        			(player.column +1 <12)&&(grid[player.row][player.column + 1] == 3)) && (player.row + 1 < 16 && grid[player.row + 1][player.column] != 1)
        			&& ((player.row + 1 < 16) && grid[player.row + 1][player.column] != 3)){
        		if(actors[player.row][player.column]!= null
            			&&(actors[player.row][player.column].kind==41
            			||actors[player.row][player.column].kind==46 ||
            			 actors[player.row][player.column].kind==43))
                player.posY += 10;
            	else if(actors[player.row][player.column]!= null
            			&&( actors[player.row][player.column].kind==45
            			|| actors[player.row][player.column].kind==48 ||
            			actors[player.row][player.column].kind==47))
                player.posY += 2;
            	else player.posY += 6;
            	for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		if (tiles[p][q]!= null
                				 && (tiles[p][q].posY - player.posY <= 42)
                				 && (tiles[p][q].posY - player.posY >= 0)
                				 && (tiles[p][q].column == player.column)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = true;
                		}
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].posY - player.posY <= 10)
                				 && (tiles[p][q].posY - player.posY >= -10)
                				 && (tiles[p][q].column == player.column)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.nearPickup = false;
                			tiles[p][q].visible = false;
                		}else
                		if (tiles[p][q]!= null 
               				 && (tiles[p][q].posY - player.posY <= 10)
               				 && (tiles[p][q].posY - player.posY >= -10)
               				 && (tiles[p][q].column == player.column)
               				 && (tiles[p][q].type > 80)
               				 && (tiles[p][q].type <100))
                		 {
               			player.active = true;
                		}else
                        if(actors[p][q]!= null 
        				&& (player.posY -actors[p][q].posY <= 5)
        				&& (player.posY -actors[p][q].posY >= -5)
        				&& (actors[p][q].column == player.column)
        				&& (actors[p][q].kind == 35 ))
                         {
                   			if(secondsLeft <= 58 && secondsLeft > 55)
                    			player.active = true;
                   	   }
                		for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&& enemies[i].column == player.column
									&& (player.posY - enemies[i].y <= 10)
									&& (player.posY - enemies[i].y >= -10)) {
								player.active =true;
							}
                   	   }
                	}
            	}
        		if(player.posY >= 0 + cellHeight*(player.row +1)) {
        			player.posY = 0 + cellHeight*(player.row +1);
        			player.row += 1;
                    // Facing 7 markers are 18, which reverses every time, and 15, which reverses
                    // once and is cleared.
                    if (grid[player.row][player.column] == END) {
                        levelEnded = true;
                    }
                   else if((player.row + 1 < 16) && (grid[player.row + 1][player.column] == 18)) { 
                	   player.changeSprite(5);
                	   player.mode = 3;
                   } else if((player.row + 1 < 16) && (grid[player.row + 1][player.column] == 15)) { 
                	   player.changeSprite(5);
                	   player.mode = 3;
                	   grid[player.row + 1][player.column] = 0;
                	   System.out.println("5555555555555555555555555555555555555");
                   }
                   if(tiles[player.row][player.column]!= null && (tiles[player.row][player.column].type == 94)) {
                	   player.active=true;
                   }
        		}
        	}
        	if(player.facing == 7 && (((player.column +1 <12) && grid[player.row][player.column + 1] == 1) ||
        			((player.column +1 <12) && (grid[player.row][player.column + 1] == 3))) &&
        			(((player.row + 1 < 16) && grid[player.row + 1][player.column] == 1) 
        					|| ((player.row + 1 < 16) && grid[player.row + 1][player.column] == 3))){
        		// A floor reached with the wall on the right turns the player left along it (mode
        		// 1, facing 0).
        		player.mode = 1;
        		player.changeSprite(0);
        	}
        	else if(player.facing == 7 && ((player.column +1 <12) && grid[player.row][player.column + 1] != 1) &&
        			((player.column +1 <12) && (grid[player.row][player.column + 1] != 3))){
        		// When the wall ends, the player wraps under it, moves one column right and runs
        		// right along the underside (mode 2, facing 3).
        		player.mode = 2;
        		player.changeSprite(3);
        		player.column+=1;
        	}
        }
    }

    /**
     * Plays the exit animation at every END cell while levelEnded is set, choosing the sprite by
     * which neighbour holds 1 or 3, in the order below, above, left, right. After enough wraps it
     * stops the runner, clears levelEnded and sets checkPending, which hands over to
     * checkLevelCompletion.
     */
    private void drawExit(Graphics gfx) {
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 12; col++) {
                if (grid[row][col] == END && (grid[row + 1][col] == 1 || grid[row + 1][col] == 3)) {
                    enemySprite.defineReferencePixel(enemySprite.getWidth() / 2,
                            enemySprite.getHeight() / 2);
                    enemySprite.setRefPixelPosition(0 + cellWidth * col + 10, 0 + cellHeight * row + 2);

                    enemySprite.setFrame(exitFrame);
                    enemySprite.paint(gfx);
                } else if (grid[row][col] == END && (grid[row - 1][col] == 1 || grid[row - 1][col] == 3)) {
                    explosionSprite.defineReferencePixel(explosionSprite.getWidth() / 2,
                            explosionSprite.getHeight() / 2);
                    explosionSprite.setRefPixelPosition(0 + cellWidth * col + 14, 0 + cellHeight * row + 18);

                    explosionSprite.setFrame(exitFrame);
                    explosionSprite.paint(gfx);
                } else if (grid[row][col] == END && (grid[row][col - 1] == 1 || grid[row][col - 1] == 3)) {
                    platformSprite.defineReferencePixel(platformSprite.getWidth() / 2,
                            platformSprite.getHeight() / 2);
                    platformSprite.setRefPixelPosition(0 + cellWidth * col + 17, 0 + cellHeight * row + 2);

                    platformSprite.setFrame(exitFrame);
                    platformSprite.paint(gfx);
                } else if (grid[row][col] == END && (grid[row][col + 1] == 1 || grid[row][col + 1] == 3)) {
                    bridgeSprite.defineReferencePixel(bridgeSprite.getWidth() / 2,
                            bridgeSprite.getHeight() / 2);
                    bridgeSprite.setRefPixelPosition(0 + cellWidth * col + 17, 0 + cellHeight * row + 2);

                    bridgeSprite.setFrame(exitFrame);
                    bridgeSprite.paint(gfx);
                }
            }
        }

        // Frame counters advance only on every other call: exitTicks runs 1,2,1,2..., so
        // exitFrame steps once per two draws and each animation frame is held for two paints.
        if (exitTicks % 2 == 0) {
            exitFrame++;
            exitTicks = 0;
        }
        exitTicks++;
        // exitFrame is one frame index shared by four sprites, so it wraps as soon as it passes
        // the end of the shortest of their sequences; a longer sequence never shows its later
        // frames.
        if (exitFrame > enemySprite.getFrameSequenceLength() - 1 ||
                exitFrame > explosionSprite.getFrameSequenceLength() - 1 ||
                exitFrame > platformSprite.getFrameSequenceLength() - 1 ||
                exitFrame > bridgeSprite.getFrameSequenceLength() - 1) {
            exitFrame = 0;
            // After exitFrame wraps, roundCount is tested. Once it reaches 7, the flags are reset
            // and roundCount goes back to 2, then the increment makes it 3, so this reset repeats
            // on every fifth wrap after the first.
            if (roundCount % 7 == 0) {
                // roundCount starts at 0 and buildLevel never resets it, so the first exit of a
                // session triggers on its very first wrap, while later exits need five more wraps.
                checkPending = true;
                runnerMoving = false;
                levelEnded = false;
                roundCount = 2;
            }
            roundCount++;
        }
    }

    /**
     * Draws bulletSprite over every tile whose animating flag is set, and clears all those flags
     * when the shared sequence ends, so a tile that starts mid-cycle plays only the remaining
     * frames. With 3 frames, each held for about two calls, one cycle lasts about six paints.
     */
    private void drawPellets(Graphics gfx) {
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 12; col++) {
                if (tiles[row][col] != null) {
                    if (tiles[row][col].animating) {
                        bulletSprite.defineReferencePixel(bulletSprite.getWidth() / 2,
                                bulletSprite.getHeight() / 2);
                        bulletSprite.setRefPixelPosition(tiles[row][col].posX + 5, tiles[row][col].posY + 5);

                        bulletSprite.setFrame(pelletFrame);
                        bulletSprite.paint(gfx);
                    }
                }
            }
        }
        // Same halving as in drawExit: pelletFrame advances only on every second call.
        if (pelletTicks % 2 == 0) {
            pelletFrame++;
            pelletTicks = 0;
        }
        pelletTicks++;
        if (pelletFrame > bulletSprite.getFrameSequenceLength() - 1) {
            pelletFrame = 0;
            for (int row = 0; row < 16; row++) {
                for (int col = 0; col < 12; col++) {
                    if (tiles[row][col] != null) {
                        if (tiles[row][col].animating) {
                            tiles[row][col].animating = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws kinds 36 and 38 with their own sprites while paint lets this run; kinds 35 and 37 get
     * no sprite here.
     */
    private void drawFruits(Graphics gfx) {
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 12; col++) {
                if (actors[row][col] != null && actors[row][col].kind == 36) {
                    banner.defineReferencePixel(banner.getWidth() / 2, banner.getHeight() / 2);
                    // Kind 36's sprite is centred 20 pixels right of and 8 pixels below the actor;
                    // kind 38's is centred 10 pixels right and 20 pixels below.
                    banner.setRefPixelPosition(actors[row][col].posX + 20, actors[row][col].posY + 8);

                    banner.setFrame(fruitFrame);
                    banner.paint(gfx);
                } else if (actors[row][col] != null && actors[row][col].kind == 38) {
                    bonusSprite.defineReferencePixel(bonusSprite.getWidth() / 2,
                            bonusSprite.getHeight() / 2);
                    bonusSprite.setRefPixelPosition(actors[row][col].posX + 10, actors[row][col].posY + 20);

                    bonusSprite.setFrame(fruitFrame);
                    bonusSprite.paint(gfx);
                }
            }
        }
        // Unlike the exit and pellet counters, fruitFrame advances on every call.
        fruitFrame++;
        if (fruitFrame > banner.getFrameSequenceLength() - 1 ||
                fruitFrame > bonusSprite.getFrameSequenceLength() - 1) {
            fruitFrame = 0;
        }

    }

    /**
     * Plays the coin animation at every tile or actor whose visible flag a pickup has cleared. The
     * coin is placed by the item's first ground neighbour: below, above, right, otherwise the cell
     * corner. With ground below and 20-pixel cells, an item in column 4, row 6 centres the coin at
     * x 85, y 130.
     */
    private void drawItems(Graphics gfx) {
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 12; col++) {
                // A tile takes precedence in its cell; the cell's actor is considered only when
                // there is no tile or the tile is still visible.
                if (tiles[row][col] != null && !tiles[row][col].visible) {
                    coinSprite.defineReferencePixel(coinSprite.getWidth() / 2,
                            coinSprite.getHeight() / 2);

                    if (grid[tiles[row][col].row + 1][tiles[row][col].column] == 1
                            || grid[tiles[row][col].row + 1][tiles[row][col].column] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * tiles[row][col].column + 5,
                                0 + cellHeight * tiles[row][col].row + cellHeight / 3 + 4);
                    } else if (grid[tiles[row][col].row - 1][tiles[row][col].column] == 1
                            || grid[tiles[row][col].row - 1][tiles[row][col].column] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * tiles[row][col].column + 10,
                                0 + cellHeight * tiles[row][col].row + 5);
                    } else if (grid[tiles[row][col].row][tiles[row][col].column + 1] == 1
                            || grid[tiles[row][col].row][tiles[row][col].column + 1] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * tiles[row][col].column + 15,
                                0 + cellHeight * tiles[row][col].row + 5);
                    } else {
                        coinSprite.setRefPixelPosition(0 + cellWidth * tiles[row][col].column + 5,
                                0 + cellHeight * tiles[row][col].row);
                    }

                    coinSprite.setFrame(itemFrame);
                    coinSprite.paint(gfx);
                } else if (actors[row][col] != null && !actors[row][col].visible) {
                    coinSprite.defineReferencePixel(coinSprite.getWidth() / 2,
                            coinSprite.getHeight() / 2);

                    if (grid[actors[row][col].row + 1][actors[row][col].column] == 1
                            || grid[actors[row][col].row + 1][actors[row][col].column] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * actors[row][col].column + 5,
                                0 + cellHeight * actors[row][col].row + cellHeight / 3 + 4);
                    } else if (grid[actors[row][col].row - 1][actors[row][col].column] == 1
                            || grid[actors[row][col].row - 1][actors[row][col].column] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * actors[row][col].column + 10,
                                0 + cellHeight * actors[row][col].row + 5);
                    } else if (grid[actors[row][col].row][actors[row][col].column + 1] == 1
                            || grid[actors[row][col].row][actors[row][col].column + 1] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * actors[row][col].column + 15,
                                0 + cellHeight * actors[row][col].row + 5);
                    } else {
                        coinSprite.setRefPixelPosition(0 + cellWidth * actors[row][col].column + 5,
                                0 + cellHeight * actors[row][col].row);
                    }

                    coinSprite.setFrame(itemFrame);
                    coinSprite.paint(gfx);
                }
            }
        }
        // When the coin sequence finishes, pending tiles are removed and nearPickup is cleared.
        // Pending actors are removed too, except type 101, which stays in place and is marked done
        // and flagged, so it counts toward fireState only once.
        itemFrame++;
        // All pending items share itemFrame, so they are handled together when the shared sequence
        // ends, however late in it each was collected.
        if (itemFrame > coinSprite.getFrameSequenceLength() - 1) {
            itemFrame = 0;
            for (int row = 0; row < 16; row++) {
                for (int col = 0; col < 12; col++) {
                    if (tiles[row][col] != null && !tiles[row][col].visible) {
                        tiles[row][col] = null;
                        nearPickup = false;
                    } else if (actors[row][col] != null && !actors[row][col].visible) {
                        if (actors[row][col].kind != 101) {
                            System.out.println("dddddddddddddddddd");
                            actors[row][col] = null;
                            nearPickup = false;
                        } else if (actors[row][col].kind == 101 && !actors[row][col].visible &&
                                !actors[row][col].looping) {
                            actors[row][col].visible = true;
                            fireState += 1;
                            actors[row][col].looping = true;
                            System.out.println("next iteammmmmmmmmmmmmmm::" + fireState + "::" +
                                    actors[row][col].kind +
                                    actors[row][col].visible);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves each active enemy 6 pixels per call along the edge of blocks, where a block is a grid
     * value of 1 or 3. mode picks the travel axis: 1 is leftward, 2 is rightward, 3 is upward and
     * 4 is downward. catType picks which side the supporting wall is on.
     */
    private void moveCats() {
        for (int i = 0; i < enemyCount; i++) {
            // catType 0 walks left on a floor and catType 1 walks left under a ceiling. A wall
            // ahead turns the enemy onto that wall's face; where its floor or ceiling ends, it
            // wraps round the corner into the next column and descends or climbs the far face.
            if (enemies[i] != null && enemies[i].mode == 1 && enemies[i].active) {
                // On reaching a wall ahead, the enemy turns onto the wall face by changing mode.
                // Where the supporting block ends, it wraps around the corner into the next cell
                // and the state turns the other way.
                if (enemies[i].catType == 0 && (grid[enemies[i].row + 1][enemies[i].column] == 1
                        || grid[enemies[i].row + 1][enemies[i].column] == 3) && grid[enemies[i].row][enemies[i].column - 1] != 1 && grid[enemies[i].row][enemies[i].column - 1] != 3) {
                    // Example with 20-pixel cells: from column 5 it steps 6 pixels at a time, 100,
                    // 94, 88, 82, then 76 snaps to 80 and it becomes column 4.
                    enemies[i].x -= 6;
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].column - 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].column - 1);
                        enemies[i].column--;
                    }
                } else if (enemies[i].catType == 0 && (grid[enemies[i].row + 1][enemies[i].column] == 1
                        || grid[enemies[i].row + 1][enemies[i].column] == 3) && (grid[enemies[i].row][enemies[i].column - 1] == 1
                                || grid[enemies[i].row][enemies[i].column - 1] == 3)) {
                    enemies[i].mode = 3;
                    enemies[i].setCatType(4);
                } else if (enemies[i].catType == 0 && grid[enemies[i].row + 1][enemies[i].column] != 1
                        && grid[enemies[i].row + 1][enemies[i].column] != 3
                        && (grid[enemies[i].row + 1][enemies[i].column - 1] == 1
                                || grid[enemies[i].row + 1][enemies[i].column - 1] == 3)) {
                    enemies[i].x -= 6;
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].column - 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].column - 1);
                        enemies[i].column--;
                    }
                }
                if (enemies[i].catType == 0 && grid[enemies[i].row + 1][enemies[i].column - 1] != 1
                        && grid[enemies[i].row + 1][enemies[i].column - 1] != 3) {
                    // The floor walker wraps within 3 pixels of the column edge: in column 5 it
                    // fires once x is 83 or less, setting x to 82 and column to 4, and then
                    // descends with the wall on its right.
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].column - 1) + 3) {

                        enemies[i].x = 0 + cellWidth * (enemies[i].column - 1) + 2;
                        enemies[i].column--;
                        enemies[i].mode = 4;
                        enemies[i].setCatType(7);
                    }
                } else if (enemies[i].catType == 1 && (grid[enemies[i].row - 1][enemies[i].column] == 1
                        || grid[enemies[i].row - 1][enemies[i].column] == 3) && grid[enemies[i].row][enemies[i].column - 1] != 1 && grid[enemies[i].row][enemies[i].column - 1] != 3) {
                    enemies[i].x -= 6;
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].column - 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].column - 1);
                        enemies[i].column--;
                    }
                } else if (enemies[i].catType == 1 && (grid[enemies[i].row - 1][enemies[i].column] == 1
                        || grid[enemies[i].row - 1][enemies[i].column] == 3) && (grid[enemies[i].row][enemies[i].column - 1] == 1
                                || grid[enemies[i].row][enemies[i].column - 1] == 3)) {
                    enemies[i].mode = 4;
                    enemies[i].setCatType(6);
                } else if (enemies[i].catType == 1 && grid[enemies[i].row - 1][enemies[i].column] != 1
                        && grid[enemies[i].row - 1][enemies[i].column] != 3
                        && (grid[enemies[i].row - 1][enemies[i].column - 1] == 1
                                || grid[enemies[i].row - 1][enemies[i].column - 1] == 3)) {
                    enemies[i].x -= 6;
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].column - 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].column - 1);
                        enemies[i].column--;
                    }
                }

                // The ceiling walker wraps within 6 pixels and climbs the far face with the wall
                // on its right (catType 5).
                if (enemies[i].catType == 1 && grid[enemies[i].row - 1][enemies[i].column - 1] != 1 && grid[enemies[i].row
                        - 1][enemies[i].column - 1] != 3 &&
                        enemies[i].x <= 0 + cellWidth * (enemies[i].column - 1) + 6) {

                    enemies[i].x = 0 + cellWidth * (enemies[i].column - 1) + 2;
                    enemies[i].column--;
                    enemies[i].mode = 3;
                    enemies[i].setCatType(5);
                }
            } else if (enemies[i] != null && enemies[i].mode == 2 && enemies[i].active) {
                // catType 2 walks right on a floor and catType 3 walks right under a ceiling,
                // mirroring mode 1 with a 6-pixel wrap window for the floor and a 4-pixel window
                // for the ceiling.
                if (enemies[i].catType == 2 && (grid[enemies[i].row + 1][enemies[i].column] == 1
                        || grid[enemies[i].row + 1][enemies[i].column] == 3) && grid[enemies[i].row][enemies[i].column + 1] != 1 && grid[enemies[i].row][enemies[i].column + 1] != 3) {
                    enemies[i].x += 6;
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].column + 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].column + 1);
                        enemies[i].column++;
                    }
                } else if (enemies[i].catType == 2 && (grid[enemies[i].row + 1][enemies[i].column] == 1
                        || grid[enemies[i].row + 1][enemies[i].column] == 3) && (grid[enemies[i].row][enemies[i].column + 1] == 1
                                || grid[enemies[i].row][enemies[i].column + 1] == 3)) {
                    enemies[i].mode = 3;
                    enemies[i].setCatType(5);
                } else if (enemies[i].column + 1 < 12 && enemies[i].catType == 2
                        && grid[enemies[i].row + 1][enemies[i].column] != 1
                        && grid[enemies[i].row + 1][enemies[i].column] != 3
                        && (grid[enemies[i].row + 1][enemies[i].column + 1] == 1
                                || grid[enemies[i].row + 1][enemies[i].column + 1] == 3)) {
                    enemies[i].x += 6;
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].column + 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].column + 1);
                        enemies[i].column++;
                    }
                }

                // Floor walker wrap: within 6 pixels of the next column edge it moves one column
                // right, 2 pixels short of that edge, and descends with the wall on its left.
                if (enemies[i].column + 1 < 12 && enemies[i].catType == 2 &&
                        grid[enemies[i].row + 1][enemies[i].column + 1] != 1 && grid[enemies[i].row + 1][enemies[i].column + 1] != 3) {
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].column + 1) - 6) {

                        enemies[i].x = 0 + cellWidth * (enemies[i].column + 1) - 2;
                        enemies[i].column++;
                        enemies[i].mode = 4;
                        enemies[i].setCatType(6);
                    }
                } else if (enemies[i].catType == 3 && (grid[enemies[i].row - 1][enemies[i].column] == 1
                        || grid[enemies[i].row - 1][enemies[i].column] == 3) && grid[enemies[i].row][enemies[i].column + 1] != 1 && grid[enemies[i].row][enemies[i].column + 1] != 3) {
                    enemies[i].x += 6;
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].column + 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].column + 1);
                        enemies[i].column++;
                    }
                } else if (enemies[i].catType == 3 && (grid[enemies[i].row - 1][enemies[i].column] == 1
                        || grid[enemies[i].row - 1][enemies[i].column] == 3) && (grid[enemies[i].row][enemies[i].column + 1] == 1
                                || grid[enemies[i].row][enemies[i].column + 1] == 3)) {
                    enemies[i].mode = 4;
                    enemies[i].setCatType(7);
                } else if (enemies[i].catType == 3 && grid[enemies[i].row - 1][enemies[i].column] != 1
                        && grid[enemies[i].row - 1][enemies[i].column] != 3
                        && (grid[enemies[i].row - 1][enemies[i].column + 1] == 1
                                || grid[enemies[i].row - 1][enemies[i].column + 1] == 3)) {
                    enemies[i].x += 6;
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].column + 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].column + 1);
                        enemies[i].column++;
                    }
                }
                if (enemies[i].catType == 3 && grid[enemies[i].row - 1][enemies[i].column + 1] != 1 && grid[enemies[i].row
                        - 1][enemies[i].column + 1] != 3 &&
                        enemies[i].x >= 0 + cellWidth * (enemies[i].column + 1) - 4) {

                    enemies[i].x = 0 + cellWidth * (enemies[i].column + 1) - 3;
                    enemies[i].column++;
                    enemies[i].mode = 3;
                    enemies[i].setCatType(4);
                }

            } else if (enemies[i] != null && enemies[i].mode == 3 && enemies[i].active) {
                // catType 4 climbs with the wall on its left and catType 5 with it on its right. A
                // ceiling turns the enemy along its underside, and the end of the wall wraps it
                // over the top onto a floor.
                if (enemies[i].catType == 4 && (grid[enemies[i].row][enemies[i].column - 1] == 1
                        || grid[enemies[i].row][enemies[i].column - 1] == 3) && grid[enemies[i].row - 1][enemies[i].column] != 1 && grid[enemies[i].row - 1][enemies[i].column] != 3) {
                    enemies[i].y -= 6;
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                    }
                } else if (enemies[i].catType == 4 && (grid[enemies[i].row][enemies[i].column - 1] == 1
                        || grid[enemies[i].row][enemies[i].column - 1] == 3) && (grid[enemies[i].row - 1][enemies[i].column] == 1
                                || grid[enemies[i].row - 1][enemies[i].column] == 3)) {
                    enemies[i].mode = 2;
                    enemies[i].setCatType(3);
                } else if (enemies[i].catType == 4 && grid[enemies[i].row][enemies[i].column - 1] != 1
                        && grid[enemies[i].row][enemies[i].column - 1] != 3
                        && (grid[enemies[i].row - 1][enemies[i].column - 1] == 1
                                || grid[enemies[i].row - 1][enemies[i].column - 1] == 3)) {
                    enemies[i].y -= 6;
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                    }
                }
                if (enemies[i].catType == 4 && grid[enemies[i].row - 1][enemies[i].column - 1] != 1 && grid[enemies[i].row
                        - 1][enemies[i].column - 1] != 3) {
                    // The climbing wrap fires within 10 pixels of the row edge and snaps exactly
                    // onto that edge.
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1) + 10) {

                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                        enemies[i].mode = 1;
                        enemies[i].setCatType(0);
                    }
                }

                // up right
                else if (enemies[i].catType == 5 && (grid[enemies[i].row][enemies[i].column + 1] == 1
                        || grid[enemies[i].row][enemies[i].column + 1] == 3) && grid[enemies[i].row - 1][enemies[i].column] != 1 && grid[enemies[i].row - 1][enemies[i].column] != 3) {
                    enemies[i].y -= 6;
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                    }
                } else if (enemies[i].catType == 5 && (grid[enemies[i].row][enemies[i].column + 1] == 1
                        || grid[enemies[i].row][enemies[i].column + 1] == 3) && (grid[enemies[i].row - 1][enemies[i].column] == 1
                                || grid[enemies[i].row - 1][enemies[i].column] == 3)) {
                    enemies[i].mode = 1;
                    enemies[i].setCatType(1);
                } else if (enemies[i].catType == 5 && grid[enemies[i].row][enemies[i].column + 1] != 1
                        && grid[enemies[i].row][enemies[i].column + 1] != 3
                        && (grid[enemies[i].row - 1][enemies[i].column + 1] == 1
                                || grid[enemies[i].row - 1][enemies[i].column + 1] == 3)) {
                    enemies[i].y -= 6;
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                    }
                }
                if (enemies[i].catType == 5 && grid[enemies[i].row - 1][enemies[i].column + 1] != 1 && grid[enemies[i].row
                        - 1][enemies[i].column + 1] != 3 &&
                        enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1) + 10) {
                    enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                    enemies[i].row--;
                    enemies[i].mode = 2;
                    enemies[i].setCatType(2);
                }

            } else if (enemies[i] != null && enemies[i].mode == 4 && enemies[i].active) {
                // down right & left
                if (enemies[i].catType == 6 && (grid[enemies[i].row][enemies[i].column - 1] == 1
                        || grid[enemies[i].row][enemies[i].column - 1] == 3) && grid[enemies[i].row + 1][enemies[i].column] != 1 && grid[enemies[i].row + 1][enemies[i].column] != 3) {
                    // catType 6 descends with the wall on its left and catType 7 with it on its
                    // right. Reaching a floor turns the enemy to walk along it, and the end of the
                    // wall wraps it under the bottom onto the underside.
                    enemies[i].y += 6;
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1);
                        enemies[i].row++;
                    }
                } else if (enemies[i].catType == 6 && (grid[enemies[i].row][enemies[i].column - 1] == 1
                        || grid[enemies[i].row][enemies[i].column - 1] == 3) && (grid[enemies[i].row + 1][enemies[i].column] == 1
                                || grid[enemies[i].row + 1][enemies[i].column] == 3)) {
                    enemies[i].mode = 2;
                    enemies[i].setCatType(2);
                }
                if (enemies[i].catType == 6 && grid[enemies[i].row][enemies[i].column - 1] != 1
                        && grid[enemies[i].row][enemies[i].column - 1] != 3
                        && (grid[enemies[i].row + 1][enemies[i].column - 1] == 1
                                || grid[enemies[i].row + 1][enemies[i].column - 1] == 3)) {
                    enemies[i].y += 6;
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1);
                        enemies[i].row++;
                    }
                }
                if (enemies[i].catType == 6 && grid[enemies[i].row + 1][enemies[i].column - 1] != 1 && grid[enemies[i].row
                        + 1][enemies[i].column - 1] != 3) {
                    // The wrap window is 4 pixels for catType 6 and 8 pixels for catType 7; either
                    // way the enemy ends 2 pixels above the next row edge.
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1) - 4) {

                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1) - 2;
                        enemies[i].row++;
                        enemies[i].mode = 1;
                        enemies[i].setCatType(1);
                    }
                } else if (enemies[i].catType == 7 && (grid[enemies[i].row][enemies[i].column + 1] == 1
                        || grid[enemies[i].row][enemies[i].column + 1] == 3) && grid[enemies[i].row + 1][enemies[i].column] != 1 && grid[enemies[i].row + 1][enemies[i].column] != 3) {
                    enemies[i].y += 6;
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1);
                        enemies[i].row++;
                    }
                } else if (enemies[i].catType == 7 && (grid[enemies[i].row][enemies[i].column + 1] == 1
                        || grid[enemies[i].row][enemies[i].column + 1] == 3) && (grid[enemies[i].row + 1][enemies[i].column] == 1
                                || grid[enemies[i].row + 1][enemies[i].column] == 3)) {
                    enemies[i].mode = 1;
                    enemies[i].setCatType(0);
                } else if (enemies[i].catType == 7 && grid[enemies[i].row][enemies[i].column + 1] != 1
                        && grid[enemies[i].row][enemies[i].column + 1] != 3
                        && (grid[enemies[i].row + 1][enemies[i].column + 1] == 1
                                || grid[enemies[i].row + 1][enemies[i].column + 1] == 3)) {
                    enemies[i].y += 6;
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1);
                        enemies[i].row++;
                    }
                }
                if (enemies[i].catType == 7 && grid[enemies[i].row + 1][enemies[i].column + 1] != 1 && grid[enemies[i].row
                        + 1][enemies[i].column + 1] != 3
                        && enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1) - 8) {

                    enemies[i].y = 0 + cellHeight * (enemies[i].row + 1) - 2;
                    enemies[i].row++;
                    enemies[i].mode = 2;
                    enemies[i].setCatType(3);
                }
            }
        }
    }

	// Counts the level clock down: every tenth call takes one second off.
	protected final void updateClock(int interval) {
		// Every tenth call takes one from secondsLeft. When secondsLeft reaches 0, it borrows a
		// minute: minutesLeft 2 and secondsLeft 1 become 1 and 60 after ten more calls. At 0
		// minutes the clock stops at 0:0 and does not go negative.
		clockTicks++;
		if( clockTicks%10 == 0 ){
			secondsLeft--;
			if( minutesLeft == 0 && secondsLeft <= 0 ){
				minutesLeft = 0;
				secondsLeft = 0;
			}else if(secondsLeft == 0 ){
				minutesLeft--;
				secondsLeft = 60;
			}
			clockTicks = 0;
		}
	}

	/**
	 * stores the progress once a level past the first is reached
	 *
	 */
	private void saveProgress(int nextLevel) {		
		// Level 1 saves nothing. From level 2 on, the level number is passed along with the flags
		// array and gridHeight.
		if(nextLevel>1){
			menu.settingsStore.saveSettings(true, nextLevel, 0,flags, gridHeight,"Tricky Trap");
			System.out.println("RMS writing............>>>>>>>>>>>>>>>>");
		}
		
	}
 
	// Turns the player, or shifts it one cell first, towards a neighbouring cell of value 1 or 3.
	private void jumpToWall() {
		// The scan clears looping on each actor it passes, but it returns as soon as the player's
		// cell acts, so on a call that turns the player only the actors up to that cell in
		// row-major order are cleared.
		for (int r = 0; r < 16; r++) {
	         for (int c = 0; c < 12; c++) {
	        	if( actors[r][c] != null ){
	        		if( actors[r][c].looping )
	        			actors[r][c].looping = false;
	        	}
	        	if( player != null && player.row == r && player.column == c ){
		        		// On a floor, the player flips to the ceiling above in place when that
		        		// ceiling cell has ground beside it, or moves up one row first when such a
		        		// ceiling is two rows up. Only the facing changes through changeSprite,
		        		// because a direction's floor and ceiling runs share one mode. Example
		        		// with 20-pixel cells: from row 7 with the ceiling in row 5, the player
		        		// moves to row 6 and posY 120.
		        		if( (player.mode == 1 && player.facing == 0)||(player.mode == 2 && player.facing == 2)){
		        			if( r-1 >= 0  && (grid[(r-1)][c] == 1 || grid[(r-1)][c] == 3) &&
		        					(c-1 >= 0 && (grid[(r-1)][c-1] == 1||grid[(r-1)][c-1] == 3)|| c+1 < 12 && (grid[(r-1)][c+1] == 1 || grid[(r-1)][c+1] == 3))){
		        				if( player.mode == 1 )
		        					player.changeSprite(1);
		        				else
		        					player.changeSprite(3);
		        				return;
		        			}
		        			
		        			if( (r-2) >=0 && (grid[(r-2)][c] == 1 || grid[(r-2)][c] == 3) && 
		        					(c-1 >= 0 && (grid[(r-2)][c-1] == 1||grid[(r-2)][c-1] == 3)|| c+1 < 12 && (grid[(r-2)][c+1] == 1||grid[(r-2)][c+1] == 3))	){
		        				player.row = r-1;
								player.posY = 0+(cellHeight)*player.row;
								if( player.mode == 1 )
				        			player.changeSprite(1);
				        		else
				        			player.changeSprite(3);
								return;
		        			}
		        				
		        				
		        		}else if((player.mode == 1 && player.facing == 1)||(player.mode ==2 && player.facing == 3) ){
		        			// From a ceiling the same test runs downward, one row and then two,
		        			// and turns the player to the matching floor facing.
		        			if( r+1 < 16 && (grid[(r+1)][c] == 1 || grid[(r+1)][c] == 3) &&
		        					(c-1 >= 0 && ( grid[(r+1)][c-1] == 1||grid[(r+1)][c-1] == 3)|| c+1 < 12 && (grid[(r+1)][c+1] == 1 ||grid[(r+1)][c+1] == 3)) ){
		        				if( player.mode == 1 )
		        					player.changeSprite(0);
		        				else
		        					player.changeSprite(2);
		        				return;
		        			}
		        			
		        			if( (r+2) < 16 && (grid[(r+2)][c] == 1 || grid[(r+2)][c] == 3) && 
		        					(c-1 >= 0 && (grid[(r+2)][c-1] == 1||grid[(r+2)][c-1] == 3) || c+1 < 12 && (grid[(r+2)][c+1] == 1||grid[(r+2)][c+1] == 3)) ){
		        				player.row = r+1;
								player.posY = 0+(cellHeight)*player.row;
								if( player.mode == 1 )
				        			player.changeSprite(0);
				        		else
				        			player.changeSprite(2);
								return;
		        			}
		        		}else if((player.mode == 3 && player.facing == 4)||(player.mode ==4 && player.facing == 6)){
		        			// On a wall that is on the left, the player flips to a wall one or two
		        			// columns to its right; in the second case it moves one column across
		        			// and posX and posY are snapped to that cell.
		        			if( c+1 < 12 && (grid[r][c+1] == 1 || grid[r][c+1] == 3) &&
		        					(r-1 >= 0 && (grid[(r-1)][c+1] == 1||grid[(r-1)][c+1] == 3) || r+1 < 16 && (grid[(r+1)][c+1] == 1||grid[(r+1)][c+1] == 3))){
		        				if( player.mode == 3 )
		        					player.changeSprite(5);
		        				else
		        					player.changeSprite(7);
		        				
		        				return;
		        			}
		        		  
		        			if( (c+2) < 12 && (grid[r][c+2] == 1 || grid[r][c+2] == 3) && (r-1 >= 0 && (grid[(r-1)][c+2] == 1||grid[(r-1)][c+2] == 3 )
		        					|| r+1 < 16 && (grid[(r+1)][c+2] == 1 ||grid[(r+1)][c+2] == 3)) ){
		        				if( actors[r][c] != null ){
				        			if( actors[r][c].looping )
				        				actors[r][c].looping = false;
				        		}
		        				player.row = r;
		        				player.column = c+1;
		        				player.posX = 0+(cellWidth)*player.column;
								player.posY = 0+(cellHeight)*player.row;
								if( player.mode == 3 )
				        			player.changeSprite(5);
				        		else
				        			player.changeSprite(7);
								return;
		        			}
		        				 
		        		}else if((player.mode == 3 && player.facing == 5)||(player.mode ==4 && player.facing == 7)){
		        			// Mirror for a wall on the right, looking one or two columns to the
		        			// left.
		        			if( c-1 >= 0 && (grid[r][c-1] == 1 || grid[r][c-1] == 3) && 
		        					(r-1 >= 0 && (grid[(r-1)][c-1] == 1||grid[(r-1)][c-1] == 3) || r+1 < 16 && (grid[(r+1)][c-1] == 1||grid[(r+1)][c-1] == 3)) ){
		        				if( player.mode == 3 )
		        					player.changeSprite(4);
		        				else
		        					player.changeSprite(6);
		        				return;
		        			}
		        			
		        			if( (c-2) >= 0 && (grid[r][c-2] == 1 || grid[r][c-2] == 3) && 
		        					(r-1 >= 0 && (grid[(r-1)][c-2] == 1||grid[(r-1)][c-2] == 3) || r+1 < 16 && (grid[(r+1)][c-2] == 1||grid[(r+1)][c-2] == 3) ) ){
		        				player.row = r;
		        				player.column = c-1;
		        				player.posX = 0+(cellWidth)*player.column;
								player.posY = 0+(cellHeight)*player.row;
								if( player.mode == 3 )
				        			player.changeSprite(4);
				        		else
				        			player.changeSprite(6);
								return;
		        			}
		        		}
	        	} 
	        }
		}
		 
	}  
	 
 
	/**
	 * called to handle pointer pressed events on the ad bars,
	 * the soft key areas and the open menu.
	 *
	 */
	protected final void pointerPressed(int x, int y) {
		
		// During play the screen splits into zones: the bottom ad band, the left soft key, the
		// right soft key and everything else. The right soft key and the catch-all area behave the
		// same, so any tap outside the bottom band and the left key starts the runner or turns it.
		if (!paused && !gameOver && !levelComplete && !gameComplete && !finished) {
			if(y > getHeight() - Overlay.getBottomHeight() && y< getHeight()){
				if(Overlay.hasBottomAd()){
					Overlay.setBottomPressed(true);
					Overlay.setTopPressed(false);
				}
				
				
			}else if( x > 0 && x < (Assets.softkeyImage.getWidth()) && y > getHeight()-2*Assets.softkeyImage.getHeight() && y < getHeight()-Assets.softkeyImage.getHeight() ){
				// The left soft key zone is one key image wide from the left edge and sits one key
				// height above the bottom; with a 320-pixel canvas and 30-pixel key images that is
				// y between 260 and 290.
				leftKeyHeld = true;
			}else if( x > getWidth()-(Assets.softkeyImage.getWidth()) && x < getWidth() && y > getHeight()-2*Assets.softkeyImage.getHeight() && y < getHeight()-Assets.softkeyImage.getHeight() ){
				// The first press only sets runnerMoving. Only later presses, while runnerMoving stays set, call
				// jumpToWall. checkLevelCompletion clears runnerMoving again.
				if( !runnerMoving ){
					runnerMoving = true;
				}else{
					jumpToWall();
				}
			}
			else{
				// A tap on the pause button also lands here before its release pauses the game, so
				// it first starts the runner or calls jumpToWall.
				if( !runnerMoving ){
					runnerMoving = true;
				}else{
					jumpToWall();
				}
			} 		 
		} else if (levelComplete || gameOver || gameComplete || paused || finished) {
			// In any overlay, the press only records the touch for the menu and arms an ad band;
			// the choice is acted on when the pointer is released.
			menu.touchMenu.setTouchPosition(x, y);
			if (y > 0 && y < Overlay.getTopHeight()) {
				if(Overlay.hasTopAd()){
					Overlay.setTopPressed(true);
					Overlay.setBottomPressed(false);
				}
			}else if(y > getHeight() - Overlay.getBottomHeight() && y< getHeight()){
				if(Overlay.hasBottomAd()){
					Overlay.setBottomPressed(true);
					Overlay.setTopPressed(false);
				}
			}
		} 
		repaint();

	}
	  
	/**
	 * Acts on release. During play it opens a bottom ad armed by the press, or pauses on the pause
	 * button and loads the pause menu. In an overlay it opens an armed ad or applies the menu
	 * choice for whichever state is showing.
	 */
	protected final void pointerReleased(int x, int y) {
		if (!paused && !gameOver && !levelComplete && !gameComplete && !finished) {
			if(y > getHeight() - Overlay.getBottomHeight() && y< getHeight()){
				if(Overlay.bottomPressed){
					Overlay.openBottomAd();
					Overlay.setBottomPressed(false);
				}
			}
			// The pause zone is one and a half pause images wide at the top right and two pixels
			// taller than the image.
			if( x>getWidth()-(Assets.pauseImage.getWidth()*1.5) && x < getWidth() && y > 0 && y < (Assets.pauseImage.getHeight()+2) ){
				
				paused = true;
				stopTimer();
				menu.touchMenu.updateTouchPosition(x, y);
				menu.touchMenu.setButtons(Assets.menuSkin,
						Assets.pauseMenu,
						0,
						getWidth(), 0, getHeight());
				repaint();
				
			}
		} else if (levelComplete || gameOver || gameComplete || paused || finished) { 
			if( y > 0 && y < Overlay.getTopHeight() ){
				if(Overlay.topPressed){
					Overlay.openTopAd();
					Overlay.setTopPressed(false);
				}
			}
			else if( y > getHeight() - Overlay.getBottomHeight() && y < getHeight()){
				if(Overlay.bottomPressed){
					Overlay.openBottomAd();
					Overlay.setBottomPressed(false);
				}
			}
			else{
				menu.touchMenu.updateTouchPosition(x, y);
				// choice is the index the touch menu resolved from this release position; what it
				// means depends on which overlay is showing.
				int choice = menu.touchMenu.selectedIndex;
				
				
				
				
				// Each state decodes the menu's selected index differently. These states are told
				// apart by the flags levelComplete, gameOver, finished and paused.
				if (!levelComplete && !gameOver && !finished && paused) {// on Pause Screen
					// Pause menu: 0 resumes, 1 saves and restarts the level, 2 quits.
					if(choice == 0){
						startTimer();
						paused = false;
					}else if(choice == 1){
						gridWidth = gridHeight;
						saveProgress(level);
						lives = 0;
						// buildLevel clears paused, so the restart returns straight to play.
						buildLevel();
					}else if(choice == 2){
							lives =0;
							stopTimer();
							// Quitting reaches the finished screen only when gridHeight is above
							// 500 past level 5, otherwise it goes to the main menu; either way
							// lives is already 0 and the timer is stopped.
							if(gridHeight > 500 && level > 5){
								finished = true;
								paused = false;
				    			menu.touchMenu.setButtons(Assets.menuSkin, Assets.finishedMenu,0, getWidth(), 0, getHeight());
							}
							else{
								menu.showMainMenu();
							}
						
					}
				} else if (levelComplete && !gameOver && !finished && !paused) {//On level completion
					// Last level finished: 0 stores the stars, saves and plays it again; 1 also
					// sets its flag, saves, and leaves for the finished screen or the main menu.
					if (gameComplete) {
						if (choice == 0) {
							gameComplete = false;
							gridWidth = gridHeight;
							if(menu.categoryScreen.currentPage == 2){
								// The best value for this level is kept per mode in one shared
								// array: mode 2 uses slots from 30, mode 3 slots from 60, other
								// modes slots from 0. For example, level 4 in mode 3 lands at
								// index 63. Only a larger stars value overwrites the stored one.
								if(SettingsStore.levelStars[30+level-1]<stars){
									SettingsStore.levelStars[30+level-1] = stars;
								}
							}
							else if(menu.categoryScreen.currentPage == 3){
								if(SettingsStore.levelStars[60+level-1]<stars){
									SettingsStore.levelStars[60+level-1] = stars;
								}
							}
							else{
								if(SettingsStore.levelStars[level-1]<stars){
									SettingsStore.levelStars[level-1] = stars;
								}
							}
							saveProgress(level);
							lives = 0;
							buildLevel();
						} 
						else if (choice == 1) {
							lives = 0;
							gameComplete = false;
							gridHeight = gridWidth;
							// Flags are indexed by level minus one, so this sets the slot of the
							// level just finished.
							flags[level-1] = true;
							if(menu.categoryScreen.currentPage == 2){
								if(SettingsStore.levelStars[30+level-1]<stars){
									SettingsStore.levelStars[30+level-1] = stars;
								}
							}
							else if(menu.categoryScreen.currentPage == 3){
								if(SettingsStore.levelStars[60+level-1]<stars){
									SettingsStore.levelStars[60+level-1] = stars;
								}
							}
							else{
								if(SettingsStore.levelStars[level-1]<stars){
									SettingsStore.levelStars[level-1] = stars;
								}
							}
							saveProgress(level);
							stopTimer();
							if(gridHeight > 500 && level > 5){
								finished = true;
								levelComplete = false;
								System.out.println("SUBMIT SCORE>>>>>>>>>>>>>>");
				    			menu.touchMenu.setButtons(Assets.menuSkin, Assets.finishedMenu, 0, getWidth(), 0, getHeight());
							}
							else{
								menu.showMainMenu();
							}
						}
					} else {
						// Any other level: 0 stores the stars and moves to the next level, 1
						// unlocks the next level and replays this one, 2 unlocks the next level
						// and leaves.
						if (choice == 0) {
							gridHeight = gridWidth;
							
							if(menu.categoryScreen.currentPage == 2){
								if(SettingsStore.levelStars[30+level-1]<stars){
									SettingsStore.levelStars[30+level-1] = stars;
								}
							}
							else if(menu.categoryScreen.currentPage == 3){
								if(SettingsStore.levelStars[60+level-1]<stars){
									SettingsStore.levelStars[60+level-1] = stars;
								}
							}
							else{
								if(SettingsStore.levelStars[level-1]<stars){
									SettingsStore.levelStars[level-1] = stars;
								}
							}
							 
							// level is advanced before the flag write and the save, so both refer
							// to the new level. Example: finishing level 4 sets flags[4] and saves
							// level 5.
							level++;
							flags[level-1] = true;
							saveProgress(level);
							lives = 0;
							buildLevel();
						} else if (choice == 1) { //Replay
							gridWidth = gridHeight;
							// flags[level] is the slot of the next level, because slots are level
							// minus one.
							flags[level] = true;
							if(menu.categoryScreen.currentPage == 2){
								if(SettingsStore.levelStars[30+level-1]<stars){
									SettingsStore.levelStars[30+level-1] = stars;
								}
							}
							else if(menu.categoryScreen.currentPage == 3){
								if(SettingsStore.levelStars[60+level-1]<stars){
									SettingsStore.levelStars[60+level-1] = stars;
								}
							}
							else{
								if(SettingsStore.levelStars[level-1]<stars){
									SettingsStore.levelStars[level-1] = stars;
								}
							}
							saveProgress(level);
							lives = 0;
							buildLevel();
						} else if (choice == 2) {
							lives = 0;
							gridHeight = gridWidth;
							if(menu.categoryScreen.currentPage == 2){
								if(SettingsStore.levelStars[30+level-1]<stars){
									SettingsStore.levelStars[30+level-1] = stars;
								}
							}
							else if(menu.categoryScreen.currentPage == 3){
								if(SettingsStore.levelStars[60+level-1]<stars){
									SettingsStore.levelStars[60+level-1] = stars;
								}
							}
							else{
								if(SettingsStore.levelStars[level-1]<stars){
									SettingsStore.levelStars[level-1] = stars;
								}
							}
							level++;
							flags[level-1] = true;
							saveProgress(level);
							stopTimer();
							if(gridHeight > 500 && level > 5){
								finished = true;
								levelComplete = false;
								menu.touchMenu.setButtons(Assets.menuSkin, Assets.finishedMenu, 0, getWidth(), 0, getHeight());
							}
							else{
								menu.showMainMenu();
							}
						}
					}
				} else if (!levelComplete && gameOver && !finished && !paused) {//On game Over menu
					// Game over: 0 retries the same level, 1 leaves for the finished screen or the
					// main menu.
					if (choice == 0) {
						gridWidth = gridHeight;
						lives = 0;
				        buildLevel();
					} else if (choice == 1) {
						lives = 0;
						gridWidth = gridHeight;
						stopTimer();
						if(gridHeight > 500 && level > 5){
							finished = true;
							gameOver = false;
							System.out.println("SUBMIT SCORE>>>>>>>>>>>>>>");
			    			menu.touchMenu.setButtons(Assets.menuSkin, Assets.finishedMenu, 0, getWidth(), 0, getHeight());
						}
						else{
							menu.showMainMenu();
						}
				    	
					}
				}else if (!levelComplete && !gameOver && finished && !paused) {//On game finished menu
					// Finished screen: 0 only stops the timer and keeps the screen up; 1 saves and
					// returns to the main menu.
					if (choice == 0) {
						stopTimer();
					}else if (choice == 1) {
						saveProgress(level);
						stopTimer();
						menu.showMainMenu();		
				
					}
					
					 
				}
				
			}
			// Both ad bands are disarmed after any release in an overlay, so a press is honoured
			// only by the release that directly follows it.
			Overlay.setBottomPressed(false);
			Overlay.setTopPressed(false);
		}
		// leftKeyHeld is set only by the left soft key press and always cleared on release, so it is
		// true only while that key is held.
		leftKeyHeld = false;
		repaint();

	}

	/**
	 * Showing the canvas restarts ticking; startTimer does not create a second timer if one is
	 * already running.
	 */
	protected final void showNotify() {
		startTimer();
		super.showNotify();
	}

	/**
	 * Hiding the canvas cancels the tick task until it is shown again.
	 */
	protected final void hideNotify() {
		stopTimer();
		super.hideNotify();
	}

	/**
	 * A java.util.Timer cannot schedule tasks after it has been cancelled, which is why stopTimer
	 * drops the reference and this creates a new one. The task first runs after 200 ms and then
	 * every 100 ms.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule( new GameTickTask(this, this), 200, 100);
		}
		
	}
	
	/**
	 * Counts calls and requests fresh ads on the 300th call and then on every 300th call after it.
	 */
	public final void refreshAds() {
		adTickCount++;
		if(adTickCount>20 && adTickCount%300 == 0){
			System.out.println("---In GameCanvas Requesting for updated Ads----");
			Overlay.requestAds();
		}
	}

	/**
	 * Does nothing when no timer is running; otherwise it cancels the timer and clears the field
	 * so that startTimer can make a new one.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * These static accessors give package code read access to a given canvas's private state
	 * flags.
	 */
	static boolean isLevelComplete( GameCanvas canvas ){
		return canvas.levelComplete;
	}
	static boolean isGameOver( GameCanvas canvas){
		return canvas.gameOver;
	}
	static boolean isPaused( GameCanvas canvas ){
		return canvas.paused;
	}
	static boolean isFinished( GameCanvas canvas ){
		return canvas.finished;
	}
	
	/**
	 * Decides the result once drawExit has set checkPending; if it is not set, the count stays 0
	 * and nothing changes. Leftovers are tiles of types 21 to 24 or 13, and actors of kinds 25 to
	 * 28, 55, 56 or 101.
	 */
	static void checkLevelCompletion( GameCanvas canvas ){
		canvas.remaining = 0;
		 // logic to check if level is completed
		 if(canvas.checkPending) {
			  for (int r = 0; r < 16; r++) {
		         for (int c = 0; c < 12; c++) {
		        	 if( canvas.tiles[r][c] != null && (( canvas.tiles[r][c].type > 20 && canvas.tiles[r][c].type < 25 ) || canvas.tiles[r][c].type == 13) ){
		        		 canvas.remaining++;
		        	 }else if( canvas.actors[r][c]!= null && (( canvas.actors[r][c].kind > 24 && canvas.actors[r][c].kind <=28 ) || ( canvas.actors[r][c].kind > 54 && canvas.actors[r][c].kind <= 56 ) || canvas.actors[r][c].kind == 101)){
		        		 canvas.remaining++;
		        	 }
		         }
			  }
			  
		}
		 
	    // Any leftover means game over: the runner stops, the game-over menu is loaded and the
	    // timer is cancelled.
	    if( canvas.remaining > 0 && canvas.checkPending ){
	    	canvas.checkPending = false;
			canvas.gameOver  = true;
			canvas.runnerMoving = false;
			canvas.menu.touchMenu.setButtons(Assets.menuSkin, 
					Assets.gameOverMenu,
					0,
					canvas.getWidth(), 0, canvas.getHeight());
			canvas.stopTimer();
	    }else if( canvas.remaining == 0 && canvas.checkPending ){
	    	/* level completed */
			canvas.levelComplete = true;
			canvas.checkPending = false;
			canvas.runnerMoving = false;
			 
			// Stars: 1 by default, plus 2 when lives is 2 or less, plus 1 when lives is
			// 3 or 4, and capped at 3. For example, lives 3 gives 2 stars. The value is added
			// to earnedStars, and lives are reset to 0.
			canvas.stars = 1;
			if(canvas.lives<=2)
				canvas.stars+=2;
			else if(canvas.lives<=4)
				canvas.stars++;
			
			if(canvas.stars>3)
				canvas.stars =3;
			canvas.earnedStars +=canvas.stars;
			canvas.lives = 0;
			System.out.println("level completed");
			// The last level is judged against LevelMap.levelCount whichever page is being played.
			if(canvas.level == LevelMap.levelCount)
				canvas.gameComplete = true;
			if(canvas.levelComplete && !canvas.gameComplete){
				canvas.menu.touchMenu.setButtons(Assets.menuSkin, 
						Assets.levelCompleteMenu,
						0,
						canvas.getWidth(), 0, canvas.getHeight());
			}
			else if(canvas.gameComplete && canvas.levelComplete){
				canvas.menu.touchMenu.setButtons(Assets.menuSkin, 
						Assets.lastLevelMenu,
						0,
						canvas.getWidth(), 0, canvas.getHeight());
			}
	    
	    }
	}

	/**
	 * These static entry points let package code run the private movement steps on a given canvas.
	 */
	static void stepPieces( GameCanvas canvas ){
		canvas.movePieces();
	}
	static void stepPlayer( GameCanvas canvas ){
		canvas.updatePlayer();
	}

}
