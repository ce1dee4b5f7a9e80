package com.brabenia.imdb.pocket;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The app's jobs, run in MicroEmulator's headless host in this JVM
 */
public class ImdbMIDletTest {

	@Before
	public void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "com.brabenia.imdb.pocket.ImdbMIDlet"});
		await("Imdb Pocket - Beta");
	}

	@Test
	public void startShowsSearchForm() throws Exception {
		String shown = await("Imdb Pocket - Beta\nTitle\nRating\nMax results\n[Search][Exit]");
		assertTrue(shown, ImdbMIDlet.display.getCurrent() instanceof Form);
	}

	@Test
	public void exitEndsMidlet() throws Exception {
		fire("Exit");
		assertNotSame(ImdbMIDlet.midlet, MIDletBridge.getCurrentMIDlet());
	}

	/** Fires the command with that label on the current screen, as the host does */
	static void fire(String label) throws Exception {
		Displayable disp = ImdbMIDlet.display.getCurrent();
		for (Enumeration e = commands(disp); e.hasMoreElements(); ) {
			Command cmd = (Command) e.nextElement();
			if (cmd.getLabel().equals(label)) {
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(cmd, disp);
				return;
			}
		}
		fail("No command " + label + " on " + text(disp));
	}

	/** Waits until the current screen's text holds the given one, and returns it */
	static String await(String part) throws Exception {
		String shown = null;
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			Displayable disp = ImdbMIDlet.display == null ? null : ImdbMIDlet.display.getCurrent();
			shown = disp == null ? null : text(disp);
			if (shown != null && shown.contains(part)) {
				return shown;
			}
		}
		throw new AssertionError("Awaited " + part + ", shown " + shown);
	}

	/** The screen's title, its items' labels and texts, one a line, then its commands' labels in [] */
	static String text(Displayable disp) throws Exception {
		StringBuilder text = new StringBuilder(disp.getTitle());
		if (disp instanceof Alert) {
			text.append("\n" + ((Alert) disp).getString());
		}
		for (int i = 0; disp instanceof Form && i < ((Form) disp).size(); i++) {
			Item item = ((Form) disp).get(i);
			text.append("\n" + (item instanceof StringItem ? ((StringItem) item).getText() : item.getLabel()));
		}
		text.append("\n");
		for (Enumeration e = commands(disp); e.hasMoreElements(); ) {
			text.append("[" + ((Command) e.nextElement()).getLabel() + "]");
		}
		return text.toString();
	}

	static Enumeration commands(Displayable disp) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		return ((Vector) getCommands.invoke(disp)).elements();
	}

}
