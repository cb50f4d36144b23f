package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.LanguageCanvas;

/*
 * Splash screen canvas displayed at app startup.
 * Shows a logo, progress bar, and starts the initial data loading.
 * Moves on to the main menu or the LanguageCanvas once the progress bar is full.
 */
public final class SplashCanvas extends Canvas {

    // Reference to the main application class
    public StartMidlet midlet;

    // Reference to the main menu canvas
    public MainMenuCanvas mainMenu;

    // Logo image shown on the splash screen
    private Image logo;

    // Canvas shown instead of the main menu when languageNeeded is set
    public LanguageCanvas languageCanvas;

    // Timer for updating the splash screen
    private Timer timer;

    // Progress counter for the loading bar
    private int progress = 0;

    // When set, the splash moves to languageCanvas instead of the main menu
    public static boolean languageNeeded = false;

    // Number of frames for the logo display
    private int logoFrames = 4;

    // Flag for unsupported screen mode
    private boolean unsupportedMode = false;

    // Constructor initializes the canvas and loads resources
    public SplashCanvas(StartMidlet midlet) {
        // Store reference to the app
        this.midlet = midlet;
        // Enable fullscreen mode
        setFullScreenMode(true);

        // Initialize assets
        new Assets();

        // Try to load the logo image
        try {
            this.logo = Image.createImage("/logo.png");
        } catch (IOException e) {
            System.out.println("loge not loaded");
            e.printStackTrace();
        }

        System.out.println("Welcome 1111111111111111");

        // Initialize language canvas and main menu
        languageCanvas = new LanguageCanvas(this);
        mainMenu = new MainMenuCanvas(this);
        System.out.println("Welcome 222222222222");

        // Start timer to update screen periodically
        if (timer == null) {
            timer = new Timer();
            // The first tick comes after 100 ms and then one every second. Each paint advances
            // progress by one, so the logo stays up for about logoFrames paints.
            timer.schedule(new ScreenUpdateTask(this), 100L, 1000L);
        }

        // Start loader thread for language data
        try {
            // The language data loads on its own thread while the timer keeps repainting. A
            // failure to start the thread is only logged.
            Thread thread = new Thread(new LoaderTask(this));
            thread.start();
        } catch (Exception e) {
            System.out.println("tInitLangData: Exception Found = " + e);
        }

        System.out.println("................WelcomePage");
    }

    public final void paint(Graphics graphics) {
        // If not in unsupported mode, show splash or move on
        if (!unsupportedMode) {
            // Fill background with white
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());

            // Show logo for initial frames
            if (progress < 0 || progress >= logoFrames) {
                // After logo, stop the timer and pick the next screen
                if (timer != null) {
                    // Cancelling stops further timer ticks, and clearing the field keeps a later
                    // paint from cancelling twice.
                    timer.cancel();
                    timer = null;
                }

                if (!languageNeeded) {
                    // Show main menu unless languageNeeded is set
                    mainMenu.showMainMenu();
                } else {
                    // Set up menu labels and switch to the language canvas
                    mainMenu.touchMenu.setLabels(GameStrings.languageNames, Assets.menuItemNormal, Assets.menuItemSelected, 0, getWidth(), 0, getHeight());
                    midlet.display.setCurrent(languageCanvas);
                }
            } else {
                // Draw logo
                graphics.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            // Draw loading bar
            int barMargin = 20;
            // Worked example: a width of 240 gives barWidth 200 and filledStep 50, so progress 2
            // fills 100 pixels. Integer division can leave a gap: a width of 250 gives a step of
            // 52, so the bar reaches only 208 of 210.
            int barWidth = getWidth() - 2 * barMargin;
            int barHeight = 15;
            int barY = getHeight() - barMargin;
            int filledStep = barWidth / logoFrames;
            int filledWidth = filledStep * progress;
            graphics.setColor(3182791);
            graphics.drawRect(barMargin, barY, barWidth, barHeight);
            graphics.setColor(13408512);
            // The fill is inset by one pixel so it stays inside the outline drawn above.
            graphics.fillRect(barMargin + 1, barY + 1, filledWidth, barHeight - 1);
            // progress is incremented even on the paint that switches screens.
            progress++;
        } else {
            // Show message for unsupported mode
            graphics.setFont(GameStrings.smallBoldFont);
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(255, 255, 255);
            graphics.drawString("Not supported in this mode", getWidth() / 2, getHeight() / 2 - GameStrings.smallBoldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Please turn into Normal mode", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    // Handle screen size changes (e.g., rotation)
    protected final void sizeChanged(int width, int height) {
        // The mode counts as unsupported only when both the width is not 240 and the height is not
        // 320. So 320x240 is flagged, but 240x400 is not.
        if (width != 240 && height != 320) {
            unsupportedMode = true;
        } else {
            unsupportedMode = false;
        }
    }

    // Key presses are ignored on the splash screen
    public final void keyPressed(int keyCode) {
    }

    // Request a screen repaint
    public final void refresh() {
        repaint();
    }
}
