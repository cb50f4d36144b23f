/*
 * Keeps the layout set by setLabels (label mode) or setButtons (image mode) together with the last
 * touch point, and resolves the selection during paint. Each paint resets selectedIndex to -1 and
 * then sets it to the entry whose bounds contain the touch, with the last such entry winning. A
 * touch therefore changes selectedIndex only after the next paint, and one of the two setters must
 * run first, since paint reads the images and arrays they store. Every paint also draws a fixed
 * title bar above the clipped menu area.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Touch menu drawn either as a vertical list of text labels over button images or as a row of
 * image buttons; paint also works out which entry is under the last touch point.
 */
public final class TouchMenu {
   public int selectedIndex;
   private int left;
   private int buttonsX;
   private String[] labels;
   public int touchX;
   public int touchY;
   private Image[] buttonImages;
   private boolean imageMode = false;
   private int bottom;
   private Image normalImage;
   private int backgroundX;
   private int backgroundY;
   private Image backgroundImage;
   private int buttonSpacing;
   private int width;
   /**
    * Label mode uses this as the vertical pitch between rows; image mode uses it as the horizontal
    * pitch between buttons, button height plus spacing.
    */
   private int itemHeight = 0;
   private Image selectedImage;
   private int top = 0;

   public final void setLabels(String[] strings, Image sel, Image normal, int unused, int scrWidth, int canvasTop, int canvasBottom) {
      this.labels = strings;
      this.selectedImage = sel;
      this.normalImage = normal;
      this.top = 0;
      this.bottom = canvasBottom;
      this.left = 0;
      this.imageMode = false;
      this.itemHeight = this.normalImage.getHeight() + 5;
      int startY;
      // Centres the list on half of bottom: with bottom 320 and a 35-pixel image (itemHeight 40),
      // four labels give 160 - 2 * 40 = 80 and three labels give 160 - 1 * 40 = 120; a negative
      // result is clamped to 0.
      if ((startY = (this.bottom - this.top) / 2 - strings.length / 2 * this.itemHeight) < this.top) {
         startY = this.top;
      }

      // An odd count moves the list up one row, so three labels start at 80 instead of 120.
      if (strings.length % 2 != 0) {
         this.top = startY - this.itemHeight;
      } else {
         this.top = startY;
      }

      this.width = scrWidth;
      this.selectedIndex = -1;
      // An off-screen point, so no row matches until a real touch arrives.
      this.touchX = -50;
      this.touchY = -50;
   }

   public final void setButtons(Image bgImg, Image[] btnImages, int unused, int scrWidth, int canvasTop, int canvasBottom) {
      this.buttonImages = btnImages;
      this.backgroundImage = bgImg;
      this.top = 0;
      this.bottom = canvasBottom;
      this.left = 0;
      this.imageMode = true;
      // Fewer than three buttons get wider spacing and, below, a 20-pixel shift to the right.
      if (btnImages.length < 3) {
         this.buttonSpacing = 25;
      } else {
         this.buttonSpacing = 10;
      }

      this.itemHeight = this.buttonImages[0].getHeight() + this.buttonSpacing;
      if (btnImages.length < 3) {
         // With width 240, two 60-pixel buttons and spacing 25: 120 - (120 + 25) / 2 - 25 / 2 + 20
         // = 120 - 72 - 12 + 20 = 56.
         this.buttonsX = scrWidth / 2 - (btnImages.length * this.buttonImages[0].getWidth() + this.buttonSpacing) / 2 - this.buttonSpacing / 2 + 20;
      } else {
         this.buttonsX = scrWidth / 2 - (btnImages.length * this.buttonImages[0].getWidth() + this.buttonSpacing) / 2 - this.buttonSpacing / 2;
      }

      if (this.backgroundImage != null) {
         // The background is centred horizontally and placed 30 pixels above the vertical centre.
         this.backgroundY = canvasBottom / 2 - this.backgroundImage.getHeight() / 2 - 30;
         this.backgroundX = (scrWidth - this.left) / 2 - this.backgroundImage.getWidth() / 2;
      }

      this.width = scrWidth;
      this.selectedIndex = -1;
   }

   public final void paint(Graphics graphics) {
      try {
         String title;
         // The title is a non-empty constant, so the title bar is drawn on every paint, before the
         // clip is narrowed.
         if ((title = "Tricky Trap").length() > 0) {
            graphics.setFont(GameStrings.smallBoldFont);
            graphics.setColor(GameStrings.bgColor);
            graphics.fillRect(0, 0, this.width, GameStrings.smallBoldFontAlt.getHeight() + 2);
            graphics.setColor(255, 255, 255);
            graphics.setFont(GameStrings.smallBoldFontAlt);
            graphics.setColor(0);
            graphics.drawString(title, this.width / 2 - GameStrings.smallBoldFontAlt.stringWidth(title) / 2, 0, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(GameStrings.smallPlainFont);
         }

         // Drawing below is clipped to the rows from top to bottom, and the clip stays set after
         // paint returns.
         graphics.setClip(this.left, this.top, width, this.bottom - this.top);
         this.selectedIndex = -1;
         int i;
         if (!this.imageMode) {
            for(i = 0; i < this.labels.length; ++i) {
               // Hit test against the selected image's bounds for row i, centred horizontally at
               // (left + width) / 2; the bounds are strict, so a touch on an edge pixel misses.
               if (this.touchX > (this.left + this.width) / 2 - this.selectedImage.getWidth() / 2 && this.touchX < (this.left + this.width) / 2 - this.selectedImage.getWidth() / 2 + this.selectedImage.getWidth() && this.touchY > this.top + this.itemHeight * i && this.touchY < this.top + this.itemHeight * i + this.selectedImage.getHeight()) {
                  this.selectedIndex = i;
                  graphics.drawImage(this.selectedImage, (this.left + this.width) / 2 - this.selectedImage.getWidth() / 2, this.top + this.itemHeight * i, Graphics.TOP | Graphics.LEFT);
                  graphics.setColor(0);
                  graphics.setFont(GameStrings.smallBoldFontAlt);
                  // The hit row is drawn with the bold font, with its text centred vertically
                  // within the image.
                  graphics.drawString(this.labels[i], (this.left + this.width) / 2 - GameStrings.smallBoldFontAlt.stringWidth(this.labels[i]) / 2, this.top + this.itemHeight * i + (this.selectedImage.getHeight() / 2 - GameStrings.smallBoldFontAlt.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.normalImage, (this.left + this.width) / 2 - this.normalImage.getWidth() / 2, this.top + this.itemHeight * i, Graphics.TOP | Graphics.LEFT);
                  graphics.setFont(GameStrings.smallPlainFontAlt);
                  graphics.setColor(0);
                  graphics.drawString(this.labels[i], (this.left + this.width) / 2 - GameStrings.smallPlainFontAlt.stringWidth(this.labels[i]) / 2, this.top + this.itemHeight * i + (this.normalImage.getHeight() / 2 - GameStrings.smallPlainFontAlt.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
               }
            }
         } else if (this.imageMode) {
            int rowY;
            if (this.backgroundImage != null) {
               graphics.drawImage(this.backgroundImage, this.backgroundX, this.backgroundY, Graphics.TOP | Graphics.LEFT);
               System.out.println("upperx==" + this.buttonsX);

               for(i = 0; i < this.buttonImages.length; ++i) {
                  System.out.println("pointer releases costom" + this.touchX + "::" + this.touchY);
                  // Buttons straddle the bottom edge of the background, shifted 16 pixels down and
                  // 5 pixels right and stepped by itemHeight; the hit box matches the drawn image.
                  if (this.touchX > this.buttonsX + this.itemHeight * i + 5 && this.touchX < this.buttonsX + this.itemHeight * i + this.buttonImages[i].getWidth() + 5 && this.touchY > this.backgroundY + this.backgroundImage.getHeight() - this.buttonImages[i].getHeight() / 2 + 16 && this.touchY < this.backgroundY + this.backgroundImage.getHeight() + this.buttonImages[i].getHeight() / 2 + 16) {
                     this.selectedIndex = i;
                     // The same image is drawn for hit and missed buttons, so only selectedIndex
                     // marks the choice.
                     graphics.drawImage(this.buttonImages[i], this.buttonsX + this.itemHeight * i + 5, this.backgroundY + this.backgroundImage.getHeight() - this.buttonImages[i].getHeight() / 2 + 16, Graphics.TOP | Graphics.LEFT);
                     System.out.println("custom::" + this.selectedIndex);
                  } else {
                     graphics.drawImage(this.buttonImages[i], this.buttonsX + this.itemHeight * i + 5, this.backgroundY + this.backgroundImage.getHeight() - this.buttonImages[i].getHeight() / 2 + 16, Graphics.TOP | Graphics.LEFT);
                  }
               }
            } else {
               System.out.println("custom::" + this.selectedIndex);

               for(i = 0; i < this.buttonImages.length; ++i) {
                  // Without a background, the row sits at the vertical middle, (top + bottom) / 2,
                  // with no extra offsets.
                  if (this.touchX > this.buttonsX + this.itemHeight * i && this.touchX < this.buttonsX + this.itemHeight * i + this.buttonImages[i].getWidth() && this.touchY > (rowY = (this.top + this.bottom) / 2) && this.touchY < rowY + this.buttonImages[i].getHeight()) {
                     this.selectedIndex = i;
                  }

                  graphics.drawImage(this.buttonImages[i], this.buttonsX + this.itemHeight * i, (this.top + this.bottom) / 2, Graphics.TOP | Graphics.LEFT);
               }
            }
         }
      } catch (Exception e) {
         System.out.println("Error in CustomTouchCanvas paint()........");
         e.printStackTrace();
      }
   }

   /**
    * Both setters store the same point; the selection changes only on the next paint.
    */
   public final void setTouchPosition(int x, int y) {
      this.touchX = x;
      this.touchY = y;
   }

   public final void updateTouchPosition(int x, int y) {
      this.touchX = x;
      this.touchY = y;
   }
}
