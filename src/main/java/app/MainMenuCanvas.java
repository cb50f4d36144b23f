package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.ExitCanvas;
import unnamed.Overlay;

/*
 * Main menu canvas for the game.
 * Handles menu display, navigation, and transitions to other game screens.
 * Supports main menu, info menu, help, and exit functionality.
 */
public final class MainMenuCanvas extends Canvas {

    // Reference to the splash screen that created this menu
    public SplashCanvas splash;

    // Reference to the category selection screen
    public CategoryCanvas categoryScreen;

    // Menu background and navigation logic
    public TouchMenu touchMenu;

    // Reference to the main game canvas
    public GameCanvas gameCanvas;

    // Reference to the help/text screen
    private HelpCanvas textScreen;

    // Reference to the settings/level select screen
    public SettingsStore settingsStore;

    // Indicates if the info menu is currently shown
    private boolean infoShown;

    // Static flag to track if the game has started
    public static boolean gameStarted = false;

    // Screen shown when exiting the app
    private ExitCanvas exitScreen;

    // Flag for unsupported screen mode
    private static boolean unsupportedMode = false;

    // Timer for background tasks like ad refresh
    private Timer adTimer;

    // Idle tick counter for ad refresh logic
    private int idleTicks = 0;

    /*
     * Constructor initializes all sub-screens and starts ad refresh timer.
     * Sets fullscreen mode and prepares menu background.
     */
    public MainMenuCanvas(SplashCanvas splash) {
        this.splash = splash;
        setFullScreenMode(true);
        touchMenu = new TouchMenu();
        categoryScreen = new CategoryCanvas(this);
        textScreen = new HelpCanvas(this);
        settingsStore = new SettingsStore(this);
        // Every sub-screen is given this menu as its parent. The ad timer starts only after they
        // all exist.
        gameCanvas = new GameCanvas(this);
        exitScreen = new ExitCanvas(this);
        startAdTimer();
    }

    // Shows the main menu and resets game state
    public final void showMainMenu() {
        // Set menu labels and background
        touchMenu.setLabels(GameStrings.languageNames, Assets.menuItemNormal, Assets.menuItemSelected, 0, getWidth(), 0, getHeight());
        infoShown = false;
        gameStarted = false;
        Overlay.setTopPressed(false);
        Overlay.setBottomPressed(false);
        System.out.println("in main menu...");
        // splash's midlet field is the StartMidlet that switches the
        // display.
        splash.midlet.showScreen(this);
    }

    // Paints the menu background and menu options
    protected final void paint(Graphics graphics) {
        if (!unsupportedMode) {
            // Fill background with white
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            // Draw background image at center
            graphics.drawImage(Assets.menuBackground, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

            if (infoShown) {
                // Show info menu

                touchMenu.paint(graphics);
                // Draw back button for info menu
                graphics.drawImage(Assets.backButton, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            } else {
                // Show main menu buttons
                // Start button
                graphics.drawImage(Assets.startButton, 5, getHeight() / 2 - getHeight() / 7, Graphics.LEFT | Graphics.TOP);
                // More Apps button
                graphics.drawImage(Assets.menuButtons[5], getWidth() - Assets.menuButtons[5].getWidth(), getHeight() / 2 - Assets.menuButtons[5].getHeight()
                        - 10, Graphics.LEFT | Graphics.TOP);
                // Info button
                graphics.drawImage(Assets.menuButtons[2], getWidth() - Assets.menuButtons[2].getWidth(), getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                // Exit button
                graphics.drawImage(Assets.menuButtons[4], getWidth() - Assets.menuButtons[4].getWidth(),
                        getHeight() / 2 + Assets.menuButtons[4].getHeight() + 10, Graphics.LEFT | Graphics.TOP);
            }
            // Draw overlay (for menu effects or notifications)
            graphics.setClip(0, 0, getWidth(), getHeight());
            // The clip is reset first so the top and bottom overlays are drawn across the whole
            // screen, not just the last clipped area.
            Overlay.setBounds(getWidth(), getHeight(), 2, getHeight() - 2);
            Overlay.setFont(GameStrings.defaultFont);
            Overlay.paintTop(graphics);
            Overlay.paintBottom(graphics);
        } else {
            // Show message for unsupported mode
            graphics.setFont(GameStrings.smallBoldFont);
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(255, 255, 255);
            graphics.drawString("Not supported in this mode", getWidth() / 2, getHeight() / 2 - GameStrings.smallBoldFont.getHeight(),
                    Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Please turn into Normal mode", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    // Handles screen size changes (e.g., rotation)
    protected final void sizeChanged(int width, int height) {
        // This uses the same rule as SplashCanvas: the mode is unsupported only when both the
        // width is not 240 and the height is not 320.
        if (width != 240 && height != 320) {
            // If not expected size, show unsupported mode message
            unsupportedMode = true;
        } else {
            unsupportedMode = false;
        }
    }

    /*
     * Handles menu actions based on selected index.
     * @param option Selected menu option index.
     */
    private void handleMenuAction(int option) {
        // While the info menu is shown, option indices refer to the settingsMenuItems list: 0 is
        // language, 1 is about, 2 is help.
        if (infoShown) {
            // If the info menu is shown
            if (option == 0) {
                // Switch to the language canvas
                gameStarted = true;
                touchMenu.setLabels(GameStrings.languageNames, Assets.menuItemNormal, Assets.menuItemSelected, 0, getWidth(), 0, getHeight());
                splash.midlet.showScreen(splash.languageCanvas);
                return;
            }
            if (option == 1) {
                // Show about/info text
                ScrollText.thumbPos = 0;
                ScrollText.scrollPos = 0;
                textScreen.setHelpText(
                        " >     Tricky Trap >     Licence Version 2.0.0 >     Powered by Sample Studio Inc. >      >     Email: info@studio.example >     Support: support@studio.example >     Sales: sales@studio.example >      >     All Rights Reserved >     www.studio.example >      >      >        ");
                splash.midlet.showScreen(textScreen);
                return;
            }
            if (option == 2) {
                // Show help text
                ScrollText.thumbPos = 0;
                ScrollText.scrollPos = 0;
                textScreen.setHelpText(GameStrings.helpText);
                splash.midlet.showScreen(textScreen);
                return;
            }
        } else {
            if (option == 0) {
                // Main menu: Start button
                stopAdTimer();
                // Settings are loaded before the flags are set, so the forced first entries are
                // not overwritten by the load.
                settingsStore.loadSettings();
                SettingsStore.levelUnlocked[0] = true;
                SettingsStore.categoryUnlocked[0] = true;
                gameCanvas.gridWidth = 0;
                gameCanvas.gridHeight = 0;
                gameCanvas.lives = 0;

                // Sum the stored values
                GameCanvas.starTotal = 0;
                // The stored values are summed, and the thresholds unlock further states. For
                // example, a sum of 100 sets categoryUnlocked[1] but not [2]. 160 or more sets both.
                for (int index = 0; index < SettingsStore.levelStars.length; index++) {
                    GameCanvas.starTotal += SettingsStore.levelStars[index];
                }
                // Unlock further categories once the sum reaches the thresholds
                if (GameCanvas.starTotal >= Hud.categoryOneTotal) {
                    SettingsStore.categoryUnlocked[1] = true;
                }
                if (GameCanvas.starTotal >= Input.categoryTwoTotal) {
                    SettingsStore.categoryUnlocked[2] = true;
                }
                splash.midlet.showScreen(categoryScreen);
                return;
            }
            // In the main menu, the options are 0 for start, 2 for more apps, 3 for info and 4 for
            // exit.
            if (option == 2) {
                // More Apps button (opens URL)
                try {
                    splash.midlet.platformRequest("http://www.studio.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=YOUR_CID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (option == 3) {
                // Info button
                infoShown = true;
                touchMenu.setLabels(GameStrings.settingsMenuItems, Assets.menuItemNormal, Assets.menuItemSelected, 0, getWidth(), 0, getHeight());
                splash.midlet.showScreen(this);
                return;
            }
            if (option == 4) {
                // Exit button
                if (ExitCanvas.showRatingPrompt) {
                    splash.midlet.showScreen(this.exitScreen);
                    return;
                }
                splash.midlet.destroyApp(true);
                return;
            }
        }
    }

    // Handles pointer press events for menu and overlay interaction
    protected final void pointerPressed(int x, int y) {
        // The touch point is recorded for the menu before the overlay checks run.
        touchMenu.setTouchPosition(x, y);
        // Top overlay area
        if (y > 0 && y < Overlay.getTopHeight()) {
            if (Overlay.hasTopAd()) {
                Overlay.setTopPressed(true);
                Overlay.setBottomPressed(false);
            }
        }
        // Bottom overlay area
        else if (y > getHeight() - Overlay.getBottomHeight() && y < getHeight()) {
            if (Overlay.hasBottomAd()) {
                Overlay.setBottomPressed(true);
                Overlay.setTopPressed(false);
            }
        }
        // Outside overlays, reset overlay states
        else {
            Overlay.setBottomPressed(false);
            Overlay.setTopPressed(false);
        }
        repaint();
    }

    // Handles pointer release events for menu and overlay interaction
    protected final void pointerReleased(int x, int y) {
        // In unsupported mode a release does nothing but repaint.
        if (!unsupportedMode) {
            // Top overlay area
            if (y > 0 && y < Overlay.getTopHeight()) {
                if (Overlay.topPressed) {
                    Overlay.openTopAd();
                    Overlay.setTopPressed(false);
                }
            }
            // Bottom overlay area
            else if (y > getHeight() - Overlay.getBottomHeight() && y < getHeight()) {
                if (Overlay.bottomPressed) {
                    Overlay.openBottomAd();
                    Overlay.setBottomPressed(false);
                }
            }
            // The back button takes priority. Any other release in the info menu is handled as a
            // menu item selection.
            if (infoShown) {
                // Info menu touch logic
                touchMenu.updateTouchPosition(x, y);
                // Back button (bottom-right)
                if (x > getWidth() - Assets.backButtonImages[0].getWidth() && x < getWidth() && y > getHeight() - Assets.backButtonImages[0].getHeight()
                        && y < getHeight()) {
                    showMainMenu();
                } else {
                    // Menu item selected
                    touchMenu.updateTouchPosition(x, y);
                    handleMenuAction(touchMenu.selectedIndex);
                }
            } else {
                // Main menu touch logic
                // Start button
                if (x > 5 && x < 5 + Assets.startButton.getWidth() && y > getHeight() / 2 - getHeight() / 7
                        && y < getHeight() / 2 - getHeight() / 7 + Assets.startButton.getHeight()) {
                    handleMenuAction(0);
                }
                // Exit button
                else if (x > getWidth() - Assets.menuButtons[0].getWidth() && x < getWidth() && y < getHeight() / 2 + 2
                        * Assets.menuButtons[0].getHeight() + 10 && y > getHeight() / 2 + Assets.menuButtons[0].getHeight() + 10) {
                    handleMenuAction(4);
                    System.out.println("more app..............");
                }
                // More Apps button
                else if (x > getWidth() - Assets.menuButtons[5].getWidth() && x < getWidth() && y < getHeight()
                        / 2 - 10 && y > getHeight() / 2 - Assets.menuButtons[0].getHeight() - 10) {
                    handleMenuAction(2);
                }
                // Info button
                else if (x > getWidth() - Assets.menuButtons[0].getWidth() && x < getWidth() && y > getHeight()/2 && y < getHeight() / 2 + Assets.menuButtons[0].getHeight()) {
                    handleMenuAction(3);
                }
            }
            // Reset overlay states
            Overlay.setBottomPressed(false);
            Overlay.setTopPressed(false);
        }
        repaint();
    }

    // Drag events are ignored
    protected final void pointerDragged(int x, int y) {
    }

    // Starts the timer that drives periodic ad refresh
    private void startAdTimer() {
        // The null guard keeps repeated showNotify calls from starting a second timer.
        if (adTimer == null) {
            adTimer = new Timer();
            // Start a repeating timer ticking every second
            adTimer.schedule(new RefreshTask(this), 500L, 1000L);
        }
    }

    /**
     * Hiding the menu stops the ad ticks, so ads are not requested while another screen is shown.
     */
    protected final void hideNotify() {
        // When hidden, stop the ad timer
        stopAdTimer();
        super.hideNotify();
    }

    protected final void showNotify() {
        // When shown, start the ad timer
        startAdTimer();
        super.showNotify();
    }

    public final void requestAdsPeriodically() {
        // Called periodically to refresh ads after a certain number of idle ticks
        idleTicks++;
        // The timer ticks every second after a 500 ms delay, so requests go out on ticks 30, 60,
        // 90 and so on.
        if (idleTicks > 20 && idleTicks % 30 == 0) {
            System.out.println("---In Mainmenu Requesting for updated Ads----");
            Overlay.requestAds();
        }
    }

    // Stops the ad timer and cleans up
    private void stopAdTimer() {
        // A cancelled java.util.Timer cannot be reused, so the field is cleared and startAdTimer
        // creates a new one.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }
}
