/*
 * Stand-in for the app's server (http://imdbpocket.example/imdb), for trying and testing the app on this
 * machine: it reads the search document, searches movies.txt beside it (title|year|rating|director|
 * actors|kind per line) and answers the movies found. Not packed into the MIDlet jar.
 * Start: java -cp target/classes server.ImdbServer PORT [NEWEST_APP_VERSION]
 */
package server;

import com.brabenia.imdb.pocket.ITag;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.effdom.me.Document;
import org.effdom.me.DocumentFactory;
import org.effdom.me.Element;

public class ImdbServer {

	private static final DocumentFactory factory = DocumentFactory.createInstance();

	/**
	 * Starts the stand-in on a loopback port
	 * 
	 * @param port A port, 0 for a free one
	 * @param newest The newest version of the app, or null
	 * @return The started server
	 * @throws IOException If the port can't be had
	 */
	public static HttpServer start(int port, String newest) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/imdb", exchange -> answer(exchange, newest));
		server.start();
		return server;
	}

	/**
	 * @param args The port, and optionally the newest version of the app
	 * @throws IOException If the port can't be had
	 */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
	}

	private static void answer(HttpExchange exchange, String newest) throws IOException {
		Element request = factory.createDocumentReader().read(exchange.getRequestBody()).rootElement();
		String type = request.attrValue(ITag.TYPE_ATTR);
		String text = request.attrValue(ITag.TEXT_ATTR).toLowerCase();
		double rating = request.hasAttr(ITag.RATING_ATTR) ? Double.parseDouble(request.attrValue(ITag.RATING_ATTR)) : 0;
		int max = request.hasAttr(ITag.MAX_RESULT_ATTR) ? Integer.parseInt(request.attrValue(ITag.MAX_RESULT_ATTR)) : Integer.MAX_VALUE;

		Document doc = factory.createDocument();
		Element root = doc.rootElement(ITag.IMDB_RESULT_ELEM);
		BufferedReader movies = new BufferedReader(new InputStreamReader(ImdbServer.class.getResourceAsStream("movies.txt"), "UTF-8"));
		for (String line; max > 0 && (line = movies.readLine()) != null; ) {
			String[] field = line.split("\\|");
			String[] actors = field[4].split(",");
			boolean found = false;
			if ("Actor".equals(type)) {
				for (String actor : actors) {
					found |= actor.toLowerCase().contains(text);
				}
			} else {
				found = field[0].toLowerCase().contains(text) && (!"TV series".equals(type) || "TV series".equals(field[5]));
			}
			if (found && Double.parseDouble(field[2]) >= rating) {
				Element movie = root.addElement(ITag.MOVIE_ELEM);
				movie.attr(ITag.TITLE_ATTR, field[0]);
				movie.attr(ITag.YEAR_ATTR, field[1]);
				movie.attr(ITag.RATING_ATTR, field[2]);
				movie.attr(ITag.DIRECTOR_ATTR, field[3]);
				for (String actor : actors) {
					movie.addElement(ITag.ACTOR_ELEM).attr(ITag.NAME_ATTR, actor);
				}
				max--;
			}
		}
		movies.close();

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		factory.createDocumentWriter().write(doc, body);
		if (newest != null && !newest.equals(exchange.getRequestHeaders().getFirst(ITag.VERSION_ATTR))) {
			exchange.getResponseHeaders().set(ITag.VERSION_ATTR, newest);
		}
		exchange.sendResponseHeaders(200, body.size());
		exchange.getResponseBody().write(body.toByteArray());
		exchange.close();
	}

}
