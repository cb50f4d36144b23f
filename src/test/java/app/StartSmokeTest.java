package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

/** The start-time ad hands over to the logo splash, which leads to the chooser on a first run. */
public class StartSmokeTest {
   private final Phone phone = new Phone();

   @After
   public void end() {
      phone.stop();
   }

   @Test
   public void startShowsTheSplashThenTheChooser() {
      phone.start();
      assertEquals("app.SplashCanvas", phone.current().getClass().getName());
      // The chooser follows the splash only on a first run, so this waits up to 15000 for it.
      phone.waitFor(15000, "unnamed.LanguageCanvas");
   }

   @Test
   public void aResumeGoesOnWithTheRunningGame() {
      Game.mainMenu(phone);
      Object overlay = Phone.get(phone.type("unnamed.Overlay"), "rootHandler");
      phone.pauseAndResume();
      // Getting the same rootHandler object back shows the resume kept the running game instead of
      // rebuilding it.
      assertSame(overlay, Phone.get(phone.type("unnamed.Overlay"), "rootHandler"));
      assertEquals("app.MainMenuCanvas", phone.current().getClass().getName());
   }
}
