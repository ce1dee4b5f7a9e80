/*
 * Runs the MIDlet end to end inside MicroEmulator's headless host, starting one ImdbServer on a
 * loopback port for the whole class. The JVM's HTTP proxy settings send the app's requests to
 * whatever loopback port a test picks, so a test can swap in a listener that refuses, fails,
 * answers 500 or stays silent. Before each test the MIDlet is launched again, and tests then act
 * only through search and fire and check results with await. await polls the current screen,
 * rendered as text by text(), every 50 ms for about 5 seconds.
 */
package com.brabenia.imdb.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import server.ImdbServer;

/**
 * The app's jobs, run in MicroEmulator's headless host in this JVM
 */
public class ImdbMIDletTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ImdbServer.start(0, null);
		// With the proxy host on loopback, only http.proxyPort has to change (see proxyTo) to
		// redirect the app's next request.
		System.setProperty("http.proxyHost", "127.0.0.1");
	}

	@Before
	public void start() throws Exception {
		// The proxy port is reset on every test because some tests point it at other listeners.
		proxyTo(server.getAddress().getPort());
		// Clearing display stops await from matching the previous test's screen, since await
		// treats a null display as nothing shown.
		ImdbMIDlet.display = null;
		// --usesystemclassloader runs the MIDlet on the test's own classes, so the static display
		// and midlet read here are the app's.
		Headless.main(new String[] {"--usesystemclassloader", "com.brabenia.imdb.pocket.ImdbMIDlet"});
		await("Imdb Pocket - Beta");
	}

	@Test
	public void startShowsSearchForm() throws Exception {
		// The form renders as its title, each item's label on its own line, then the commands.
		String shown = await("Imdb Pocket - Beta\nTitle\nType\nRating\nMax results\n[Search][Exit]");
		assertTrue(shown, ImdbMIDlet.display.getCurrent() instanceof Form);
	}

	@Test
	public void exitEndsMidlet() throws Exception {
		fire("Exit");
		awaitEnd();
	}

	@Test
	public void searchListsMatchingMovies() throws Exception {
		search("THE", "Rating", "9", "Max results", "2");
		String shown = await("[Back]");
		assertTrue(shown, shown.startsWith("Imdb Pocket - Beta\nThe Godfather\nYear: 1972\nRating: 9.2\n"
				+ "Director: Francis Ford Coppola\n\nThe Godfather Part II\n"));
		// With "Max results" set to 2 the text must hold "Director" exactly twice:
		// "aDirectorbDirector[Back]".split("Director") gives 3 pieces, and 3 - 1 = 2.
		assertEquals(shown, 2, shown.split("Director").length - 1);
	}

	@Test
	public void actorSearchFindsTheActorsMovies() throws Exception {
		search("pacino", "Type", "Actor");
		// The newlines make this match only a whole title line.
		await("\nHeat\n");
	}

	@Test
	public void emptySearchTextWarns() throws Exception {
		search("");
		await("Missing text to search for");
		fire("OK");
		await("[Search][Exit]");
	}

	@Test
	public void backShowsSearchForm() throws Exception {
		search("heat");
		await("Michael Mann");
		fire("Back");
		await("[Search][Exit]");
	}

	@Test
	public void failedSearchWarns() throws Exception {
		// Closing the socket frees the port with nothing listening, so the app's connection is
		// refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		proxyTo(closed.getLocalPort());
		search("heat");
		await("Search failed");
		fire("OK");
		await("[Search][Exit]");

		// This server answers 500 with no body; a length of -1 means no body in HttpServer.
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		refusing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		refusing.start();
		proxyTo(refusing.getAddress().getPort());
		search("heat");
		await("Search failed");
		refusing.stop(0);

		// A raw socket lets the test see whether the app closes the connection after a 500 reply.
		// The timeout keeps accept from hanging.
		ServerSocket answering = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		answering.setSoTimeout(5000);
		proxyTo(answering.getLocalPort());
		// The port is switched before OK so that the next search reaches this socket.
		fire("OK");
		await("[Search][Exit]");
		search("heat");
		Socket accepted = answering.accept();
		accepted.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 5\r\n\r\nError".getBytes());
		await("Search failed");
		// If the app left the connection open, the read below would fail after 5 seconds rather
		// than hang.
		accepted.setSoTimeout(5000);
		InputStream request = accepted.getInputStream();
		while (request.read() != -1) {
			// the request, then the end of the connection that the app closes
		}
		answering.close();
	}

	@Test
	public void resumeKeepsTheShownScreen() throws Exception {
		search("heat");
		await("Michael Mann");
		// The MIDlet is paused and restarted the way the host would do it. The sleep gives
		// startApp time to change the screen before the check that the results still show.
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		Thread.sleep(500);
		await("Michael Mann");
	}

	@Test
	public void cancelReturnsToSearchForm() throws Exception {
		// This listener accepts but never answers, so the app stays on its wait screen.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		silent.setSoTimeout(5000);
		proxyTo(silent.getLocalPort());
		search("heat");
		// Accepting first makes sure the request is in flight before Cancel is fired.
		Socket accepted = silent.accept();
		await("Please wait...");
		fire("Cancel");
		await("[Search][Exit]");
		// Closing the connection after Cancel makes the app's pending request fail. The sleep and
		// second await check that this late failure does not replace the form.
		accepted.close();
		silent.close();
		Thread.sleep(500);
		await("[Search][Exit]");
	}

	@Test
	public void newVersionIsOffered() throws Exception {
		// ImdbServer adds the version header only when the request's version header differs from
		// "0.1", which is what makes the app offer an upgrade.
		HttpServer newer = ImdbServer.start(0, "0.1");
		proxyTo(newer.getAddress().getPort());
		search("heat");
		String shown = await("New version available.\nUpgrade (recommended)?");
		assertTrue(shown, shown.contains("[Yes]") && shown.contains("[No]"));
		fire("No");
		await("Michael Mann");

		// The offer is expected to show again only after VersionController.isShown is reset, so
		// the test sets it back to false by reflection.
		Field isShown = VersionController.class.getDeclaredField("isShown");
		isShown.setAccessible(true);
		isShown.set(null, false);
		fire("Back");
		await("[Search][Exit]");
		search("heat");
		await("Upgrade (recommended)?");
		fire("Yes");
		awaitEnd();
		newer.stop(0);
	}

	static void awaitEnd() throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, until the host's current MIDlet is no longer this
		// app's.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == ImdbMIDlet.midlet; i++) {
			Thread.sleep(50);
		}
		assertNotSame(ImdbMIDlet.midlet, MIDletBridge.getCurrentMIDlet());
	}

	static void proxyTo(int port) {
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Fills the search form with the text and, for each choice's label, the value given after it; fires Search */
	static void search(String text, String... choices) throws Exception {
		// The current screen must be the search form, with the text field as its item 0.
		Form form = (Form) ImdbMIDlet.display.getCurrent();
		((TextField) form.get(0)).setString(text);
		// choices come in label and value pairs, and only the option whose string equals the value
		// is marked selected.
		for (int c = 0; c < choices.length; c += 2) {
			for (int i = 0; i < form.size(); i++) {
				if (choices[c].equals(form.get(i).getLabel())) {
					ChoiceGroup group = (ChoiceGroup) form.get(i);
					for (int j = 0; j < group.size(); j++) {
						group.setSelectedIndex(j, group.getString(j).equals(choices[c + 1]));
					}
				}
			}
		}
		fire("Search");
	}

	/** Fires the command with that label on the current screen, on the host's event thread */
	static void fire(String label) throws Exception {
		Displayable disp = ImdbMIDlet.display.getCurrent();
		for (Enumeration e = commands(disp); e.hasMoreElements(); ) {
			Command cmd = (Command) e.nextElement();
			if (cmd.getLabel().equals(label)) {
				// callSerially runs commandAction on the host's event thread, the same thread a
				// key press would use. Only the first command with a matching label fires.
				ImdbMIDlet.display.callSerially(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(cmd, disp));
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

	/** The screen's title, its alert text or items' labels and texts, a line each, then its commands' labels in [] */
	static String text(Displayable disp) throws Exception {
		StringBuilder text = new StringBuilder(disp.getTitle() + "\n");
		if (disp instanceof Alert) {
			text.append(((Alert) disp).getString() + "\n");
		}
		for (int i = 0; disp instanceof Form && i < ((Form) disp).size(); i++) {
			Item item = ((Form) disp).get(i);
			// A StringItem adds only its text, with no newline of its own, while any other item
			// adds its label followed by a newline.
			text.append(item instanceof StringItem ? ((StringItem) item).getText() : item.getLabel() + "\n");
		}
		for (Enumeration e = commands(disp); e.hasMoreElements(); ) {
			text.append("[" + ((Command) e.nextElement()).getLabel() + "]");
		}
		return text.toString();
	}

	static Enumeration commands(Displayable disp) throws Exception {
		// Displayable has no public getter for its commands, so the host's own getCommands method
		// is called by reflection.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		return ((Vector) getCommands.invoke(disp)).elements();
	}

}
