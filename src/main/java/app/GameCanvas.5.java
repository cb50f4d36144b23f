package app;

import javax.microedition.lcdui.Canvas;

/**
 * Canvas that runs one level. The player steps through a 16 by 12 cell grid, and every step is
 * tested against tiles, actors and enemies stored per cell. The scan loops below hard-code 16 and
 * 12, so grid, tiles and actors must be at least that size.
 */
public final class GameCanvas extends Canvas {
    /**
     * Compared against the band 56 to 58 in the timed-hazard checks, so only three of its values
     * make those hazards hit the player.
     */
    private int frameDelay;
    /**
     * Per-cell actors indexed [row][column], the same way as grid. A null entry means no actor.
     * The kind code chooses the reaction when the player comes near.
     */
    private EffectSprite[][] actors;
    /**
     * Set true when the player comes within 42 pixels of a collectible tile or actor in its lane.
     * Set false again when the player reaches it and the item is hidden.
     */
    public boolean active;
    private boolean levelEnded;
    /**
     * Shared across instances because it is static.
     */
    public static int frameCount2=0;
    /**
     * Moving piece. speed holds one of four movement modes, spriteIndex one of eight facings,
     * originX/originY its cell (row, column), posX/posY its pixel position within the lane.
     */
    AnimatedActor player;
    private CatSprite enemies[];
    /**
     * Only enemies[0 .. enemyCount-1] are tested. Null slots in that range are skipped.
     */
    private int enemyCount;
    /**
     * Per-cell tiles indexed [row][column]. Types 21 to 34 are pickups that get hidden when
     * reached. Types 81 to 99 set player.active on contact.
     */
    private MenuItem tiles[][];
    private int cellWidth,cellHeight;
    /**
     * Cell codes read in this class: 1 and 3 block movement, 5 (END) finishes the level, and other
     * codes mark turn points. Codes 12, 14, 15 and 16 are cleared to 0 after use, so each of those
     * turns fires only once.
     */
    public int[][] grid;
    public int gridWidth, gridHeight;

    /**
     * Grid code that sets levelEnded as soon as the player's cell index moves onto it.
     */
    private static final int END = 5;

    // Moves the player one step in its current direction and resolves collisions with tiles, actors and enemies.
    private void updatePlayer() {
        // speed 1 moves left along a row (posX falls), speed 2 moves right (posX rises), speed 3
        // moves up a column (posY falls), speed 4 moves down (posY rises). Inside each mode,
        // spriteIndex chooses which wall the player is following.
        if (player.speed == 1) {
            // Facing 0 only moves while the cell below is solid (1 or 3) and the cell to the left
            // is open. This unguarded read of originX+1 and originY-1 assumes the player is never
            // on the last row or the first column here.
            if (player.spriteIndex == 0 && (grid[player.originX+1][player.originY] == 1 || grid[player.originX+1][player.originY] == 3) 
            		&& grid[player.originX][player.originY-1]!=1 && grid[player.originX][player.originY-1]!=3) {
            	// Step size depends on the actor under the player. Kinds 44, 45 and 47 give 10
            	// pixels, kinds 41, 42 and 43 give 2, and anything else gives 6. The same kinds
            	// reverse roles when moving right, so they act as one-way speed-ups and
            	// slow-downs.
            	if(actors[player.originX][player.originY]!=null
            			&& (actors[player.originX][player.originY].kind==44 
            			|| actors[player.originX][player.originY].kind==45 ||
            			actors[player.originX][player.originY].kind==47))
            	player.posX -= 10;
            	else if(actors[player.originX][player.originY]!=null
            			&& (actors[player.originX][player.originY].kind==42
            			|| actors[player.originX][player.originY].kind==41 ||
            			actors[player.originX][player.originY].kind==43))
            	player.posX -= 2;
            	else player.posX -= 6;
                // Chasers and sliding tiles advance only on frames where the player actually moves
                // in this facing.
                updateChasers();
                slideTiles();
                // Every cell is scanned on every step. A match is limited to items whose x equals
                // the player's row, and then by pixel distance along that row.
                for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		// Approach window. A pickup 0 to 42 pixels ahead in the direction of
                		// travel raises this.active. The contact test below runs later in the same
                		// iteration, so once the player is within 10 pixels it wins and clears the
                		// flag.
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].x == player.originX)
                				 && (player.posX - tiles[p][q].itemWidth <= 42)
                				 && (player.posX - tiles[p][q].itemWidth >= 0) 
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = true;
                		}else if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                				 && (player.posX - actors[p][q].posX <= 42)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 25 || actors[p][q].kind == 101 ))
                		 {
                			this.active = true;
                		}
                		// Contact window is 30 pixels past to 10 pixels short. Example: a tile at
                		// itemWidth 100 is taken for posX 70 through 130. itemWidth is used here
                		// as the tile's pixel position on the lane.
                		if (tiles[p][q]!= null 
               				 && (tiles[p][q].x == player.originX)
               				 && (player.posX - tiles[p][q].itemWidth <= 10)
               				 && (player.posX - tiles[p][q].itemWidth >= -30) 
               				 && (tiles[p][q].type > 20)
               				 && (tiles[p][q].type < 35))
               		 {
               			tiles[p][q].visible = false;
               			this.active = false;
               		}else if (tiles[p][q]!= null 
                				 && (tiles[p][q].x == player.originX)
                				 && (player.posX - tiles[p][q].itemWidth <= 10)
                				 && (player.posX - tiles[p][q].itemWidth >= -30) 
                				 && (tiles[p][q].type > 80)
                				 && (tiles[p][q].type <100))
                		 {
                			// Types 81 to 99 in contact set player.active. The tile stays visible.
                			player.active = true;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                 				 && (player.posX - actors[p][q].posX <= 10)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 25 ))
                		 {
                			this.active = false;
                			actors[p][q].visible= false;
                		}else	
                		if(actors[p][q]!= null
               				 &&(actors[p][q].x == player.originX)
                				 && (player.posX - actors[p][q].posX <= 5)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 26 ))
                		 {
               			// Kind 26 starts animating within 5 pixels and is not removed.
               			actors[p][q].animating = true;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                 				 && (player.posX - actors[p][q].posX <= 5)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 56 ))
                		 {
                			// Kind 56 is one half of a pair whose partner sits two rows lower
                			// (p+2). Reaching it arms the partner by turning it into kind 57.
                			// Pairs must be placed so that p+2 is still inside the array.
                			actors[p][q].animating = true;
                			actors[p+2][q].kind=57;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                 				 && (player.posX - actors[p][q].posX <= 5)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 55 ))
                		 {
                			// Kind 55 is taken and its partner two rows lower is deleted outright,
                			// not just hidden.
                			this.active = false;
                			actors[p][q].visible = false;
                			actors[p+2][q]= null;
                		} else if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                				 && (player.posX - actors[p][q].posX <= 5)
                				 && (player.posX - actors[p][q].posX >= -5) 
                				 && (actors[p][q].kind == 37 ))
                		 {
                			// Kind 37 hits only while frameDelay is 56, 57 or 58, which makes it a
                			// timed hazard you can pass at other moments.
                			if(frameDelay <= 58 && frameDelay > 55)
                			player.active = true;
                		}else if(actors[p][q]!= null && player!= null
               				 &&(actors[p][q].x == player.originX)
                				 && (player.posX - actors[p][q].posX <= 10)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 101 )
                				 && !(actors[p][q].looping))
                		 {
               			this.active = false;
               			actors[p][q].visible= false;
               		}
                		// A looping kind-101 actor is released once the player is more than 10
                		// pixels past it, so it can be collected from then on through the
                		// non-looping branch above.
                		if(actors[p][q]!= null && player!= null
                				 &&(actors[p][q].x == player.originX)
                  				 && (actors[p][q].posX - player.posX  > 10)
                  				 && (actors[p][q].kind == 101 )
                  				 && (actors[p][q].looping))
                		 {
                			actors[p][q].looping = false;
                		}
                		// Enemies on the player's row within 10 pixels either side set
                		// player.active. The test repeats for every cell scanned, but it only ever
                		// sets the flag to true, so repeating it changes nothing.
                		for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&& enemies[i].level == player.originX
									&& (player.posX - enemies[i].x <= 10)
									&& (player.posX - enemies[i].x >= -10)) {
								player.active =true;
							}
                		   	}
                		}
                	}
                
                // Cell boundary going left. Column c spans posX from cellWidth*(c-1) up, so
                // reaching that edge snaps posX onto it and moves to column c-1. Example:
                // cellWidth 20 and originY 5 snaps at posX 80 and gives originY 4.
                if (player.posX <= 0 +cellWidth*(player.originY-1)) {
                	player.posX = 0 +cellWidth*(player.originY-1);
                    player.originY -= 1;
                    // END is checked in the new cell before any turn code. Reaching it ends the
                    // level even if a turn marker is also nearby.
                    if (grid[player.originX][player.originY] == END) {
                        levelEnded = true;
                    }
                    else if ((player.originY - 1 >= 0) && (grid[player.originX][player.originY - 1] == 6)) {
                        player.changeSprite(2);
                       player.speed = 2;
                    }  
                    else if ((player.originY -1 >= 0) && (grid[player.originX][player.originY - 1] == 14)) {
                        player.changeSprite(2);
                       player.speed = 2;
                       grid[player.originX][player.originY - 1] = 0;
                    }  
                }    
         }
            
            // Wall below and wall to the left form an inside corner. The player turns upward
            // (speed 3, facing 4) without changing cell.
            if(player.spriteIndex == 0 && ((player.originX +1 <16 &&grid[player.originX+1][player.originY] == 1) 
            		||(player.originX +1 <16 &&grid[player.originX+1][player.originY] == 3)) 
            		&&((player.originY - 1 >= 0 && grid[player.originX][player.originY - 1] == 1) 
            				||((player.originY - 1 >= 0 && grid[player.originX][player.originY - 1] == 3)))){
            	player.speed = 3;
            	player.changeSprite(4);
            	
            } else
            if(player.spriteIndex == 0 && (player.originX +1 <16 && grid[player.originX+1][player.originY] != 1) && (player.originX +1 <16 &&
            grid[player.originX+1][player.originY] != 3)) {
            	player.speed = 4;
            	player.changeSprite(7);
            	player.originX += 1;
            }
            // Facing 1 moves left along the underside of a ceiling: the cell above (originX-1)
            // must be solid and the cell to the left open. Unlike facing 0, it does not step
            // chasers or slide tiles.
            if(player.spriteIndex == 1 && ((player.originX -1 >=0 && grid[player.originX-1][player.originY] ==1) 
            		|| (player.originX -1 >=0 && grid[player.originX-1][player.originY] == 3)) 
            		&&( player.originY - 1 >= 0 && grid[player.originX][player.originY - 1] !=1) 
            		&& ((player.originY - 1 >= 0 && grid[player.originX][player.originY - 1] !=3))){
            	if(actors[player.originX][player.originY]!= null
            			&& ( actors[player.originX][player.originY].kind==44 
            			|| actors[player.originX][player.originY].kind==45
            			|| actors[player.originX][player.originY].kind==47))
                player.posX -= 10;
            	else if(actors[player.originX][player.originY]!= null
            			&& (actors[player.originX][player.originY].kind==42
            			|| actors[player.originX][player.originY].kind==41
            			|| actors[player.originX][player.originY].kind==43))
                player.posX -= 2;
            	else player.posX -= 6;
            	// The scan mirrors the facing-0 scan, but collectible actors use kind 27 instead
            	// of 25, and the pair codes are checked from the partner's side (57 and 58 at p,
            	// with the armed actor at p-2).
            	for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].x == player.originX)
                				 && (player.posX - tiles[p][q].itemWidth <= 42)
                				 && (player.posX - tiles[p][q].itemWidth >= 0) 
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = true;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                				 && (player.posX - actors[p][q].posX <= 42)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 27 ))
                		 {
                			this.active = true;
                		}
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].x == player.originX)
                				 && (player.posX - tiles[p][q].itemWidth <= 10)
                				 && (player.posX - tiles[p][q].itemWidth >= -30) 
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = false;
                			tiles[p][q].visible = false;
                		}else if (tiles[p][q]!= null 
                				 && (tiles[p][q].x == player.originX)
                				 && (player.posX - tiles[p][q].itemWidth <= 10)
                				 && (player.posX - tiles[p][q].itemWidth >= -30) 
                				 && (tiles[p][q].type > 80)
                				 && (tiles[p][q].type <100))
                		 {
                			player.active = true;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                 				 && (player.posX - actors[p][q].posX <= 10)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 27))
                		 {
                			this.active = false;
                			actors[p][q].visible= false;
                		}else
                		if(actors[p][q]!= null
               				 &&(actors[p][q].x == player.originX)
                				 && (player.posX - actors[p][q].posX <= 5)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 28 ))
                		 {
               			actors[p][q].animating = true;
                		}
                		else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                				 && (player.posX - actors[p][q].posX <= 5)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 57 ))
                		 {
               			// Kind 57 is the armed partner. Touching it animates the kind-56 actor two
               			// rows up and moves itself on to kind 58.
               			actors[p-2][q].animating = true;
               			actors[p][q].kind = 58;
                		}
                		else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                 				 && (player.posX - actors[p][q].posX <= 5)
                 				 && (player.posX - actors[p][q].posX >= 0) 
                 				 && (actors[p][q].kind == 58 ))
                		 {
                			// Kind 58 is the final stage. It hides the upper actor and removes
                			// itself, which closes the pair.
                			this.active = false;
                			actors[p-2][q].visible = false;
                			actors[p][q]= null;
                		} else if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                				 && (player.posX - actors[p][q].posX <= 10)
                				 && (player.posX - actors[p][q].posX >= 0) 
                				 && (actors[p][q].kind == 38 ))
                		 {
                			if(frameDelay <= 58 && frameDelay > 55)
                			player.active = true;
                		}for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&&(enemies[i].level == player.originX)
									&& (player.posX - enemies[i].x <= 10)
									&& (player.posX - enemies[i].x >= -10)) {
								player.active = true;
							}
                		   	}
                		}
                	}
                // Same column-boundary snap as facing 0. The turn markers for this facing are 19
                // (kept) and 14 (consumed), and both turn the player to facing 3.
                if (player.posX <= 0+cellWidth*(player.originY-1)) {
                	player.posX = 0+cellWidth*(player.originY-1);
                	player.originY -= 1;
                    if (grid[player.originX][player.originY] == END) {
                        levelEnded = true;
                    }else if ((player.originY - 1 >= 0)&&(grid[player.originX][player.originY - 1] == 19)) {
                      player.changeSprite(3);
                      player.speed = 2;
                    } else if ((player.originY - 1 >= 0)&&(grid[player.originX][player.originY - 1] == 14)) {
                      player.changeSprite(3);
                      player.speed = 2;
                      grid[player.originX][player.originY - 1] = 0;
                    }
                }
            }
            else if(player.spriteIndex == 1 && ((player.originX -1 >=0 && grid[player.originX-1][player.originY] ==1) 
            		|| (player.originX -1 >=0 && grid[player.originX-1][player.originY] == 3)) 
            		&&(( player.originY - 1 >= 0 && grid[player.originX][player.originY - 1] ==1) 
            		|| ((player.originY - 1 >= 0 && grid[player.originX][player.originY - 1] ==3)))){
            	player.speed = 4;
            	player.changeSprite(6);
            	
            } else
            if(player.spriteIndex == 1 && (player.originX -1 >=0 && grid[player.originX-1][player.originY] != 1)
            		&& (player.originX -1 >=0 && grid[player.originX-1][player.originY] != 3)) {
            	player.speed = 3;
            	player.changeSprite(5);
            	player.originX -= 1;            	
            } 

        }
        else if(player.speed == 2) {
        	// Facing 2 moves right along a floor. It reads originY+1 without a bound check, so the
        	// player must not reach the last column here.
        	if ((player.spriteIndex == 2) && ((grid[player.originX+1][player.originY] == 1)
        			|| (grid[player.originX+1][player.originY] == 3)) 
        			&& (grid[player.originX][player.originY+1] != 1)
        			&& (grid[player.originX][player.originY+1] != 3)) {
        		// The speed table is the mirror image of leftward motion: kinds 41 to 43 now give
        		// 10 pixels and kinds 44, 45 and 47 give 2.
        		if(actors[player.originX][player.originY]!= null
            			&& (actors[player.originX][player.originY].kind == 41 
            			|| actors[player.originX][player.originY].kind == 42
            			|| actors[player.originX][player.originY].kind == 43))
                player.posX += 10;
            	else if( actors[player.originX][player.originY]!=null
            			&& ( actors[player.originX][player.originY].kind == 44
            			|| actors[player.originX][player.originY].kind == 45
            			|| actors[player.originX][player.originY].kind == 47))
                player.posX += 2;
            	else player.posX += 6;
                updateChasers();
                slideTiles();   
                for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		// Moving right, distance is measured as item minus player. The approach
                		// window is still 0 to 42 pixels ahead in the direction of travel.
                		if (tiles[p][q]!= null && (tiles[p][q].x == player.originX)
                				&& (tiles[p][q].itemWidth - player.posX<= 42) 
                				&& (tiles[p][q].itemWidth - player.posX >= 0)
                				&& (tiles[p][q].type > 20)
                				&& (tiles[p][q].type < 35)) {
                			this.active = true;
                		} else
                		if(actors[p][q]!= null && (actors[p][q].x == player.originX)
                				&& (actors[p][q].posX - player.posX<= 42) 
                				&& (actors[p][q].posX - player.posX >= 0)
                				&& (actors[p][q].kind == 26)) {
                			this.active = true;
                		}
                		// Contact window for rightward motion is 10 pixels past to 30 short.
                		// Example: a tile at 100 is taken for posX 70 through 110.
                		if(tiles[p][q]!= null && (tiles[p][q].x == player.originX) 
                				&& (tiles[p][q].itemWidth - player.posX<= 10) 
                				&& (tiles[p][q].itemWidth - player.posX >= -30)
                				&& (tiles[p][q].type > 20)
                				&& (tiles[p][q].type < 35)) {
                			this.active = false;
                			tiles[p][q].visible = false;
                		}else
                		if(tiles[p][q]!= null && (tiles[p][q].x == player.originX) 
                				&& (tiles[p][q].itemWidth - player.posX<= 10) 
                				&& (tiles[p][q].itemWidth - player.posX >= -30)
                				&& (tiles[p][q].type > 80)
                				&& (tiles[p][q].type <100)) {
                			player.active = true;
                		}else
                		if(actors[p][q]!= null && (actors[p][q].x == player.originX)
                				&& (actors[p][q].posX - player.posX<= 10) 
                				&& (actors[p][q].posX - player.posX >= 0)
                				&& (actors[p][q].kind == 26)) {
                			this.active = false;
                			actors[p][q].visible = false;
                		}else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                				 && (actors[p][q].posX - player.posX <= 5)
                				 && (actors[p][q].posX - player.posX >= 0) 
                				 && (actors[p][q].kind == 25 ))
                		 {
                			actors[p][q].animating = true;
                		}
                		else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                 				 && (actors[p][q].posX - player.posX <= 5)
                 				 && (actors[p][q].posX - player.posX >= 0) 
                 				 && (actors[p][q].kind == 56 ))
                		 {
               			actors[p][q].animating = true;
               			actors[p+2][q].kind = 57;
                		}
                		else
                		if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                 				 && (actors[p][q].posX - player.posX <= 5)
                 				 && (actors[p][q].posX - player.posX >= 0) 
                 				 && (actors[p][q].kind == 55 ))
                		 {
                			this.active = false;
                			actors[p][q].visible = false;
                			actors[p + 2][q] = null;
                		} else if(actors[p][q]!= null
                				 &&(actors[p][q].x == player.originX)
                				 && (actors[p][q].posX - player.posX <= 5)
                				 && (actors[p][q].posX - player.posX >= -5) 
                				 && (actors[p][q].kind == 37 ))
            			{
                			if(frameDelay <= 58 && frameDelay > 55)
                			player.active = true;
                		}else if(actors[p][q]!= null && player!= null
                				 &&(actors[p][q].x == player.originX)
                				 && (actors[p][q].posX - player.posX <= 10)
                				 && (actors[p][q].posX - player.posX >= -10)
                				 && (actors[p][q].kind == 101 )
                				 && !(actors[p][q].looping))
	               		 {
	               		 actors[p][q].visible= false;
	               		 this.active = false;
	            		}
                		// A looping kind-101 actor is released once the player is more than 10
                		// pixels to its right.
                		if(actors[p][q]!= null && player!= null
                				 &&(actors[p][q].x == player.originX)
                  				 && (player.posX - actors[p][q].posX  > 10)
                  				 && (actors[p][q].kind == 101 )
                  				 && (actors[p][q].looping))
                		 {
                			 actors[p][q].looping = false;
                			 System.out.println("inrelese4444444444444444");
                		}
                		for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&& enemies[i].level == player.originX
									&& (player.posX - enemies[i].x <= 10)
									&& (player.posX - enemies[i].x >= -10)) {
								player.active =true;
							}
                		   	}
                	}
                }
        	// Cell boundary going right. Crossing cellWidth*(originY+1) snaps posX there and
        	// advances the column. Example: cellWidth 20 and originY 5 snaps at posX 120 and gives
        	// originY 6.
        	if (player.posX >= 0 + cellWidth*(player.originY+1)) {
        		player.posX =0+cellWidth*(player.originY+1);
        		player.originY += 1;
                if (grid[player.originX][player.originY] == END) {
                    levelEnded = true;
                }
            	else if((player.originY +1 <12) && (grid[player.originX][player.originY + 1] == 7)) {
                   player.changeSprite(0);
                   player.speed = 1;
                } else if((player.originY +1 < 12) && (grid[player.originX][player.originY + 1] == 12)) {
                	player.changeSprite(0);
                	player.speed = 1;
                	grid[player.originX][player.originY + 1] = 0;
                }
        	}
        }
        // This check and the next run after the speed-2 block for any current speed, because they
        // test only spriteIndex. A turn made just above can therefore be followed in the same
        // call.
        if(player.spriteIndex == 2 && (player.originX +1 <16) && ((grid[player.originX + 1][player.originY] == 1)
        		|| (grid[player.originX + 1][player.originY] == 3))
        		&&( (player.originY +1 <12) && ((grid[player.originX][player.originY + 1] == 1)
        		|| (grid[player.originX][player.originY + 1] == 3)))) {
        	player.speed = 3;
        	player.changeSprite(5);
        } else
        if(player.spriteIndex == 2 && (player.originX +1 <16) && (grid[player.originX + 1][player.originY] != 1)
        		&& (player.originX +1 <16) && (grid[player.originX + 1][player.originY] != 3)) {
        	player.speed = 4;
        	player.changeSprite(6);
        	player.originX += 1;
        	tiles[player.originX][player.originY] = null;
        }
        // Facing 3 moves right along a ceiling. It needs a solid cell above and an open cell to
        // the right. It slides tiles but does not update chasers.
        if(player.spriteIndex == 3 && ((player.originX -1 >= 0 && grid[player.originX - 1][player.originY] == 1)
        		|| (player.originX -1 >= 0 && grid[player.originX - 1][player.originY] == 3)) 
        		&& (player.originY + 1 < 12 && grid[player.originX][player.originY + 1] != 1)
        		&& (player.originY + 1 < 12) && (grid[player.originX][player.originY + 1] != 3)) {
        	if(actors[player.originX][player.originY]!= null
        			&& (actors[player.originX][player.originY].kind==41 
        			|| actors[player.originX][player.originY].kind==42
        			|| actors[player.originX][player.originY].kind==43))
            player.posX += 10;
        	else if( actors[player.originX][player.originY]!= null
        			&& (actors[player.originX][player.originY].kind==44 
        			||  actors[player.originX][player.originY].kind==45
        			||   actors[player.originX][player.originY].kind==47))
        	 player.posX += 2;
        	else player.posX += 6;
        	
            slideTiles();
            for(int p = 0; p < 16; p++) {
            	for(int q = 0; q < 12; q++) {
            		if (tiles[p][q]!= null 
            				 && (tiles[p][q].x == player.originX)
            				 && (tiles[p][q].itemWidth - player.posX <= 42)
            				 && (tiles[p][q].itemWidth - player.posX >= 0) 
            				 && (tiles[p][q].type > 20)
            				 && (tiles[p][q].type < 35))
            		 {
            			this.active = true;
            		}else
            		if(actors[p][q]!= null
            				 &&(actors[p][q].x == player.originX)
            				 && (actors[p][q].posX - player.posX <= 42)
            				 && (actors[p][q].posX - player.posX >= 0) 
            				 && (actors[p][q].kind == 28 ))
            		 {
            			this.active = true;
            		}
            		
            		if (tiles[p][q]!= null 
            				 && (tiles[p][q].x == player.originX)
            				 && (tiles[p][q].itemWidth - player.posX <= 10)
            				 && (tiles[p][q].itemWidth - player.posX >= -30) 
            				 && (tiles[p][q].type > 20)
            				 && (tiles[p][q].type < 35))
            		 {
            			this.active = false;
            			tiles[p][q].visible = false;
            		}else
    		if (tiles[p][q]!= null 
   				 && (tiles[p][q].x == player.originX)
   				 && (tiles[p][q].itemWidth - player.posX <= 10)
   				 && (tiles[p][q].itemWidth - player.posX >= -30) 
   				 && (tiles[p][q].type > 80)
   				 && (tiles[p][q].type <100))
    		 {
   			player.active = true;
   		}else
            		if(actors[p][q]!= null
        				 &&(actors[p][q].x == player.originX)
         				 && (actors[p][q].posX - player.posX <= 10)
         				 && (actors[p][q].posX - player.posX >= 0) 
         				 && (actors[p][q].kind == 28 ))
        		 {
        			this.active = false;
        			 actors[p][q].visible= false;
        			 
        		}else     		
            		if(actors[p][q]!= null
    				 &&(actors[p][q].x == player.originX)
     				 && (actors[p][q].posX - player.posX <= 5)
     				 && (actors[p][q].posX - player.posX >= 0) 
     				 && (actors[p][q].kind == 27 ))
            		 {
            		 actors[p][q].animating = true;
            		}
            		else
            		if(actors[p][q]!= null
            				 &&(actors[p][q].x == player.originX)
            				 && (actors[p][q].posX - player.posX <= 5)
            				 && (actors[p][q].posX - player.posX >= 0) 
            				 && (actors[p][q].kind == 57 ))
            		 {
            			actors[p-2][q].animating = true;
            			actors[p][q].kind = 58;
            		}
            		else
            		if(actors[p][q]!= null
            				 &&(actors[p][q].x == player.originX)
             				 && (actors[p][q].posX - player.posX <= 5)
             				 && (actors[p][q].posX - player.posX >= 0) 
             				 && (actors[p][q].kind == 58 ))
            		 {
            			this.active = false;
            			actors[p - 2][q].visible = false;
            			actors[p][q] = null;
            		}else
            		if(actors[p][q]!= null
           				 &&(actors[p][q].x == player.originX) 
            				 && (actors[p][q].posX - player.posX <= 5)
            				 && (actors[p][q].posX - player.posX >= -5)
            				 && (actors[p][q].kind == 38 ))
            		 {
            			if(frameDelay <= 58 && frameDelay > 55)
            			player.active = true;
            		}
            		for(int i = 0; i < enemyCount; i++){
						if(enemies[i]!= null
								&& enemies[i].level == player.originX
								&& (player.posX - enemies[i].x <= 10)
								&& (player.posX - enemies[i].x >= -10)) {
							player.active =true;
						}
            		   	}
            	
            	}
            }
        	// Column boundary for facing 3. Only marker 20 turns the player back to leftward on
        	// facing 1, and it is not consumed.
        	if (player.posX >= 0 + cellWidth*(player.originY+1)) {
        		player.posX =0+cellWidth*(player.originY+1);
        		player.originY += 1;
                if (grid[player.originX][player.originY] == END) {
                    levelEnded = true;
                }
                else if((player.originY +1 <12) && (grid[player.originX][player.originY + 1] == 20)) {
                	player.changeSprite(1);
                	player.speed = 1;
                }
        	}
    	}
            
            // Still inside the speed-2 branch. Ceiling above and wall to the right form an inside
            // corner, so the player turns to upward motion with facing 7.
            if(player.spriteIndex == 3 && ((player.originX -1 >=0 &&grid[player.originX-1][player.originY] ==1) ||
            		((player.originX -1 >=0 &&grid[player.originX-1][player.originY] ==3))) && 
            		( (player.originY +1 <12) && ((grid[player.originX][player.originY + 1] == 1) 
            				||(player.originY +1 <12) && ((grid[player.originX][player.originY + 1] == 3)) )) ){
            	player.speed = 4;
            	player.changeSprite(7);
            	
            } else
            if(player.spriteIndex == 3 && (player.originX -1 >=0 &&grid[player.originX-1][player.originY] != 1)&&
            		(player.originX -1 >=0 &&grid[player.originX-1][player.originY] != 3)) {
            	player.speed = 3;
            	player.changeSprite(4);
            	player.originX -= 1;
            }
            else if((player.originY +1 <12) && (grid[player.originX][player.originY + 1] == 12)) {
            	player.changeSprite(1);
            	player.speed = 1;
            	grid[player.originX][player.originY + 1] = 0;
            }
        }else if(player.speed == 3) {
        	// Facing 4 climbs with a wall on the left and open space above. The reads at originY-1
        	// and originX-1 have no bounds check.
        	if(player.spriteIndex == 4 &&(( grid[player.originX][player.originY - 1] == 1) ||
        			(grid[player.originX][player.originY - 1] == 3)) && (grid[player.originX - 1][player.originY] != 1)
        			&& (grid[player.originX - 1][player.originY] != 3)) {
        		// The vertical speed table uses its own kinds. Going up, 45, 47 and 48 give 10
        		// pixels and 41, 43 and 46 give 2. Going down, the two groups swap.
        		if(actors[player.originX][player.originY]!= null
            			&&(actors[player.originX][player.originY].kind==45
            			||actors[player.originX][player.originY].kind==48
            			|| actors[player.originX][player.originY].kind==47))
                player.posY -= 10;
            	else if( actors[player.originX][player.originY]!=null
            			&& (actors[player.originX][player.originY].kind==41
            			||actors[player.originX][player.originY].kind==46 
            			|| actors[player.originX][player.originY].kind==43))
                player.posY -= 2;
            	else player.posY -= 6;
            		// Vertical scans match items by column (y equals originY) and compare posY.
            		// Both contact windows are symmetric at plus or minus 10 pixels.
            		for(int p = 0; p < 16; p++) {
                    	for(int q = 0; q < 12; q++) {
                    		if (tiles[p][q]!= null
                    				 && (player.posY - tiles[p][q].posY <= 42)
                    				 && (player.posY - tiles[p][q].posY >= 0)
                    				 && (tiles[p][q].y == player.originY)
                    				 && (tiles[p][q].type > 20)
                    				 && (tiles[p][q].type < 35))
                    		 {
                    			this.active = true;
                    		}
                    		if (tiles[p][q]!= null 
                    				 && (player.posY - tiles[p][q].posY <= 10)
                    				 && (player.posY - tiles[p][q].posY >= -10)
                    				 && (tiles[p][q].y == player.originY)
                    				 && (tiles[p][q].type > 20)
                    				 && (tiles[p][q].type < 35))
                    		 {
                    			this.active = false;
                    			tiles[p][q].visible = false;
                    		}else
                            		if (tiles[p][q]!= null 
                            				 && (player.posY - tiles[p][q].posY <= 10)
                            				 && (player.posY - tiles[p][q].posY >= -10)
                            				 && (tiles[p][q].y == player.originY)
                            				 && (tiles[p][q].type > 80)
                            				 && (tiles[p][q].type <100))
                            		 {
                            			player.active = true;
                            		}else
                            	if(actors[p][q]!= null 
                        				&& (player.posY -actors[p][q].posY <= 5)
                        				&& (player.posY -actors[p][q].posY >= -5)
                        				&& (actors[p][q].y == player.originY)
                        				&& (actors[p][q].kind == 36 ))
                        		 {
                            		if(frameDelay <= 58 && frameDelay > 55)
                        			player.active = true;
                        		}
                            	// Vertical motion matches enemies through their size field against
                            	// the player's column, while horizontal motion uses level against
                            	// the row.
                            	for(int i = 0; i < enemyCount; i++){
    								if(enemies[i]!= null
    										&& enemies[i].size== player.originY
    										&& (player.posY - enemies[i].y <= 10)
    										&& (player.posY - enemies[i].y >= -10)) {
    									player.active =true;
    								}
                           	}
                    	}
            		}
        		// Row boundary going up. Row r spans posY from cellHeight*(r-1), so reaching it
        		// snaps posY and decrements originX. Example: cellHeight 20 and originX 6 snaps at
        		// posY 100 and gives originX 5.
        		if(player.posY <= 0 + cellHeight*(player.originX-1)) {
        			player.posY = 0 + cellHeight*(player.originX-1);
        			player.originX -=1;
                    if (grid[player.originX][player.originY] == END) {
                        levelEnded = true;
                    }
                   else if((player.originX - 1 >=0) && (grid[player.originX - 1][player.originY] == 11)) {
                	   player.changeSprite(6);
                	   player.speed = 4;
                   } else if((player.originX -1 >=0) && (grid[player.originX - 1][player.originY] == 16)) {
                	   player.changeSprite(6);
                	   player.speed = 4;
                	   grid[player.originX - 1][player.originY] = 0;
                   }
                   if((tiles[player.originX][player.originY]!= null && tiles[player.originX][player.originY].type == 93)) {
                	   player.active=true;
                   }
                   
        		}
        		
        	}
        	// Wall on the left and ceiling above form an inside corner. The player turns to
        	// rightward motion on facing 3.
        	if(player.spriteIndex == 4 && ((player.originY -1 >=0 &&grid[player.originX][player.originY - 1] == 1) ||
        			((player.originY -1 >=0 &&grid[player.originX][player.originY - 1] == 3)))&&
        			(( player.originX -1 >=0 &&grid[player.originX-1][player.originY] == 1) ||
        					((player.originX -1 >=0 &&grid[player.originX-1][player.originY] == 3) ))){
        		player.speed = 2;
        		player.changeSprite(3);
        	}
        		
        	else
            if(player.spriteIndex == 4 && (player.originY -1 >=0 && grid[player.originX][player.originY - 1] != 1)&&
            		((player.originY -1 >= 0 && grid[player.originX][player.originY - 1] != 3))) {
            	player.speed = 1;
            	player.changeSprite(0);
            	player.originY -= 1;
            	player.posX = 0+cellWidth*player.originY;
            	updateChasers();
            }
        	
            // Facing 5 climbs with the wall on the right. Its scan runs from the high indices down
            // and stops before index 0, so row 0 and column 0 are never tested here.
            if(player.spriteIndex == 5 && ((grid[player.originX][player.originY + 1] == 1) ||
            		(grid[player.originX][player.originY + 1] == 3))
            		&& (grid[player.originX -1][player.originY] != 1)
            		&& (grid[player.originX -1][player.originY] != 3)) {
            	if(actors[player.originX][player.originY]!= null
            			&&(actors[player.originX][player.originY].kind==45
            			|| actors[player.originX][player.originY].kind==48
            			|| actors[player.originX][player.originY].kind==47))
                player.posY -= 10;
            	else if(actors[player.originX][player.originY]!= null
            			&&( actors[player.originX][player.originY].kind==41
            			||actors[player.originX][player.originY].kind==46 ||
            			 actors[player.originX][player.originY].kind==43))
                player.posY -= 2;
            	else player.posY -= 6;
            	for(int p = 15; p > 0; p--) {
                	for(int q = 11; q > 0; q--) {
                		if (tiles[p][q]!= null
                				 && (player.posY - tiles[p][q].posY <= 42)
                				 && (player.posY - tiles[p][q].posY >= 0)
                				 && (tiles[p][q].y == player.originY)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = true;
                		}
                		if (tiles[p][q]!= null 
                				 && (player.posY - tiles[p][q].posY <= 10)
                				 && (player.posY - tiles[p][q].posY >= -10)
                				 && (tiles[p][q].y == player.originY)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = false;
                			tiles[p][q].visible = false;
                		}else
                        		if (tiles[p][q]!= null 
                        				 && (player.posY - tiles[p][q].posY <= 10)
                        				 && (player.posY - tiles[p][q].posY >= -10)
                        				 && (tiles[p][q].y == player.originY)
                        				 && (tiles[p][q].type > 80)
                        				 && (tiles[p][q].type <100))
                        		 {
                        			player.active = true;
                        		}else
                        	 if(actors[p][q]!= null
                    				&& (player.posY -actors[p][q].posY <= 5)
                    				&& (player.posY -actors[p][q].posY >= -5)
                    				&& (actors[p][q].y == player.originY)
                    				&& (actors[p][q].kind == 35 ))
                    		 {
                        		if(frameDelay <= 58 && frameDelay > 55)
                    			player.active = true;
                    		}for(int i = 0; i < enemyCount; i++){
								if(enemies[i]!= null
										&& enemies[i].size== player.originY
										&& (player.posY - enemies[i].y <= 10)
										&& (player.posY - enemies[i].y >= -10)) {
									player.active =true;
								}
                       	}
                	}
        		}
            	// Row boundary for facing 5. Markers 17 (kept) and 16 (consumed) turn it downward
            	// on facing 7, and tile type 94 flags the player.
            	if(player.posY <= 0 + cellHeight*(player.originX-1)) {
            		player.posY = 0 + cellHeight*(player.originX-1);
            		player.originX -=1;
                    if (grid[player.originX][player.originY] == END) {
                        levelEnded = true;
                    }
                   else if((player.originX -1 >=0) && (grid[ player.originX-1][player.originY] == 17)) {
                	   player.changeSprite(7);
                	   player.speed = 4;
                   }else if ((player.originX -1 >=0) && (grid[ player.originX-1][player.originY] == 16)) {
                	   player.changeSprite(7);
                	   player.speed = 4;
                	   grid[player.originX-1][player.originY] = 0;
                   }
                   if(tiles[player.originX][player.originY]!= null && (tiles[player.originX][player.originY].type == 94)) {
                	   player.active=true;
                	   
                   }
            	}
            	
            	
        	}
        	
        	// Wall on the right and ceiling above. The player turns to leftward motion along the
        	// ceiling on facing 1.
        	if(player.spriteIndex == 5 && (((player.originY +1 <12) && grid[player.originX][player.originY + 1] == 1) ||
        			(((player.originY +1 <12)) && (grid[player.originX][player.originY + 1] == 3))) 
        			&& ((( player.originX -1 >=0) && (grid[ player.originX-1][player.originY] == 1)) ||
        			((player.originX -1 >=0) && (grid[ player.originX-1][player.originY] == 3)))) {
            	player.speed = 1;
            	player.changeSprite(1);
            }else if(player.spriteIndex == 5 && ((player.originY +1 <12)) && (grid[player.originX][player.originY + 1] != 1) &&
        			((player.originY +1 <12)) &&(grid[player.originX][player.originY + 1] != 3)){
        		player.speed = 2;
        		player.changeSprite(2);
        		player.originY +=1;
        		player.posX = 0+cellWidth*player.originY-1;
        		updateChasers();
        	}
        }
    	else if(player.speed == 4) {
    		// Facing 6 descends with a wall on the left. It reads originX+1 without a bound check,
    		// so the player must not reach the last row here.
    		if(player.spriteIndex == 6 && (((grid[player.originX][player.originY - 1] == 1) ||
    				(grid[player.originX][player.originY - 1] == 3)) && grid[player.originX + 1][player.originY] != 1)
    				&& grid[player.originX + 1][player.originY] != 3){
	    		if(actors[player.originX][player.originY]!= null
            			&& ( actors[player.originX][player.originY].kind==41
            			|| actors[player.originX][player.originY].kind==46  
            			|| actors[player.originX][player.originY].kind==43))
                player.posY += 10;
            	else if(actors[player.originX][player.originY]!= null
            			&& (actors[player.originX][player.originY].kind==45
            			|| actors[player.originX][player.originY].kind==48 ||
            			actors[player.originX][player.originY].kind==47))
                player.posY += 2;
            	else player.posY += 6;
            	for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		if (tiles[p][q]!= null
                				 && (tiles[p][q].posY - player.posY <= 42)
                				 && (tiles[p][q].posY - player.posY >= 0)
                				 && (tiles[p][q].y == player.originY)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = true;
                		}
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].posY - player.posY <= 10)
                				 && (tiles[p][q].posY - player.posY >= -10)
                				 && (tiles[p][q].y == player.originY)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = false;
                			tiles[p][q].visible = false;
                		}else
                		if (tiles[p][q]!= null 
               				 && (tiles[p][q].posY - player.posY <= 10)
               				 && (tiles[p][q].posY - player.posY >= -10)
               				 && (tiles[p][q].y == player.originY)
               				 && (tiles[p][q].type > 80)
               				 && (tiles[p][q].type <100))
                		 {
               			player.active = true;
                		}else
                        if(actors[p][q]!= null 
        				&& (player.posY -actors[p][q].posY <= 5)
        				&& (player.posY -actors[p][q].posY >= -5)
        				&& (actors[p][q].y == player.originY)
        				&& (actors[p][q].kind == 36 ))
                         {
                   		  if(frameDelay <= 58 && frameDelay > 55)
                     		player.active = true;
                   	   }
                		for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&& enemies[i].size== player.originY
									&& (player.posY - enemies[i].y <= 10)
									&& (player.posY - enemies[i].y >= -10)) {
								player.active =true;
							}
                   	   }
                	}
            	}
    			// Row boundary going down. Crossing cellHeight*(originX+1) snaps posY and
    			// increments originX. The END check here is not chained, so the turn checks still
    			// run on the END cell.
    			if(player.posY >= 0 + cellHeight*(player.originX+1)) {
    				player.posY = 0 + cellHeight*(player.originX+1);
    				player.originX += 1;
                   if (grid[player.originX][player.originY] == END) {
                       levelEnded = true;
                   }
                   // A 10 or 16 below turns the player upward on facing 4, and only the 16 is
                   // consumed.
                   if((player.originX + 1 < 16) && (grid[player.originX + 1][player.originY] == 10)) { 
                	   player.changeSprite(4);
                	   player.speed = 3;
                   }else if((player.originX + 1 < 16) && (grid[player.originX + 1][player.originY] == 16)) { 
                	   player.changeSprite(4);
                	   player.speed = 3;
                	   grid[player.originX + 1][player.originY] = 0;
    				}
                   if((tiles[player.originX][player.originY]!= null && tiles[player.originX][player.originY].type == 93)) {
                	   player.active=true;
                   }
    			}
    		}
    		// Wall on the left and floor below form an inside corner. The player turns rightward
    		// along the floor on facing 2.
    		if(player.spriteIndex == 6 && ((player.originY -1 >=0 &&grid[player.originX][player.originY - 1] == 1) ||
        			(player.originY -1 >=0 &&grid[player.originX][player.originY - 1] == 3))&&
        			(((player.originX + 1 < 16) && grid[player.originX + 1][player.originY] == 1) ||
        					((player.originX + 1 < 16) && grid[player.originX + 1][player.originY] == 3))){
    			player.speed = 2;
    			player.changeSprite(2);
    		}
    		else
        		if(player.spriteIndex == 6 && (player.originY -1 >=0 &&grid[player.originX][player.originY - 1] != 1) &&
        				(player.originY -1 >=0 &&grid[player.originX][player.originY - 1] != 3)){
        			player.speed = 1;
        			player.changeSprite(1);
        			player.originY -= 1;
        		}
    			
        	// Facing 7 descends with the wall on the right and needs an open cell below.
        	if(player.spriteIndex == 7 && (((player.originY +1 <12)&&grid[player.originX][player.originY + 1] == 1) ||
        			(player.originY +1 <12)&&(grid[player.originX][player.originY + 1] == 3)) && (player.originX + 1 < 16 && grid[player.originX + 1][player.originY] != 1)
        			&& ((player.originX + 1 < 16) && grid[player.originX + 1][player.originY] != 3)){
        		if(actors[player.originX][player.originY]!= null
            			&&(actors[player.originX][player.originY].kind==41
            			||actors[player.originX][player.originY].kind==46 ||
            			 actors[player.originX][player.originY].kind==43))
                player.posY += 10;
            	else if(actors[player.originX][player.originY]!= null
            			&&( actors[player.originX][player.originY].kind==45
            			|| actors[player.originX][player.originY].kind==48 ||
            			actors[player.originX][player.originY].kind==47))
                player.posY += 2;
            	else player.posY += 6;
            	for(int p = 0; p < 16; p++) {
                	for(int q = 0; q < 12; q++) {
                		if (tiles[p][q]!= null
                				 && (tiles[p][q].posY - player.posY <= 42)
                				 && (tiles[p][q].posY - player.posY >= 0)
                				 && (tiles[p][q].y == player.originY)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = true;
                		}
                		if (tiles[p][q]!= null 
                				 && (tiles[p][q].posY - player.posY <= 10)
                				 && (tiles[p][q].posY - player.posY >= -10)
                				 && (tiles[p][q].y == player.originY)
                				 && (tiles[p][q].type > 20)
                				 && (tiles[p][q].type < 35))
                		 {
                			this.active = false;
                			tiles[p][q].visible = false;
                		}else
                		if (tiles[p][q]!= null 
               				 && (tiles[p][q].posY - player.posY <= 10)
               				 && (tiles[p][q].posY - player.posY >= -10)
               				 && (tiles[p][q].y == player.originY)
               				 && (tiles[p][q].type > 80)
               				 && (tiles[p][q].type <100))
                		 {
               			player.active = true;
                		}else
                        if(actors[p][q]!= null 
        				&& (player.posY -actors[p][q].posY <= 5)
        				&& (player.posY -actors[p][q].posY >= -5)
        				&& (actors[p][q].y == player.originY)
        				&& (actors[p][q].kind == 35 ))
                         {
                   			if(frameDelay <= 58 && frameDelay > 55)
                    			player.active = true;
                   	   }
                		for(int i = 0; i < enemyCount; i++){
							if(enemies[i]!= null
									&& enemies[i].size== player.originY
									&& (player.posY - enemies[i].y <= 10)
									&& (player.posY - enemies[i].y >= -10)) {
								player.active =true;
							}
                   	   }
                	}
            	}
        		// Row boundary for facing 7. Markers 18 (kept) and 15 (consumed) turn it upward on
        		// facing 5, and tile type 94 flags the player.
        		if(player.posY >= 0 + cellHeight*(player.originX +1)) {
        			player.posY = 0 + cellHeight*(player.originX +1);
        			player.originX += 1;
                    if (grid[player.originX][player.originY] == END) {
                        levelEnded = true;
                    }
                   else if((player.originX + 1 < 16) && (grid[player.originX + 1][player.originY] == 18)) { 
                	   player.changeSprite(5);
                	   player.speed = 3;
                   } else if((player.originX + 1 < 16) && (grid[player.originX + 1][player.originY] == 15)) { 
                	   player.changeSprite(5);
                	   player.speed = 3;
                	   grid[player.originX + 1][player.originY] = 0;
                	   System.out.println("5555555555555555555555555555555555555");
                   }
                   if(tiles[player.originX][player.originY]!= null && (tiles[player.originX][player.originY].type == 94)) {
                	   player.active=true;
                   }
        		}
        	}
        	// Wall on the right and floor below form an inside corner. The player turns leftward
        	// along the floor on facing 0.
        	if(player.spriteIndex == 7 && (((player.originY +1 <12) && grid[player.originX][player.originY + 1] == 1) ||
        			((player.originY +1 <12) && (grid[player.originX][player.originY + 1] == 3))) &&
        			(((player.originX + 1 < 16) && grid[player.originX + 1][player.originY] == 1) 
        					|| ((player.originX + 1 < 16) && grid[player.originX + 1][player.originY] == 3))){
        		player.speed = 1;
        		player.changeSprite(0);
        	}
        	else if(player.spriteIndex == 7 && ((player.originY +1 <12) && grid[player.originX][player.originY + 1] != 1) &&
        			((player.originY +1 <12) && (grid[player.originX][player.originY + 1] != 3))){
        		player.speed = 2;
        		player.changeSprite(3);
        		player.originY+=1;
        	}
        }
    }
}
