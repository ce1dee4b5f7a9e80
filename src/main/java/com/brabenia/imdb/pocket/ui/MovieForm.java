/*
 * Builds the results screen. getDisp walks the movie list and, for each movie, creates string
 * items for title, year, rating and director separated by newline items. It then copies them into
 * an array for a new Form. Actors, link and info are not displayed.
 */
package com.brabenia.imdb.pocket.ui;

import com.brabenia.imdb.pocket.Const;
import com.brabenia.imdb.pocket.Movie;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Presents provided movie information in a Form
 * 
 */
public class MovieForm {

	private Vector movies;
	
	public MovieForm(Vector movies) {
		this.movies = movies;
	}
	
	public Displayable getDisp() {

		Enumeration movieEnum = movies.elements();
		Vector itemVec = new Vector();
		
		while (movieEnum.hasMoreElements()) {
			Movie movie = (Movie) movieEnum.nextElement();
			
			// Nine items per movie: three movies give 27 items, and an empty list gives a Form
			// with no items.
			itemVec.addElement(new StringItem(null, movie.title));
			itemVec.addElement(new StringItem(null, "\n"));
			itemVec.addElement(new StringItem(null, "Year: " + movie.year));
			itemVec.addElement(new StringItem(null, "\n"));
			itemVec.addElement(new StringItem(null, "Rating: " + movie.rating));
			itemVec.addElement(new StringItem(null, "\n"));
			itemVec.addElement(new StringItem(null, "Director: " + movie.director));
			itemVec.addElement(new StringItem(null, "\n"));
			itemVec.addElement(new StringItem(null, "\n"));
		}

		// Copied into an array because this Form constructor takes Item[]; the movie enumeration
		// variable is reused to walk the items.
		Item[] items = new Item[itemVec.size()];
		movieEnum = itemVec.elements();
		int i = 0;
		while (movieEnum.hasMoreElements()) {
			items[i] =  (Item) movieEnum.nextElement();
			i++;
		}
		
		return new Form(Const.TITLE, items);
	}
	
}
