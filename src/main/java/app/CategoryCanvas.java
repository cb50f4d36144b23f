/*
 * Draws the category chooser, one category cover per page, with left and right arrows for paging,
 * dots marking the current page and a back image in the bottom-right corner. The constructor
 * builds the three level screens once and works out the page count. paint draws the page held in
 * currentPage. pointerReleased then does one of three things: it changes the page, opens that
 * page's level screen through owner.splash.midlet.showScreen, or returns to the main menu. Page 1
 * always opens its screen, while pages 2 and 3 open only when their categoryUnlocked entry is set.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * First page of the level chooser. It shows one category per page across three pages. Pages 2 and
 * 3 are gated by SettingsStore.categoryUnlocked[1] and [2].
 */
public final class CategoryCanvas extends Canvas 
{
	
	/**
	 * Used to return to the main menu and to reach the midlet through owner.splash.midlet when a
	 * category is opened.
	 */
	private MainMenuCanvas owner;
	/**
	 * The three level screens are built once here and shown again on each tap, so every visit
	 * reuses the same instances.
	 */
	private LevelSelectCanvas category1Screen;
	private LevelGridCanvas category2Screen;
	private LevelGridBonusCanvas category3Screen;
	private int rowsPerPage;
	private int colsPerPage;
	private int maxItems;
	private int pageCount;
	private int itemCount;
	/**
	 * 1-based page index, kept between 1 and pageCount by the arrow handling and reset to 1 when
	 * the back corner is tapped.
	 */
	public int currentPage = 1;
	private int cellWidth;
	private int cellHeight;
	private Image starImage;
	/**
	 * Static, so every CategoryCanvas shares the one flag that sizeChanged sets.
	 */
	private static boolean unsupportedMode = false;

    public CategoryCanvas(MainMenuCanvas owner) {
        this.owner = owner;
        category1Screen = new LevelSelectCanvas(owner);
        category2Screen = new LevelGridCanvas(owner);
        category3Screen = new LevelGridBonusCanvas(owner);
        setFullScreenMode(true);
        try {
            // If the image cannot be loaded, the stack trace is printed and starImage stays null.
            starImage = Image.createImage("/smallstar.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
		rowsPerPage = 1;
		colsPerPage = 1;
		maxItems = 10;
		itemCount = 3;
		// Rounds the page count up: with 3 items and 1 item per page, 3 / 1 gives 3 and fCount is
		// 3.0, which is not greater than 3, so pageCount stays 3; 4 items at 3 per page would give
		// 1 and then 1.33 > 1, so 2 pages.
		pageCount = itemCount / (rowsPerPage * colsPerPage);
		float fCount = (float) itemCount / (rowsPerPage * colsPerPage);
		System.out.println("SSSSSSS " + fCount);
		if (fCount > pageCount) {
			pageCount = (int) fCount + 1;
		} else {
			pageCount = itemCount / (rowsPerPage * colsPerPage);
		}
		// Assets.cellImage must already be loaded before this canvas is constructed.
		cellWidth = Assets.cellImage.getWidth();
		cellHeight = Assets.cellImage.getHeight();
		starImage.getWidth();
		starImage.getHeight();

    }
    
    private void drawPageDots(Graphics g, int totPages, int currIndex){
		int xx,yy,i;
		
		// Centres a row of 8-pixel dots spaced 18 pixels apart; for 3 pages on a 240-wide screen,
		// xx starts at 120 - 27 = 93, giving dots at 93, 111 and 129.
		xx = (getWidth()/2) - (totPages * 18/2);
		yy = 5;
		for(i=1;i<=totPages;i++){
			
			if(i!=currIndex){
				g.setColor(0);
			} else {
				g.setColor(0xffffff);
			}
			g.fillRoundRect(xx, yy, 8,8 ,8,8);
			xx = xx + 18;
			
		}
	}

    protected final void paint(Graphics g) 
    {
        g.setColor(0xffffff);
        // The clip is widened to the whole canvas first so the white fill covers everything left
        // from the previous frame.
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());
        if  (!unsupportedMode) {
            int firstIndex;
            g.drawImage(Assets.backgroundImage, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
            if (pageCount > 1) {
                if(currentPage>1){
                    g.drawImage(Assets.arrowLeftImage,0, (getHeight()/2 - Assets.arrowLeftImage.getHeight()/2), Graphics.LEFT|Graphics.TOP);}
                if(currentPage<pageCount){
                    int rightArrowX = getWidth() - Assets.arrowRightImage.getWidth();
                    g.drawImage(Assets.arrowRightImage,rightArrowX, (getHeight()/2 - Assets.arrowLeftImage.getHeight()/2), Graphics.LEFT|Graphics.TOP);}
            }
            // draw menu items
            firstIndex = rowsPerPage*colsPerPage*(currentPage - 1);
            if(firstIndex < itemCount){
                // Index 0 is always drawn as open; indexes 1 and 2 choose the normal or locked
                // cover and badge from categoryUnlocked, and both show GameCanvas.starTotal over a
                // category total.
                if (firstIndex == 0) {
                    g.drawImage(Assets.category1Cover,40, 92, Graphics.TOP|Graphics.LEFT);
                    g.drawImage(Assets.category1Icon,55, 50, Graphics.TOP|Graphics.LEFT);
                } else if (SettingsStore.categoryUnlocked[firstIndex] && firstIndex == 1) {
                    g.drawImage(Assets.category2Cover,40, 92, Graphics.TOP|Graphics.LEFT);
                    g.drawImage(Assets.category2Icon,35, 50, Graphics.TOP|Graphics.LEFT);
                    g.setColor(0xffffff);
                    g.setFont(GameStrings.largeBoldFont);
                    // Page 2 shows its counter against Hud.categoryOneTotal, while page 3 uses
                    // Input.categoryTwoTotal.
                    g.drawString(GameCanvas.starTotal+"/"+Hud.categoryOneTotal,140,205, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(Assets.unlockedBadge,100,200,Graphics.TOP|Graphics.LEFT);
                } else if (!SettingsStore.categoryUnlocked[firstIndex] && firstIndex == 1) {
                	  g.drawImage(Assets.category2LockedCover,40, 92, Graphics.TOP|Graphics.LEFT);
                	  g.drawImage(Assets.category2Icon,35, 50, Graphics.TOP|Graphics.LEFT);
                	  g.setColor(0xffffff);
                	  g.setFont(GameStrings.largeBoldFont);
                	  g.drawString(GameCanvas.starTotal+"/"+Hud.categoryOneTotal,140,205, Graphics.TOP | Graphics.LEFT);
                	  g.drawImage(Assets.lockedBadge,100,200,Graphics.TOP|Graphics.LEFT);
              	  } else if (SettingsStore.categoryUnlocked[firstIndex] && firstIndex==2) {
                  	  g.drawImage(Assets.category3Cover,40, 92, Graphics.TOP|Graphics.LEFT);
                  	  g.drawImage(Assets.category3Icon,35, 50, Graphics.TOP|Graphics.LEFT);
	                  g.setColor(0xffffff);
	                  g.setFont(GameStrings.largeBoldFont);
	                  g.drawString(GameCanvas.starTotal+"/"+Input.categoryTwoTotal,140,205, Graphics.TOP | Graphics.LEFT);
	                  g.drawImage(Assets.unlockedBadge,100,200,Graphics.TOP|Graphics.LEFT);
                } else if (!SettingsStore.categoryUnlocked[firstIndex] && firstIndex==2) {
                      g.drawImage(Assets.category3LockedCover,40, 92, Graphics.TOP|Graphics.LEFT);
                      g.drawImage(Assets.category3Icon,35, 50, Graphics.TOP|Graphics.LEFT);
                      g.setColor(0xffffff);
                      g.setFont(GameStrings.largeBoldFont);
                      g.drawString(GameCanvas.starTotal+"/"+Input.categoryTwoTotal,140,205, Graphics.TOP | Graphics.LEFT);
                      g.drawImage(Assets.lockedBadge,100,200,Graphics.TOP|Graphics.LEFT);
        	  	 }
            }
            drawPageDots(g, pageCount, currentPage);
            // Anchored by its bottom-right corner, so it fills the same corner box that
            // pointerReleased treats as the back button.
            if (Assets.arrowLeftImage != null) {
                g.drawImage(Assets.arrowLeftImage, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
            }
        } else {
            g.setFont(GameStrings.smallBoldFont);
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Not supported in this mode", getWidth()/2, getHeight()/2-GameStrings.smallBoldFont.getHeight(), Graphics.HCENTER|Graphics.TOP);
            g.drawString("Please turn into Normal mode", getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.TOP);
        }
    }

    protected final void sizeChanged(int w, int h)  {
        // Normal drawing happens whenever the width is 240 or the height is 320; any other size
        // switches paint to the two-line message.
        if ((w==240)||(h==320)) {
            unsupportedMode = false;
        } else {
            unsupportedMode = true;
        }
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        if (pageCount > 1) {
            // Left-arrow hit box: x strictly between 0 and the arrow width, y strictly within the
            // arrow's height centred on the screen's middle; taps on the edges miss.
            if((x > 0 && x < Assets.arrowLeftImage.getWidth()) && (y > (getHeight()/2 - Assets.arrowLeftImage.getHeight()/2) && y < (getHeight()/2 + Assets.arrowLeftImage.getHeight()/2))){
                if(currentPage > 1) {
                    currentPage--;
                } 
            } else if((x < getWidth() && x > (getWidth()-Assets.arrowLeftImage.getWidth())) && (y > (getHeight()/2-Assets.arrowLeftImage.getHeight()/2) && y < (getHeight()/2+Assets.arrowLeftImage.getHeight()/2))){
                if(currentPage < pageCount) {
                    currentPage++;
                }
            } else if (!((x > (getWidth()-Assets.arrowLeftImage.getWidth()) && x < getWidth()) && (y < getHeight() && y > (getHeight()-Assets.arrowLeftImage.getHeight())))) {
                // to check for menu items selection, away from the back button
                if(currentPage == 1) {
                    owner.splash.midlet.showScreen(category1Screen);
                    System.out.println("category 1 Mode");
                } else if(currentPage == 2) {
                    if ( SettingsStore.categoryUnlocked[1]) {
                     owner.splash.midlet.showScreen(category2Screen);
                 	}
                } else if(currentPage == 3) {
                	 if ( SettingsStore.categoryUnlocked[2]) {
                      owner.splash.midlet.showScreen(category3Screen);
                  	 }
                 }
            }
        }
       // Checked after paging and regardless of pageCount, so the back corner works on every page
       // and resets currentPage to make the next visit start on page 1.
       if ((x > (getWidth()-Assets.arrowLeftImage.getWidth()) && x < getWidth()) && (y < getHeight() && y > (getHeight()-Assets.arrowLeftImage.getHeight()))) {
            currentPage = 1;
            owner.showMainMenu();
        }     
        // Repaints after every release so a page change or return shows at once.
        repaint();
    }
}
