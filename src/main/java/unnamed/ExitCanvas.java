/*
 * Counts launches through LaunchCounter and flags a rating prompt on a few of them when the screen
 * is built. paint draws a splash with a title strip, a rounded box holding two localized lines,
 * and two corner images at the bottom. Key presses and taps in the bottom strip return to the main
 * menu, and one of the two paths also asks the platform to open a rating page. Both paths clear
 * the static showRatingPrompt flag, which other code can read after construction.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.Assets;
import app.GameStrings;
import app.MainMenuCanvas;

/**
 * Exit screen that counts launches and, on certain launches, offers to open a rating page.
 */
public final class ExitCanvas extends Canvas {
    private LaunchCounter counterStore;
    private int openCount;
    public static boolean showRatingPrompt;
    private MainMenuCanvas mainMenu;

    public ExitCanvas(MainMenuCanvas mainMenu) {
        this.openCount = 0;
        this.mainMenu = mainMenu;
        this.setFullScreenMode(true);
        this.counterStore = new LaunchCounter(this);
        // loadCount must run first, because it fills the static launchCount that the next line
        // reads; a freshly seeded store yields 0, so the first run gets 1.
        this.counterStore.loadCount();
        this.openCount = LaunchCounter.launchCount + 1;
        System.out.println(new StringBuffer().append("openCounter: ").append(this.openCount).toString());
        // Once 27 is stored, every later launch computes 28 and writes nothing, so the count stays
        // at 27 and no later launch can hit a prompt value.
        if (this.openCount < 28) {
            this.counterStore.saveCount(this.openCount);
        }
        // The rating prompt is shown only on selected launches
        showRatingPrompt = false;
        // The prompt launches are 2, 5, 10, 15 and 25, all below the 28 cap, so each can be
        // reached as the stored count climbs.
        if (this.openCount == 2) {
            showRatingPrompt = true;
        } else {
            if (this.openCount == 5) {
                showRatingPrompt = true;
            } else {
                if (this.openCount == 10) {
                    showRatingPrompt = true;
                } else {
                    if (this.openCount == 15) {
                        showRatingPrompt = true;
                    } else {
                        if (this.openCount == 25) {
                            showRatingPrompt = true;
                        } else {
                            showRatingPrompt = false;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void paint(Graphics g) {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(Assets.splashImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

        String message1 = new StringBuffer(String.valueOf(GameStrings.rateItMessage1)).append(", ").toString();
        String message2 = new StringBuffer(String.valueOf(GameStrings.rateItMessage2)).append(".").toString();

        // Calculate dialog size and position
        int boxHeight = GameStrings.smallBoldFont.getHeight() * 5;
        // The corner arc is padding * 4 = 20 pixels; with a 12-pixel bold font the box is 60 tall
        // and starts 30 above the vertical centre.
        int padding = 5;
        int boxY = this.getHeight() / 2 - boxHeight / 2;

        g.setFont(GameStrings.smallBoldFont);
        g.setColor(GameStrings.bgColor);
        g.fillRect(0, 0, this.getWidth(), GameStrings.smallBoldFont.getHeight());
        g.setColor(0x000000);

        g.drawString(
                "Tricky Trap",
                this.getWidth() / 2,
                0,
                Graphics.HCENTER |
                        Graphics.TOP);

        g.setColor(GameStrings.bgColor);
        g.fillRoundRect(0, boxY, this.getWidth(), boxHeight, padding * 4, padding * 4);

        g.setColor(0x993399);
        g.drawRoundRect(0, boxY, this.getWidth(), boxHeight, padding * 4, padding * 4);

        g.setColor(0x000000);
        g.setFont(GameStrings.smallPlainFont);

        // The two lines are placed one and two bold-font heights below the box top, for example
        // boxY+12 and boxY+24, even though they are drawn in the plain font.
        g.drawString(message1, this.getWidth() / 2, boxY + GameStrings.smallBoldFont.getHeight(),
                Graphics.HCENTER | Graphics.TOP);

        g.drawString(message2, this.getWidth() / 2, boxY + GameStrings.smallBoldFont.getHeight() * 2,
                Graphics.HCENTER | Graphics.TOP);

        g.drawImage(Assets.cornerImages[9], 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(Assets.cornerImages[10], this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    @Override
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {

            case -7:
                showRatingPrompt = false;
                this.mainMenu.showMainMenu();
                break;
            case -6:
                showRatingPrompt = false;
                this.mainMenu.showMainMenu();
                // The menu is shown before the platform request, and any exception from the
                // request is swallowed, so the user is left on the main menu either way.
                try {
                    this.mainMenu.splash.midlet.platformRequest(
                            "http://www.rating.example/ovi/rateit.aspx?Cid=YOUR_CID&Appid=YOUR_APP_ID");
                } catch (Exception e) {
                }
        }
    }

    protected final void pointerReleased(int x, int y) {
        // Only taps in the bottom 35 pixels count: the left half acts as -6 and the right half as
        // -7. A tap at x = 0, on the midline or on the edges matches neither.
        if (x > 0 && x < this.getWidth() / 2 && y > this.getHeight() - 35
                && y < this.getHeight()) {
            keyPressed(-6);
        } else if (x > this.getWidth() / 2 && x < this.getWidth()
                && y > this.getHeight() - 35 && y < this.getHeight()) {
            keyPressed(-7);
        }
    }
}
