package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Visual effect sprite for animations and special effects
public final class EffectSprite {
    // Reference to the game canvas
    private GameCanvas gameCanvas;
    // Grid row
    int row;
    // Grid column
    int column;
    // Type or kind of effect
    int kind;
    // Image used for the effect
    Image image;
    // Whether the animation is currently playing
    boolean animating;
    // Whether the animation should loop
    boolean looping;
    // Whether the effect is visible
    boolean visible;
    // Pixel x position
    int posX;
    // Pixel y position
    int posY;
    // Index of the current animation frame
    int frameIndex;
    // Sprite used for the effect (if applicable)
    protected Sprite sprite;
    // Current frame of animation
    private int animFrame;
    // Current frame of looping animation
    private int loopFrame;

    /**
     * Constructor for creating a visual effect
     * @param canvas Reference to the game canvas
     * @param row Grid row
     * @param column Grid column
     * @param effectType Type of effect to create
     * @param posX Pixel x position
     * @param posY Pixel y position
     */
    public EffectSprite(GameCanvas canvas, int row, int column, int effectType, int posX, int posY) {
        this.gameCanvas = canvas;
        this.row = row;
        this.column = column;
        this.kind = effectType;
        // Select a static image for kinds 35 to 38
        if (effectType == 35) {
            this.image = Assets.effectImage35;
        } else if (effectType == 36) {
            this.image = Assets.effectImage36;
        } else if (effectType == 37) {
            this.image = Assets.effectImage37;
        } else if (effectType == 38) {
            this.image = Assets.effectImage38;
        }

        this.animating = false;
        this.posX = posX;
        this.posY = posY;
        this.visible = true;
        this.looping = false;
        this.frameIndex = 0;

        // Create sprite based on effect type
        if (effectType < 35) {
            this.sprite = createSprite(effectType);
            this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
        } else if (effectType >= 55 && effectType <= 58) {
            this.sprite = createSprite(effectType);
            this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
        }
    }

    // Paints the main animation effect
    protected final void paintAnimation(Graphics graphics) {
        // paintAnimation handles only sprite kinds below 35. Kinds 55 to 58 are drawn by
        // paintLoop.
        if (this.sprite != null && kind < 35) {
            // On levels 7 and 8 the 10-pixel x offset is dropped, and only the y offset is kept.
            if (gameCanvas.level != 7 && gameCanvas.level != 8) {
                sprite.setRefPixelPosition(posX + 10, posY + 10);
            } else {
                // For certain levels, the effect is drawn slightly differently
                sprite.setRefPixelPosition(posX, posY + 10);
            }
            sprite.setFrame(animFrame);
            sprite.paint(graphics);
            // The animation plays once when animating is set, then stops and rests on frame 0.
            // While not animating it stays on frame 0.
            if (animating) {
                animFrame++;
            } else {
                animFrame = 0;
            }
            // Stop the animation when it reaches the end
            if (animFrame > sprite.getFrameSequenceLength() - 1) {
                animFrame = 0;
                animating = false;
            }
        }
    }

    // Paints the looping animation effect
    protected final void paintLoop(Graphics graphics) {
        // Only kinds 55 and 56 are handled here, and frame 0 is always drawn. loopFrame only
        // counts paints until the kind toggles.
        if (this.sprite != null && kind > 54 && kind < 57) {
            sprite.setRefPixelPosition(posX + 10, posY + 10);
            sprite.setFrame(0);
            sprite.paint(graphics);
            if (animating) {
                loopFrame++;
            } else {
                loopFrame = 0;
            }
            // Handle looping and switching between effect types
            if (loopFrame > sprite.getFrameSequenceLength() - 1) {
                loopFrame = 0;
                animating = false;
                // After one full sequence the kind flips between 55 and 56, switching to the other
                // sheet.
                if (kind == 55) {
                    setKind(56);
                    // Adjust posY based on player direction/state
                    if (gameCanvas.player != null && (gameCanvas.player.facing == 0 || gameCanvas.player.facing == 2)) {
                        // For directions 0 and 2, a full cycle moves posY by +10 and then -8, a
                        // net +2 per cycle. Directions 1 and 3 move only on the 55-to-56 step.
                        posY += 10;
                        return;
                    } else if (gameCanvas.player != null && (gameCanvas.player.facing == 1 || gameCanvas.player.facing == 3)) {
                        posY += 8;
                        return;
                    }
                } else {
                    setKind(55);
                    // Adjust posY based on player direction/state
                    if (gameCanvas.player != null && (gameCanvas.player.facing == 0 || gameCanvas.player.facing == 2)) {
                        posY -= 8;
                        return;
                    }
                }
            }
        }
    }

    /*
     * Factory method to create a sprite based on effect kind
     * Returns appropriate sprite for animations and effects
     */
    private static Sprite createSprite(int kind) {
        Sprite sprite = null;
        if (kind == 25) {
            sprite = new Sprite(Assets.effectSheets[0], Assets.effectSheets[0].getWidth() / 3, Assets.effectSheets[0].getHeight());
        } else if (kind == 26) {
            // kind - 25 maps kinds 26 to 28 onto sheet indices 1 to 3.
            sprite = new Sprite(Assets.effectSheets[kind - 25], Assets.effectSheets[kind - 25].getWidth() / 3, Assets.effectSheets[kind - 25].getHeight());
        } else if (kind == 27) {
            sprite = new Sprite(Assets.effectSheets[kind - 25], Assets.effectSheets[kind - 25].getWidth() / 3, Assets.effectSheets[kind - 25].getHeight());
        } else if (kind == 28) {
            sprite = new Sprite(Assets.effectSheets[kind - 25], Assets.effectSheets[kind - 25].getWidth() / 3, Assets.effectSheets[kind - 25].getHeight());
        } else if (kind == 55) {
            // Kinds 57 and 58 reuse the sheets of 55 and 56.
            sprite = new Sprite(Assets.switchSheet, Assets.switchSheet.getWidth() / 3, Assets.switchSheet.getHeight());
        } else if (kind == 56) {
            sprite = new Sprite(Assets.switchFlippedSheet, Assets.switchFlippedSheet.getWidth() / 3, Assets.switchFlippedSheet.getHeight());
        } else if (kind == 57) {
            sprite = new Sprite(Assets.switchSheet, Assets.switchSheet.getWidth() / 3, Assets.switchSheet.getHeight());
        } else if (kind == 58) {
            sprite = new Sprite(Assets.switchFlippedSheet, Assets.switchFlippedSheet.getWidth() / 3, Assets.switchFlippedSheet.getHeight());
        }
        return sprite;
    }

    /*
     * Changes the effect type and updates sprite
     * @param kind New effect kind
     */
    private void setKind(int kind) {
        this.kind = kind;
        // A new sprite has its own reference pixel, so the centre is set again after every kind
        // change.
        sprite = createSprite(kind);
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }
}
