package app;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad library's VservManager, which cannot be had. It shows no ad: at start it
 * hands control straight to the game, at the end it ends the MIDlet.
 */
public class VservManager 
{
	public static boolean startMainApp = false;
	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) 
	{
		this.midlet = midlet;
	}

	public void showAtStart() 
	{
		startMainApp = true;
		((StartMidlet) midlet).constructorMainApp();
		((StartMidlet) midlet).startMainApp();
	}

	public void showAtEnd() 
	{
		midlet.notifyDestroyed();
	}
}
