package com.brabenia.imdb.pocket.com;

import org.effdom.me.Document;

/**
 * Implement this interface to receive http response document
 * or notification that connection to host failed 
 * 
 */
public interface ComListener {

	/**
	 * Both are called on HttpHandler's worker thread, and only while it has not been stopped.
	 */
	public void newData(HttpHandler searchHandler, Document doc);
	public void sendFailed(HttpHandler searchHandler);

}
