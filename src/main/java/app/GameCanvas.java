package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

// Main game canvas.
public final class GameCanvas extends Canvas {
    private GameApp app;
    private LevelMap levelMap;
    private Hud hud;
    private Input input;
    Player player;
    private Enemy[] enemies;
    private Item[][] items;
    private Decoration[][] decorations;
    private Actor[][] actors;
    private Timer timer;
    public int score;
    public int distance;
    public int LEVEL = 1;
    public int[][] map;
    private boolean[] levelFlags;
    private boolean paused;
    private boolean gameOver;
    private boolean levelComplete;
    private boolean vibrationOn;
    private boolean running;
    private int tick;
    private Sprite coinSprite;
    private Sprite signalSprite;
    private Sprite stationSprite;
    private Sprite explosionSprite;
    private Sprite switchSprite;
    private Sprite horizontalTrackSprite;
    private Sprite verticalTrackSprite;
    private Sprite bridgeSprite;
    private Sprite arrowSprite;
    private Sprite[] wagonSprites;
    private Sprite cursorSprite;
    public static int frameCount2;
    private int frame;
    public int LIVES;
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
    private int elapsed;
    public boolean soundEnabled;
    private int menuIndex;

    public GameCanvas(GameApp app) {
        new Random();
        this.scrollOffset = 0;
        // Assets.backgroundImage must already be loaded, otherwise this throws
        // NullPointerException before any other field is set.
        this.backgroundWidth = Assets.backgroundImage.getWidth();
        this.backgroundHeight = Assets.backgroundImage.getHeight();
        this.speed = 2;
        this.stepSize = 4;
        this.levelTime = 60;
        this.menuIndex = 0;
        this.app = app;
        // The map, item, decoration and actor grids all share the 16 by 12 cell layout; changing
        // one size without the others misaligns cell lookups.
        this.map = new int[16][12];
        // One flag per LevelMap.FLAG_COUNT, all starting false.
        this.levelFlags = new boolean[LevelMap.FLAG_COUNT];
        // Full screen mode is set before LevelMap, Hud and Input are built, since they receive
        // this canvas and may read its size.
        this.setFullScreenMode(true);
        this.levelMap = new LevelMap(this);
        this.hud = new Hud(this);
        this.input = new Input(this);
        this.items = new Item[16][12];
        this.decorations = new Decoration[16][12];
        this.actors = new Actor[16][12];
        // Each Sprite is cut into equal frames by dividing the sheet width or height by the frame
        // count, so the coin sheet must be exactly 4 frames wide; a width not divisible by 4 makes
        // the Sprite constructor throw IllegalArgumentException.
        this.coinSprite = new Sprite(Assets.coinImage, Assets.coinImage.getWidth() / 4, Assets.coinImage.getHeight());
        this.signalSprite = new Sprite(Assets.signalImage, Assets.signalImage.getWidth() / 3, Assets.signalImage.getHeight());
        this.switchSprite = new Sprite(Assets.switchImage, Assets.switchImage.getWidth() / 3, Assets.switchImage.getHeight());
        // Track and bridge sheets stack their 3 frames vertically, so the height is divided
        // instead of the width.
        this.horizontalTrackSprite = new Sprite(Assets.horizontalTrackImage, Assets.horizontalTrackImage.getWidth(), Assets.horizontalTrackImage.getHeight() / 3);
        this.verticalTrackSprite = new Sprite(Assets.verticalTrackImage, Assets.verticalTrackImage.getWidth(), Assets.verticalTrackImage.getHeight() / 3);
        this.stationSprite = new Sprite(Assets.stationImage, Assets.stationImage.getWidth() / 4, Assets.stationImage.getHeight());
        this.explosionSprite = new Sprite(Assets.explosionImage, Assets.explosionImage.getWidth() / 5, Assets.explosionImage.getHeight());
        this.bridgeSprite = new Sprite(Assets.bridgeImage, Assets.bridgeImage.getWidth(), Assets.bridgeImage.getHeight() / 3);
        this.arrowSprite = new Sprite(Assets.arrowImage, Assets.arrowImage.getWidth() / 3, Assets.arrowImage.getHeight());
        this.cursorSprite = new Sprite(Assets.cursorImage, Assets.cursorImage.getWidth() / 3, Assets.cursorImage.getHeight());
        new Sprite(Assets.smokeImage, Assets.smokeImage.getWidth() / 6, Assets.smokeImage.getHeight());
        // The array is sized from Assets.wagonImages but only slots 0 to 3 are filled, so fewer
        // than 4 images throws ArrayIndexOutOfBoundsException and extra slots stay null.
        this.wagonSprites = new Sprite[Assets.wagonImages.length];
        this.wagonSprites[0] = new Sprite(Assets.wagonImages[0], Assets.wagonImages[0].getWidth() / 3, Assets.wagonImages[0].getHeight());
        this.wagonSprites[1] = new Sprite(Assets.wagonImages[1], Assets.wagonImages[1].getWidth() / 3, Assets.wagonImages[1].getHeight());
        this.wagonSprites[2] = new Sprite(Assets.wagonImages[2], Assets.wagonImages[2].getWidth() / 3, Assets.wagonImages[2].getHeight());
        this.wagonSprites[3] = new Sprite(Assets.wagonImages[3], Assets.wagonImages[3].getWidth() / 3, Assets.wagonImages[3].getHeight());
    }

}
