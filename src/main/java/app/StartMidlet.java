/*
 * Runs the MIDlet lifecycle, passing start, pause and exit through VservManager before the game
 * itself runs. While VservManager.startMainApp is false, the first startApp builds a configuration
 * table and calls showAtStart. Once that flag is true, startApp goes to startMainApp, which
 * creates the Overlay one time. destroyApp builds a similar table and calls showAtEnd one time,
 * and showScreen makes any Displayable current.
 */
package app;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Overlay;

public class StartMidlet extends MIDlet 
{
	public Display display;
	private SplashCanvas splash;
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	/**
	 * Static one-time guards; nothing in this class resets them.
	 */
	static boolean isStartInstanceRunning = false;
	static boolean isEndInstanceRunning = false;
	static boolean isMainAppRunning = false;

	public void startMainApp() 
	{
		// A resume calls this again through startApp; the running game goes on as it was.
		if(isMainAppRunning)
			return;
		isMainAppRunning=true;
		try 
		{					
			// The Overlay is constructed with this MIDlet before init and begin are called. If an
			// exception occurs it is printed, but isMainAppRunning stays true, so later calls do
			// not retry.
			System.gc();
			new Overlay(this);
			Overlay.init(240, 320, 2, 300);
			Overlay.begin();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public void pauseMainApp() 
	{
	}

	public void destroyApp(boolean unconditional) 
	{
		try 
		{
			System.gc();
			vservMidlet=this;
			// Repeated destroy calls return here after the first one.
			if(isEndInstanceRunning)
				return;
			isEndInstanceRunning=true;
			configHashTable=new Hashtable();
			configHashTable.put("cache", "8634261a");
			configHashTable.put("staticAdOnlyOnFailure","false");
			configHashTable.put("viewMandatory","false");
			configHashTable.put("zoneId", "8634261a");
			configHashTable.put("showAt", "both");
			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("showAds", "true");
			// Any exception while building or showing the manager is swallowed, so exit continues
			// silently.
			VservManager vservManager=new VservManager(vservMidlet,configHashTable);	
			vservManager.showAtEnd();
		} 
		catch (Exception e) 
		{

		}
	}

	public final void showScreen(Displayable d)
	{
		display.setCurrent(d);
	}

	public void pauseApp()
	{
		// Pause is passed on only after startMainApp has become true, and pauseMainApp itself does
		// nothing.
		if (!VservManager.startMainApp) 
		{
			return;
		}
		pauseMainApp();
	}

	public void constructorMainApp() 
	{
		System.gc();
		splash = new SplashCanvas(this);
		System.out.println("Welcome pageeeeeeeee="+splash);
		// display is assigned before showScreen(splash), because showScreen calls
		// display.setCurrent.
		display = Display.getDisplay(this);
		showScreen(splash);
		System.out.println("........init StartMidlet");
	}

	protected void startApp() 
	{
		// Once VservManager.startMainApp is true, every startApp call, including each resume, goes
		// straight into startMainApp, which builds the Overlay only the first time.
		if (VservManager.startMainApp) 
		{
			startMainApp();
		} 
		else 
		{
			// Stops a second startApp that arrives before the flag flips from creating another
			// manager.
			if(isStartInstanceRunning)
				return;
			isStartInstanceRunning=true;
			configHashTable = new Hashtable();
			configHashTable.put("cache", "8634261a");
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("zoneId", "8634261a");
			configHashTable.put("viewMandatory", "false");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("showAt", "both");
			configHashTable
					.put("supportedScreens",
							"352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("showAds", "true");
			new VservManager(this, configHashTable).showAtStart();
		}
	}

}
