package app;

import unnamed.LanguageCanvas;
import unnamed.Localizer;

/*
 * Runnable task responsible for loading initial data like Localizer and GameStrings.
 * Executed in a separate thread.
 */
final class LoaderTask implements Runnable {

    // Reference to the SplashCanvas for accessing its LanguageCanvas
    private SplashCanvas canvas;

    /*
     * Constructor that takes the SplashCanvas as a parameter.
     * The canvas reference is used to access the LanguageCanvas instance when loading data.
     */
    LoaderTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Runs on the thread started in the SplashCanvas constructor, so loading does not hold up the
     * constructor. Localizer is built before GameStrings, and neither object is kept, so each
     * constructor must do its work as a side effect.
     */
    public final void run() {
        // Create a Localizer instance, passing the LanguageCanvas
        new Localizer(canvas.languageCanvas);
        // Load GameStrings after Localizer is initialized
        new GameStrings();
    }
}
