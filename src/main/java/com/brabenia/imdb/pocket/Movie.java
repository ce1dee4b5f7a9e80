/*
 * Holds one movie's text fields, fixed at construction, and a list of actor names that grows
 * through addActor.
 */
package com.brabenia.imdb.pocket;

import java.util.Vector;

/**
 * Constitutes a movie struct
 * 
 */
public class Movie {

	public final String title;
	public final String link;
	public final String year;
	public final String rating;
	public final String info;
	public final String director;
	/**
	 * Only the reference is final; the Vector starts empty and gains one entry per addActor call.
	 */
	public final Vector actors = new Vector();
	
	public Movie(String aTitle, String aLink, String aYear, 
			String aRating, String aInfo, String aDirector) {
		
		title 		= aTitle;
		link 			= aLink;
		year	 		= aYear;
		rating 		= aRating;
		info 			= aInfo;
		director 	= aDirector;
	}
	
	public void addActor(String actor) {
		actors.addElement(actor);
	}
	
}
