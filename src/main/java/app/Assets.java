/*
 * Holds every game image in public static fields that other classes read directly, so the
 * constructor must finish before any screen or sprite draws. The constructor fills the fields from
 * PNG resources. Most come from /img/, with file names that give a width and height, and two come
 * from /smallstar.png; many fields read the same resource. Arrays are created at a fixed length
 * and only some of their slots are loaded, so the other slots stay null. Every load sits in one
 * try block, so a failed load leaves that field and every later one unassigned.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads every image of the game once, when SplashCanvas builds it, into static fields that the
 * screens and sprites read. Sprite sheets hold their frames side by side or stacked, as the Sprite
 * built from each one expects.
 */
public final class Assets {

    // Full-screen backgrounds
    public static Image backgroundImage;
    public static Image titleImage;
    public static Image menuBackground;
    public static Image splashImage;
    public static Image background1;
    public static Image background2;
    public static Image backgroundDefault;
    public static Image dialogBackground;

    // Main menu and info menu
    public static Image startButton;
    public static Image[] menuButtons;
    public static Image menuItemNormal;
    public static Image menuItemSelected;
    public static Image backButton;
    /**
     * Length 1; index 0 is its only slot.
     */
    public static Image[] backButtonImages;
    /**
     * Length 11, but only index 10 is loaded; indexes 0 to 9 stay null, so readers must use index
     * 10 alone.
     */
    public static Image[] buttonImages;
    /**
     * Length 11 with only indexes 9 and 10 loaded; the rest stay null.
     */
    public static Image[] cornerImages;

    // Category and level chooser
    public static Image cellImage;
    public static Image lockedCellImage;
    public static Image arrowLeftImage;
    public static Image arrowRightImage;
    public static Image category1Cover;
    public static Image category2Cover;
    public static Image category2LockedCover;
    public static Image category3Cover;
    public static Image category3LockedCover;
    public static Image category1Icon;
    public static Image category2Icon;
    public static Image category3Icon;
    public static Image lockedBadge;
    public static Image unlockedBadge;

    // In-game HUD and the dialogs' button rows
    public static Image hudTop;
    public static Image hudBottomLeft;
    public static Image hudBottomRight;
    public static Image pauseImage;
    public static Image softkeyImage;
    public static Image starIcon;
    public static Image menuSkin;
    public static Image[] pauseMenu;
    public static Image[] levelCompleteMenu;
    public static Image[] gameOverMenu;
    public static Image[] lastLevelMenu;
    public static Image[] finishedMenu;

    // Board tiles drawn from the grid and by ItemTile
    public static Image tile6;
    public static Image tile7;
    public static Image tile10;
    public static Image tile11;
    public static Image tile12;
    public static Image tile13;
    public static Image tile14;
    public static Image tile15;
    public static Image tile16;
    public static Image tile17;
    public static Image tile18;
    public static Image tile19;
    public static Image tile20;
    public static Image tile30;
    public static Image tile40;
    public static Image tile50;
    public static Image tile60;
    public static Image tile70;
    public static Image tile71;
    public static Image tile72;
    public static Image tile73;
    public static Image blockTop;
    public static Image blockBody;
    public static Image flapLeft;
    public static Image flapRight;
    public static Image joinImage;
    public static Image edgeImage;
    public static Image pieceImage;

    // MenuItem icons by type code
    public static Image iconType12;
    public static Image iconType13;
    public static Image iconType22;
    public static Image iconType23;
    public static Image iconType24;
    public static Image iconType32;
    public static Image iconType33;
    public static Image iconType34;
    public static Image iconType51;
    public static Image iconType52;
    public static Image iconType53;
    public static Image iconType54;
    public static Image iconType81;
    public static Image iconType83;
    public static Image iconType91;
    public static Image iconType92;
    public static Image iconType93;
    public static Image iconType94;

    // EffectSprite still images and the blinking sparkles
    public static Image effectImage35;
    public static Image effectImage36;
    public static Image effectImage37;
    public static Image effectImage38;
    public static Image sparkleOn42;
    public static Image sparkleOff42;
    public static Image sparkleOn44;
    public static Image sparkleOff44;
    public static Image sparkleOn46;
    public static Image sparkleOff46;
    public static Image sparkleOn48;
    public static Image sparkleOff48;

    // Sprite sheets
    public static Image coinImage;
    public static Image signalImage;
    public static Image switchImage;
    public static Image horizontalTrackImage;
    public static Image verticalTrackImage;
    public static Image stationImage;
    public static Image explosionImage;
    public static Image bridgeImage;
    public static Image arrowImage;
    public static Image cursorImage;
    public static Image smokeImage;
    /**
     * Four separate sheets, each 60x20 and so three 20-pixel frames side by side.
     */
    public static Image[] wagonImages;
    /**
     * Indexes 0 to 3 are 60x20 sheets with three frames side by side. Indexes 4 to 7 are 20x60
     * sheets with the same three frames stacked. Sheet i and sheet i + 4 are filled together in
     * one loop pass.
     */
    public static Image[] actorSheets;
    /**
     * Same layout as actorSheets but with four frames per sheet. Indexes 0 to 3 are 80x20, side by
     * side, and indexes 4 to 7 are 20x80, stacked.
     */
    public static Image[] catFrames;
    public static Image[] effectSheets;
    public static Image switchSheet;
    public static Image switchFlippedSheet;

    /**
     * The fields are static but this constructor assigns them. Each new Assets therefore loads
     * every image again and replaces the references that all readers share, so one construction is
     * enough.
     */
    public Assets() {
        // A single try covers all loads. The first IOException jumps to the catch and skips every
        // assignment after it. Those fields stay null on a first run, or keep the images an
        // earlier construction gave them.
        try {
            // All eight backgrounds read the 240x320 resource. That is the screen size
            // LanguageCanvas.sizeChanged treats as supported.
            backgroundImage = Image.createImage("/img/240x320.png");
            titleImage = Image.createImage("/img/240x320.png");
            menuBackground = Image.createImage("/img/240x320.png");
            splashImage = Image.createImage("/img/240x320.png");
            background1 = Image.createImage("/img/240x320.png");
            background2 = Image.createImage("/img/240x320.png");
            backgroundDefault = Image.createImage("/img/240x320.png");
            dialogBackground = Image.createImage("/img/240x320.png");

            // Only the slots the screens read are filled: 0 sizes the Info and Exit hit areas, 5
            // is More Apps, 2 Info and 4 Exit.
            startButton = Image.createImage("/img/120x60.png");
            // Length 6 with four slots loaded; indexes 1 and 3 stay null, so no reader may draw
            // them.
            menuButtons = new Image[6];
            menuButtons[0] = Image.createImage("/img/50x50.png");
            menuButtons[2] = Image.createImage("/img/50x50.png");
            menuButtons[4] = Image.createImage("/img/50x50.png");
            menuButtons[5] = Image.createImage("/img/50x50.png");
            menuItemNormal = Image.createImage("/img/160x30.png");
            menuItemSelected = Image.createImage("/img/160x30.png");
            backButton = Image.createImage("/img/60x35.png");
            backButtonImages = new Image[1];
            backButtonImages[0] = Image.createImage("/img/60x35.png");
            buttonImages = new Image[11];
            buttonImages[10] = Image.createImage("/img/60x35.png");
            cornerImages = new Image[11];
            cornerImages[9] = Image.createImage("/img/60x35.png");
            cornerImages[10] = Image.createImage("/img/60x35.png");

            cellImage = Image.createImage("/img/60x60.png");
            lockedCellImage = Image.createImage("/img/60x60.png");
            // Both arrows read the same 20x40 resource.
            arrowLeftImage = Image.createImage("/img/20x40.png");
            arrowRightImage = Image.createImage("/img/20x40.png");
            category1Cover = Image.createImage("/img/160x160.png");
            category2Cover = Image.createImage("/img/160x160.png");
            category2LockedCover = Image.createImage("/img/160x160.png");
            category3Cover = Image.createImage("/img/160x160.png");
            category3LockedCover = Image.createImage("/img/160x160.png");
            // The first category's icon is 130 wide and the other two are 170. Code that centres
            // these icons must use each image's own width.
            category1Icon = Image.createImage("/img/130x40.png");
            category2Icon = Image.createImage("/img/170x40.png");
            category3Icon = Image.createImage("/img/170x40.png");
            lockedBadge = Image.createImage("/img/30x30.png");
            unlockedBadge = Image.createImage("/img/30x30.png");

            // HUD parts come in three sizes: 30x24 for the top, 40x20 for the bottom corners and
            // the softkey, and 20x20 for pause.
            hudTop = Image.createImage("/img/30x24.png");
            hudBottomLeft = Image.createImage("/img/40x20.png");
            hudBottomRight = Image.createImage("/img/40x20.png");
            pauseImage = Image.createImage("/img/20x20.png");
            softkeyImage = Image.createImage("/img/40x20.png");
            // Read from the resource root rather than /img/. pieceImage reads the same file.
            starIcon = Image.createImage("/smallstar.png");
            menuSkin = Image.createImage("/img/200x160.png");
            // One button per choice: the pause and level complete rows hold three, the others two.
            pauseMenu = new Image[3];
            pauseMenu[0] = Image.createImage("/img/50x50.png");
            pauseMenu[1] = Image.createImage("/img/50x50.png");
            pauseMenu[2] = Image.createImage("/img/50x50.png");
            levelCompleteMenu = new Image[3];
            levelCompleteMenu[0] = Image.createImage("/img/50x50.png");
            levelCompleteMenu[1] = Image.createImage("/img/50x50.png");
            levelCompleteMenu[2] = Image.createImage("/img/50x50.png");
            gameOverMenu = new Image[2];
            gameOverMenu[0] = Image.createImage("/img/50x50.png");
            gameOverMenu[1] = Image.createImage("/img/50x50.png");
            lastLevelMenu = new Image[2];
            lastLevelMenu[0] = Image.createImage("/img/50x50.png");
            lastLevelMenu[1] = Image.createImage("/img/50x50.png");
            finishedMenu = new Image[2];
            finishedMenu[0] = Image.createImage("/img/50x50.png");
            finishedMenu[1] = Image.createImage("/img/50x50.png");

            // Every numbered tile reads the same 20x20 resource, one grid cell. blockBody, the
            // flaps and joinImage below use other sizes (36x20, 15x20, 32x30).
            tile6 = Image.createImage("/img/20x20.png");
            tile7 = Image.createImage("/img/20x20.png");
            tile10 = Image.createImage("/img/20x20.png");
            tile11 = Image.createImage("/img/20x20.png");
            tile12 = Image.createImage("/img/20x20.png");
            tile13 = Image.createImage("/img/20x20.png");
            tile14 = Image.createImage("/img/20x20.png");
            tile15 = Image.createImage("/img/20x20.png");
            tile16 = Image.createImage("/img/20x20.png");
            tile17 = Image.createImage("/img/20x20.png");
            tile18 = Image.createImage("/img/20x20.png");
            tile19 = Image.createImage("/img/20x20.png");
            tile20 = Image.createImage("/img/20x20.png");
            tile30 = Image.createImage("/img/20x20.png");
            tile40 = Image.createImage("/img/20x20.png");
            tile50 = Image.createImage("/img/20x20.png");
            tile60 = Image.createImage("/img/20x20.png");
            tile70 = Image.createImage("/img/20x20.png");
            tile71 = Image.createImage("/img/20x20.png");
            tile72 = Image.createImage("/img/20x20.png");
            tile73 = Image.createImage("/img/20x20.png");
            blockTop = Image.createImage("/img/20x20.png");
            blockBody = Image.createImage("/img/36x20.png");
            flapLeft = Image.createImage("/img/15x20.png");
            flapRight = Image.createImage("/img/15x20.png");
            joinImage = Image.createImage("/img/32x30.png");
            edgeImage = Image.createImage("/img/20x20.png");
            pieceImage = Image.createImage("/smallstar.png");

            // Most icons are 20x20. The exceptions are iconType13 at 40x20, iconType51 at 40x30
            // and iconType52 at 30x20.
            iconType12 = Image.createImage("/img/20x20.png");
            iconType13 = Image.createImage("/img/40x20.png");
            iconType22 = Image.createImage("/img/20x20.png");
            iconType23 = Image.createImage("/img/20x20.png");
            iconType24 = Image.createImage("/img/20x20.png");
            iconType32 = Image.createImage("/img/20x20.png");
            iconType33 = Image.createImage("/img/20x20.png");
            iconType34 = Image.createImage("/img/20x20.png");
            iconType51 = Image.createImage("/img/40x30.png");
            iconType52 = Image.createImage("/img/30x20.png");
            iconType53 = Image.createImage("/img/20x20.png");
            iconType54 = Image.createImage("/img/20x20.png");
            iconType81 = Image.createImage("/img/20x20.png");
            iconType83 = Image.createImage("/img/20x20.png");
            iconType91 = Image.createImage("/img/20x20.png");
            iconType92 = Image.createImage("/img/20x20.png");
            iconType93 = Image.createImage("/img/20x20.png");
            iconType94 = Image.createImage("/img/20x20.png");

            effectImage35 = Image.createImage("/img/20x20.png");
            effectImage36 = Image.createImage("/img/20x20.png");
            effectImage37 = Image.createImage("/img/20x20.png");
            effectImage38 = Image.createImage("/img/20x20.png");
            // Sparkles come in on/off pairs, and each pair reads one resource. Pairs 42 and 44 are
            // 10x20; pairs 46 and 48 are 20x20.
            sparkleOn42 = Image.createImage("/img/10x20.png");
            sparkleOff42 = Image.createImage("/img/10x20.png");
            sparkleOn44 = Image.createImage("/img/10x20.png");
            sparkleOff44 = Image.createImage("/img/10x20.png");
            sparkleOn46 = Image.createImage("/img/20x20.png");
            sparkleOff46 = Image.createImage("/img/20x20.png");
            sparkleOn48 = Image.createImage("/img/20x20.png");
            sparkleOff48 = Image.createImage("/img/20x20.png");

            // Frames are one 20 x 20 cell each.
            coinImage = Image.createImage("/img/80x20.png");
            signalImage = Image.createImage("/img/60x20.png");
            switchImage = Image.createImage("/img/60x20.png");
            horizontalTrackImage = Image.createImage("/img/20x60.png");
            verticalTrackImage = Image.createImage("/img/20x60.png");
            stationImage = Image.createImage("/img/80x20.png");
            explosionImage = Image.createImage("/img/100x20.png");
            bridgeImage = Image.createImage("/img/20x60.png");
            arrowImage = Image.createImage("/img/60x20.png");
            cursorImage = Image.createImage("/img/60x20.png");
            smokeImage = Image.createImage("/img/120x20.png");
            wagonImages = new Image[4];
            // The loop bound 4 matches the array length set just above; raising one without the
            // other would throw ArrayIndexOutOfBoundsException or leave slots null.
            for (int i = 0; i < 4; i++) {
                wagonImages[i] = Image.createImage("/img/60x20.png");
            }
            actorSheets = new Image[8];
            // i runs 0 to 3 and also fills i + 4. For i = 3 that is index 7, the last slot of the
            // length-8 array, so the loop bound must stay half the array length.
            for (int i = 0; i < 4; i++) {
                actorSheets[i] = Image.createImage("/img/60x20.png");
                actorSheets[i + 4] = Image.createImage("/img/20x60.png");
            }
            catFrames = new Image[8];
            // Same pairing as actorSheets. Each pass fills the horizontal frames at i and the
            // vertical ones at i + 4, up to index 7.
            for (int i = 0; i < 4; i++) {
                catFrames[i] = Image.createImage("/img/80x20.png");
                catFrames[i + 4] = Image.createImage("/img/20x80.png");
            }
            // Four sheets of 60x20, three frames each.
            effectSheets = new Image[4];
            for (int i = 0; i < 4; i++) {
                effectSheets[i] = Image.createImage("/img/60x20.png");
            }
            // The plain and flipped switch sheets read the same 60x20 resource.
            switchSheet = Image.createImage("/img/60x20.png");
            switchFlippedSheet = Image.createImage("/img/60x20.png");
        } catch (IOException e) {
            System.out.println("images not loaded");
            e.printStackTrace();
        }
    }
}
