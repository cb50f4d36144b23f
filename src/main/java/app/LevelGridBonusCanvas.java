/*
 * Shows a paged level-select grid of 3 columns by 4 rows on a full-screen canvas, with each cell
 * drawn either unlocked with its stars or locked, plus page arrows, page dots and a back button.
 * paint lays out the grid and records the origin and the 1-based level number of every cell on the
 * current page. pointerReleased reads those back, so a tap is resolved against the layout last
 * painted. Tapping an unlocked cell sets the game canvas level, builds it and shows it. The back
 * button returns to the main menu, and both actions reset the page to 1.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelGridBonusCanvas extends Canvas {
    private int itemCount;
    private int pageCount;
    private int rows;
    private int cols;
    private int gap;
    private int originX;
    private int originY;
    private int currentPage;
    /**
     * Level numbers (1-based) of the cells on the current page, filled by paint and read by
     * pointerReleased; cells past the last level still get numbers above itemCount.
     */
    private int[][] cellIndices;
    private int cellWidth;
    private int cellHeight;
    private int starWidth;
    private int starHeight;
    private Image starImage;
    private MainMenuCanvas owner;
	
	/**
	 * Static, so the flag set by sizeChanged is shared by every instance of this class; while it
	 * is true, paint shows only a notice.
	 */
	private static boolean unsupportedSize = false;
    
    public LevelGridBonusCanvas(MainMenuCanvas owner) {
    	currentPage = 1;
		this.owner = owner;	
		setFullScreenMode(true);
		
		try {
			starImage = Image.createImage("/smallstar.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		rows = 4;
		cols = 3;
		gap = 10;
		itemCount = LevelMap.levelCount;
		// pageCount is rounded up: with, say, 30 levels and 12 cells per page, 30/12 is 2 but f is
		// 2.5, so pageCount becomes 3; an exact multiple such as 24 gives 2.
		pageCount = itemCount/(rows*cols);
		float f = (float) itemCount /(rows*cols);
		System.out.println("SSSSSSS "+f);
		if(f>pageCount)
			pageCount = (int)(f+1);
		else
			pageCount = (itemCount/(rows*cols));
		// Cell size comes from the unlocked cell image; locked cells use the same grid steps.
		cellWidth = Assets.cellImage.getWidth();
		cellHeight = Assets.cellImage.getHeight();
		
		starWidth = starImage.getWidth();
		starHeight = starImage.getHeight();
		
		cellIndices = new int[rows][cols];
    }

    protected final void paint(Graphics g) {
    	
    	g.setColor(0xffffff);
    	g.setClip(0, 0, getWidth(), getHeight());
    	g.fillRect(0, 0, getWidth(), getHeight());
    	if (!unsupportedSize) {
    	g.drawImage(Assets.titleImage, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
    	
    	// Each arrow appears only when a page exists in its direction.
    	if(pageCount >1){
    	
    		if(currentPage>1)
    			g.drawImage(Assets.arrowLeftImage, 0, getHeight()/2-Assets.arrowLeftImage.getHeight()/2, Graphics.LEFT|Graphics.TOP);
    		
    		if(currentPage < pageCount)
    			g.drawImage(Assets.arrowRightImage, getWidth()-Assets.arrowRightImage.getWidth(), getHeight()/2-Assets.arrowLeftImage.getHeight()/2, Graphics.LEFT|Graphics.TOP);
    	}	
    	
    	// draw Level Cells   	
    	int currentIndex = rows*cols*(currentPage-1);
    	int cellX, cellY;
    	// Centres the grid: on a 240-pixel width with 60-pixel cells and a 10-pixel gap, (240 -
    	// 210) / 2 + 5 gives 20, so the columns start at 20, 90 and 160.
    	originX = (getWidth()-(cellWidth+gap)*cols)/2 + gap/2;
    	originY = (getHeight()-(cellHeight+gap)*rows)/2 + gap/2;
    	
    	for(int i=0;i<rows;i++){
    		for(int j=0;j<cols;j++){
    			cellIndices[i][j] = currentIndex+1;
    			cellX = originX+(cellWidth+gap)*j;
    			cellY = originY+(cellHeight+gap)*i;
    			// Cells past the last level stay blank, and currentIndex stops advancing for them.
    			if(currentIndex<itemCount){
    				//unlocked
    				if(SettingsStore.levelUnlocked[currentIndex]){
    					//draw unlocked cell image
    	    			g.drawImage(Assets.cellImage, originX+(cellWidth+gap)*j, originY+(cellHeight+gap)*i, Graphics.LEFT|Graphics.TOP);
    	    			
    	    			g.setColor(0xff);
    	    			g.setFont(GameStrings.largeBoldFont);
    	    			
    	    			// draw stars
    	    			if(SettingsStore.levelStars[currentIndex+60]>0){
	    	    			// Star counts for this grid are read 60 entries further into
	    	    			// levelStars than the level index.
	    	    			int starLength = SettingsStore.levelStars[currentIndex+60];
	    	    			// Centres the row of stars on the cell and hangs it across the cell's
	    	    			// bottom edge: three 10-pixel stars on a 60-pixel cell start 15 pixels
	    	    			// in.
	    	    			int starX = cellX+(cellWidth/2 - starWidth*starLength/2);
	    	    			int starY = cellY+(cellHeight - starHeight/2);
	    	    			for(int k=0;k<starLength;k++)
	    	    				g.drawImage(starImage, starX + k * starWidth, starY, Graphics.LEFT | Graphics.TOP);
    	    			}
    				}
    				else{// draw locked image
    					g.drawImage(Assets.lockedCellImage, originX+(cellWidth+gap)*j, originY+(cellHeight+gap)*i, Graphics.LEFT|Graphics.TOP);
    				}
    				currentIndex++;
    			}
    		}
    	}
    	
    	
    	// Draw Page Number
    	int pages = pageCount;
    	int current = currentPage;
    	// Dots are 8 pixels wide on an 18-pixel pitch and centred: 3 pages on a 240-pixel screen
    	// put them at 93, 111 and 129, 15 pixels above the grid. The current page's dot is white
    	// and the rest are black.
    	int totalWidth = 18*pages;
    	int radius = 8;
    	//Calculate starting x
    	int cuurX = getWidth()/2 - totalWidth/2;
    	int cuurY = originY - 15;
    	for(int i=1;i<=pages;i++){
    		if(i==current){
    			g.setColor(255, 255, 255);
    		}
    		else{
    			g.setColor(0);
    		}
    		
			g.fillRoundRect(cuurX, cuurY, radius, radius, radius, radius);
			cuurX+=18;
    	}
    	// back button in the bottom-right corner
    	Image img = Assets.arrowLeftImage;
    	if(img != null){
    		g.drawImage(img, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
    	}
    	}else{
    		
    		g.setFont(GameStrings.smallBoldFont);
    		g.setColor(0);
    		g.fillRect(0, 0, getWidth(), getHeight());
    		g.setColor(255, 255, 255);
    		String txtStr = "Not supported in this mode";
    		g.drawString(txtStr, getWidth() / 2, getHeight() / 2 - GameStrings.smallBoldFont.getHeight(), Graphics.TOP|Graphics.HCENTER);
    		txtStr = "Please turn into Normal mode";
    		g.drawString(txtStr, getWidth() / 2, getHeight() / 2, Graphics.TOP|Graphics.HCENTER);
    		
    	}
    }
    
    
    protected final void sizeChanged(int w, int h) {
    	// The notice is used only when the width differs from 240 and the height also differs from
    	// 320; a change in one dimension alone keeps the grid.
    	if ( (w != 240) && (h != 320) ) {
			unsupportedSize = true;
		} else {
			unsupportedSize = false;
		}
    }

    protected final void pointerPressed (int x, int y) {

    }
    /**
     * Handles taps on release, page arrows first and then either the back button or a cell. The
     * hit tests use strict inequalities, so a tap exactly on an edge is ignored.
     */
    protected final void pointerReleased(int x, int y) {
    	// check if any button is pressed
    	if(pageCount>1){
    		// Arrow hit zones are strips the width of the arrow image at the left and right screen
    		// edges, centred vertically; the page only moves within 1..pageCount.
    		if(x>0 && 
        			x<Assets.arrowLeftImage.getWidth() &&
        			y>getHeight()/2-Assets.arrowLeftImage.getHeight()/2 &&
        			y<getHeight()/2+Assets.arrowLeftImage.getHeight()/2
        	){
    			if(currentPage>1)
    				currentPage--;
        	}
    		else if(x<getWidth() &&
    				x>getWidth()-Assets.arrowLeftImage.getWidth() &&
        			y>getHeight()/2-Assets.arrowLeftImage.getHeight()/2 &&
        			y<getHeight()/2+Assets.arrowLeftImage.getHeight()/2 
    			){
    			if(currentPage<pageCount)
    				currentPage++;
    		}
    	}
    	
    	// back button in the bottom-right corner
    	if(x>getWidth()-Assets.arrowLeftImage.getWidth() &&
    			x<getWidth() &&
    			y<getHeight() &&
    			y>getHeight()-Assets.arrowLeftImage.getHeight()){
    		currentPage = 1;
    		owner.showMainMenu();	
    	}else{
    		
    		for(int i=0;i<rows;i++){
        		for(int j=0;j<cols;j++){
        			if(x>originX+(cellWidth+gap)*j && x<originX+(cellWidth+gap)*j+cellWidth &&
        			   y>originY+(cellHeight+gap)*i && y<originY+(cellHeight+gap)*i+cellHeight){
        				// cellIndices is 1-based, hence the -1 into levelUnlocked; the first test
        				// rejects blank cells past the last level.
        				if(cellIndices[i][j] <= itemCount && SettingsStore.levelUnlocked[cellIndices[i][j]-1]){
        					// The level is assigned before buildLevel is called and before the
        					// game canvas is shown.
        					owner.gameCanvas.level = cellIndices[i][j];
        					
        					owner.gameCanvas.buildLevel();
        					
        					currentPage = 1;
    						owner.splash.midlet.showScreen(owner.gameCanvas);
        					
        					
        				}	
        				System.out.println("TotalScreen "+pageCount);
    					System.out.println("currentScreen "+currentPage);
    					System.out.println("CurentIndex "+cellIndices[i][j]);
    					System.out.println("---------------------");
        			}		
    			}
    		}	
    	}
    	
    	
        
        
        // Repaints after every release, so page changes show up and cellIndices is refreshed for
        // the next tap.
        repaint();
    }
}
