/*
 * Shows scrollable help text on a full-screen canvas, with a corner button that returns to the
 * main menu. setHelpText wraps the text in a ScrollText sized to the screen minus the button
 * height. It must run before the first paint, because paint and the input handlers use scrollText
 * directly. Drags and key presses are forwarded to ScrollText.handleKey, and a release over the
 * button is turned into key code -7, which goes back through owner.showMainMenu.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpCanvas extends Canvas  {
    
    private MainMenuCanvas owner;
    private ScrollText scrollText;
    /**
     * Per instance here; sizeChanged sets it from the new screen size.
     */
    private boolean unsupportedMode = false;
    private int dragStartY = 0;
    public HelpCanvas(MainMenuCanvas owner) {
        this.owner = owner;
        setFullScreenMode(true);
    }

    public final void setHelpText(String text)  {
        // Text of length 0 or 1 is replaced with a fallback message.
        if (text.length() > 1) {
            // The text area is cut short by the back button's height so scrolling text stays above
            // the button.
            scrollText = new ScrollText(text, getWidth() , getHeight() - Assets.buttonImages[10].getHeight()); 
        } else {
            scrollText = new ScrollText("No Help file found", getWidth() , getHeight() - Assets.buttonImages[10].getHeight());
        }
    }

    public final void paint(Graphics g) {
        if(!unsupportedMode) {
            g.setFont(GameStrings.smallPlainFont);
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            scrollText.drawText(g);
            g.setColor(255,255,255);
            g.setFont(GameStrings.smallBoldFont);
            g.setClip(0,0,getWidth(), getHeight());
            g.drawImage(Assets.buttonImages[10],this.getWidth(),this.getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
        }else{
            g.setFont(GameStrings.smallBoldFont);
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Not supported in this mode", getWidth()/2, getHeight()/2-GameStrings.smallBoldFont.getHeight(), Graphics.HCENTER|Graphics.TOP);
            g.drawString("Please turn into Normal mode", getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.TOP);
        }
    }

    protected final void sizeChanged(int w, int h)  {
        if ((w==240)||(h==320)) {
            unsupportedMode = false;
        } else {
            unsupportedMode = true;
        }
    }

    protected final void pointerPressed(int x, int y) {
        if(!unsupportedMode){
            // Stores the press position that pointerDragged compares against.
            dragStartY=y;
        }
        repaint();
    }

    protected final void pointerDragged(int x, int y) {
        if(!unsupportedMode){
            // Direction is measured from the press point, not from the last drag event: each drag
            // event sends one step, -2 while the finger is below the start and -1 while above, and
            // nothing when level.
            if(y > dragStartY) {
                scrollText.handleKey(-2);
            } else if(y < dragStartY) {
                scrollText.handleKey(-1);
            }
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        if (!unsupportedMode) {
            // Key Emulation for NOK soft keys.
            if(x > (getWidth() - Assets.buttonImages[10].getWidth()) && 
            y > (getHeight() - Assets.buttonImages[10].getHeight())) {
                // A release inside the bottom-right button box is handled as key -7.
                keyPressed(-7);
            }
        }
    	repaint();
    	return;
    }

    public final void keyPressed(int keyCode) {
        if (!unsupportedMode) {
            // Every key, including -7, goes to scrollText first; -7 then leaves for the main menu.
            scrollText.handleKey(keyCode);
            if (keyCode == -7) {
                owner.showMainMenu();
            }
        }
    	repaint();
       
    }

    }
