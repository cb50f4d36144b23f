package app;

import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas {

  private GameApp context;

  public int level = 1;

  public final void buildLevel() {

    GameCanvas game = this;

    // starCount is static and shared, so it is zeroed here and then rebuilt from the stored values
    // on every build.
    starCount = 0;

    // The session is reset before the stored flags are copied in. flags must be at least as long
    // as SettingsStore.flags, or the copy throws.
    context.session.reset();
    for (int i = 0; i < SettingsStore.flags.length; i++) {
      flags[i] = SettingsStore.flags[i];
    }

    for (int x = 0; x < SettingsStore.intValues.length; x++) {
      starCount += SettingsStore.intValues[x];
    }

    // All three layers are cleared before the scan, because the scan only writes cells whose type
    // it recognises. Without this, objects from the previous level would survive in the other
    // cells.
    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {
        if (tiles[i][j] != null) {
          tiles[i][j] = null;
        }
        if (decorations[i][j] != null) {
          decorations[i][j] = null;
        }
        if (actors[i][j] != null) {
          actors[i][j] = null;
        }
      }
    }

    // Lives go up by one on every build, including rebuilds of the same level.
    lives++;

    frameCount = 4;
    frameDelay = 60;
    fireState = 0;
    fireFrame = 0;
    paused = false;
    finished = false;
    // The local copy shadows the field for the rest of the method. All level checks below use this
    // value.
    int level = game.level;
    int currentEnemy = 0;

    // Load the level data of the selected mode
    if (game.context.modeMenu.selectedIndex == 2) {
      // Arena and extra maps report their enemy count through static fields, so the count always
      // belongs to whichever map was loaded last; load must run before the count is read.
      game.arenaLevel.load(level);
      game.enemyCount = ArenaLevelMap.enemyCount;
    } else if (game.context.modeMenu.selectedIndex == 3) {
      game.extraLevel.load(level);
      game.enemyCount = ExtraLevelMap.enemyCount;
    } else {
      game.basicLevel.load(level);
      game.enemyCount = LevelMap.enemyCount;
    }
    // The array is sized from the map's count before the grid scan, and the scan stops filling
    // once currentEnemy reaches it. Extra 29 cells beyond the count are dropped, and slots for 29
    // cells with no ground beside them stay null.
    game.enemies = new Enemy[game.enemyCount];

    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {

        // A player is only created when the mode index is 1, 2 or 3. In any other mode the player
        // field keeps its previous value.
        if (game.grid[i][j] == 4) { // player
          if (game.context.modeMenu.selectedIndex == 2) {

            // The last two Player arguments change with level and mode. Most levels use 2, 2 with
            // a 5 px x offset; the listed levels use other pairs, and some drop the offset.
            if (level == 1 || level == 8 || level == 9 || level == 10 || level == 11 || level == 15
                || level == 19 || level == 24 || level == 27) {
              game.player = new Player(game, i, j, game.cellWidth * j + 5, 0
                  + game.cellHeight * i, 1, 0);

            } else if (level == 16 || level == 18) {
              if (level == 18)
                game.player = new Player(game, i, j,
                    game.cellWidth * j, 0
                        + game.cellHeight * i, 4, 6);
              else
                game.player = new Player(game, i, j,
                    game.cellWidth * j + 5, 0
                        + game.cellHeight * i, 4, 7);

            } else if (level == 26) {

              game.player = new Player(game, i, j,
                  game.cellWidth * j, 0
                      + game.cellHeight * i, 3, 4);

            } else {

              game.player = new Player(game, i, j,
                  game.cellWidth * j + 5, 0
                      + game.cellHeight * i, 2, 2);
            }

          } else if (game.context.modeMenu.selectedIndex == 3) {

            if (level == 8 || level == 12 || level == 14) {
              game.player = new Player(game, i, j,
                  game.cellWidth * j + 5, 0
                      + game.cellHeight * i, 1, 0);
            } else if (level == 27) {
              game.player = new Player(game, i, j,
                  game.cellWidth * j, 0
                      + game.cellHeight * i, 3, 4);

            } else {
              game.player = new Player(game, i, j,
                  game.cellWidth * j + 5, 0
                      + game.cellHeight * i, 2, 2);
            }

          } else if (game.context.modeMenu.selectedIndex == 1) {

            if (level == 5 || level == 16 || level == 24 || level == 26 || level == 27
                || level == 30) {
              game.player = new Player(game, i, j,
                  game.cellWidth * j + 5, 0
                      + game.cellHeight * i, 1, 0);
            } else {
              game.player = new Player(game, i, j,
                  game.cellWidth * j + 5, 0
                      + game.cellHeight * i, 2, 2);
            }

          }

        } else if (game.grid[i][j] == 1 || game.grid[i][j] == 3) { // ground
          // Only interior columns 1 to 10 get shape-based ground pieces. The neighbour tests also
          // read rows i-1 and i+1 without a bounds check, so ground in row 0 or row 15 with an
          // interior column throws ArrayIndexOutOfBoundsException. Maps are expected to keep such
          // cells off the outer rows.
          if (j + 1 < 12 && j - 1 >= 0) {
            // The branches are tested in order and the first match wins. Later, looser patterns
            // such as "center fill" and "ground above and below" shadow the corner cases below
            // them whenever both could match.
            if (game.grid[i][j - 1] != 1 && game.grid[i][j - 1] != 3 &&
                (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) &&
                game.grid[i - 1][j] != 1 && game.grid[i - 1][j] != 3 &&
                game.grid[i + 1][j] != 1 && game.grid[i + 1][j] != 3) {

              // Left edge
              if (game.grid[i][j] == 3) {
                game.decorations[i][j] = new Decoration(game, i, j, 73,
                    game.cellWidth * j, 0 + game.cellHeight * i);
              } else {
                game.decorations[i][j] = new Decoration(game, i, j, 12,
                    game.cellWidth * j, 0 + game.cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) &&
                (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3)) {

              // Center fill
              if (game.grid[i][j] == 3) {
                game.decorations[i][j] = new Decoration(game, i, j, 40,
                    game.cellWidth * j - 1, 0 + game.cellHeight * i);
              } else {
                game.decorations[i][j] = new Decoration(game, i, j, 13,
                    game.cellWidth * j - 1, 0 + game.cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) &&
                game.grid[i][j + 1] != 1 && game.grid[i][j + 1] != 3 &&
                game.grid[i - 1][j] != 1 && game.grid[i - 1][j] != 3 &&
                game.grid[i + 1][j] != 1 && game.grid[i + 1][j] != 3) {

              // Right edge
              if (game.grid[i][j - 1] == 3) {
                game.decorations[i][j] = new Decoration(game, i, j, 71,
                    game.cellWidth * j, 0 + game.cellHeight * i);
              } else {
                game.decorations[i][j] = new Decoration(game, i, j, 14,
                    game.cellWidth * j, 0 + game.cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                game.grid[i - 1][j] != 1 && game.grid[i - 1][j] != 3 &&
                (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) &&
                game.grid[i][j + 1] != 1 && game.grid[i][j + 1] != 3 &&
                game.grid[i][j - 1] != 1 && game.grid[i][j - 1] != 3) {

              // Top edge
              if (game.grid[i][j] == 3) {
                game.decorations[i][j] = new Decoration(game, i, j, 70,
                    game.cellWidth * j, 0 + game.cellHeight * i);
              } else {
                game.decorations[i][j] = new Decoration(game, i, j, 15,
                    game.cellWidth * j, 0 + game.cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) &&
                (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3)) {

              // Ground above and below
              if (game.grid[i][j] == 3) {
                game.decorations[i][j] = new Decoration(game, i, j, 50,
                    game.cellWidth * j, 0 + game.cellHeight * i - 1);
              } else {
                game.decorations[i][j] = new Decoration(game, i, j, 16,
                    game.cellWidth * j, 0 + game.cellHeight * i - 1);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) &&
                game.grid[i + 1][j] != 1 && game.grid[i + 1][j] != 3 &&
                game.grid[i][j + 1] != 1 && game.grid[i][j + 1] != 3 &&
                game.grid[i][j - 1] != 1 && game.grid[i][j - 1] != 3) {

              // Bottom edge
              if (game.grid[i][j] == 3) {
                game.decorations[i][j] = new Decoration(game, i, j, 60,
                    game.cellWidth * j, 0 + game.cellHeight * i);
              } else {
                game.decorations[i][j] = new Decoration(game, i, j, 17,
                    game.cellWidth * j, 0 + game.cellHeight * i);
              }

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                game.grid[i - 1][j] != 1 && game.grid[i - 1][j] != 3 &&
                (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) &&
                (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) &&
                game.grid[i][j - 1] != 1 && game.grid[i][j - 1] != 3) {

              // Top-left corner
              game.decorations[i][j] = new Decoration(game, i, j, 18,
                  game.cellWidth * j, 0 + game.cellHeight * i);

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) &&
                game.grid[i + 1][j] != 1 && game.grid[i + 1][j] != 3 &&
                (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) &&
                game.grid[i][j - 1] != 1 && game.grid[i][j - 1] != 3) {

              // Bottom-left corner
              game.decorations[i][j] = new Decoration(game, i, j, 19,
                  game.cellWidth * j, 0 + game.cellHeight * i);

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                game.grid[i - 1][j] != 1 && game.grid[i - 1][j] != 3 &&
                (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) &&
                game.grid[i][j + 1] != 1 && game.grid[i][j + 1] != 3 &&
                (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3)) {

              // Top-right corner
              game.decorations[i][j] = new Decoration(game, i, j, 20,
                  game.cellWidth * j, 0 + game.cellHeight * i);

            } else if (j + 1 < 12 && j - 1 >= 0 &&
                (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) &&
                game.grid[i + 1][j] != 1 && game.grid[i + 1][j] != 3 &&
                game.grid[i][j + 1] != 1 && game.grid[i][j + 1] != 3 &&
                (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3)) {

              // Bottom-right corner
              game.decorations[i][j] = new Decoration(game, i, j, 30,
                  game.cellWidth * j, 0 + game.cellHeight * i);

            }
          }

          // Ground at the row's left and right border
          if (game.grid[i][0] == 1 || game.grid[i][0] == 3) {
            game.decorations[i][0] = new Decoration(game, i, 0, 12,
                game.cellWidth * 0, 0 + game.cellHeight * i);
          }
          if (game.grid[i][11] == 1 || game.grid[i][11] == 3) {
            game.decorations[i][11] = new Decoration(game, i, 11, 14,
                game.cellWidth * 11, 0 + game.cellHeight * i);
          }
        } else if (game.grid[i][j] == 2 || game.grid[i][j] == 5 || game.grid[i][j] == 8
            || game.grid[i][j] == 9) {
          // Item ids are encoded as cell type * 10 + side. Side 1 means ground below, 2 above, 3
          // left and 4 right. For example, type 5 with ground below gives id 51. The first
          // matching side wins, in the order below, above, right, left.
          if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) { // Ground below
            if (game.grid[i][j] == 2) {
              // The pixel offsets tune each item type's placement within its cell. With cellHeight
              // 30, a type 2 item below ground sits at 30*i + 10 + 2, that is 12 px into the row.
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 1,
                  game.cellWidth * j + 10, game.cellHeight * i + game.cellHeight / 3 + 2);
            } else if (game.grid[i][j] == 9) {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 1,
                  game.cellWidth * j + 10, game.cellHeight * i + game.cellHeight / 2 + 4);
            } else if (game.grid[i][j] == 5) {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 1,
                  game.cellWidth * j, game.cellHeight * i + game.cellHeight / 2 + 4);
            } else {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 1,
                  game.cellWidth * j, game.cellHeight * i);
            }
          } else if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) { // Ground above
            if (game.grid[i][j] == 2) {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 2,
                  game.cellWidth * j, game.cellHeight * i - 2);
            } else if (game.grid[i][j] == 9) {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 2,
                  game.cellWidth * j + 10, game.cellHeight * i - 2);
            } else {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 2,
                  game.cellWidth * j, game.cellHeight * i);
            }
          } else if (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) { // Ground to the right
            if (game.grid[i][j] == 2) {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 4,
                  game.cellWidth * j + 8, game.cellHeight * i);
            } else if (game.grid[i][j] == 9) {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 4,
                  game.cellWidth * j + 13, game.cellHeight * i);
            } else {
              game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 4,
                  game.cellWidth * j, game.cellHeight * i);
            }
          } else if (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) { // Ground to the left
            game.tiles[i][j] = new Item(game, i, j, game.grid[i][j] * 10 + 3,
                game.cellWidth * j, game.cellHeight * i);
          }
        } else if (game.grid[i][j] == 13) {
          game.tiles[i][j] = new Item(game, i, j, game.grid[i][j], game.cellWidth * j - 10,
              game.cellHeight * i + 7);
        } else if (game.grid[i][j] == 85) {
          game.tiles[i][j] = new Item(game, i, j, game.grid[i][j], game.cellWidth * j,
              game.cellHeight * i - 2);
        } else if (game.grid[i][j] == 25) {
          {
            game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                game.cellHeight * i + 9);
          }
        } else if (game.grid[i][j] == 26) {
          {
            game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                game.cellHeight * i + 9);
          }
        } else if (game.grid[i][j] == 27) {
          {
            game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                game.cellHeight * i - 12);
          }
        } else if (game.grid[i][j] == 28) {
          {
            game.actors[i][j] = new Actor(
                game, i, j, game.grid[i][j], game.cellWidth * j,
                game.cellHeight * i - 12);
          }
        } else if (game.grid[i][j] == 35) {
          {
            game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                game.cellHeight * i - 2);
          }
        } else if (game.grid[i][j] == 36) {
          {
            game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                game.cellHeight * i - 2);
          }
        } else if (game.grid[i][j] == 37) {
          {
            game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                game.cellHeight * i - 2);
          }
        } else if (game.grid[i][j] == 38) {
          {
            game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                game.cellHeight * i - 2);
          }
        } else if (game.grid[i][j] == 55) { // needs ground below
          {
            // This actor is only created when ground lies directly below; otherwise the cell is
            // left empty. Its y is measured from the top of the next row, so with cellHeight 30 at
            // i = 2 it is 90 - 4 = 86.
            if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * (i + 1) - 4);
            }
          }
        } else if (game.grid[i][j] == 56) { // needs ground below
          {
            if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * (i + 1) + 3);
            }
          }
        } else if (game.grid[i][j] == 57) { // needs ground above
          {
            if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * (i - 1) + 4);
            }
          }

        } else if (game.grid[i][j] == 58) { // needs ground above
          {
            // It checks for ground above but places the actor using (i + 1), the same row as type
            // 55. Only the condition differs from 57.
            if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * (i + 1) - 4);
            }
          }
        } else if (game.grid[i][j] == 101) {
          {
            // In these levels the actor sits 10 px further left. The level numbers are not
            // qualified by the mode, so the same list applies in every mode.
            if (level == 2 || level == 3 || level == 9 ||
                level == 13 || level == 24 || level == 30) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j + 10,
                  game.cellHeight * i + 30);
            } else {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j + 20,
                  game.cellHeight * i + 30);
            }
          }
        } else if (game.grid[i][j] == 41) {
          { // down
            // The order of attachment is below, above, left, then right. Type 41 cells with ground
            // on no side get no actor.
            if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i + 19);
            } // up
            else if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i - 10);
            } // left
            else if (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) {
              // A left-attached actor is pulled 9 px toward the wall on its left. A right-attached
              // one is pushed 20 px right.
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j - 9,
                  game.cellHeight * i);
            } else {
              if (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) {
                game.actors[i][j] = new Actor(game, i, j, game.grid[i][j],
                    game.cellWidth * j + 20, game.cellHeight * i);
              }
            }
          }
        } else if (game.grid[i][j] == 45) {
          { // down
            if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i + 19);
            } // up
            else if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i - 10);
            } // left
            else if (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j - 9,
                  game.cellHeight * i);
            } else {
              if (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) {
                game.actors[i][j] = new Actor(game, i, j, game.grid[i][j],
                    game.cellWidth * j + 20, game.cellHeight * i);
              }
            }
          }
        } else if (game.grid[i][j] == 42) {
          { // down
            if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i + 19);
            } // up
            else if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i - 10);
            }
          }
        } else if (game.grid[i][j] == 43) {
          { // down
            if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i + 19);
            } // up
            else if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i - 10);
            } // left
            else if (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) {
              // Unlike 41 and 45, types 43 and 47 keep the unshifted cell x for side attachment.
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i);
            } else {
              if (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) {
                game.actors[i][j] = new Actor(
                    game, i, j, game.grid[i][j], game.cellWidth * j,
                    game.cellHeight * i);
              }
            }
          }
        } else if (game.grid[i][j] == 47) {
          { // down
            if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i + 19);
            } // up
            else if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i - 10);
            } // left
            else if (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i);
            } else {
              if (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) {
                game.actors[i][j] = new Actor(
                    game, i, j, game.grid[i][j], game.cellWidth * j,
                    game.cellHeight * i);
              }
            }
          }
        } else if (game.grid[i][j] == 44) {
          { // down
            if (game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i + 19);
            } // up
            else if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j,
                  game.cellHeight * i - 10);
            }
          }
        } else if (game.grid[i][j] == 46) {
          { // left
            if (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j - 9,
                  game.cellHeight * i);
            } else {
              if (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) {
                game.actors[i][j] = new Actor(game, i, j, game.grid[i][j],
                    game.cellWidth * j + 20, game.cellHeight * i);
              }
            }
          }
        } else if (game.grid[i][j] == 48) {
          { // left
            if (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) {
              game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j - 9,
                  game.cellHeight * i);
            } else {
              if (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) {
                game.actors[i][j] = new Actor(game, i, j, game.grid[i][j], game.cellWidth * j + 20,
                    game.cellHeight * i);
              }
            }
          }
        } else if (game.grid[i][j] == 29) {
          // Each enemy's last two constructor arguments come from the side its ground is on,
          // checked in the order below, above, left, right. Each success takes one slot in
          // enemies.
          if (currentEnemy < game.enemyCount) {
            if ((game.grid[i + 1][j] == 1 || game.grid[i + 1][j] == 3)) {
              game.enemies[currentEnemy] = new Enemy(game, i, j,
                  game.cellWidth * j, 0 + game.cellHeight * i, 2, 2);
              currentEnemy++;
            } else if (game.grid[i - 1][j] == 1 || game.grid[i - 1][j] == 3) {
              game.enemies[currentEnemy] = new Enemy(game, i, j,
                  game.cellWidth * j, 0 + game.cellHeight * i, 1, 1);
              currentEnemy++;

            } else if (game.grid[i][j - 1] == 1 || game.grid[i][j - 1] == 3) {
              game.enemies[currentEnemy] = new Enemy(game, i, j,
                  game.cellWidth * j, 0 + game.cellHeight * i, 3, 4);
              currentEnemy++;

            } else if (game.grid[i][j + 1] == 1 || game.grid[i][j + 1] == 3) {
              game.enemies[currentEnemy] = new Enemy(game, i, j,
                  game.cellWidth * j, 0 + game.cellHeight * i, 3, 5);
              currentEnemy++;
            }
          }

        }

      }

    }

    // Mark the ground decorations from the first 99 marker to the end of its row
    findMarker:
    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {

        if (game.grid[i][j] == 99) {

          int k = j;
          while (k < 12) { // Check each tile to the right
            // Decorations are only built for ground cells, but the grid check also keeps any
            // decoration that was left stale from being marked. The loop starts at the marker's
            // own column.
            if (game.decorations[i][k] != null &&
                (game.grid[i][k] == 1 || game.grid[i][k] == 3)) {
              game.decorations[i][k].marked = true;
            }
            k++;
          }

          break findMarker;
        }
      }
    }
    // Mark the type 2 tiles from every 97 marker to the end of its row
    for (int i = 0; i < 16; i++) {
      // Unlike the 99 pass, every 97 marker is processed. Overlapping markers in one row simply
      // re-mark the same tiles.
      for (int j = 0; j < 12; j++) {

        if (game.grid[i][j] == 97) {

          int k = j;
          while (k < 12) {
            if (game.tiles[i][k] != null && game.grid[i][k] == 2) {
              game.tiles[i][k].marked = true;
            }
            k++;
          }
        }
      }
    }

    // Reset game state
    inDialog = false;
    gameOver = false;

    // The timer starts only after every layer is built and marked, so the first tick sees the
    // finished level.
    startTimer();
    System.out.println(".............Game Started..........");
    System.out.println("no. of Stars:" + starCount);

    // Resetting the menu cursor here makes the in-game menu always open on its first entry for a
    // new level.
    context.gameMenu.selectedIndex = 0;
    context.gameMenu.topIndex = 0;

    // for debugging level structure
    for (int i = 0; i < 16; i++) {
      for (int j = 0; j < 12; j++) {
        System.out.print(game.grid[i][j] + " ");
      }
      System.out.println();
    }

  }

  private LevelMap basicLevel;

  private ArenaLevelMap arenaLevel;
  private ExtraLevelMap extraLevel;

  Player player;

  private Enemy[] enemies;
  private Item[][] tiles;
  private Decoration[][] decorations;
  private Actor[][] actors;

  public int[][] grid;

  public int gridWidth;
  public int gridHeight;
  private boolean[] flags;
  private boolean inDialog;
  private boolean gameOver;
  private boolean finished;
  private boolean paused;

  public static int starCount;
  private int enemyCount;
  public int lives;

  private int cellWidth;
  private int cellHeight;

  public boolean active;

  private int fireFrame;

  private int fireState;

  private int frameCount;

  private int frameDelay;

}
