/*
 * String constants shared across the app: a newline, the screen title and the upgrade download
 * address.
 */
package com.brabenia.imdb.pocket;

/**
 * Constants 
 *
 */
public class Const {

	public static final String CR = "\n";
	public static final String TITLE = "Imdb Pocket - Beta";
	public static final String APP_JAR_URL = "http://imdbpocket.example/ImdbPocket.jar";
	
}
