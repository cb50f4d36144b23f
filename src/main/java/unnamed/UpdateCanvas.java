/*
 * Full-screen prompt that paints two centred white lines on black and a white soft-key bar with
 * Download and Exit labels. Touches in the bottom two font heights are turned into key code -6 or
 * -7 by screen half, and keyPressed handles both: -7 exits, while -6 runs the ad request, shows a
 * short alert and opens the download address.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class UpdateCanvas extends Canvas {
   private Overlay overlay;
   private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

   protected UpdateCanvas(Overlay overlay) {
      this.overlay = overlay;
      this.setFullScreenMode(true);
   }

   protected final void paint(Graphics graphics) {
      graphics.setFont(this.font);
      graphics.setColor(0);
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      graphics.setColor(255, 255, 255);
      graphics.drawString("Update available for", this.getWidth() / 2, this.getHeight() / 2 - this.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("Tricky Trap", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
      String exitLabel = "Exit";
      String downloadLabel = "Download";
      // Both labels are non-empty constants, so the bar is drawn on every paint.
      if (downloadLabel.length() > 0 || exitLabel.length() > 0) {
         // soft key bar at the bottom of the screen
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, this.getHeight() - this.font.getHeight(), this.getWidth(), this.font.getHeight());
         graphics.setColor(0);
         graphics.setFont(this.font);
         int labelX;
         // On screens wider than 320 pixels, each label is centred in its half (Download at a
         // quarter of the width, clamped to 0, Exit at three quarters); narrower screens put
         // Download 2 pixels from the left edge and Exit at the right edge. With width 360 and a
         // 40-pixel label, Download starts at 90 - 20 = 70.
         if (this.getWidth() > 320) {
            if ((labelX = this.getWidth() / 4 - this.font.stringWidth(downloadLabel) / 2) < 0) {
               labelX = 0;
            }

            if (downloadLabel.length() > 0) {
               graphics.drawString(downloadLabel, labelX, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
            }

            labelX = this.getWidth() / 2 + this.getWidth() / 4 - this.font.stringWidth(exitLabel) / 2;
            if (exitLabel.length() > 0) {
               graphics.drawString(exitLabel, labelX, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
            }
         } else {
            if (downloadLabel.length() > 0) {
               graphics.drawString(downloadLabel, 2, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
            }

            if (exitLabel.length() > 0) {
               graphics.drawString(exitLabel, this.getWidth(), this.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            }
         }

         graphics.setFont(this.font);
      }

   }

   protected final void pointerReleased(int x, int y) {
      // The touch band is two font heights tall, twice the drawn bar, and the bounds are strict,
      // so a touch at exactly x = 0 or at half the width matches neither label.
      if (x > 0 && x < this.getWidth() / 2 && y > this.getHeight() - (this.font.getHeight() << 1) && y < this.getHeight()) {
         this.keyPressed(-6);
      } else if (x > this.getWidth() / 2 && x < this.getWidth() && y > this.getHeight() - (this.font.getHeight() << 1) && y < this.getHeight()) {
         this.keyPressed(-7);
      }

   }

   protected final void keyPressed(int keyCode) {
      switch(keyCode) {
      case -7:
         Overlay.exitApp();
         return;
      case -6:
         // Runs in order: the ad request and its response handling, a two-second alert, then the
         // download screen for SysSettingsStore.downloadUrl.
         Overlay.adLoader.handleResponse();
         Overlay.adLoader.showAlert("0", "0");
         Overlay.showScreen(SysSettingsStore.downloadUrl);
         return;
      }
   }
}
