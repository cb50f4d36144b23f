package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.Assets;
import app.GameStrings;
import app.SplashCanvas;

/*
 * Language chooser shown on the first run and from Info > Language.
 * A tap on a language saves it, loads its strings and shows the main menu.
 */
public final class LanguageCanvas extends Canvas {

    // Reference to the splash screen that holds the main menu
    private SplashCanvas splash;

    // Record store holding the chosen language, loaded by Localizer
    public SettingsStore settingsStore;

    // Locale file names, in the order of GameStrings.languageNames
    private String[] languageCodes = {"en-us", "fr-fr", "de-de", "pt-pt", "ru-ru", "es-es"};

    // Flag for unsupported screen mode
    private boolean unsupportedMode = false;

    public LanguageCanvas(SplashCanvas splash) {
        this.splash = splash;
        setFullScreenMode(true);
        settingsStore = new SettingsStore(splash);
    }

    // Paints the language list over the menu background
    protected final void paint(Graphics graphics) {
        // unsupportedMode starts false and changes only in sizeChanged.
        if (!unsupportedMode) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.drawImage(Assets.menuBackground, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            // The labels are set to GameStrings.languageNames before this canvas is shown
            splash.mainMenu.touchMenu.paint(graphics);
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
        // The mode is unsupported only when both sides differ. 320 x 240 after rotation is
        // unsupported, but 240 x 400 passes because its width is 240.
        if (width != 240 && height != 320) {
            unsupportedMode = true;
        } else {
            unsupportedMode = false;
        }
    }

    /**
     * The press is recorded even in unsupported mode, but the release is then ignored.
     */
    protected final void pointerPressed(int x, int y) {
        splash.mainMenu.touchMenu.setTouchPosition(x, y);
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        if (!unsupportedMode) {
            splash.mainMenu.touchMenu.updateTouchPosition(x, y);
            // selectedIndex comes from the paint after the press; -1 when no language was hit
            int index = splash.mainMenu.touchMenu.selectedIndex;
            // The index also indexes languageCodes, so the menu may list no more entries than its
            // six codes.
            if (index >= 0) {
                // The code is saved first, because the next two lines depend on reading it back.
                settingsStore.save(true, languageCodes[index]);
                // Localizer reloads the saved language, then the strings are read again
                new Localizer(this);
                new GameStrings();
                splash.mainMenu.showMainMenu();
                return;
            }
        }
        // Repaints after a miss or in unsupported mode; choosing a language returns above without
        // repainting.
        repaint();
    }
}
