/*
 * Search input screen with a text field and three exclusive choice groups: search type, rating and
 * maximum results. The getters turn the current choices into request values. Numeric labels are
 * parsed to ints, and the non-numeric first choices fall back to -1, which
 * DocHelper.generateRequest treats as leaving that attribute out.
 */
package com.brabenia.imdb.pocket.ui;

import com.brabenia.imdb.pocket.Const;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A form that displays various options for searching 
 * a movie
 * 
 */
public class SearchForm extends Form {

	/**
	 * Matches the -1 that generateRequest checks before adding rating and max-result attributes.
	 */
	private static final int UNDEFINED 	= - 1;
	private static final String TITLE 				= "Title";
	private static final String ACTOR 				= "Actor";
	private static final String TV 							= "TV series";

	/**
	 * Accepts up to 200 characters of any input; the label stays fixed whichever search type is
	 * selected.
	 */
	private TextField searchText 							= new TextField("Title", null, 200, TextField.ANY);

	private String[] searchTypes 							= new String[] {TITLE, ACTOR, TV};
	private ChoiceGroup searchGroup 					= new ChoiceGroup("Type", Choice.EXCLUSIVE, searchTypes, null);

	private String[] ratingTypes 							= new String[] {"Any", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"};
	private ChoiceGroup ratingGroup 					= new ChoiceGroup("Rating", Choice.EXCLUSIVE, ratingTypes, null);

	private String[] maxResultTypes 					= new String[] {"All", "10", "5", "2", "1"};
	private ChoiceGroup maxResultGroup 				= new ChoiceGroup("Max results", Choice.EXCLUSIVE, maxResultTypes, null);
	
	public SearchForm() {
		super(Const.TITLE);
		init();
	}

	private void init() {
		this.append(searchText);
		this.append(searchGroup);
		this.append(ratingGroup);
		this.append(maxResultGroup);
	}

	public int getRating() {
		int result = UNDEFINED;
		try {
			// Selecting "Any" makes parseInt throw, so -1 is returned; selecting "7" returns 7.
			String rating = ratingGroup.getString(ratingGroup.getSelectedIndex());
			result = Integer.parseInt(rating);
		} catch (Exception e) {	;	}
		return result;
	}
	
	public int getMaxResult() {
		int result = UNDEFINED;
		try {
			// "All" likewise yields -1, while "5" yields 5.
			String maxValue = maxResultGroup.getString(maxResultGroup.getSelectedIndex());
			result = Integer.parseInt(maxValue);
		} catch (Exception e) { ; }
		return result;
	}
	
	public String getType() {
		// Returns the label itself, such as "TV series", which becomes the request's type
		// attribute.
		return searchGroup.getString(searchGroup.getSelectedIndex());
	}

	public String getText() {
		// An empty field gives an empty string, which generateRequest rejects with a warning
		// alert.
		return searchText.getString();
	}

}
