package com.brabenia.imdb.pocket;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This class constitutes the sole entry point for this 
 * MidP application 
 * 
 */
public class ImdbMIDlet extends MIDlet {

	/**
	 * Set in the constructor so other classes can reach the MIDlet statically.
	 */
	public static ImdbMIDlet midlet;
	public static Display display;
	private SearchController controller;

	public ImdbMIDlet() {
		midlet = this;
	}

	/**
	 * Stops the application
	 * 
	 * @param unconditional A bool indicating whether it is mandatory to 
	 * quit the app
	 * @throws MIDletStateChangeException Thrown in case a subsequent call 
	 * to destroyApp should be ignored
	 */
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		notifyDestroyed();
	}

	/**
	 * Stops this application gracefully
	 */
	public void exit() {
		try {
			// destroyApp here only calls notifyDestroyed.
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Indicates to the class that it should pause
	 */
	protected void pauseApp() {
		;
	}

	/**
	 * Initiates application screen and handling of UI-events
	 * on the first start; a resume keeps the screen shown
	 * 
	 * @throws MIDletStateChangeException Thrown in case this
	 * app should not start
	 */
	protected void startApp() throws MIDletStateChangeException {
		// Display must be set before SearchController is built, because its init shows the search
		// form through it.
		display = Display.getDisplay(this);
		// startApp also runs on resume; keeping the existing controller keeps the current screen
		// and state.
		if (controller == null) {
			controller = new SearchController();
		}
	}
	
}
