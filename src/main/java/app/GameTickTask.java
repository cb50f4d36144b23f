package app;

import java.util.TimerTask;

/**
 * timer class
 */
final class GameTickTask extends TimerTask {
    private GameCanvas view;
    private GameCanvas model;

	public GameTickTask(GameCanvas model, GameCanvas view) {
		this.model = model;
		this.view = view;
	}

	@Override
	public final void run() {
		// Clock, completion check and steps are skipped while the level is not running, but ads
		// and repaint still happen every tick.
		if (GameCanvas.isLevelComplete(view) || GameCanvas.isGameOver(view) || GameCanvas.isPaused(view) || GameCanvas.isFinished(view)) {
			//There is nothing going on in the game so we do not update
		} else {
			//updated the time left
			view.updateClock(10);

			//check if the game is completed
			GameCanvas.checkLevelCompletion(view);

			if (model.leftKeyHeld) {
		    	model.runnerMoving = true;
		    	GameCanvas.stepPieces(model);
		    	GameCanvas.stepPlayer(model);
			}
		}
    	view.refreshAds();
        view.repaint();
	}

}
