package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

// This file holds part of the game canvas class: the drawing helpers for walkers, pellets,
// fruits and items, plus the enemy movement routine.
public final class GameCanvas extends Canvas {

    private Sprite enemySprite;
    private Sprite bulletSprite;
    private Sprite explosionSprite;
    private Sprite coinSprite;
    private Sprite bridgeSprite;
    private Sprite platformSprite;
    private Sprite banner;
    private Sprite bonusSprite;

    public static int frameCount2;

    private int enemyCount;
    private Enemy[] enemies;

    public int[][] grid;
    public int gridWidth, gridHeight;
    private int cellWidth, cellHeight;

    public boolean debug;

    private int fallSpeed;

    public boolean active;

    private int jumpHeight;
    private boolean sweepDone;

    private int maxY;

    private int roundCount;

    private int minY;
    private Item[][] tiles;
    private Actor[][] actors;

    private boolean checkPending;

    private int fireState;

    private int fruitFrame;
    private int itemFrame;

    private void drawWalkers(Graphics gfx) {
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 12; col++) {
                // A cell holding 5 is drawn with one of four sprites, picked by the first
                // neighbour that is 1 or 3: below, then above, then left, then right. Only one
                // sprite is painted per cell, and a cell with none of these neighbours is not
                // drawn.
                if (grid[row][col] == 5 && (grid[row + 1][col] == 1 || grid[row + 1][col] == 3)) {
                    enemySprite.defineReferencePixel(((Layer) enemySprite).getWidth() / 2,
                            ((Layer) enemySprite).getHeight() / 2);
                    // The sprite is centred on its reference pixel, so the cell corner plus a
                    // fixed offset, e.g. col 2 with cellWidth 20 gives x = 40 + 10 = 50, is where
                    // the sprite's middle lands.
                    enemySprite.setRefPixelPosition(0 + cellWidth * col + 10, 0 + cellHeight * row + 2);

                    enemySprite.setFrame(fallSpeed);
                    enemySprite.paint(gfx);
                } else if (grid[row][col] == 5 && (grid[row - 1][col] == 1 || grid[row - 1][col] == 3)) {
                    explosionSprite.defineReferencePixel(((Layer) explosionSprite).getWidth() / 2,
                            ((Layer) explosionSprite).getHeight() / 2);
                    explosionSprite.setRefPixelPosition(0 + cellWidth * col + 14, 0 + cellHeight * row + 18);

                    explosionSprite.setFrame(fallSpeed);
                    explosionSprite.paint(gfx);
                } else if (grid[row][col] == 5 && (grid[row][col - 1] == 1 || grid[row][col - 1] == 3)) {
                    platformSprite.defineReferencePixel(((Layer) platformSprite).getWidth() / 2,
                            ((Layer) platformSprite).getHeight() / 2);
                    platformSprite.setRefPixelPosition(0 + cellWidth * col + 17, 0 + cellHeight * row + 2);

                    platformSprite.setFrame(fallSpeed);
                    platformSprite.paint(gfx);
                } else if (grid[row][col] == 5 && (grid[row][col + 1] == 1 || grid[row][col + 1] == 3)) {
                    bridgeSprite.defineReferencePixel(((Layer) bridgeSprite).getWidth() / 2,
                            ((Layer) bridgeSprite).getHeight() / 2);
                    bridgeSprite.setRefPixelPosition(0 + cellWidth * col + 17, 0 + cellHeight * row + 2);

                    bridgeSprite.setFrame(fallSpeed);
                    bridgeSprite.paint(gfx);
                }
            }
        }

        // Frame counters advance only on every other call: jumpHeight runs 1,2,1,2..., so
        // fallSpeed steps once per two draws and each animation frame is held for two paints.
        if (jumpHeight % 2 == 0) {
            fallSpeed++;
            jumpHeight = 0;
        }
        jumpHeight++;
        // fallSpeed is one frame index shared by four sprites, so it wraps as soon as it passes
        // the end of the shortest of their sequences; a longer sequence never shows its later
        // frames.
        if (fallSpeed > enemySprite.getFrameSequenceLength() - 1 ||
                fallSpeed > explosionSprite.getFrameSequenceLength() - 1 ||
                fallSpeed > platformSprite.getFrameSequenceLength() - 1 ||
                fallSpeed > bridgeSprite.getFrameSequenceLength() - 1) {
            fallSpeed = 0;
            // After fallSpeed wraps, roundCount is tested. Once it reaches 7, the flags are reset
            // and roundCount goes back to 2, then the increment makes it 3, so this reset repeats
            // on every fifth wrap after the first.
            if (roundCount % 7 == 0) {
                checkPending = true;
                debug = false;
                sweepDone = false;
                roundCount = 2;
            }
            roundCount++;
        }
    }

    /**
     * Draws each tile whose animating flag is set, then advances the shared pellet frame. When the
     * sequence ends, every animating flag is cleared, so one pellet animation plays once through
     * for all tiles at the same time.
     */
    private void drawPellets(Graphics gfx) {
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 12; col++) {
                if (tiles[row][col] != null) {
                    if (tiles[row][col].animating) {
                        bulletSprite.defineReferencePixel(((Layer) bulletSprite).getWidth() / 2,
                                ((Layer) bulletSprite).getHeight() / 2);
                        bulletSprite.setRefPixelPosition(tiles[row][col].x + 5, tiles[row][col].y + 5);

                        bulletSprite.setFrame(maxY);
                        bulletSprite.paint(gfx);
                    }
                }
            }
        }
        // Same halving as in drawWalkers: maxY advances only on every second call.
        if (minY % 2 == 0) {
            maxY++;
            minY = 0;
        }
        minY++;
        if (maxY > bulletSprite.getFrameSequenceLength() - 1) {
            maxY = 0;
            for (int row = 0; row < 16; row++) {
                for (int col = 0; col < 12; col++) {
                    if (tiles[row][col] != null) {
                        if (tiles[row][col].animating) {
                            tiles[row][col].animating = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only actor types 36 and 38 are drawn here. Both use one frame index, which wraps on the
     * shorter of the two sequences.
     */
    private void drawFruits(Graphics gfx) {
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 12; col++) {
                if (actors[row][col] != null && actors[row][col].type == 36) {
                    banner.defineReferencePixel(((Layer) banner).getWidth() / 2, ((Layer) banner).getHeight() / 2);
                    banner.setRefPixelPosition(actors[row][col].x + 20, actors[row][col].y + 8);

                    banner.setFrame(fruitFrame);
                    banner.paint(gfx);
                } else if (actors[row][col] != null && actors[row][col].type == 38) {
                    bonusSprite.defineReferencePixel(((Layer) bonusSprite).getWidth() / 2,
                            ((Layer) bonusSprite).getHeight() / 2);
                    bonusSprite.setRefPixelPosition(actors[row][col].x + 10, actors[row][col].y + 20);

                    bonusSprite.setFrame(fruitFrame);
                    bonusSprite.paint(gfx);
                }
            }
        }
        // Unlike the walker and pellet counters, fruitFrame advances on every call.
        fruitFrame++;
        if (fruitFrame > banner.getFrameSequenceLength() - 1 ||
                fruitFrame > bonusSprite.getFrameSequenceLength() - 1) {
            fruitFrame = 0;
        }

    }

    /**
     * Draws the coin animation for each tile or actor not yet marked done. A tile in a cell takes
     * priority, so an actor in the same cell is skipped while that tile is pending.
     */
    private void drawItems(Graphics gfx) {
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 12; col++) {
                if (tiles[row][col] != null && !tiles[row][col].done) {
                    coinSprite.defineReferencePixel(((Layer) coinSprite).getWidth() / 2,
                            ((Layer) coinSprite).getHeight() / 2);

                    // The offset is chosen from the first neighbour that is 1 or 3: below, then
                    // above, then right, otherwise the cell corner. The position uses the object's
                    // own row and col, not the loop indices.
                    if (grid[tiles[row][col].row + 1][tiles[row][col].col] == 1
                            || grid[tiles[row][col].row + 1][tiles[row][col].col] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * tiles[row][col].col + 5,
                                0 + cellHeight * tiles[row][col].row + cellHeight / 3 + 4);
                    } else if (grid[tiles[row][col].row - 1][tiles[row][col].col] == 1
                            || grid[tiles[row][col].row - 1][tiles[row][col].col] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * tiles[row][col].col + 10,
                                0 + cellHeight * tiles[row][col].row + 5);
                    } else if (grid[tiles[row][col].row][tiles[row][col].col + 1] == 1
                            || grid[tiles[row][col].row][tiles[row][col].col + 1] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * tiles[row][col].col + 15,
                                0 + cellHeight * tiles[row][col].row + 5);
                    } else {
                        coinSprite.setRefPixelPosition(0 + cellWidth * tiles[row][col].col + 5,
                                0 + cellHeight * tiles[row][col].row);
                    }

                    coinSprite.setFrame(itemFrame);
                    coinSprite.paint(gfx);
                } else if (actors[row][col] != null && !actors[row][col].done) {
                    coinSprite.defineReferencePixel(((Layer) coinSprite).getWidth() / 2,
                            ((Layer) coinSprite).getHeight() / 2);

                    if (grid[actors[row][col].row + 1][actors[row][col].col] == 1
                            || grid[actors[row][col].row + 1][actors[row][col].col] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * actors[row][col].col + 5,
                                0 + cellHeight * actors[row][col].row + cellHeight / 3 + 4);
                    } else if (grid[actors[row][col].row - 1][actors[row][col].col] == 1
                            || grid[actors[row][col].row - 1][actors[row][col].col] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * actors[row][col].col + 10,
                                0 + cellHeight * actors[row][col].row + 5);
                    } else if (grid[actors[row][col].row][actors[row][col].col + 1] == 1
                            || grid[actors[row][col].row][actors[row][col].col + 1] == 3) {
                        coinSprite.setRefPixelPosition(0 + cellWidth * actors[row][col].col + 15,
                                0 + cellHeight * actors[row][col].row + 5);
                    } else {
                        coinSprite.setRefPixelPosition(0 + cellWidth * actors[row][col].col + 5,
                                0 + cellHeight * actors[row][col].row);
                    }

                    coinSprite.setFrame(itemFrame);
                    coinSprite.paint(gfx);
                }
            }
        }
        // When the coin sequence finishes, pending tiles are removed and active is cleared.
        // Pending actors are removed too, except type 101, which stays in place and is marked done
        // and flagged, so it counts toward fireState only once.
        itemFrame++;
        if (itemFrame > coinSprite.getFrameSequenceLength() - 1) {
            itemFrame = 0;
            for (int row = 0; row < 16; row++) {
                for (int col = 0; col < 12; col++) {
                    if (tiles[row][col] != null && !tiles[row][col].done) {
                        tiles[row][col] = null;
                        active = false;
                    } else if (actors[row][col] != null && !actors[row][col].done) {
                        if (actors[row][col].type != 101) {
                            System.out.println("dddddddddddddddddd");
                            actors[row][col] = null;
                            active = false;
                        } else if (actors[row][col].type == 101 && !actors[row][col].done &&
                                !actors[row][col].flag) {
                            actors[row][col].done = true;
                            fireState += 1;
                            actors[row][col].flag = true;
                            System.out.println("next iteammmmmmmmmmmmmmm::" + fireState + "::" +
                                    actors[row][col].type +
                                    actors[row][col].done);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves each active enemy 6 pixels per call along the edge of blocks, where a block is a grid
     * value of 1 or 3. state picks the travel axis: 1 is leftward, 2 is rightward, 3 is upward and
     * 4 is downward. direction picks which side the supporting wall is on.
     */
    private void moveWalkers() {
        for (int i = 0; i < enemyCount; i++) {
            if (enemies[i] != null && enemies[i].state == 1 && enemies[i].active) {
                // On reaching a wall ahead, the enemy turns onto the wall face by changing state.
                // Where the supporting block ends, it wraps around the corner into the next cell
                // and the state turns the other way.
                if (enemies[i].direction == 0 && (grid[enemies[i].row + 1][enemies[i].col] == 1
                        || grid[enemies[i].row + 1][enemies[i].col] == 3) && grid[enemies[i].row][enemies[i].col - 1] != 1 && grid[enemies[i].row][enemies[i].col - 1] != 3) {
                    enemies[i].x -= 6;
                    // When x crosses the next cell boundary it snaps to that boundary and col
                    // changes, so col always names the cell the enemy has entered.
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].col - 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].col - 1);
                        enemies[i].col--;
                    }
                } else if (enemies[i].direction == 0 && (grid[enemies[i].row + 1][enemies[i].col] == 1
                        || grid[enemies[i].row + 1][enemies[i].col] == 3) && (grid[enemies[i].row][enemies[i].col - 1] == 1
                                || grid[enemies[i].row][enemies[i].col - 1] == 3)) {
                    enemies[i].state = 3;
                    enemies[i].setAnimation(4);
                } else if (enemies[i].direction == 0 && grid[enemies[i].row + 1][enemies[i].col] != 1
                        && grid[enemies[i].row + 1][enemies[i].col] != 3
                        && (grid[enemies[i].row + 1][enemies[i].col - 1] == 1
                                || grid[enemies[i].row + 1][enemies[i].col - 1] == 3)) {
                    enemies[i].x -= 6;
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].col - 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].col - 1);
                        enemies[i].col--;
                    }
                }
                // Corner wrap: once x comes within 3 px of the next cell's left edge with no
                // support below it, the enemy steps into that cell offset by 2 px and begins
                // moving down.
                if (enemies[i].direction == 0 && grid[enemies[i].row + 1][enemies[i].col - 1] != 1
                        && grid[enemies[i].row + 1][enemies[i].col - 1] != 3) {
                    // The snap thresholds (3, 6, 4, 10, 8) differ from branch to branch. Each must
                    // be at least as large as the distance left after the last 6 px step, or the
                    // corner can be overshot.
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].col - 1) + 3) {

                        enemies[i].x = 0 + cellWidth * (enemies[i].col - 1) + 2;
                        enemies[i].col--;
                        enemies[i].state = 4;
                        enemies[i].setAnimation(7);
                    }
                } else if (enemies[i].direction == 1 && (grid[enemies[i].row - 1][enemies[i].col] == 1
                        || grid[enemies[i].row - 1][enemies[i].col] == 3) && grid[enemies[i].row][enemies[i].col - 1] != 1 && grid[enemies[i].row][enemies[i].col - 1] != 3) {
                    enemies[i].x -= 6;
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].col - 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].col - 1);
                        enemies[i].col--;
                    }
                } else if (enemies[i].direction == 1 && (grid[enemies[i].row - 1][enemies[i].col] == 1
                        || grid[enemies[i].row - 1][enemies[i].col] == 3) && (grid[enemies[i].row][enemies[i].col - 1] == 1
                                || grid[enemies[i].row][enemies[i].col - 1] == 3)) {
                    enemies[i].state = 4;
                    enemies[i].setAnimation(6);
                } else if (enemies[i].direction == 1 && grid[enemies[i].row - 1][enemies[i].col] != 1
                        && grid[enemies[i].row - 1][enemies[i].col] != 3
                        && (grid[enemies[i].row - 1][enemies[i].col - 1] == 1
                                || grid[enemies[i].row - 1][enemies[i].col - 1] == 3)) {
                    enemies[i].x -= 6;
                    if (enemies[i].x <= 0 + cellWidth * (enemies[i].col - 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].col - 1);
                        enemies[i].col--;
                    }
                }

                if (enemies[i].direction == 1 && grid[enemies[i].row - 1][enemies[i].col - 1] != 1 && grid[enemies[i].row
                        - 1][enemies[i].col - 1] != 3 &&
                        enemies[i].x <= 0 + cellWidth * (enemies[i].col - 1) + 6) {

                    enemies[i].x = 0 + cellWidth * (enemies[i].col - 1) + 2;
                    enemies[i].col--;
                    enemies[i].state = 3;
                    enemies[i].setAnimation(5);
                }
            } else if (enemies[i] != null && enemies[i].state == 2 && enemies[i].active) {
                if (enemies[i].direction == 2 && (grid[enemies[i].row + 1][enemies[i].col] == 1
                        || grid[enemies[i].row + 1][enemies[i].col] == 3) && grid[enemies[i].row][enemies[i].col + 1] != 1 && grid[enemies[i].row][enemies[i].col + 1] != 3) {
                    enemies[i].x += 6;
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].col + 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].col + 1);
                        enemies[i].col++;
                    }
                } else if (enemies[i].direction == 2 && (grid[enemies[i].row + 1][enemies[i].col] == 1
                        || grid[enemies[i].row + 1][enemies[i].col] == 3) && (grid[enemies[i].row][enemies[i].col + 1] == 1
                                || grid[enemies[i].row][enemies[i].col + 1] == 3)) {
                    enemies[i].state = 3;
                    enemies[i].setAnimation(5);
                } else if (enemies[i].col + 1 < 12 && enemies[i].direction == 2
                        && grid[enemies[i].row + 1][enemies[i].col] != 1
                        && grid[enemies[i].row + 1][enemies[i].col] != 3
                        && (grid[enemies[i].row + 1][enemies[i].col + 1] == 1
                                || grid[enemies[i].row + 1][enemies[i].col + 1] == 3)) {
                    enemies[i].x += 6;
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].col + 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].col + 1);
                        enemies[i].col++;
                    }
                }

                if (enemies[i].col + 1 < 12 && enemies[i].direction == 2 &&
                        grid[enemies[i].row + 1][enemies[i].col + 1] != 1 && grid[enemies[i].row + 1][enemies[i].col + 1] != 3) {
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].col + 1) - 6) {

                        enemies[i].x = 0 + cellWidth * (enemies[i].col + 1) - 2;
                        enemies[i].col++;
                        enemies[i].state = 4;
                        enemies[i].setAnimation(6);
                    }
                } else if (enemies[i].direction == 3 && (grid[enemies[i].row - 1][enemies[i].col] == 1
                        || grid[enemies[i].row - 1][enemies[i].col] == 3) && grid[enemies[i].row][enemies[i].col + 1] != 1 && grid[enemies[i].row][enemies[i].col + 1] != 3) {
                    enemies[i].x += 6;
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].col + 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].col + 1);
                        enemies[i].col++;
                    }
                } else if (enemies[i].direction == 3 && (grid[enemies[i].row - 1][enemies[i].col] == 1
                        || grid[enemies[i].row - 1][enemies[i].col] == 3) && (grid[enemies[i].row][enemies[i].col + 1] == 1
                                || grid[enemies[i].row][enemies[i].col + 1] == 3)) {
                    enemies[i].state = 4;
                    enemies[i].setAnimation(7);
                } else if (enemies[i].direction == 3 && grid[enemies[i].row - 1][enemies[i].col] != 1
                        && grid[enemies[i].row - 1][enemies[i].col] != 3
                        && (grid[enemies[i].row - 1][enemies[i].col + 1] == 1
                                || grid[enemies[i].row - 1][enemies[i].col + 1] == 3)) {
                    enemies[i].x += 6;
                    if (enemies[i].x >= 0 + cellWidth * (enemies[i].col + 1)) {
                        enemies[i].x = 0 + cellWidth * (enemies[i].col + 1);
                        enemies[i].col++;
                    }
                }
                if (enemies[i].direction == 3 && grid[enemies[i].row - 1][enemies[i].col + 1] != 1 && grid[enemies[i].row
                        - 1][enemies[i].col + 1] != 3 &&
                        enemies[i].x >= 0 + cellWidth * (enemies[i].col + 1) - 4) {

                    enemies[i].x = 0 + cellWidth * (enemies[i].col + 1) - 3;
                    enemies[i].col++;
                    enemies[i].state = 3;
                    enemies[i].setAnimation(4);
                }

            } else if (enemies[i] != null && enemies[i].state == 3 && enemies[i].active) {
                // Upward travel mirrors the horizontal rules on rows: move 6 px, and on crossing a
                // cell edge snap y to it and decrement row.
                if (enemies[i].direction == 4 && (grid[enemies[i].row][enemies[i].col - 1] == 1
                        || grid[enemies[i].row][enemies[i].col - 1] == 3) && grid[enemies[i].row - 1][enemies[i].col] != 1 && grid[enemies[i].row - 1][enemies[i].col] != 3) {
                    enemies[i].y -= 6;
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                    }
                } else if (enemies[i].direction == 4 && (grid[enemies[i].row][enemies[i].col - 1] == 1
                        || grid[enemies[i].row][enemies[i].col - 1] == 3) && (grid[enemies[i].row - 1][enemies[i].col] == 1
                                || grid[enemies[i].row - 1][enemies[i].col] == 3)) {
                    enemies[i].state = 2;
                    enemies[i].setAnimation(3);
                } else if (enemies[i].direction == 4 && grid[enemies[i].row][enemies[i].col - 1] != 1
                        && grid[enemies[i].row][enemies[i].col - 1] != 3
                        && (grid[enemies[i].row - 1][enemies[i].col - 1] == 1
                                || grid[enemies[i].row - 1][enemies[i].col - 1] == 3)) {
                    enemies[i].y -= 6;
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                    }
                }
                if (enemies[i].direction == 4 && grid[enemies[i].row - 1][enemies[i].col - 1] != 1 && grid[enemies[i].row
                        - 1][enemies[i].col - 1] != 3) {
                    // Wrap over the top edge: when y is within 10 px of the row above and no block
                    // is diagonally up, the enemy moves into that row and switches to horizontal
                    // travel.
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1) + 10) {

                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                        enemies[i].state = 1;
                        enemies[i].setAnimation(0);
                    }
                }

                // up right
                else if (enemies[i].direction == 5 && (grid[enemies[i].row][enemies[i].col + 1] == 1
                        || grid[enemies[i].row][enemies[i].col + 1] == 3) && grid[enemies[i].row - 1][enemies[i].col] != 1 && grid[enemies[i].row - 1][enemies[i].col] != 3) {
                    enemies[i].y -= 6;
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                    }
                } else if (enemies[i].direction == 5 && (grid[enemies[i].row][enemies[i].col + 1] == 1
                        || grid[enemies[i].row][enemies[i].col + 1] == 3) && (grid[enemies[i].row - 1][enemies[i].col] == 1
                                || grid[enemies[i].row - 1][enemies[i].col] == 3)) {
                    enemies[i].state = 1;
                    enemies[i].setAnimation(1);
                } else if (enemies[i].direction == 5 && grid[enemies[i].row][enemies[i].col + 1] != 1
                        && grid[enemies[i].row][enemies[i].col + 1] != 3
                        && (grid[enemies[i].row - 1][enemies[i].col + 1] == 1
                                || grid[enemies[i].row - 1][enemies[i].col + 1] == 3)) {
                    enemies[i].y -= 6;
                    if (enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                        enemies[i].row--;
                    }
                }
                if (enemies[i].direction == 5 && grid[enemies[i].row - 1][enemies[i].col + 1] != 1 && grid[enemies[i].row
                        - 1][enemies[i].col + 1] != 3 &&
                        enemies[i].y <= 0 + cellHeight * (enemies[i].row - 1) + 10) {
                    enemies[i].y = 0 + cellHeight * (enemies[i].row - 1);
                    enemies[i].row--;
                    enemies[i].state = 2;
                    enemies[i].setAnimation(2);
                }

            } else if (enemies[i] != null && enemies[i].state == 4 && enemies[i].active) {
                // down right & left
                if (enemies[i].direction == 6 && (grid[enemies[i].row][enemies[i].col - 1] == 1
                        || grid[enemies[i].row][enemies[i].col - 1] == 3) && grid[enemies[i].row + 1][enemies[i].col] != 1 && grid[enemies[i].row + 1][enemies[i].col] != 3) {
                    enemies[i].y += 6;
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1);
                        enemies[i].row++;
                    }
                } else if (enemies[i].direction == 6 && (grid[enemies[i].row][enemies[i].col - 1] == 1
                        || grid[enemies[i].row][enemies[i].col - 1] == 3) && (grid[enemies[i].row + 1][enemies[i].col] == 1
                                || grid[enemies[i].row + 1][enemies[i].col] == 3)) {
                    enemies[i].state = 2;
                    enemies[i].setAnimation(2);
                }
                // This test is a separate if, not an else, so on the same call a direction-6 enemy
                // may already have moved 6 px in the branch above and then move another 6 px here.
                if (enemies[i].direction == 6 && grid[enemies[i].row][enemies[i].col - 1] != 1
                        && grid[enemies[i].row][enemies[i].col - 1] != 3
                        && (grid[enemies[i].row + 1][enemies[i].col - 1] == 1
                                || grid[enemies[i].row + 1][enemies[i].col - 1] == 3)) {
                    enemies[i].y += 6;
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1);
                        enemies[i].row++;
                    }
                }
                if (enemies[i].direction == 6 && grid[enemies[i].row + 1][enemies[i].col - 1] != 1 && grid[enemies[i].row
                        + 1][enemies[i].col - 1] != 3) {
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1) - 4) {

                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1) - 2;
                        enemies[i].row++;
                        enemies[i].state = 1;
                        enemies[i].setAnimation(1);
                    }
                } else if (enemies[i].direction == 7 && (grid[enemies[i].row][enemies[i].col + 1] == 1
                        || grid[enemies[i].row][enemies[i].col + 1] == 3) && grid[enemies[i].row + 1][enemies[i].col] != 1 && grid[enemies[i].row + 1][enemies[i].col] != 3) {
                    enemies[i].y += 6;
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1);
                        enemies[i].row++;
                    }
                } else if (enemies[i].direction == 7 && (grid[enemies[i].row][enemies[i].col + 1] == 1
                        || grid[enemies[i].row][enemies[i].col + 1] == 3) && (grid[enemies[i].row + 1][enemies[i].col] == 1
                                || grid[enemies[i].row + 1][enemies[i].col] == 3)) {
                    enemies[i].state = 1;
                    enemies[i].setAnimation(0);
                } else if (enemies[i].direction == 7 && grid[enemies[i].row][enemies[i].col + 1] != 1
                        && grid[enemies[i].row][enemies[i].col + 1] != 3
                        && (grid[enemies[i].row + 1][enemies[i].col + 1] == 1
                                || grid[enemies[i].row + 1][enemies[i].col + 1] == 3)) {
                    enemies[i].y += 6;
                    if (enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1)) {
                        enemies[i].y = 0 + cellHeight * (enemies[i].row + 1);
                        enemies[i].row++;
                    }
                }
                // Downward wrap for direction 7: within 8 px of the next row with no block
                // diagonally below, the enemy snaps 2 px short of that row and turns rightward.
                if (enemies[i].direction == 7 && grid[enemies[i].row + 1][enemies[i].col + 1] != 1 && grid[enemies[i].row
                        + 1][enemies[i].col + 1] != 3
                        && enemies[i].y >= 0 + cellHeight * (enemies[i].row + 1) - 8) {

                    enemies[i].y = 0 + cellHeight * (enemies[i].row + 1) - 2;
                    enemies[i].row++;
                    enemies[i].state = 2;
                    enemies[i].setAnimation(3);
                }
            }
        }
    }
}
