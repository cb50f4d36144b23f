package app;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import unnamed.Overlay;

public final class GameCanvas extends Canvas {

	private GameApp context;
	private LevelMap basicLevel;
	private Hud arenaLevel;
	private Panel panel;
	
	Player player;

	private Item[][] tiles;
	private Actor[][] actors;
	

	private Timer timer;

	public int gridWidth, gridHeight;
	public int level = 1, grid[][];
	private boolean[] flags; 
	private boolean inDialog, gameOver, finished, bonusStage, paused;
	
	private int elapsed;
	 
	public static int frameCount2;

	public int lives;
	private int matchCount;
	private int cellWidth, cellHeight;

	public boolean debug, active;
	private boolean checkPending;
	private int delay, minutesLeft, frameDelay, comboCount;
	
	public boolean loaded;

	private int adTickCount;
	
	// Counts the level clock down: every tenth call takes one second off.
	protected final void updateClock(int intervel) {
		// Every tenth call takes one from frameDelay. When frameDelay reaches 0, it borrows a
		// minute: minutesLeft 2 and frameDelay 1 become 1 and 60 after ten more calls. At 0
		// minutes the clock stops at 0:0 and does not go negative.
		comboCount++;
		if( comboCount%10 == 0 ){
			frameDelay--;
			if( minutesLeft == 0 && frameDelay == 0 ){
				minutesLeft = 0;
				frameDelay = 0;
			}else if(frameDelay == 0 ){
				minutesLeft--;
				frameDelay = 60;
			}
			comboCount = 0;
		}
	}

	/**
	 * stores the progress once a level past the first is reached
	 *
	 */
	private void saveProgress(int nextLevel) {		
		// Nothing is written for level 1 or below. Settings are stored only once progress past the
		// first level exists.
		if(nextLevel>1){
			context.store.saveSettings(true, nextLevel, 0,flags, gridHeight,"Tricky Trap");
			System.out.println("RMS writing............>>>>>>>>>>>>>>>>");
		}
		
	}
 
	// Turns the player, or shifts it one cell first, towards a neighbouring cell of value 1 or 3.
	private void slidePiece() {
		// Scans the fixed 16 by 12 board. Highlights are cleared on every actor passed before the
		// player's cell is reached. The method returns after the first turn or shift, so it never
		// moves the player more than one cell per call.
		for (int r = 0; r < 16; r++) {
	         for (int c = 0; c < 12; c++) {
	        	if( actors[r][c] != null ){
	        		if( actors[r][c].highlighted )
	        			actors[r][c].highlighted = false;
	        	}
	        	if( player != null && player.row == r && player.col == c ){
		        		// Each branch pairs an orientation with a facing and looks one cell ahead,
		        		// then two cells ahead. A target cell counts only if it holds 1 or 3 and
		        		// one of its side neighbours also holds 1 or 3.
		        		if( (player.orientation == 1 && player.facing == 0)||(player.orientation == 2 && player.facing == 2)){
		        			if( r-1 >= 0  && (grid[(r-1)][c] == 1 || grid[(r-1)][c] == 3) &&
		        					((grid[(r-1)][c-1] == 1||grid[(r-1)][c-1] == 3)|| (grid[(r-1)][c+1] == 1 || grid[(r-1)][c+1] == 3))){
		        				if( player.orientation == 1 )
		        					player.setFacing(1);
		        				else
		        					player.setFacing(3);
		        				return;
		        			}
		        			
		        			// When only the cell two rows up qualifies, the player moves one row
		        			// up and then turns. The pixel y is recomputed from the row so that
		        			// the drawing position matches the grid cell.
		        			if( (r-2) >=0 && (grid[(r-2)][c] == 1 || grid[(r-2)][c] == 3) && 
		        					((grid[(r-2)][c-1] == 1||grid[(r-2)][c-1] == 3)|| (grid[(r-2)][c+1] == 1||grid[(r-2)][c+1] == 3))	){
		        				player.row = r-1;
								player.y = 0+(cellHeight)*player.row;
								if( player.orientation == 1 )
				        			player.setFacing(1);
				        		else
				        			player.setFacing(3);
								return;
		        			}
		        				
		        				
		        		}else if((player.orientation == 1 && player.facing == 1)||(player.orientation ==2 && player.facing == 3) ){
		        			if( r+1 < 16 && (grid[(r+1)][c] == 1 || grid[(r+1)][c] == 3) &&
		        					(( grid[(r+1)][c-1] == 1||grid[(r+1)][c-1] == 3)|| (grid[(r+1)][c+1] == 1 ||grid[(r+1)][c+1] == 3)) ){
		        				if( player.orientation == 1 )
		        					player.setFacing(0);
		        				else
		        					player.setFacing(2);
		        				return;
		        			}
		        			
		        			if( (r+2) < 16 && (grid[(r+2)][c] == 1 || grid[(r+2)][c] == 3) && 
		        					((grid[(r+2)][c-1] == 1||grid[(r+2)][c-1] == 3) || (grid[(r+2)][c+1] == 1||grid[(r+2)][c+1] == 3)) ){
		        				player.row = r+1;
								player.y = 0+(cellHeight)*player.row;
								if( player.orientation == 1 )
				        			player.setFacing(0);
				        		else
				        			player.setFacing(2);
								return;
		        			}
		        		}else if((player.orientation == 3 && player.facing == 4)||(player.orientation ==4 && player.facing == 6)){
		        			if( c+1 < 12 && (grid[r][c+1] == 1 || grid[r][c+1] == 3) &&
		        					((grid[(r-1)][c+1] == 1||grid[(r-1)][c+1] == 3) || (grid[(r+1)][c+1] == 1||grid[(r+1)][c+1] == 3))){
		        				if( player.orientation == 3 )
		        					player.setFacing(5);
		        				else
		        					player.setFacing(7);
		        				
		        				return;
		        			}
		        		  
		        			// When a shift happens, the highlight on the player's old cell is
		        			// cleared again before the column changes. Both x and y are then
		        			// rebuilt from the cell.
		        			if( (c+2) < 12 && (grid[r][c+2] == 1 || grid[r][c+2] == 3) && ((grid[(r-1)][c+2] == 1||grid[(r-1)][c+2] == 3 )
		        					|| (grid[(r+1)][c+2] == 1 ||grid[(r+1)][c+2] == 3)) ){
		        				if( actors[r][c] != null ){
				        			if( actors[r][c].highlighted )
				        				actors[r][c].highlighted = false;
				        		}
		        				player.row = r;
		        				player.col = c+1;
		        				player.x = 0+(cellWidth)*player.col;
								player.y = 0+(cellHeight)*player.row;
								if( player.orientation == 3 )
				        			player.setFacing(5);
				        		else
				        			player.setFacing(7);
								return;
		        			}
		        				 
		        		}else if((player.orientation == 3 && player.facing == 5)||(player.orientation ==4 && player.facing == 7)){
		        			if( c-1 >= 0 && (grid[r][c-1] == 1 || grid[r][c-1] == 3) && 
		        					((grid[(r-1)][c-1] == 1||grid[(r-1)][c-1] == 3) || (grid[(r+1)][c-1] == 1||grid[(r+1)][c-1] == 3)) ){
		        				if( player.orientation == 3 )
		        					player.setFacing(4);
		        				else
		        					player.setFacing(6);
		        				return;
		        			}
		        			
		        			if( (c-2) >= 0 && (grid[r][c-2] == 1 || grid[r][c-2] == 3) && 
		        					((grid[(r-1)][c-2] == 1||grid[(r-1)][c-2] == 3) || (grid[(r+1)][c-2] == 1||grid[(r+1)][c-2] == 3) ) ){
		        				player.row = r;
		        				player.col = c-1;
		        				player.x = 0+(cellWidth)*player.col;
								player.y = 0+(cellHeight)*player.row;
								if( player.orientation == 3 )
				        			player.setFacing(4);
				        		else
				        			player.setFacing(6);
								return;
		        			}
		        		}
	        	} 
	        }
		}
		 
	}  
	 
 
	/**
	 * called to handle pointer pressed events on the ad bars,
	 * the soft key areas and the open menu.
	 *
	 */
	protected final void pointerPressed(int x, int y) {
		
		// During play, the bottom ad bar, the left soft key and the rest of the screen are handled
		// here. In any dialog, menu, pause or end state, presses go to the menu and the ad bars
		// instead.
		if (!paused && !gameOver && !inDialog && !bonusStage && !finished) {
			if(y > getHeight() - Overlay.bottomBarHeight() && y< getHeight()){
				if(Overlay.isBottomAdShown()){
					Overlay.setBottomPressed(true);
					Overlay.setTopPressed(false);
				}
				
				
			}else if( x > 0 && x < (Assets.softkeyImage.getWidth()) && y > getHeight()-2*Assets.softkeyImage.getHeight() && y < getHeight()-Assets.softkeyImage.getHeight() ){
				loaded = true;
			}else if( x > getWidth()-(Assets.softkeyImage.getWidth()) && x < getWidth() && y > getHeight()-2*Assets.softkeyImage.getHeight() && y < getHeight()-Assets.softkeyImage.getHeight() ){
				// The first press only sets debug. Only later presses, while debug stays set, call
				// slidePiece. checkLevelCompletion clears debug again.
				if( !debug ){
					debug = true;
				}else{
					slidePiece();
				}
			}
			else{
				if( !debug ){
					debug = true;
				}else{
					slidePiece();
				}
			} 		 
		} else if (inDialog || gameOver || bonusStage || paused || finished) {
			context.menu.press(x, y);
			// The pressed flag is set here and read on release, so an ad opens only when the press
			// and the release both fall on the same bar.
			if (y > 0 && y < Overlay.topBarHeight()) {
				if(Overlay.isTopAdShown()){
					Overlay.setTopPressed(true);
					Overlay.setBottomPressed(false);
				}
			}else if(y > getHeight() - Overlay.bottomBarHeight() && y< getHeight()){
				if(Overlay.isBottomAdShown()){
					Overlay.setBottomPressed(true);
					Overlay.setTopPressed(false);
				}
			}
		} 
		repaint();

	}
	  
	protected final void pointerReleased(int x, int y) {
		if (!paused && !gameOver && !inDialog && !bonusStage && !finished) {
			// The pause hit box is the top right area, one and a half pause images wide and the
			// image height plus 2 pixels tall.
			if( x>getWidth()-(Assets.pauseImage.getWidth()*1.5) && x < getWidth() && y > 0 && y < (Assets.pauseImage.getHeight()+2) ){
				if(y > getHeight() - Overlay.bottomBarHeight() && y< getHeight()){
					if(Overlay.bottomPressed){
						Overlay.openBottomAd();
						Overlay.setBottomPressed(false);
					}
				}
				
				// The timer stops before the pause menu opens, so the clock and the board stay
				// frozen until "resume" (item 0) restarts it.
				paused = true;
				stopTimer();
				context.menu.release(x, y);
				context.menu.open(Assets.menuSkin,
						Assets.pauseMenu,
						0,
						getWidth(), 0, getHeight());
				repaint();
				
			}
		} else if (inDialog || gameOver || bonusStage || paused || finished) { 
			if( y > 0 && y < Overlay.topBarHeight() ){
				if(Overlay.topPressed){
					Overlay.openTopAd();
					Overlay.setTopPressed(false);
				}
			}
			else if( y > getHeight() - Overlay.bottomBarHeight() && y < getHeight()){
				if(Overlay.bottomPressed){
					Overlay.openBottomAd();
					Overlay.setBottomPressed(false);
				}
			}
			else{
				context.menu.release(x, y);
				int f = context.menu.selected;
				
				
				
				
				// Each state decodes the menu's selected index differently. These states are told
				// apart by the flags inDialog, gameOver, finished and paused.
				if (!inDialog && !gameOver && !finished && paused) {// on Pause Screen
					if(f == 0){
						startTimer();
						paused = false;
					}else if(f == 1){
						gridWidth = gridHeight;
						saveProgress(level);
						lives = 0;
						buildLevel();
					}else if(f == 2){
							lives =0;
							stopTimer();
							// The finished menu is offered only when gridHeight is over 500 and
							// the level is past 5. Otherwise play returns to the main menu.
							if(gridHeight > 500 && level > 5){
								finished = true;
								paused = false;
				    			context.menu.open(Assets.menuSkin, Assets.finishedMenu,0, getWidth(), 0, getHeight());
							}
							else{
								context.showMainMenu();
							}
						
					}
				} else if (inDialog && !gameOver && !finished && !paused) {//On level completion
					if (bonusStage) {
						if (f == 0) {
							bonusStage = false;
							gridWidth = gridHeight;
							if(context.modeScreen.mode == 2){
								// The best value for this level is kept per mode in one shared
								// array: mode 2 uses slots from 30, mode 3 slots from 60, other
								// modes slots from 0. For example, level 4 in mode 3 lands at
								// index 63. Only a larger delay overwrites the stored one.
								if(SettingsStore.intValues[30+level-1]<delay){
									SettingsStore.intValues[30+level-1] = delay;
								}
							}
							else if(context.modeScreen.mode == 3){
								if(SettingsStore.intValues[60+level-1]<delay){
									SettingsStore.intValues[60+level-1] = delay;
								}
							}
							else{
								if(SettingsStore.intValues[level-1]<delay){
									SettingsStore.intValues[level-1] = delay;
								}
							}
							saveProgress(level);
							lives = 0;
							buildLevel();
						} 
						else if (f == 1) {
							lives = 0;
							bonusStage = false;
							gridHeight = gridWidth;
							flags[level-1] = true;
							if(context.modeScreen.mode == 2){
								if(SettingsStore.intValues[30+level-1]<delay){
									SettingsStore.intValues[30+level-1] = delay;
								}
							}
							else if(context.modeScreen.mode == 3){
								if(SettingsStore.intValues[60+level-1]<delay){
									SettingsStore.intValues[60+level-1] = delay;
								}
							}
							else{
								if(SettingsStore.intValues[level-1]<delay){
									SettingsStore.intValues[level-1] = delay;
								}
							}
							saveProgress(level);
							stopTimer();
							if(gridHeight > 500 && level > 5){
								finished = true;
								inDialog = false;
								System.out.println("SUBMIT SCORE>>>>>>>>>>>>>>");
				    			context.menu.open(Assets.menuSkin, Assets.finishedMenu, 0, getWidth(), 0, getHeight());
							}
							else{
								context.showMainMenu();
							}
						}
					} else {
						if (f == 0) {
							gridHeight = gridWidth;
							
							if(context.modeScreen.mode == 2){
								if(SettingsStore.intValues[30+level-1]<delay){
									SettingsStore.intValues[30+level-1] = delay;
								}
							}
							else if(context.modeScreen.mode == 3){
								if(SettingsStore.intValues[60+level-1]<delay){
									SettingsStore.intValues[60+level-1] = delay;
								}
							}
							else{
								if(SettingsStore.intValues[level-1]<delay){
									SettingsStore.intValues[level-1] = delay;
								}
							}
							 
							// The level is raised before the flag is set, so flags[level-1] marks
							// the level just reached, not the one just finished.
							level++;
							flags[level-1] = true;
							saveProgress(level);
							lives = 0;
							buildLevel();
						} else if (f == 1) { //Replay
							gridWidth = gridHeight;
							flags[level] = true;
							if(context.modeScreen.mode == 2){
								if(SettingsStore.intValues[30+level-1]<delay){
									SettingsStore.intValues[30+level-1] = delay;
								}
							}
							else if(context.modeScreen.mode == 3){
								if(SettingsStore.intValues[60+level-1]<delay){
									SettingsStore.intValues[60+level-1] = delay;
								}
							}
							else{
								if(SettingsStore.intValues[level-1]<delay){
									SettingsStore.intValues[level-1] = delay;
								}
							}
							saveProgress(level);
							lives = 0;
							buildLevel();
						} else if (f == 2) {
							lives = 0;
							gridHeight = gridWidth;
							if(context.modeScreen.mode == 2){
								if(SettingsStore.intValues[30+level-1]<delay){
									SettingsStore.intValues[30+level-1] = delay;
								}
							}
							else if(context.modeScreen.mode == 3){
								if(SettingsStore.intValues[60+level-1]<delay){
									SettingsStore.intValues[60+level-1] = delay;
								}
							}
							else{
								if(SettingsStore.intValues[level-1]<delay){
									SettingsStore.intValues[level-1] = delay;
								}
							}
							// The increment comes first here too, so the flag and the saved
							// progress both refer to the following level.
							level++;
							flags[level-1] = true;
							saveProgress(level);
							stopTimer();
							if(gridHeight > 500 && level > 5){
								finished = true;
								inDialog = false;
								context.menu.open(Assets.menuSkin, Assets.finishedMenu, 0, getWidth(), 0, getHeight());
							}
							else{
								context.showMainMenu();
							}
						}
					}
				} else if (!inDialog && gameOver && !finished && !paused) {//On game Over menu
					if (f == 0) {
						gridWidth = gridHeight;
						lives = 0;
				        buildLevel();
					} else if (f == 1) {
						lives = 0;
						gridWidth = gridHeight;
						stopTimer();
						if(gridHeight > 500 && level > 5){
							finished = true;
							gameOver = false;
							System.out.println("SUBMIT SCORE>>>>>>>>>>>>>>");
			    			context.menu.open(Assets.menuSkin, Assets.finishedMenu, 0, getWidth(), 0, getHeight());
						}
						else{
							context.showMainMenu();
						}
				    	
					}
				}else if (!inDialog && !gameOver && finished && !paused) {//On game finished menu
					if (f == 0) {
						stopTimer();
					}else if (f == 1) {
						saveProgress(level);
						stopTimer();
						context.showMainMenu();		
				
					}
					
					 
				}
				
			}
			// Both pressed flags are cleared after every release in menu states, so a press on one
			// bar never carries over to a later release.
			Overlay.setBottomPressed(false);
			Overlay.setTopPressed(false);
		}
		// loaded is set only by the left soft key press and always cleared on release, so it is
		// true only while that key is held.
		loaded = false;
		repaint();

	}

	protected final void showNotify() {
		// Ticks run only while the canvas is shown. hideNotify stops them again.
		startTimer();
		super.showNotify();
	}

	protected final void hideNotify() {
		stopTimer();
		super.hideNotify();
	}

	private void startTimer() {
		if (timer == null) {
			// Only one timer exists at a time. The first tick comes after 200 ms, then one every
			// 100 ms.
			timer = new Timer();
			timer.schedule( new GameTickTask(this, this), 200, 100);
		}
		
	}
	
	public final void refreshAds() {
		adTickCount++;
		// adTickCount is raised before the test, so the first request is sent on the 300th call
		// and then every 300 calls.
		if(adTickCount>20 && adTickCount%300 == 0){
			System.out.println("---In GameCanvas Requesting for updated Ads----");
			Overlay.requestAds();
		}
	}

	private void stopTimer() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so the reference is cleared and
			// startTimer can create a fresh one.
			timer.cancel();
			timer = null;
		}

	}

	static boolean isLevelComplete( GameCanvas canvas ){
		return canvas.inDialog;
	}
	static boolean isGameOver( GameCanvas canvas){
		return canvas.gameOver;
	}
	static boolean isPaused( GameCanvas canvas ){
		return canvas.paused;
	}
	static boolean isFinished( GameCanvas canvas ){
		return canvas.finished;
	}
	
	static void checkLevelCompletion( GameCanvas canvas ){
		GameCanvas target = canvas;
		canvas.matchCount = 0;
		 // logic to check if level is completed
		 if(target.checkPending) {
			  for (int r = 0; r < 16; r++) {
		         for (int c = 0; c < 12; c++) {
		        	 // Tiles of type 21 to 24 or 13, and actors of type 25 to 28, 55 to 56 or 101,
		        	 // count as remaining. A single one left means game over; none left means the
		        	 // level is complete.
		        	 if( target.tiles[r][c] != null && (( target.tiles[r][c].type > 20 && target.tiles[r][c].type < 25 ) || target.tiles[r][c].type == 13) ){
		        		 target.matchCount++;
		        	 }else if( target.actors[r][c]!= null && (( target.actors[r][c].type > 24 && target.actors[r][c].type <=28 ) || ( target.actors[r][c].type > 54 && target.actors[r][c].type <= 56 ) || target.actors[r][c].type == 101)){
		        		 target.matchCount++;
		        	 }
		         }
			  }
			  
		}
		 
	    if( target.matchCount > 0 && target.checkPending ){
	    	target.checkPending = false;
			target.gameOver  = true;
			target.debug = false;
			target.context.menu.open(Assets.menuSkin, 
					Assets.gameOverMenu,
					0,
					target.getWidth(), 0, target.getHeight());
			target.stopTimer();
	    }else if( target.matchCount == 0 && target.checkPending ){
	    	/* level completed */
			target.inDialog = true;
			target.checkPending = false;
			target.debug = false;
			GameCanvas c = target;
			 
			// Completion delay: 1 by default, plus 2 when lives is 2 or less, plus 1 when lives is
			// 3 or 4, and capped at 3. For example, lives 3 gives a delay of 2. The value is added
			// to elapsed, and lives are reset to 0.
			target.delay = 1;
			if(c.lives<=2)
				c.delay+=2;
			else if(c.lives<=4)
				c.delay++;
			
			if(c.delay>3)
				c.delay =3;
			c.elapsed +=c. delay;
			c.lives = 0;
			System.out.println("level completed");
			// Completing the last level switches to the bonus stage, which shows the last level
			// menu instead of the usual level complete menu.
			if(target.level == LevelMap.levelCount)
				target.bonusStage = true;
			if(target.inDialog && !target.bonusStage){
				target.context.menu.open(Assets.menuSkin, 
						Assets.levelCompleteMenu,
						0,
						target.getWidth(), 0, target.getHeight());
			}
			else if(target.bonusStage && target.inDialog){
				target.context.menu.open(Assets.menuSkin, 
						Assets.lastLevelMenu,
						0,
						target.getWidth(), 0, target.getHeight());
			}
	    
	    }
	}

	static void runLayoutStep( GameCanvas canvas ){
		canvas.movePieces();
	}
	static void runRenderStep( GameCanvas canvas ){
		canvas.updatePlayer();
	}

}
