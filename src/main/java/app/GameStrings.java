/*
 * Holds the game's shared fonts and its user-visible strings as static fields. The fonts are
 * created when the class loads. The strings are filled by constructing an instance, whose
 * constructor looks each one up by key through Localizer.getString and stores it in the static
 * fields. Screens can therefore read the strings without holding a reference to the instance.
 * Until a GameStrings has been constructed, the two rate-it messages keep their English defaults
 * and the other string fields are null; constructing another instance loads every field again.
 */
package app;

import javax.microedition.lcdui.Font;

import unnamed.Localizer;

public final class GameStrings {
	/**
	 * Mutable RGB colour value shared through the class.
	 */
	public static int  bgColor=0xFFD700;
	/**
	 * All the small fonts are monospace at small size, in matching plain and bold pairs, so either
	 * member of a pair renders identically.
	 */
	public static final Font smallPlainFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font smallBoldFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font smallPlainFontAlt = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font smallBoldFontAlt = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font defaultFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Declared final without an initializer, so it must be assigned exactly once in the static
	 * block below.
	 */
	public static final Font largeBoldFont;
	
	//rateIt 
	public static String rateItMessage1 = "Rate it in the store, "; 
    public static String rateItMessage2 = "or suggest to make it better.";

	
	
	//Score Tabs Menu 
	private static String scoreTabLabels[];
	
	public static String[] languageNames;
	
	//Main Menu 
	private static String[]  mainMenuItems;
	public static String[] settingsMenuItems;
	private static String[] pauseMenuItems;
	private static String soundOffMenuItems[];
    public static String submitScoreMessage1;
    public static String  submitScoreMessage2;

	
	
	//GameCanvas Messages.
	public static String pauseAlertText;
	public static String gameOverText;
	public static String gameCompleteText;
	public static String levelCompleteText;
	

	
	//StatBar Texts.
	public static  String levelLabel;
 	
	
	
	public static String helpText;

	static {
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		largeBoldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
	}
	
	/**
	 * Each call replaces the arrays and strings with fresh lookups, so a new instance picks up
	 * whatever Localizer currently returns.
	 */
	public GameStrings(){
		
		//Alerts
		rateItMessage1 =  Localizer.getString("Alert.rateItMsg1");
	    rateItMessage2 = Localizer.getString("Alert.rateItMsg2");
		
		//Score Tabs Menu 
		scoreTabLabels = new String[4];
		scoreTabLabels[0] = Localizer.getString("Heading Menu.Local_Scores");
		scoreTabLabels[1] = Localizer.getString("Heading Menu.Today_Top_Scores");
		scoreTabLabels[2] = Localizer.getString("Heading Menu.Month_Top_Scores");
		scoreTabLabels[3] = Localizer.getString("Heading Menu.Year_Top_Scores");
		
		//"Name"
	    Localizer.getString("Heading Menu.Name");
		//"Score"
		Localizer.getString("Heading Menu.Score");
		//"Country"
		Localizer.getString("Heading Menu.Country");
		
		// Six names in a fixed order, English through Spanish; any index taken from a language
		// choice has to follow this order.
		languageNames = new String[6];
		languageNames[0] = Localizer.getString("Language.English");
		languageNames[1] = Localizer.getString("Language.French");
		languageNames[2] = Localizer.getString("Language.German");
		languageNames[3] = Localizer.getString("Language.Portuguese");
		languageNames[4] = Localizer.getString("Language.Russian");
		languageNames[5] = Localizer.getString("Language.Spanish");

		//Main Menu Items
		mainMenuItems = new String[5]; 
		mainMenuItems[0] = Localizer.getString("Main Menu.Play");
		mainMenuItems[1] = Localizer.getString("Main Menu.Score");
		mainMenuItems[2] = Localizer.getString("Main Menu.More_Apps");
		mainMenuItems[3] = Localizer.getString("Main Menu.Option");
		mainMenuItems[4] = Localizer.getString("Main Menu.Exit");
		settingsMenuItems = new String[3];
		settingsMenuItems[0] = Localizer.getString("Setting Menu.Language");
		settingsMenuItems[1] = Localizer.getString("Option Menu.About");
		settingsMenuItems[2] = Localizer.getString("Option Menu.Help");
		
		//Pause Menu.
		pauseMenuItems = new String[3];
		pauseMenuItems[0] = Localizer.getString("Option Menu.Continue");
		pauseMenuItems[1] = Localizer.getString("Setting Menu.Sound_On");
		pauseMenuItems[2] = Localizer.getString("Option Menu.Main_Menu");
		
		soundOffMenuItems = new String[3];
		soundOffMenuItems[0] = Localizer.getString("Option Menu.Continue");
		soundOffMenuItems[1] = Localizer.getString("Setting Menu.Sound_Off");
		soundOffMenuItems[2] = Localizer.getString("Option Menu.Main_Menu");
		
		gameOverText = Localizer.getString("Alert.Gameover");
		gameCompleteText = Localizer.getString("Alert.Game_Complete");
		levelCompleteText = Localizer.getString("Alert.Level_Complete");
		
		// Ends in ": " so a caller can append the level number directly.
		levelLabel = Localizer.getString("Game Menu.Level") + ": " ;
		new StringBuffer(String.valueOf(Localizer.getString("Game Menu.Timer"))).append(": ").toString();
	    new StringBuffer(String.valueOf(Localizer.getString("Game Menu.Score"))).append(": ").toString();
		new StringBuffer(String.valueOf(Localizer.getString("Game Menu.Bonus_Score"))).append(": ").toString();
		new StringBuffer(String.valueOf(Localizer.getString("Game Menu.Life"))).append(": ").toString();
		new StringBuffer(String.valueOf(Localizer.getString("Game Menu.Row_Left"))).append(": ").toString();
		
		
		submitScoreMessage1 = Localizer.getString("Alert.Submit_Score1");
		submitScoreMessage2 = Localizer.getString("Alert.Submit_Score2");
		pauseAlertText = Localizer.getString("Alert.Pause");
		Localizer.getString("Alert.Instruction");
		// Surrounds the localized help text with runs of " >" separators: two before it and three
		// after it.
		helpText = " >      >     "+Localizer.getString("Help")+" >     "+" >     "+" >     ";
		System.out.println("...............STRING LOADED.................");
	}

}
