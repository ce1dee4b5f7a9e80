/*
 * Checks how DocHelper turns a search into a request document and how it reads movies back out of
 * an answer document, both built on the EffDom element tree. The request tests read attributes off
 * the request's root, and the answer test builds a result tree by hand and parses it.
 */
package com.brabenia.imdb.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.effdom.me.Document;
import org.effdom.me.DocumentFactory;
import org.effdom.me.Element;
import org.junit.Test;

/**
 * The rules that a search's request and answer rest on
 */
public class DocHelperTest {

	@Test
	public void requestHoldsTheSearch() {
		Element root = DocHelper.generateRequest("Actor", "Pacino", 8, 5).rootElement();
		assertEquals(ITag.IMDB_ELEM, root.id());
		assertEquals("Actor", root.attrValue(ITag.TYPE_ATTR));
		assertEquals("Pacino", root.attrValue(ITag.TEXT_ATTR));
		assertEquals("8", root.attrValue(ITag.RATING_ATTR));
		assertEquals("5", root.attrValue(ITag.MAX_RESULT_ATTR));

		// Passing -1 as the rating and the maximum leaves both attributes out of the request.
		root = DocHelper.generateRequest("Title", "Heat", -1, -1).rootElement();
		assertFalse(root.hasAttr(ITag.RATING_ATTR));
		assertFalse(root.hasAttr(ITag.MAX_RESULT_ATTR));
	}

	@Test
	public void requestWithoutTypeOrTextIsRefused() {
		// A null type and an empty text are each refused with IllegalArgumentException, and the
		// message tells which one is missing.
		try {
			DocHelper.generateRequest(null, "Heat", -1, -1);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Missing type of search", e.getMessage());
		}
		try {
			DocHelper.generateRequest("Title", "", -1, -1);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Missing text to search for", e.getMessage());
		}
	}

	@Test
	public void answerGivesMovies() {
		Document doc = DocumentFactory.createInstance().createDocument();
		Element movie = doc.rootElement(ITag.IMDB_RESULT_ELEM).addElement(ITag.MOVIE_ELEM);
		movie.attr(ITag.TITLE_ATTR, "Heat");
		movie.attr(ITag.YEAR_ATTR, 1995);
		movie.attr(ITag.RATING_ATTR, "8.3");
		movie.attr(ITag.DIRECTOR_ATTR, "Michael Mann");
		movie.addElement(ITag.ACTOR_ELEM).attr(ITag.NAME_ATTR, "Al Pacino");
		movie.addElement(ITag.ACTOR_ELEM).attr(ITag.NAME_ATTR, "Val Kilmer");
		doc.rootElement().addElement(ITag.MOVIE_ELEM);

		Vector movies = DocHelper.parseMovies(doc);
		assertEquals(2, movies.size());
		Movie heat = (Movie) movies.elementAt(0);
		// Actors come back in document order.
		assertEquals("Heat 1995 8.3 Michael Mann [Al Pacino, Val Kilmer]",
				heat.title + " " + heat.year + " " + heat.rating + " " + heat.director + " " + heat.actors);
		assertEquals("", ((Movie) movies.elementAt(1)).title);

		// rootElement(id) replaces the root, so an answer whose root is IMDB_ELEM instead of
		// IMDB_RESULT_ELEM yields no movies even though it has a movie child.
		doc.rootElement(ITag.IMDB_ELEM).addElement(ITag.MOVIE_ELEM);
		assertEquals(0, DocHelper.parseMovies(doc).size());
	}

}
