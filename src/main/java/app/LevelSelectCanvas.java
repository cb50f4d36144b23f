/*
 * Shows one page of a level grid, with arrows for paging, page dots and a back corner. paint lays
 * out the grid and, as it goes, records the level number drawn in each cell in levelGrid.
 * pointerReleased then hit-tests taps against the positions and numbers from the last paint, so it
 * relies on paint having run for the current page. Choosing an unlocked level sets
 * owner.gameCanvas.level, builds that level and shows the game canvas.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of levels, 4 rows by 3 columns, so 12 per page. A level is playable when its
 * SettingsStore.levelUnlocked entry is set. Its stars come from SettingsStore.levelStars.
 */
public final class LevelSelectCanvas extends Canvas  {
    
    private MainMenuCanvas owner;
    private int rows;
    private int columns;
    private int cellSpacing;
    private int gridLeft;
    private int gridTop;
    private int pageCount;
    private int levelCount;
    /**
     * 1-based page index, kept within 1..pageCount by the arrows and reset to 1 on leaving.
     */
    private int currentPage=1;
    private int cellWidth;
    private int cellHeight;
    private int starWidth;
    private int starHeight;
    /**
     * Holds the 1-based level number of each cell on the page last painted, indexed [row][column].
     */
    private int[][] levelGrid;
    private Image starImage;
    private static boolean unsupportedMode = false;

    public LevelSelectCanvas(MainMenuCanvas owner) {
        this.owner = owner;
        setFullScreenMode(true);
        try {
            starImage = Image.createImage("/smallstar.png");
            } catch (IOException e) {
            e.printStackTrace();
        }
        rows=4;
        columns=3;
        cellSpacing=10;
        levelCount = LevelMap.levelCount;
        // Rounds up: 30 levels gives 30 / 12 = 2 and 2.5 > 2, so 3 pages; 24 levels gives 2 and
        // 2.0, so 2 pages.
        pageCount = levelCount/(rows*columns);
        float fCount = (float)levelCount/(rows*columns);
        System.out.println("SSSSSSS "+fCount);
        if(fCount>pageCount){
            pageCount = (int)fCount+1;
        }else{
            pageCount = levelCount/(rows*columns);
        }
        cellWidth = Assets.cellImage.getWidth();
        cellHeight = Assets.cellImage.getHeight();
        starWidth = starImage.getWidth();
        starHeight = starImage.getHeight();
        levelGrid = new int[rows][columns];
    }

    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.setClip(0, 0, getWidth() , getHeight());
        g.fillRect(0, 0, getWidth() , getHeight());
        if(!unsupportedMode){
            int firstIndex;
            g.drawImage(Assets.backgroundImage, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
            if(pageCount > 1){
                if(currentPage > 1) {
                    g.drawImage(Assets.arrowLeftImage,0, (getHeight()/2 - Assets.arrowLeftImage.getHeight()/2), Graphics.LEFT|Graphics.TOP);}
                if(currentPage < pageCount){
                    int rightArrowX = getWidth() - Assets.arrowRightImage.getWidth();
                    g.drawImage(Assets.arrowRightImage,rightArrowX, (getHeight()/2 - Assets.arrowLeftImage.getHeight()/2), Graphics.LEFT|Graphics.TOP);}
            }
            // draw menu items
            firstIndex = rows*columns*(currentPage - 1);
            // Centres the grid; with a 60-pixel cell, 10-pixel spacing and a 240-wide screen, (240
            // - 70 * 3) / 2 + 5 = 20, and columns start at 20, 90 and 160.
            gridLeft = (getWidth()-((cellWidth+cellSpacing)*columns))/2 + cellSpacing/2;
            gridTop = (getHeight()-((cellHeight+cellSpacing)*rows))/2 + cellSpacing/2;
            for(int jj=0;jj<rows;jj++){
                for(int ii=0;ii<columns;ii++){
                	// Recorded before the bounds check; past the last level firstIndex stops
                	// rising, so each leftover cell holds levelCount + 1.
                	levelGrid[jj][ii] = firstIndex+1;
                	int cellXPos = gridLeft + ((cellWidth+cellSpacing)*ii);
                	int cellYPos = gridTop + ((cellHeight+cellSpacing)*jj);
                        // With 30 levels, page 3 starts at index 24, so cells for levels 25 to 30
                        // are drawn and the last six cells stay empty.
                        if(firstIndex < levelCount){
                            if(SettingsStore.levelUnlocked[firstIndex]) {
                                g.drawImage(Assets.cellImage, gridLeft + ((cellWidth+cellSpacing)*ii), gridTop + ((cellHeight+cellSpacing)*jj), Graphics.TOP|Graphics.LEFT);
                                g.setColor(0x00ff);
                                g.setFont(GameStrings.largeBoldFont);
                                if(SettingsStore.levelStars[firstIndex] > 0) {
									// Centres the stars under the cell: a 60-wide cell with three
									// 10-wide stars starts them 30 - 15 = 15 pixels in.
									int starBaseXPos = cellXPos + (cellWidth/2 - (starWidth*SettingsStore.levelStars[firstIndex])/2);
									// The row of stars straddles the cell's bottom edge by half a
									// star height.
									int starBaseYPos = cellYPos + cellHeight - starHeight/2;
								    drawStars(g, SettingsStore.levelStars[firstIndex], starBaseXPos, starBaseYPos);
                                }
                                
                            } else {
                                // Locked levels show the locked image and no stars.
                                g.drawImage(Assets.lockedCellImage, gridLeft + ((cellWidth+cellSpacing)*ii), gridTop + ((cellHeight+cellSpacing)*jj), Graphics.TOP|Graphics.LEFT);
                            }
                            firstIndex++;
                        }
                }
            }
            drawPageDots(g, pageCount, currentPage);
            if (Assets.arrowLeftImage != null) {
                g.drawImage(Assets.arrowLeftImage, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
            }
        }else{
            g.setFont(GameStrings.smallBoldFont);
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Not supported in this mode", getWidth()/2, getHeight()/2-GameStrings.smallBoldFont.getHeight(), Graphics.HCENTER|Graphics.TOP);
            g.drawString("Please turn into Normal mode", getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.TOP);
        }
    }

    private void drawStars(Graphics g, int count, int xPos, int yPos) {
        for (int a = 0; a < count; a++) {
            g.drawImage(starImage, xPos + (a * starWidth), yPos, Graphics.TOP|Graphics.LEFT);
        }
    }

   private void drawPageDots(Graphics g, int totPages, int currIndex){
		int xx,yy,i;
		
		xx = (getWidth()/2) - (totPages * 18/2);
		// Placed 15 pixels above the grid, so it depends on the gridTop value paint has just
		// computed.
		yy = gridTop - 15;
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

    protected final void sizeChanged(int w, int h)  {
        if ((w==240)||(h==320)) {
            unsupportedMode = false;
        } else {
            unsupportedMode = true;
        }
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        if(pageCount > 1){
            // Paging only works when there is more than one page; the back corner below is checked
            // on every page.
            if((x > 0 && x < Assets.arrowLeftImage.getWidth()) && (y > (getHeight()/2 - Assets.arrowLeftImage.getHeight()/2) && y < (getHeight()/2 + Assets.arrowLeftImage.getHeight()/2))){
                if(currentPage > 1) {
                    currentPage--;
                } 
            } else if((x < getWidth() && x > (getWidth()-Assets.arrowLeftImage.getWidth())) && (y > (getHeight()/2-Assets.arrowLeftImage.getHeight()/2) && y < (getHeight()/2+Assets.arrowLeftImage.getHeight()/2))){
                if(currentPage < pageCount) {
                    currentPage++;
                }
            }
        }
        if ((x > (getWidth()-Assets.arrowLeftImage.getWidth()) && x < getWidth()) && (y < getHeight() && y > (getHeight()-Assets.arrowLeftImage.getHeight()))) {
            currentPage = 1;
            owner.showMainMenu();
        } else {
            // Uses the grid origin and levelGrid from the last paint; a tap on the spacing between
            // cells matches none of them.
            for(int jj=0;jj<rows;jj++){
                for(int ii=0;ii<columns;ii++){
                    if((x > gridLeft + ((cellWidth+cellSpacing)*ii) && x < ((gridLeft + ((cellWidth+cellSpacing)*ii)) + cellWidth)) && (y > gridTop + ((cellHeight+cellSpacing)*jj) && y < ((gridTop + ((cellHeight+cellSpacing)*jj)) + cellHeight))){
                    	// Cells past the last level hold levelCount + 1 and are skipped;
                    	// subtracting 1 turns the level number into the zero-based unlock index.
                    	if(levelGrid[jj][ii] <= levelCount){
                        if (SettingsStore.levelUnlocked[levelGrid[jj][ii] -1]) {
                            // The level is set and built before the game canvas is shown, and
                            // currentPage is reset so the next visit opens on page 1.
                            owner.gameCanvas.level = levelGrid[jj][ii];
                            owner.gameCanvas.buildLevel();
                            currentPage = 1;
                            owner.splash.midlet.showScreen(owner.gameCanvas);
                        }}
                        System.out.println("TotalScreen "+pageCount);
                        System.out.println("currentScreen "+currentPage);
                        System.out.println("CurentIndex "+levelGrid[jj][ii]);
                        System.out.println("---------------------");
                    }
                }
            }
        }
    	repaint();
    }

    }
