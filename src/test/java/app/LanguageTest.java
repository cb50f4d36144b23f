package app;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The language chooser on a first run and under Info > Language. */
public class LanguageTest {
   private final Phone phone = new Phone();

   @After
   public void end() {
      phone.stop();
   }

   private String levelLabel() {
      // GameStrings belongs to the running MIDlet's loader, so it is looked up again after each
      // start.
      return (String) Phone.get(phone.type("app.GameStrings"), "levelLabel");
   }

   @Test
   public void firstRunChoiceIsKeptAcrossARestart() {
      phone.start().waitFor(15000, "unnamed.LanguageCanvas");
      phone.repaint();
      phone.tap(120, 105); // Français
      phone.waitFor("app.MainMenuCanvas");
      assertEquals("Niveau: ", levelLabel());

      // The choice lives in the record stores, which restart() keeps.
      phone.restart();
      // no chooser this time: the splash goes straight to the menu, in French
      phone.waitFor(15000, "app.MainMenuCanvas");
      assertEquals("Niveau: ", levelLabel());
   }

   @Test
   public void infoLanguageSwitchesTheTexts() {
      phone.start().waitFor(15000, "unnamed.LanguageCanvas");
      phone.repaint();
      // The chooser's rows are 35 px apart: English at 70, Français at 105, Deutsch at 140.
      phone.tap(120, 70); // English
      phone.waitFor("app.MainMenuCanvas");
      phone.repaint();
      phone.tap(215, 185); // Info
      phone.tap(120, 105); // Language
      phone.waitFor("unnamed.LanguageCanvas");
      phone.repaint();
      phone.tap(120, 140); // Deutsch
      phone.waitFor("app.MainMenuCanvas");
      // The menu texts change at once, with no restart.
      assertEquals("Spielen", ((String[]) Phone.get(phone.type("app.GameStrings"), "mainMenuItems"))[0]);
   }
}
