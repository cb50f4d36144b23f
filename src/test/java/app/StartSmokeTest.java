package app;

import org.junit.After;
import org.junit.Test;

public class StartSmokeTest {
   private final Phone phone = new Phone();

   @After
   public void end() {
      phone.stop();
   }

   @Test
   public void startReachesAMenuOrChooser() {
      phone.start();
      phone.waitFor(15000, "app.MainMenuCanvas", "unnamed.LanguageCanvas");
   }
}
