/*
 * Wraps an animated cat sprite made from one of eight strip images, chosen by type, together with
 * its grid cell, pixel position and current frame. The constructor and setCatType build the sprite
 * and centre its reference pixel. draw then places and paints it and moves on one frame per call,
 * so the animation runs at the caller's repaint rate.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * cat class
 */
public final class CatSprite {
    int row;
    int column;
    int x;
    int y;
    int mode;
    int catType;
    /**
     * Index of the frame painted next; draw wraps it back to 0 after the last frame.
     */
    private int frame;
  
    private Sprite sprite;
    
    boolean active;

	CatSprite(GameCanvas model, int row, int column, int startX, int startY, int mode, int type) {
    	  this.row = row;
    	  this.column = column;
    	  x = startX;
    	  y = startY;
    	  this.mode = mode;
    	  catType = type;
    	  active = true;
    	  try {
    		sprite = createSprite(catType);
    	  } catch (RuntimeException e) {
    		e.printStackTrace();
    	  	System.out.println("Cat index out of bound........");
    	  }
    	  // With the reference pixel centred, draw positions the cat by its middle rather than its
    	  // top-left corner.
    	  sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
	}
      
    protected final void draw(Graphics g) {
    	// The sprite centre lands 10 pixels right of and below (x, y).
    	sprite.setRefPixelPosition(x +10, y+10);
    	sprite.setFrame(frame);
    	sprite.paint(g);
    	frame++;
    	if (frame > (sprite.getFrameSequenceLength()-1)) {
    		frame = 0;
    	}
    } 
    
    /**
     * Types 0 to 3 cut a horizontal strip into four frames of width/4, and types 4 to 7 cut a
     * vertical strip into four frames of height/4. Any other type returns null.
     */
    private static Sprite createSprite(int type) {
    	Sprite sp = null;
      	if (type == 0) {
      		sp = new Sprite(Assets.catFrames[0], Assets.catFrames[0].getWidth() / 4, Assets.catFrames[0].getHeight());
      	} else if (type == 1) {
      		sp = new Sprite(Assets.catFrames[1], Assets.catFrames[1].getWidth() / 4, Assets.catFrames[1].getHeight());
      	} else if (type == 2) {
      		sp = new Sprite(Assets.catFrames[2], Assets.catFrames[2].getWidth() / 4, Assets.catFrames[2].getHeight());
      	} else if (type == 3) {
      		sp = new Sprite(Assets.catFrames[3], Assets.catFrames[3].getWidth() / 4, Assets.catFrames[3].getHeight());
      	} else if (type == 4) {
      		sp = new Sprite(Assets.catFrames[4], Assets.catFrames[4].getWidth(), Assets.catFrames[4].getHeight() / 4);
      	} else if (type == 5) {
      		sp = new Sprite(Assets.catFrames[5], Assets.catFrames[5].getWidth(), Assets.catFrames[5].getHeight() / 4);
      	} else if (type == 6) {
      		sp = new Sprite(Assets.catFrames[6], Assets.catFrames[6].getWidth(), Assets.catFrames[6].getHeight() / 4);
      	} else if (type == 7) {
      		sp = new Sprite(Assets.catFrames[7], Assets.catFrames[7].getWidth(), Assets.catFrames[7].getHeight() / 4);
      	}
    	return sp;
    }
    
    /**
     * The frame index is kept, so the new sprite carries on from the same frame number.
     */
    public final void setCatType(int type) {
    	catType = type;
    	sprite = createSprite(type);
      	sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

  }
