/*
 * Draws a paged level-select grid of 3 columns by 4 rows on a full-screen canvas, each cell
 * unlocked with its stars or locked, along with page arrows, page dots and a back button. paint
 * computes the grid origin and stores the 1-based level number of each cell on the current page.
 * pointerReleased hit-tests taps against those stored values, so it relies on a prior paint. An
 * unlocked cell tap sets the game canvas level, builds it and shows it. The back button goes to
 * the main menu, and both reset the page to 1.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelGridCanvas extends Canvas {
    private int itemCount;
    private int pageCount;
    private int rows;
    private int cols;
    private int gap;
    private int originX;
    private int originY;
    private int currentPage;
    /**
     * 1-based level numbers of the current page's cells, written by paint and read by
     * pointerReleased; slots past the last level hold numbers above itemCount.
     */
    private int[][] cellIndices;
    private int cellWidth;
    private int cellHeight;
    private int starWidth;
    private int starHeight;
    private Image starImage;
    private MainMenuCanvas owner;
    
    /**
     * Static and shared by all instances of this class; sizeChanged sets it, and while it is true
     * paint draws only the notice.
     */
    private static boolean unsupportedSize = false;
    
    public LevelGridCanvas(MainMenuCanvas owner) {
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
		// Ceiling division: 25 levels over 12 cells gives 25/12 = 2, but f is about 2.08, so
		// pageCount is 3; 36 levels give exactly 3.
		pageCount = itemCount/(rows*cols);
		float f = (float) itemCount /(rows*cols);
		System.out.println("SSSSSSS "+f);
		if(f>pageCount)
			pageCount = (int)(f+1);
		else
			pageCount = (itemCount/(rows*cols));
		// Cell size is taken from the unlocked cell image, and locked cells are laid out on the
		// same steps.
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
	    	
	    	// The arrows only show with more than one page, each only if a page lies that way.
	    	if(pageCount >1){
	    	
	    		if(currentPage>1)
	    			g.drawImage(Assets.arrowLeftImage, 0, getHeight()/2-Assets.arrowLeftImage.getHeight()/2, Graphics.LEFT|Graphics.TOP);
	    		
	    		if(currentPage < pageCount)
	    			g.drawImage(Assets.arrowRightImage, getWidth()-Assets.arrowRightImage.getWidth(), getHeight()/2-Assets.arrowLeftImage.getHeight()/2, Graphics.LEFT|Graphics.TOP);
	    	}	
	    	
	    	// draw Level Cells   	
	    	int currentIndex = rows*cols*(currentPage-1);
	    	int cellX, cellY;
	    	// Centres the grid: 320 pixels high with 50-pixel cells and a 10-pixel gap gives (320
	    	// - 240) / 2 + 5 = 45 for the first row.
	    	originX = (getWidth()-(cellWidth+gap)*cols)/2 + gap/2;
	    	originY = (getHeight()-(cellHeight+gap)*rows)/2 + gap/2;
	    	
	    	for(int i=0;i<rows;i++){
	    		for(int j=0;j<cols;j++){
	    			cellIndices[i][j] = currentIndex+1;
	    			cellX = originX+(cellWidth+gap)*j;
	    			cellY = originY+(cellHeight+gap)*i;
	    			// Slots past the last level are left empty, and currentIndex is not advanced
	    			// for them.
	    			if(currentIndex<itemCount){
	    				//unlocked
	    				if(SettingsStore.levelUnlocked[currentIndex]){
	    					//draw unlocked cell image
	    	    			g.drawImage(Assets.cellImage, originX+(cellWidth+gap)*j, originY+(cellHeight+gap)*i, Graphics.LEFT|Graphics.TOP);
	    	    			
	    	    			g.setColor(0xff);
	    	    			g.setFont(GameStrings.largeBoldFont);
	    	    			
	    	    			// draw stars
	    	    			if(SettingsStore.levelStars[currentIndex+30]>0){
		    	    			// Star counts for this grid sit 30 entries further into levelStars
		    	    			// than the level index.
		    	    			int starLength = SettingsStore.levelStars[currentIndex+30];
		    	    			// Centres the stars horizontally and lets them straddle the cell's
		    	    			// bottom edge: two 10-pixel stars on a 60-pixel cell start 20
		    	    			// pixels in.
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
	    	// Page dots are 8 pixels wide every 18 pixels and centred: 2 pages on a 240-pixel
	    	// screen start at 102 and 120, 15 pixels above the grid. The current page's dot is
	    	// white, the others black.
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
		// The grid is replaced by the notice only when the width is not 240 and the height is also
		// not 320.
		if ( (w != 240) && (h != 320) ) {
			unsupportedSize = true;
		} else {
			unsupportedSize = false;
		}
    }

    protected final void pointerPressed (int x, int y) {

    }
    /**
     * Resolves a tap on release: arrows move the page, then the tap is tested against either the
     * back button or each cell. Bounds are strict, so edge pixels do not count.
     */
    protected final void pointerReleased(int x, int y) {
    	// check if any button is pressed
    	if(pageCount>1){
    		// Arrow zones are arrow-wide strips at each side, centred vertically; the page stays
    		// within 1..pageCount.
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
        				// Cell numbers are 1-based, so levelUnlocked is indexed with -1; numbers
        				// above itemCount belong to empty slots and are refused.
        				if(cellIndices[i][j] <= itemCount && SettingsStore.levelUnlocked[cellIndices[i][j]-1]){
        					owner.gameCanvas.level = cellIndices[i][j];
        					// buildLevel runs after the level is set and before the game canvas is
        					// shown.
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
    	
    	
                
        // Repainting after each release refreshes the page and the cellIndices used by the next
        // tap.
        repaint();
    }
}
