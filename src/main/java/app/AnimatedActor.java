package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// Sprite-based animated actor for game characters and effects
public final class AnimatedActor {
    // Reference to the game canvas
    private GameCanvas gameCanvas;
    // Grid row
    int row;
    // Grid column
    int column;
    // Pixel x position
    int posX;
    // Pixel y position
    int posY;
    // Movement mode, 1 to 4
    int mode;
    // Facing, 0 to 7; also the index of the sprite sheet
    int facing;
    // The sprite instance for this actor
    private Sprite sprite;
    // Whether this actor is active
    boolean active;
    // Current animation frame
    private int frame;

    /**
     * Constructor for AnimatedActor
     * @param gameCanvas Reference to the game canvas
     * @param row Grid row
     * @param column Grid column
     * @param posX Pixel x position
     * @param posY Pixel y position
     * @param mode Movement mode, 1 to 4
     * @param facing Facing, 0 to 7
     */
    public AnimatedActor(GameCanvas gameCanvas, int row, int column, int posX, int posY, int mode, int facing) {
        this.gameCanvas = gameCanvas;
        this.row = row;
        this.column = column;
        this.posX = posX;
        this.posY = posY;
        this.mode = mode;
        active = false;
        this.facing = facing;
        try {
            // Create the sprite for this actor
            sprite = createSprite(facing);
        } catch (RuntimeException e) {
            e.printStackTrace();
            System.out.println("Bug index out of bound........");
        }
        // Set the reference pixel to the center of the sprite
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

    // Draws the animated actor and updates its animation frame
    protected final void draw(Graphics graphics) {
        // Position the sprite at (posX + 10, posY + 10)
        sprite.setRefPixelPosition(posX + 10, posY + 10);
        sprite.setFrame(frame);
        sprite.paint(graphics);
        // Animation frame logic:
        // Always advance past frame 0
        if (frame < 1) {
            frame++;
        }
        // While the runner moves and is not near a pickup, go to frame 0
        else if (gameCanvas.runnerMoving && !gameCanvas.nearPickup) {
            frame = 0;
        }
        // Otherwise, increment frame as usual
        else {
            frame++;
        }
        // If the frame exceeds the last frame of the animation, reset to 0
        if (frame > sprite.getFrameSequenceLength() - 1) {
            frame = 0;
        }
    }

    /**
     * Factory method to create a Sprite based on the given index.
     * Different indices are used for different actors or effects.
     */
    private static Sprite createSprite(int index) {
        Sprite sprite = null;
        if (index == 0) {
            // Sheets 0 to 3 hold three frames side by side; for example, a 90-pixel-wide sheet
            // gives 30-pixel frames. Sheets 4 to 7 stack three frames vertically, so the height is
            // divided instead.
            sprite = new Sprite(Assets.actorSheets[0], Assets.actorSheets[0].getWidth() / 3, Assets.actorSheets[0].getHeight());
        } else if (index == 1) {
            sprite = new Sprite(Assets.actorSheets[index], Assets.actorSheets[index].getWidth() / 3, Assets.actorSheets[index].getHeight());
        } else if (index == 2) {
            sprite = new Sprite(Assets.actorSheets[index], Assets.actorSheets[index].getWidth() / 3, Assets.actorSheets[index].getHeight());
        } else if (index == 3) {
            sprite = new Sprite(Assets.actorSheets[index], Assets.actorSheets[index].getWidth() / 3, Assets.actorSheets[index].getHeight());
        } else if (index == 4) {
            sprite = new Sprite(Assets.actorSheets[index], Assets.actorSheets[index].getWidth(), Assets.actorSheets[index].getHeight() / 3);
        } else if (index == 5) {
            sprite = new Sprite(Assets.actorSheets[index], Assets.actorSheets[index].getWidth(), Assets.actorSheets[index].getHeight() / 3);
        } else if (index == 6) {
            sprite = new Sprite(Assets.actorSheets[index], Assets.actorSheets[index].getWidth(), Assets.actorSheets[index].getHeight() / 3);
        } else if (index == 7) {
            sprite = new Sprite(Assets.actorSheets[index], Assets.actorSheets[index].getWidth(), Assets.actorSheets[index].getHeight() / 3);
        }
        return sprite;
    }

    /**
     * Changes the sprite used by this actor to a new one, based on the given index.
     */
    public final void changeSprite(int index) {
        this.facing = index;
        // A new Sprite needs its centre reference pixel set again. frame is kept across the
        // change.
        sprite = createSprite(index);
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }
}
