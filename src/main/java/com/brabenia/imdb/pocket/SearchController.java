package com.brabenia.imdb.pocket;

import com.brabenia.imdb.pocket.com.ComListener;
import com.brabenia.imdb.pocket.com.HttpHandler;
import com.brabenia.imdb.pocket.ui.InProgressForm;
import com.brabenia.imdb.pocket.ui.MovieForm;
import com.brabenia.imdb.pocket.ui.SearchForm;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.effdom.me.Document;

/**
 * This class provides the interface between 
 * SearchForm & MovieForm on the one hand and 
 * HttpHandler on the other by acting as a listener
 * and an observer of various UI events 
 * 
 */
public class SearchController implements CommandListener, ComListener {

	/**
	 * Lower priority values are the more important commands when the device lays out its menu.
	 */
	private Command searchCmd 					= new Command("Search", Command.OK, 4);
	private Command exitCmd				 		= new Command("Exit", Command.EXIT, 7);
	private Command cancelCmd 		= new Command("Cancel", Command.CANCEL, 3);
	private Command backCmd 				= new Command("Back", Command.BACK, 2);
	
	private SearchForm searchForm						= new SearchForm();
	private InProgressForm inProgressForm 	= new InProgressForm();

	private Displayable searchResult;
	private HttpHandler httpHandler;

	public SearchController() {
		init();
	}
	
	private void init() {
		searchForm.addCommand(searchCmd);
		searchForm.addCommand(exitCmd);
		searchForm.setCommandListener(this);
		
		inProgressForm.addCommand(cancelCmd);
		inProgressForm.setCommandListener(this);
		
		// Runs from the constructor, so ImdbMIDlet.display must already be set.
		ImdbMIDlet.display.setCurrent(searchForm);
	}

	/**
	 * Called by a platform-supplied thread to generate a search request  
	 * on button action
	 * 
	 * @param cmd A Command
	 * @param disp A Displayable
	 */
	public void commandAction(Command cmd, Displayable disp) {

		if (disp == searchForm) {
			if (cmd == searchCmd) { 
				try {
					// The request is built first, so bad input shows an alert and the search form
					// stays current.
					final Document doc = DocHelper.generateRequest(searchForm.getType(), searchForm.getText(), 
							searchForm.getRating(), searchForm.getMaxResult());
					ImdbMIDlet.display.setCurrent(inProgressForm);
					// Each search gets its own handler, so a stopped one cannot report into the
					// next search.
					httpHandler = new HttpHandler();
					// callSerially lets the in-progress form be shown before the handler's thread
					// starts.
					ImdbMIDlet.display.callSerially(new Runnable() {
						public void run() {
							httpHandler.reqRespDoc(doc, SearchController.this);
						}
					});
				} catch (IllegalArgumentException e) {
					Alert alert = new Alert(Const.TITLE, e.getMessage(), null, AlertType.WARNING);
					ImdbMIDlet.display.setCurrent(alert, searchForm);
				}
			} else if (cmd == exitCmd){
				ImdbMIDlet.midlet.exit();
			}
		} else if (disp == inProgressForm) {
			// The screen changes before stop, so a late response fails the current-screen check in
			// newData.
			if (cmd == cancelCmd && httpHandler != null) {
				ImdbMIDlet.display.setCurrent(searchForm);
				httpHandler.stop();
			}
		} else if (disp == searchResult) {
			if (cmd == backCmd) {
				ImdbMIDlet.display.setCurrent(searchForm);
			}
		}
	}

	/**
	 * Called by HttpHandler when a response document has arrived     
	 * 
	 * @param handler An HttpHandler
	 * @param doc Response document
	 */
	public void newData(HttpHandler handler, Document doc) {
		Vector movies = DocHelper.parseMovies(doc);
		// Results arriving after Cancel, or while another screen shows, are parsed but dropped.
		if (ImdbMIDlet.display.getCurrent() == inProgressForm) {
			searchResult = new MovieForm(movies).getDisp();
			searchResult.addCommand(backCmd);
			searchResult.setCommandListener(this);
			ImdbMIDlet.display.setCurrent(searchResult);
		}
	}

	/**
	 * Called by HttpHandler when an operation has resulted
	 * in a failure 
	 * 
	 * @param handler An HttpHandler
	 */
	public void sendFailed(HttpHandler handler) {
		// Once dismissed, the alert returns to the search form, whatever screen was current.
		Alert alert = new Alert(Const.TITLE, "Search failed", null, AlertType.WARNING);
		ImdbMIDlet.display.setCurrent(alert, searchForm);
	}

}
