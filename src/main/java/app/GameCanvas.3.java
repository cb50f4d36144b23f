package app;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Overlay;

public final class GameCanvas extends Canvas {
	private GameApp context;
	private LevelMap basicLevel;
	private Hud arenaLevel;
	private Input input;
	Player player;
	private Enemy[] enemies;
	private Item[][] tiles;
	private Decoration[][] decorations;
	private Actor[][] actors;

	private Timer timer;

	public int gridWidth;

	public int gridHeight;
	public int level = 1;
	public int[][] grid;
	private boolean[] flags;
	private boolean inDialog;
	private boolean gameOver;
	private boolean finished;
	private boolean bonusStage;
	private boolean paused;

	private int elapsed;

	private Sprite effectSprite;
	private Sprite exitSprite;

	public static int frameCount2;

	private int enemyCount;

	private int cellWidth;
	private int cellHeight;
	public boolean debug;
	public boolean active;
	private boolean showWalkers;
	/** current frame of the effect sprite animation */
	private int effectFrame;
	private int cameraX;
	private boolean checkPending;
	private int fireFrame;
	private int fireState;
	private int delay;
	private int frameDelay;

	private void drawMenu(Graphics g, String s, String s1, String s2, String s3, String s4) {
		// The menu block is five bold-font lines tall and centred vertically. Lines s1 to s4 sit
		// one to four lines below the first line, and the title s is placed two lines above
		// centre.
		int i = GameStrings.smallBoldFont.getHeight() * 5;
		int j = getHeight() / 2 - i / 2;
		g.setColor(0x00ffffff);
		g.setFont(GameStrings.smallPlainFont);
		int k = GameStrings.smallBoldFont.getHeight();
		g.drawString(s4, getWidth() / 2 - GameStrings.smallPlainFont.stringWidth(s4) / 2, j + GameStrings.smallBoldFont.getHeight() + 4 * GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawString(s3, getWidth() / 2 - GameStrings.smallPlainFont.stringWidth(s3) / 2, j + GameStrings.smallBoldFont.getHeight() + 3 * GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawString(s2, getWidth() / 2 - GameStrings.smallPlainFont.stringWidth(s2) / 2, j + GameStrings.smallBoldFont.getHeight() + 2 * GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawString(s1, getWidth() / 2 - GameStrings.smallPlainFont.stringWidth(s1) / 2, j + GameStrings.smallBoldFont.getHeight() + GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.setFont(GameStrings.smallBoldFontAlt);
		g.drawString(s, getWidth() / 2 - GameStrings.smallBoldFontAlt.stringWidth(s) / 2, getHeight() / 2 - 2 * GameStrings.smallBoldFont.getHeight(), Graphics.TOP | Graphics.LEFT);

		g.setColor(255, 0, 0);

		g.setColor(0);
		// Stars are drawn only in a dialog, and only if the star icon is loaded.
		if (!inDialog)
			return;
		Image image = Assets.starIcon;
		int l = getHeight() / 2 - k * 7 + 20;
		
		if (image == null)
			return;
		int i1 = image.getWidth();
		// Centres a row of delay stars, each one the image width plus 5 pixels wide. For example,
		// 3 stars of width 10 span 45 pixels, so the row starts at width/2 - 22.
		int j1 = (getWidth() / 2) - ((i1 + 5) * delay) / 2;
		for (int k1 = 1; k1 <= delay; k1++) {
			g.drawImage(image, j1, l, Graphics.TOP | Graphics.LEFT);
			j1 += i1 + 5;
		}
	}

	protected final void paint(Graphics g) {
		g.setColor(128, 128, 128);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x00ffffff);
		// mode 1 and mode 2 pick their own backgrounds. Any other value falls back to the default
		// one.
		if (context.session.mode == 1)
			g.drawImage(Assets.background1, 0, 0, Graphics.TOP | Graphics.LEFT);
		else if (context.session.mode == 2)
			g.drawImage(Assets.background2, 0, 0, Graphics.TOP | Graphics.LEFT);
		else
			g.drawImage(Assets.backgroundDefault, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The board is a fixed 16 rows by 12 columns. Cell (i, j) sits at x = cellWidth * j and y
		// = cellHeight * i. For example, with 20-pixel cells, row 2, column 3 is drawn at (60,
		// 40).
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++) {
				if (grid[i][j] == 5) {
					// Reads grid[i + 1] and, in the else branch, grid[i - 1] without bounds
					// checks. A type-5 cell in row 0 or row 15 (or in the last array row) would
					// throw ArrayIndexOutOfBoundsException, so levels must keep these cells off
					// the outer rows.
					if ((grid[i + 1][j] == 1 || grid[i + 1][j] == 3) && !checkPending && !inDialog && !gameOver && !showWalkers) {
						g.drawImage(Assets.blockBody, (0 + cellWidth * j) - 8, 0 + cellHeight * i, Graphics.TOP | Graphics.LEFT);
						g.drawImage(Assets.blockTop, 0 + cellWidth * j, (0 + cellHeight * i) - 4, Graphics.TOP | Graphics.LEFT);
					} else if ((grid[i - 1][j] == 1 || grid[i - 1][j] == 3) && (grid[i + 1][j] != 1 || grid[i + 1][j] != 3) && !checkPending) {
						
						// Draws only when the cell above is 1 or 3. The second test, on the cell
						// below, is always true, because a value can't equal both 1 and 3, so it
						// never blocks the draw.
						g.drawImage(Assets.flapLeft, (0 + cellWidth * j) , (0 + cellHeight * i)-2, Graphics.TOP | Graphics.LEFT);
						g.drawImage(Assets.flapRight, (0 + cellWidth * j)+5 , (0 + cellHeight * i)-2, Graphics.TOP | Graphics.LEFT);
					}
				} else if (grid[i][j] == 12) {
					g.drawImage(Assets.tile12, 0 + cellWidth * j, (0 + cellHeight * i) + 5, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 14) {
					g.drawImage(Assets.tile14, 0 + cellWidth * j, (0 + cellHeight * i) + 5, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 15) {
					g.drawImage(Assets.tile15, 0 + cellWidth * j, (0 + cellHeight * i) + 5, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 16) {
					g.drawImage(Assets.tile16, 0 + cellWidth * j, (0 + cellHeight * i) + 5, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 6) {
					g.drawImage(Assets.tile6, 0 + cellWidth * j, (0 + cellHeight * i) + 4, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 7) {
					g.drawImage(Assets.tile7, 0 + cellWidth * j, (0 + cellHeight * i) + 4, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 10) {
					g.drawImage(Assets.tile10, 0 + cellWidth * j, (0 + cellHeight * i) + 2, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 11) {
					g.drawImage(Assets.tile11, 0 + cellWidth * j, (0 + cellHeight * i) + 2, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 17) {
					g.drawImage(Assets.tile17, (0 + cellWidth * j)+4, (0 + cellHeight * i), Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 18) {
					g.drawImage(Assets.tile18, (0 + cellWidth * j)+4, (0 + cellHeight * i), Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 19) {
					g.drawImage(Assets.tile19, (0 + cellWidth * j), (0 + cellHeight * i)-2, Graphics.TOP | Graphics.LEFT);
				} else if (grid[i][j] == 20) {
					g.drawImage(Assets.tile20, (0 + cellWidth * j), (0 + cellHeight * i)-2, Graphics.TOP | Graphics.LEFT);
				}
				// If a decoration fails to draw, the error is logged and the rest of the frame
				// still renders.
				if (decorations[i][j] != null && decorations[i][j].image != null)
					try {
						g.drawImage(decorations[i][j].image, decorations[i][j].x, decorations[i][j].y, Graphics.TOP | Graphics.LEFT);
					} catch (RuntimeException e) {
						e.printStackTrace();
						System.out.println("exception occoured");
					}
				// Type 51 is drawn only during normal play, shifted by (-10, -25). Types 51 and 52
				// are drawn only in this pass, while all other visible types are drawn again in
				// the second pass.
				if (tiles[i][j] != null && tiles[i][j].visible)
					if (tiles[i][j].type == 51 && !checkPending && !inDialog && !gameOver && !showWalkers)
						g.drawImage(tiles[i][j].image, tiles[i][j].x - 10, tiles[i][j].y - 25, Graphics.TOP | Graphics.LEFT);
					else if (tiles[i][j].type == 52)
						g.drawImage(tiles[i][j].image, tiles[i][j].x - 5, tiles[i][j].y - 2, Graphics.TOP | Graphics.LEFT);
					else if (tiles[i][j].type == 53)
						g.drawImage(tiles[i][j].image, tiles[i][j].x, tiles[i][j].y, Graphics.TOP | Graphics.LEFT);
					else if (tiles[i][j].type == 54)
						g.drawImage(tiles[i][j].image, tiles[i][j].x, tiles[i][j].y, Graphics.TOP | Graphics.LEFT);
			}

		}

		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++) {
				if (tiles[i][j] != null && tiles[i][j].visible)
					if (tiles[i][j].type != 51 && tiles[i][j].type != 52)
						g.drawImage(tiles[i][j].image, tiles[i][j].x, tiles[i][j].y, Graphics.TOP | Graphics.LEFT);
				// Only j + 1 is bounds-checked. grid[i + 1] is read for every i up to 15, so grid
				// needs at least 17 rows, or row 15 must never hold a 1 or 3.
				if (j + 1 < 12 && (grid[i][j] == 1 || grid[i][j] == 3) && (grid[i][j + 1] == 1 || grid[i][j + 1] == 3) && (grid[i + 1][j + 1] == 1 || grid[i + 1][j + 1] == 3) && (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)) {
					g.drawImage(Assets.joinImage, (0 + cellWidth * j)+4 , 0 + cellHeight * i+5, Graphics.TOP | Graphics.LEFT);

				}
			}

		}

		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++) {
				if (actors[i][j] != null)
					if (actors[i][j].kind == 35)
						g.drawImage(actors[i][j].image, actors[i][j].x + 20, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
					else if (actors[i][j].kind == 36)
						g.drawImage(actors[i][j].image, actors[i][j].x - 20, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
					else if (actors[i][j].kind == 37)
						g.drawImage(actors[i][j].image, actors[i][j].x, actors[i][j].y + 20, Graphics.TOP | Graphics.LEFT);
					else if (actors[i][j].kind == 38)
						g.drawImage(actors[i][j].image, actors[i][j].x, actors[i][j].y - 20, Graphics.TOP | Graphics.LEFT);
					else if (actors[i][j].kind == 55 || actors[i][j].kind == 56)
						if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3)
							g.drawImage(Assets.edgeImage, 0 + cellWidth * j, 0 + cellHeight * (i - 1), Graphics.TOP | Graphics.LEFT);
						else if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)
							g.drawImage(Assets.edgeImage, 0 + cellWidth * j, 0 + cellHeight * (i + 1), Graphics.TOP | Graphics.LEFT);
			}

		}

		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++)
				if (actors[i][j] != null && actors[i][j].kind == 101) {
					exitSprite.defineReferencePixel(exitSprite.getWidth() / 2, exitSprite.getHeight() / 2);
					exitSprite.setRefPixelPosition(actors[i][j].x, actors[i][j].y);
					exitSprite.setFrame(fireFrame);
					exitSprite.paint(g);
				}

		}
		// the first three states pick a fixed frame, later states advance the animation
		if (fireState == 0)
			fireFrame = 0;
		else if (fireState == 1)
			fireFrame = 1;
		else if (fireState == 2)
			fireFrame = 2;
		else if (fireState > 2)
			fireFrame++;
		// When the exit animation wraps, every kind-101 actor is set to kind 0. This makes the
		// exit effect play only once, and the loop above stops drawing it.
		if (fireFrame > exitSprite.getFrameSequenceLength() - 1) {
			fireFrame = 0;
			for (int i = 0; i < 16; i++) {

				for (int j = 0; j < 12; j++)
					if (actors[i][j] != null && actors[i][j].kind == 101)
						actors[i][j].kind = 0;
			}
		}
		// Actors and enemies are hidden, not just frozen, while any dialog, end or pause screen is
		// up.
		if (inDialog || gameOver || finished || paused) {
		} else {
			for(int i = 0; i < 16; i++) {

				for(int j = 0; j < 12; j++)

					if(actors[i][j] != null && actors[i][j].sprite != null)
                    {
                        actors[i][j].draw(g);
                        actors[i][j].drawOverlay(g);
                    }

			}
			for (int i = 0; i < enemyCount; i++) {
				if (enemies[i] != null) {
					enemies[i].draw(g);

				}
			}
		}
		if (player != null && !inDialog && !gameOver && !finished && !paused && !player.active && !showWalkers)
			player.draw(g);
		
		for(int i = 0; i < 16; i++) {

			for(int j = 0; j < 12; j++) {
					

                // The neighbour (to the right, or below for 46/48) decides which sparkle pair to
                // use. The branches are exclusive, so only the first match counts. Note that
                // actors[i][j] itself is not null-checked here, so any cell with a matching
                // neighbour must also hold an actor.
                if(j + 1 < 12 && actors[i][j + 1] != null && actors[i][j + 1].kind == 42)
                {
                    // Blinks with a period of 3. With frame reset to 0 on the "on" draw and then
                    // incremented, the sequence is on, off, off, on, and so on, so the counter
                    // stays in 0..2.
                    if(actors[i][j].frame % 3 == 0)
                    {
                        g.drawImage(Assets.sparkleOn42, actors[i][j].x + 5, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
                        actors[i][j].frame = 0;
                    } else
                    {
                        g.drawImage(Assets.sparkleOff42, actors[i][j].x + 5, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
                    }
                    actors[i][j].frame++;
                } else
                if(j + 1 < 12 && actors[i][j + 1] != null && actors[i][j + 1].kind == 44)
                {
                    if(actors[i][j].frame % 3 == 0)
                    {
                        g.drawImage(Assets.sparkleOn44, actors[i][j].x + 5, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
                        actors[i][j].frame = 0;
                    } else
                    {
                        g.drawImage(Assets.sparkleOff44, actors[i][j].x + 5, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
                    }
                    actors[i][j].frame++;
                } else
                if(i + 1 < 16 && actors[i + 1][j] != null && actors[i + 1][j].kind == 46)
                {
                    if(actors[i][j].frame % 3 == 0)
                    {
                        g.drawImage(Assets.sparkleOn46, actors[i][j].x, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
                        actors[i][j].frame = 0;
                    } else
                    {
                        g.drawImage(Assets.sparkleOff46, actors[i][j].x, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
                    }
                    actors[i][j].frame++;
                } else
                if(i + 1 < 16 && actors[i + 1][j] != null && actors[i + 1][j].kind == 48)
                {
                    if(actors[i][j].frame % 3 == 0)
                    {
                        g.drawImage(Assets.sparkleOn48, actors[i][j].x, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
                        actors[i][j].frame = 0;
                    } else
                    {
                        g.drawImage(Assets.sparkleOff48, actors[i][j].x, actors[i][j].y, Graphics.TOP | Graphics.LEFT);
                    }
                    actors[i][j].frame++;
                }
			}
		}

		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 12; j++)
				if (grid[i][j] == 43 || grid[i][j] == 47) {
					if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) + 10, (0 + cellHeight * i) + 18, Graphics.TOP | Graphics.LEFT);
					else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) + 10, (0 + cellHeight * i) - 10, Graphics.TOP | Graphics.LEFT);
					else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) - 10, (0 + cellHeight * i) + 4, Graphics.TOP | Graphics.LEFT);
					else if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) + 20, (0 + cellHeight * i) + 4, Graphics.TOP | Graphics.LEFT);
				} else if ((grid[i][j] == 41 || grid[i][j] == 45)) {
					if (grid[i + 1][j] == 1 || grid[i + 1][j] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) - 2, (0 + cellHeight * i) + 18, Graphics.TOP | Graphics.LEFT);
					else if (grid[i - 1][j] == 1 || grid[i - 1][j] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) - 2, (0 + cellHeight * i) - 10, Graphics.TOP | Graphics.LEFT);
					else if (grid[i][j - 1] == 1 || grid[i][j - 1] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) - 10, (0 + cellHeight * i) - 4, Graphics.TOP | Graphics.LEFT);
					else if (grid[i][j + 1] == 1 || grid[i][j + 1] == 3)
						g.drawImage(Assets.pieceImage, (0 + cellWidth * j) + 20, (0 + cellHeight * i) - 4, Graphics.TOP | Graphics.LEFT);
				}

		}

		g.setColor(0x660000);
		g.setFont(GameStrings.smallPlainFont);
		g.drawString((new StringBuffer()).append(GameStrings.levelLabel).append(level).toString(), 20, 2, Graphics.TOP | Graphics.LEFT);


		if (player != null && player.active) {
			if (player.active)

			{
				effectSprite.defineReferencePixel(effectSprite.getWidth() / 2, effectSprite.getHeight() / 2);
				effectSprite.setRefPixelPosition(player.posX + 11, player.posY + 11);
				effectSprite.setFrame(effectFrame);
				effectSprite.paint(g);
			}
			// cameraX is used here only as a tick counter. The effect frame advances every third
			// paint, so a sequence of N frames lasts about 3N paints.
			if (cameraX % 3 == 0) {
				effectFrame++;
				cameraX = 0;
			}
			cameraX++;
			// Once the effect sprite has played through, the player effect ends, debug is cleared
			// so updatePlayer stops, and the level is rebuilt from inside paint.
			if (effectFrame > effectSprite.getFrameSequenceLength() - 1) {
				effectFrame = 0;
				player.active = false;
				debug = false;

				buildLevel();
			}
		}

		// Game logic runs inside paint, so the update rate follows the repaint rate. The order
		// matters: the player updates first, then the walkers, then the other entities, and all of
		// it happens before the overlays are drawn on top.
		if (player != null && debug && !inDialog && !gameOver && !finished && !paused && !player.active && !checkPending && !showWalkers) {
			updatePlayer();
		}
		if (!inDialog && !gameOver && !paused && !finished && !showWalkers) {
			moveWalkers();

		}
		moveEntities();
		drawPellets(g);


		if(showWalkers)
		{
			drawWalkers(g);
		}
		
		movePieces();
		

		drawItems(g);
		
		// Fruits are drawn while frameDelay is at most 58. Hitting 56 jumps it to 60, which turns
		// fruit drawing off until something lowers it again.
		if(frameDelay <= 58)
	    {
	        drawFruits(g);
	        if(frameDelay == 56)
	            frameDelay = 60;
	    }
		
		
	

		// The HUD overlay is drawn only during normal play. The dialog screens below set up their
		// own overlay panel instead.
		if (!inDialog && !gameOver && !bonusStage && !paused && !finished) {
			
				g.setClip(0, 0, getWidth(), getHeight());
				Overlay.setup(getWidth(), getHeight(), 0, getHeight());
				Overlay.setColor(GameStrings.bgColor);
				Overlay.draw(g);
			g.drawImage(Assets.hudTop, (getWidth()) - Assets.hudTop.getWidth(), -2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(Assets.hudBottomRight, (getWidth()) - Assets.hudBottomRight.getWidth(), getHeight() - 2 * (Assets.hudBottomRight.getHeight()), Graphics.TOP | Graphics.LEFT);
			g.drawImage(Assets.hudBottomLeft, 2 , getHeight() - 2 * (Assets.hudBottomLeft.getHeight()), Graphics.TOP | Graphics.LEFT);

		}
		// At most one screen is shown: level or game complete, game over, paused, or finished.
		// Each branch needs exactly one flag set. If two are set at once, nothing is drawn here.
		if (inDialog && !gameOver && !paused && !finished) {
			if (bonusStage) {
				g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
				context.screen.draw(g);
				drawMenu(g, GameStrings.gameCompleteText, "", "", "", "");
				g.setClip(0, 0, getWidth(), getHeight());
				Overlay.setup(getWidth(), getHeight(), 2, getHeight());
				Overlay.setColor(GameStrings.bgColor);
				Overlay.drawPanel(g);
				Overlay.draw(g);
			} else {
				g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
				context.screen.draw(g);
				drawMenu(g, GameStrings.levelCompleteText, new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(level).toString(), "", "", "");
				g.setClip(0, 0, getWidth(), getHeight());
				Overlay.setup(getWidth(), getHeight(), 2, getHeight());
				Overlay.setColor(GameStrings.bgColor);
				Overlay.drawPanel(g);
				Overlay.draw(g);
			}
		} else if (!inDialog && gameOver && !paused && !finished) {
			g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			context.screen.draw(g);
			drawMenu(g, GameStrings.gameOverText, "", new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(level).toString(), "", "");
			g.setClip(0, 0, getWidth(), getHeight());
			Overlay.setup(getWidth(), getHeight(), 2, getHeight());
			Overlay.setColor(GameStrings.bgColor);
			Overlay.drawPanel(g);
			Overlay.draw(g);
		} else if (!inDialog && !gameOver && paused && !finished) {
			g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			context.screen.draw(g);
			drawMenu(g, GameStrings.pauseAlertText, "", "" + GameStrings.levelLabel + level, "", "");
			g.setClip(0, 0, getWidth(), getHeight());
			Overlay.setup(getWidth(), getHeight(), 2, getHeight());
			Overlay.setColor(GameStrings.bgColor);
			Overlay.drawPanel(g);
			Overlay.draw(g);
		} else if (!inDialog && !gameOver && !paused && finished) {
			g.drawImage(Assets.dialogBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			context.screen.draw(g);
			drawMenu(g, GameStrings.submitScoreMessage1, GameStrings.submitScoreMessage2, "", "", "");
			g.setClip(0, 0, getWidth(), getHeight());
			Overlay.setup(getWidth(), getHeight(), 2, getHeight());
			Overlay.setColor(GameStrings.bgColor);
			Overlay.drawPanel(g);
			Overlay.draw(g);
		}
		
		// Runs every paint after drawing, except while the player effect is playing.
		if (player != null && !player.active) {
			slidePieceIfIdle();
		}
	}

}
