/*
 * Offers an upgrade when a response reports a version. The constructor queues run on the display's
 * serial queue. run shows a Yes/No alert over whatever screen is current. commandAction then
 * either asks the platform to open the download and exits, or returns to that screen.
 */
package com.brabenia.imdb.pocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Deals with the indication of a new app version 
 * 
 */
public class VersionController implements CommandListener, Runnable {

	private String newVersion;
	private Displayable current;

	private Command yesCmd					= new Command("Yes", Command.OK, 4);
	private Command noCmd					= new Command("No", Command.CANCEL, 3);
	
	/**
	 * Static, so once one alert has been shown no later instance queues another; the flag is set
	 * in run, not in the constructor.
	 */
	private static boolean isShown		=	false;

	public VersionController(String aNewVersion) {
		newVersion = aNewVersion;
		if (!isShown) {
			ImdbMIDlet.display.callSerially(this);
		}
	}
	
	/**
	 * Shows the alert once the screens set before it are shown
	 */
	public void run() {
		Alert alert = new Alert(Const.TITLE, "New version available." + Const.CR + "Upgrade (recommended)?", 
				null, AlertType.INFO);
		alert.setCommandListener(this);
		alert.addCommand(yesCmd);
		alert.addCommand(noCmd);
		// Captured when the alert is shown, after earlier queued screen changes have taken effect,
		// so No returns to the screen the user was on.
		current = ImdbMIDlet.display.getCurrent();
		isShown = true;
		ImdbMIDlet.display.setCurrent(alert, current);
	}

	public void commandAction(Command cmd, Displayable disp) {

		if (cmd == yesCmd) {
			try {
				// Any exception from the request or exit shows a failure alert that falls back to
				// the saved screen.
				ImdbMIDlet.midlet.platformRequest(Const.APP_JAR_URL);
				ImdbMIDlet.midlet.exit();
			} catch (Exception e) {
				e.printStackTrace();
				ImdbMIDlet.display.setCurrent(new Alert(Const.TITLE, "Upgrade failed", null, AlertType.WARNING), current);
			}
		} else {
			ImdbMIDlet.display.setCurrent(current);
		}
	}

}
