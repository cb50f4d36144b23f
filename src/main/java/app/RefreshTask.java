/*
 * On each timer tick, calls the menu canvas's requestAdsPeriodically and then asks that canvas to
 * repaint.
 */
package app;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
   private MainMenuCanvas canvas;

   public RefreshTask(MainMenuCanvas canvas) {
      this.canvas = canvas;
   }

   public final void run() {
      this.canvas.requestAdsPeriodically();
      this.canvas.repaint();
   }
}
