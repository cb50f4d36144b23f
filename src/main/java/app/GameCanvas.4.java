package app;

import javax.microedition.lcdui.Canvas;

/**
 * Canvas that runs one 16-by-12 level: tiles and decorations are indexed [row][col] like grid, and
 * each piece's x/y pixel position is kept in step with its row/col cell.
 */
public final class GameCanvas extends Canvas {

    private LevelLoader2 basicLevel;
    AnimatedActor player;
    private MenuItem[][] tiles;
    private ItemTile[][] decorations;
    public int gridWidth, gridHeight;
    public int[][] grid;
    private boolean paused;
    public static int frameCount2;
    private int cellWidth;
    private int cellHeight;
    private boolean dead;
    public boolean active;

    // Pieces of types 21 to 24 crawl around the cells that are not 1, switching type at each corner
    private void movePieces() {
        // All movement loops visit rows 0..15 and columns 0..11, so a piece moved into a slot not
        // yet visited can be stepped again in the same pass.
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                if (this.tiles[i][j] != null && this.tiles[i][j].type == 21 && this.tiles[i][j].moving) {
                    this.tiles[i][j].x -= 5;
                    // The 5-pixel step can overshoot the cell edge, so x is snapped back onto the
                    // boundary before col changes; otherwise x and col drift apart.
                    if (this.tiles[i][j].x <= 0 + this.cellWidth * (this.tiles[i][j].col - 1)) {
                        this.tiles[i][j].x = 0 + this.cellWidth * (this.tiles[i][j].col - 1);
                        this.tiles[i][j].col--;
                    }
                    if (this.tiles[i][j] != null) {
                        // The piece turns down when the cell below and to the left of it is not 1,
                        // so it wraps around the outside corner instead of leaving its surface.
                        if (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col - 1] != 1) {
                            this.tiles[i][j].row++;
                            this.tiles[i][j].turn(24);
                            // After the turn, x is placed 12 pixels left of the new column's edge.
                            // For example, with cellWidth 20 and col 4, x becomes 68.
                            this.tiles[i][j].x = 0 + this.cellWidth * this.tiles[i][j].col - 12;
                        }
                    }
                } else if (this.tiles[i][j] != null && this.tiles[i][j].type == 24 && this.tiles[i][j].moving) {
                    this.tiles[i][j].y += 5;
                    // Moving down, row advances only when y reaches the top of the next cell, and
                    // the turn check then uses the updated row.
                    if (this.tiles[i][j].y >= 0 + this.cellHeight * (this.tiles[i][j].row + 1)) {
                        this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                        this.tiles[i][j].row++;
                        if (this.grid[this.tiles[i][j].row][this.tiles[i][j].col + 1] != 1) {
                            this.tiles[i][j].col++;
                            this.tiles[i][j].turn(22);
                        }
                    }
                } else if (this.tiles[i][j] != null && this.tiles[i][j].type == 22 && this.tiles[i][j].moving) {
                    this.tiles[i][j].x += 5;
                    if (this.tiles[i][j].x >= 0 + this.cellWidth * (this.tiles[i][j].col + 1)) {
                        this.tiles[i][j].x = 0 + this.cellWidth * (this.tiles[i][j].col + 1);
                        this.tiles[i][j].col++;
                        // Going right, the cell above the new column is checked, so the piece
                        // climbs when that cell opens up.
                        if (this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col] != 1) {
                            this.tiles[i][j].row--;
                            this.tiles[i][j].turn(23);
                        }
                    }
                } else if (this.tiles[i][j] != null && this.tiles[i][j].type == 23 && this.tiles[i][j].moving) {
                    this.tiles[i][j].y -= 5;
                    // Going up, the turn left is checked on every step before the row boundary, so
                    // the piece can turn partway through a cell.
                    if (this.grid[this.tiles[i][j].row][this.tiles[i][j].col - 1] != 1) {
                        this.tiles[i][j].col--;
                        this.tiles[i][j].turn(21);
                        // This is the same vertical offset used when a falling piece lands
                        // (cellHeight / 3 + 2), so crawling pieces sit at one height. For example,
                        // with cellHeight 18 and row 5, y becomes 98.
                        this.tiles[i][j].y = 0 + this.cellHeight * this.tiles[i][j].row + this.cellHeight / 3 + 2;
                    } else if (this.tiles[i][j].y <= 0 + this.cellHeight * (this.tiles[i][j].row - 1) + 10) {
                        this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row - 1);
                        this.tiles[i][j].row--;
                    }
                }
            }
        }
    }

    /**
     * Moves pushable decorations 2 pixels per frame. The first pass handles player directions 0/1
     * and moves pieces left; the second handles directions 2/3 and moves pieces right.
     */
    private void slideTiles() {
        slideLeft:
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                // A piece moves left only if it is movable, the dead flag is clear, and it is at
                // column 2 or beyond.
                if (this.decorations[i][j] == null || !this.decorations[i][j].movable || this.dead || this.decorations[i][j].col < 2 || this.player.direction != 0 && this.player.direction != 1) {
                    // on the first cell holding 99, clear the cells of that row's entries
                    clearMarked:
                    for (int k = 0; k < 16; k++) {
                        for (int n = 0; n < 12; n++) {
                            if (this.grid[k][n] == 99) {
                                for (int s = k; s < 12; s++) {
                                    if (this.decorations[k][s] == null) {
                                        this.grid[this.decorations[k][s].row][this.decorations[k][s].col] = 0;
                                    }
                                }
                                break clearMarked;
                            }
                        }
                    }
                } else {
                    // The speed is 2 pixels per frame, slower than the 5 used by the other pieces.
                    this.decorations[i][j].x -= 2;
                    if (this.decorations[i][j].x <= 0 + this.cellWidth * (this.decorations[i][j].col - 1)) {
                        this.decorations[i][j].x = 0 + this.cellWidth * (this.decorations[i][j].col - 1);
                        this.decorations[i][j].col--;
                        // Each cell the piece enters is marked 1 in grid, so other pieces treat it
                        // as solid.
                        this.grid[this.decorations[i][j].row][this.decorations[i][j].col] = 1;
                        // The cell just left is cleared only when the cell beyond it is 0. For
                        // example, moving from column 5 to 4 sets grid[row][4] to 1 and clears [5]
                        // only if [6] is 0.
                        if (this.grid[this.decorations[i][j].row][this.decorations[i][j].col + 2] == 0) {
                            this.grid[this.decorations[i][j].row][this.decorations[i][j].col + 1] = 0;
                        }
                        // The check looks three rows below and one column ahead. If that cell is
                        // neither 1 nor 3, the piece steps back 2 pixels, dead is set, and the
                        // left pass ends; the right pass still runs.
                        if (this.grid[this.decorations[i][j].row + 3][this.decorations[i][j].col - 1] != 1 && this.grid[this.decorations[i][j].row + 3][this.decorations[i][j].col - 1] != 3) {
                            this.dead = true;
                            this.decorations[i][j].x += 2;
                            break slideLeft;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            // Columns are scanned right to left, from 10 down to 2, so a piece moving right is
            // handled before the one behind it.
            for (int j = 10; j >= 2; j--) {
                // The right pass runs only while dead is set and the piece is left of column 10.
                if (this.decorations[i][j] == null || !this.decorations[i][j].movable || !this.dead || this.decorations[i][j].col >= 10 || this.player.direction != 3 && this.player.direction != 2) {
                    clearMarked:
                    for (int k = 0; k < 16; k++) {
                        for (int n = 0; n < 12; n++) {
                            if (this.grid[k][n] == 99) {
                                for (int s = n; s < 12; s++) {
                                    if (this.decorations[k][s] == null) {
                                        this.grid[this.decorations[k][s].row][this.decorations[k][s].col] = 0;
                                    }
                                }
                                break clearMarked;
                            }
                        }
                    }
                } else {
                    this.decorations[i][j].x += 2;
                    if (this.decorations[i][j].x >= 0 + this.cellWidth * (this.decorations[i][j].col + 1)) {
                        this.decorations[i][j].x = 0 + this.cellWidth * (this.decorations[i][j].col + 1);
                        this.decorations[i][j].col++;
                        // This mirrors the left pass: the entered cell becomes 1, and the trailing
                        // cell is cleared only if the one two back is 0.
                        this.grid[this.decorations[i][j].row][this.decorations[i][j].col] = 1;
                        if (this.grid[this.decorations[i][j].row][this.decorations[i][j].col - 2] == 0) {
                            this.grid[this.decorations[i][j].row][this.decorations[i][j].col - 1] = 0;
                        }
                        // If the cell is unsupported, dead is cleared, the 2-pixel step is undone,
                        // and the whole method returns.
                        if (this.grid[this.decorations[i][j].row + 3][this.decorations[i][j].col + 1] != 1 && this.grid[this.decorations[i][j].row + 3][this.decorations[i][j].col + 1] != 3) {
                            this.dead = false;
                            this.decorations[i][j].x -= 2;
                            return;
                        }
                    }
                }
            }
        }
    }

    // Pieces of type 13 are pushed along by the player and start falling when they lose their support
    private void updateChasers() {
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                if (this.tiles[i][j] != null && this.tiles[i][j].type == 13) {
                    // The piece is pushed right when the player is in the same row, either in the
                    // column just to its left or in the same column, with direction 2.
                    if (this.player != null && this.player.row == this.tiles[i][j].row && (this.player.col + 1 == this.tiles[i][j].col && this.player.direction == 2 || this.player.col == this.tiles[i][j].col && this.player.direction == 2)) {
                        this.tiles[i][j].x += 5;
                        if (this.tiles[i][j].x >= 0 + this.cellWidth * (this.tiles[i][j].col + 1)) {
                            this.tiles[i][j].x = 0 + this.cellWidth * (this.tiles[i][j].col + 1);
                            this.tiles[i][j].col++;
                            // After each full cell of movement, the piece starts falling if the
                            // cell under it is neither 1 nor 3.
                            if (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] != 3) {
                                this.tiles[i][j].falling = true;
                            }
                        }
                    } else if (this.player != null && this.player.row == this.tiles[i][j].row && (this.player.col - 1 == this.tiles[i][j].col && this.player.direction == 0 || this.player.col == this.tiles[i][j].col && this.player.direction == 0)) {
                        this.tiles[i][j].x -= 5;
                        if (this.tiles[i][j].x <= 0 + this.cellWidth * (this.tiles[i][j].col - 1)) {
                            this.tiles[i][j].x = 0 + this.cellWidth * (this.tiles[i][j].col - 1);
                            this.tiles[i][j].col--;
                            if (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] != 3) {
                                this.tiles[i][j].falling = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Falling type-13 pieces drop 10 pixels per frame, and row/col advance only when a cell
     * boundary is reached.
     */
    private void dropChasers() {
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                if (this.tiles[i][j] == null || this.tiles[i][j].type != 13 || !this.tiles[i][j].falling) {
                    continue;
                }
                this.tiles[i][j].y += 10;
                if (this.tiles[i][j].y < 0 + this.cellHeight * (this.tiles[i][j].row + 1)) continue;
                this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                // Row is capped at 15, the last grid row, so the index used below stays in range.
                if (this.tiles[i][j].row < 15) {
                    this.tiles[i][j].row++;
                }
                // Landing is only tested while there is a row below inside the grid. Lower than
                // that, the piece keeps falling off screen.
                if (this.tiles[i][j].row < 14) {
                    if (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] != 3) continue;
                    // landed: replaced by a crawling piece of type 21
                    this.tiles[i][j].y += 10;
                    int y = this.tiles[i][j].row;
                    int x = this.tiles[i][j].col;
                    // The old slot is cleared before the new piece is stored, so this also works
                    // when the target slot is the same one. The new piece is type 21 and is not
                    // handled again by this loop.
                    this.tiles[i][j] = null;
                    // The new piece is placed at the left edge of its cell, at the crawling height
                    // cellHeight / 3 + 2.
                    this.tiles[y][x] = new MenuItem(this, y, x, 21, 0 + this.cellWidth * x, 0 + this.cellHeight * y + this.cellHeight / 3 + 2);
                    this.tiles[y][x].landed = true;
                    this.tiles[y][x].falling = false;
                    continue;
                }
                // Once the piece passes the bottom of the canvas, the timer stops and the level is
                // rebuilt.
                if (this.tiles[i][j].y < this.getHeight()) continue;
                this.tiles[i][j] = null;
                this.stopTimer();
                this.buildLevel();
            }
        }
    }

    // Pieces of types 81 to 85 patrol back and forth along the neighbouring cells holding 1 or 3
    private void moveEntities() {
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 12; j++) {
                if (this.tiles[i][j] == null) continue;
                // Type 81 walks along the row below it, moving left while the cell below and ahead
                // holds 1 or 3.
                if (this.tiles[i][j].type == 81 && !this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row + 1 < 16 && (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col - 1] == 1 || this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col - 1] == 3)) {
                        this.tiles[i][j].x -= 5;
                        if (this.tiles[i][j].x <= 0 + this.cellWidth * (this.tiles[i][j].col - 1)) {
                            this.tiles[i][j].x = 0 + this.cellWidth * (this.tiles[i][j].col - 1);
                            this.tiles[i][j].col--;
                            // After each cell, it turns around if the cell ahead in its own row is
                            // 1 or 3.
                            if (this.tiles[i][j].col - 1 >= 0 && (this.grid[this.tiles[i][j].row][this.tiles[i][j].col - 1] == 1 || this.grid[this.tiles[i][j].row][this.tiles[i][j].col - 1] == 3)) {
                                this.tiles[i][j].reversed = true;
                            }
                        }
                    } else if (this.tiles[i][j].row + 1 < 16 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col - 1] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col - 1] != 3) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 81 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row + 1 < 16 && (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col + 1] == 1 || this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col + 1] == 3)) {
                        this.tiles[i][j].x += 5;
                        if (this.tiles[i][j].x >= 0 + this.cellWidth * (this.tiles[i][j].col + 1)) {
                            this.tiles[i][j].x = 0 + this.cellWidth * (this.tiles[i][j].col + 1);
                            this.tiles[i][j].col++;
                            if (this.tiles[i][j].col + 1 < 12 && (this.grid[this.tiles[i][j].row][this.tiles[i][j].col + 1] == 1 || this.grid[this.tiles[i][j].row][this.tiles[i][j].col + 1] == 3)) {
                                this.tiles[i][j].reversed = false;
                                // After turning back left, x is pushed 10 pixels past the snapped
                                // edge.
                                this.tiles[i][j].x += 10;
                            }
                        }
                    } else if (this.tiles[i][j].row + 1 < 16 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col + 1] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col + 1] != 3) {
                        this.tiles[i][j].reversed = false;
                    }
                }
                // This is a separate if chain, so a type-81 piece also passes through these checks
                // without matching any of them.
                if (this.tiles[i][j].type == 82 && !this.tiles[i][j].reversed) {
                    // Type 82 mirrors 81, but follows the row above it, like a ceiling walker.
                    if (this.tiles[i][j].row - 1 >= 0 && (this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col - 1] == 1 || this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col - 1] == 3)) {
                        this.tiles[i][j].x -= 5;
                        if (this.tiles[i][j].x <= 0 + this.cellWidth * (this.tiles[i][j].col - 1)) {
                            this.tiles[i][j].x = 0 + this.cellWidth * (this.tiles[i][j].col - 1);
                            this.tiles[i][j].col--;
                            if (this.tiles[i][j].col - 1 >= 0 && (this.grid[this.tiles[i][j].row][this.tiles[i][j].col - 1] == 1 || this.grid[this.tiles[i][j].row][this.tiles[i][j].col - 1] == 3)) {
                                this.tiles[i][j].reversed = true;
                            }
                        }
                    } else if (this.tiles[i][j].row - 1 >= 0 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col - 1] != 1 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col - 1] != 3) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 82 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row - 1 >= 0 && (this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col + 1] == 1 || this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col + 1] == 3)) {
                        this.tiles[i][j].x += 5;
                        if (this.tiles[i][j].x >= 0 + this.cellWidth * (this.tiles[i][j].col + 1)) {
                            this.tiles[i][j].x = 0 + this.cellWidth * (this.tiles[i][j].col + 1);
                            this.tiles[i][j].col++;
                            if (this.tiles[i][j].col + 1 < 12 && (this.grid[this.tiles[i][j].row][this.tiles[i][j].col + 1] == 1 || this.grid[this.tiles[i][j].row][this.tiles[i][j].col + 1] == 3)) {
                                this.tiles[i][j].reversed = false;
                                this.tiles[i][j].x += 10;
                            }
                        }
                    } else if (this.tiles[i][j].row - 1 >= 0 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col + 1] != 1 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col + 1] != 3) {
                        this.tiles[i][j].reversed = false;
                    }
                } else if (this.tiles[i][j].type == 83 && !this.tiles[i][j].reversed) {
                    // Type 83 climbs vertically along the column to its left: it goes up while the
                    // cell two rows up in that column is 1 or 3.
                    if (this.tiles[i][j].row - 2 >= 0 && (this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].col - 1] == 1 || this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].col - 1] == 3)) {
                        this.tiles[i][j].y -= 5;
                        if (this.tiles[i][j].y <= 0 + this.cellHeight * (this.tiles[i][j].row - 1)) {
                            this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row - 1);
                            this.tiles[i][j].row--;
                        }
                    } else if (this.tiles[i][j].row - 2 >= 0 && this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].col - 1] != 1 && this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].col - 1] != 3) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 83 && this.tiles[i][j].reversed) {
                    // Moving down, it checks two rows below, and on reversing it shifts y by 10
                    // pixels.
                    if (this.tiles[i][j].row + 2 < 16 && (this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].col - 1] == 1 || this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].col - 1] == 3)) {
                        this.tiles[i][j].y += 5;
                        if (this.tiles[i][j].y >= 0 + this.cellHeight * (this.tiles[i][j].row + 1)) {
                            this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                            this.tiles[i][j].row++;
                        }
                    } else if (this.tiles[i][j].row + 2 < 16 && this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].col - 1] != 1 && this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].col - 1] != 3) {
                        this.tiles[i][j].reversed = false;
                        this.tiles[i][j].y += 10;
                    }
                } else if (this.tiles[i][j].type == 84 && !this.tiles[i][j].reversed) {
                    // Type 84 mirrors 83, using the column to its right.
                    if (this.tiles[i][j].row - 2 >= 0 && (this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].col + 1] == 1 || this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].col + 1] == 3)) {
                        this.tiles[i][j].y -= 5;
                        if (this.tiles[i][j].y <= 0 + this.cellHeight * (this.tiles[i][j].row - 1)) {
                            this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row - 1);
                            this.tiles[i][j].row--;
                        }
                    } else if (this.tiles[i][j].row - 2 >= 0 && this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].col + 1] != 1 && this.grid[this.tiles[i][j].row - 2][this.tiles[i][j].col + 1] != 3) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 84 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row + 2 < 16 && (this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].col + 1] == 1 || this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].col + 1] == 3)) {
                        this.tiles[i][j].y += 5;
                        if (this.tiles[i][j].y >= 0 + this.cellHeight * (this.tiles[i][j].row + 1)) {
                            this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                            this.tiles[i][j].row++;
                        }
                    } else if (this.tiles[i][j].row + 2 < 16 && this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].col + 1] != 1 && this.grid[this.tiles[i][j].row + 2][this.tiles[i][j].col + 1] != 3) {
                        this.tiles[i][j].reversed = false;
                        this.tiles[i][j].y += 10;
                    }
                } else if (this.tiles[i][j].type == 85 && !this.tiles[i][j].reversed) {
                    // Type 85 moves within its own column at 2 pixels per frame, rising through
                    // cells that are not 1 or 3 and reversing at the first one that is.
                    if (this.tiles[i][j].row - 1 >= 0 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col] != 1 && this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col] != 3) {
                        this.tiles[i][j].y -= 2;
                        if (this.tiles[i][j].y <= 0 + this.cellHeight * (this.tiles[i][j].row - 1)) {
                            this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row - 1);
                            this.tiles[i][j].row--;
                        }
                    } else if (this.tiles[i][j].row - 1 >= 0 && (this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col] == 1 || this.grid[this.tiles[i][j].row - 1][this.tiles[i][j].col] == 3)) {
                        this.tiles[i][j].reversed = true;
                    }
                } else if (this.tiles[i][j].type == 85 && this.tiles[i][j].reversed) {
                    if (this.tiles[i][j].row + 1 < 16 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] != 1 && this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] != 3) {
                        this.tiles[i][j].y += 2;
                        if (this.tiles[i][j].y >= 0 + this.cellHeight * (this.tiles[i][j].row + 1)) {
                            this.tiles[i][j].y = 0 + this.cellHeight * (this.tiles[i][j].row + 1);
                            this.tiles[i][j].row++;
                        }
                    } else if (this.tiles[i][j].row + 1 < 16 && (this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] == 1 || this.grid[this.tiles[i][j].row + 1][this.tiles[i][j].col] == 3) && this.tiles[i][j].y <= 0 + this.cellHeight * (this.tiles[i][j].row + 1) - 12) {
                        this.tiles[i][j].y += 2;
                    } else {
                        this.tiles[i][j].reversed = false;
                    }
                }
            }
        }
    }

}
