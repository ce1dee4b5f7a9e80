package com.brabenia.imdb.pocket.ui;

import com.brabenia.imdb.pocket.Const;

import javax.microedition.lcdui.Form;

/**
 * Displayed while a search operation is undertaken
 * 
 */
public class InProgressForm extends Form {

	/**
	 * Has no commands of its own; SearchController adds Cancel and listens for it.
	 */
	public InProgressForm() {
		super(Const.TITLE);
		init();
	}
	
	private void init() {
		append("Please wait...");
	}

}
