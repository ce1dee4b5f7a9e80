package com.brabenia.imdb.pocket;

import java.util.Enumeration;
import java.util.Vector;

import org.effdom.me.Document;
import org.effdom.me.DocumentFactory;
import org.effdom.me.Element;

/**
 * A help class for constructing request documents
 * and parsing response documents 
 * 
 */
public class DocHelper {

    /**
     * One factory shared by every request document built here.
     */
    private static final DocumentFactory factory = DocumentFactory.createInstance();

	/**
	 * Generates a request document 
	 * 
	 * @param type A search type
	 * @param text A search text
	 * @param rating A rating
	 * @param maxResult A maximum result
	 * @return Generated document
	 * @throws IllegalArgumentException If a bad parameter is passed
	 */
	public static Document generateRequest(String type, String text, int rating, int maxResult) 
		throws IllegalArgumentException{

		Document doc = factory.createDocument();
		Element root = doc.rootElement(ITag.IMDB_ELEM);
	    
		if (type != null) {
			root.attr(ITag.TYPE_ATTR, type);
		} else {
			throw new IllegalArgumentException("Missing type of search");
		}
		if (text != null && text.length() > 0) {
			root.attr(ITag.TEXT_ATTR, text);
		} else {
			throw new IllegalArgumentException("Missing text to search for");
		}
		// -1 means "not chosen" (SearchForm's UNDEFINED), so the attribute is left out rather than
		// sent as -1.
		if (rating != -1) {
			root.attr(ITag.RATING_ATTR, rating);
		}
		if (maxResult != -1) {
			root.attr(ITag.MAX_RESULT_ATTR, maxResult);
		}
	    
		return doc;
	 }

	/**
	 * Parses a response document to a Vector of Movie 
	 * 
	 * @param doc Response document
	 * @return A Vector of Movie
	 */
	public static Vector parseMovies(Document doc) {

		Vector movies = new Vector();
		Element root = doc.rootElement();
		
		// A root other than IMDB_RESULT_ELEM yields an empty Vector, not an error.
		if (root.id() == ITag.IMDB_RESULT_ELEM) {

			for (Enumeration movieElems = root.elements(ITag.MOVIE_ELEM); movieElems.hasMoreElements(); ) {

				// Attributes missing from a movie element stay as empty strings.
				String title = "";
				String year = "";
				String rating = "";
				String director = "";
				Element movieElem = (Element) movieElems.nextElement();

				if (movieElem.hasAttr(ITag.TITLE_ATTR)) {
					title = movieElem.attrValue(ITag.TITLE_ATTR);
				}
				if (movieElem.hasAttr(ITag.YEAR_ATTR)) {
					year = movieElem.attrValue(ITag.YEAR_ATTR);
				}
				if (movieElem.hasAttr(ITag.RATING_ATTR)) {
					rating = movieElem.attrValue(ITag.RATING_ATTR);
				}
				if (movieElem.hasAttr(ITag.DIRECTOR_ATTR)) {
					director = movieElem.attrValue(ITag.DIRECTOR_ATTR);
				}

				// The response carries no link or info, so both are left empty.
				Movie movie = new Movie(title, "", year, rating, "", director);
				
				for (Enumeration actorElems = movieElem.elements(ITag.ACTOR_ELEM); actorElems.hasMoreElements(); ) {
					String actor = ((Element) actorElems.nextElement()).attrValue(ITag.NAME_ATTR);
					movie.addActor(actor);
				}
				
				movies.addElement(movie);
			}
		}
		
		return movies;
	}
	
}
