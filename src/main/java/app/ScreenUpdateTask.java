package app;

import java.util.TimerTask;

/**
 * Timer task that repaints the splash canvas on every tick.
 */
final class ScreenUpdateTask extends TimerTask {
   private SplashCanvas canvas;

   public ScreenUpdateTask(SplashCanvas canvas) {
      this.canvas = canvas;
   }

   /**
    * Runs on the Timer's thread, once per scheduled tick.
    */
   public final void run() {
      this.canvas.refresh();
   }
}
