/*
 * Holds one grid item's cell, pixel position, state flags and icon. The icon is looked up from the
 * type code in the constructor and again in setType, so icon and type stay in step only while type
 * is changed through setType; writing the package-visible type field directly leaves the old icon
 * in place.
 */
package app;

import javax.microedition.lcdui.Image;

/**
 * An item on the game grid (a pickup or a moving piece): its cell, its pixel position and an
 * icon chosen from its type code.
 */
public final class MenuItem {
   boolean falling;
   int row;
   int column;
   Image icon;
   int posY;
   boolean selected;
   boolean visible;
   int posX;
   boolean reversed;
   int type;
   boolean animating;

   /**
    * The canvas argument is not kept; a new item starts visible, with the falling, selected,
    * reversed and animating flags all false.
    */
   public MenuItem(GameCanvas canvas, int row, int column, int type, int posX, int posY) {
      this.row = row;
      this.column = column;
      this.type = type;
      this.posX = posX;
      this.posY = posY;
      this.icon = iconForType(type);
      this.falling = false;
      this.selected = false;
      this.reversed = false;
      this.visible = true;
      this.animating = false;
   }

   /**
    * Maps a type code to one of the shared Assets images; some codes reuse another code's image
    * (21 gives iconType12, 31 gives iconType13, 82 gives iconType81, 84 and 85 give iconType83),
    * and any code not listed gives null.
    */
   private static Image iconForType(int type) {
      Image icon = null;
      if(type == 12) {
         icon = Assets.iconType12;
      } else if(type == 13) {
         icon = Assets.iconType13;
      } else if(type == 21) {
         icon = Assets.iconType12;
      } else if(type == 22) {
         icon = Assets.iconType22;
      } else if(type == 23) {
         icon = Assets.iconType23;
      } else if(type == 24) {
         icon = Assets.iconType24;
      } else if(type == 31) {
         icon = Assets.iconType13;
      } else if(type == 32) {
         icon = Assets.iconType32;
      } else if(type == 33) {
         icon = Assets.iconType33;
      } else if(type == 34) {
         icon = Assets.iconType34;
      } else if(type == 51) {
         icon = Assets.iconType51;
      } else if(type == 52) {
         icon = Assets.iconType52;
      } else if(type == 53) {
         icon = Assets.iconType53;
      } else if(type == 54) {
         icon = Assets.iconType54;
      } else if(type == 81) {
         icon = Assets.iconType81;
      } else if(type == 82) {
         icon = Assets.iconType81;
      } else if(type == 83) {
         icon = Assets.iconType83;
      } else if(type == 84) {
         icon = Assets.iconType83;
      } else if(type == 85) {
         icon = Assets.iconType83;
      } else if(type == 91) {
         icon = Assets.iconType91;
      } else if(type == 92) {
         icon = Assets.iconType92;
      } else if(type == 93) {
         icon = Assets.iconType93;
      } else if(type == 94) {
         icon = Assets.iconType94;
      }

      return icon;
   }

   public final void setType(int type) {
      this.type = type;
      this.icon = iconForType(type);
   }
}
