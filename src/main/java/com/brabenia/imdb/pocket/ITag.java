/*
 * Numeric element and attribute identifiers used to build request documents and read response
 * documents, plus a version string and header name that the HTTP layer sends with each request.
 */
package com.brabenia.imdb.pocket;

/**
 * Contains tag names used in Imdb xml documents
 * 
 */
public class ITag {

    public static final String VERSION = "0.0";
    public static final String VERSION_ATTR = "ImdbVer";

    /**
     * Elements and attributes share one numeric space, so every id must stay distinct; the other
     * end decodes documents by these numbers.
     */
    public static final short IMDB_ELEM = 1;
    public static final short TYPE_ATTR = 2;
    public static final short TEXT_ATTR = 3;
    /**
     * Serves as the rating filter on requests and as the rating attribute on returned movie
     * elements.
     */
    public static final short RATING_ATTR = 4;
    public static final short MAX_RESULT_ATTR = 5;
    public static final short IMDB_RESULT_ELEM = 6;

    public static final short TITLE_ATTR = 7;
    public static final short YEAR_ATTR = 8;
    public static final short DIRECTOR_ATTR = 9;

    public static final short ACTOR_ELEM = 10;
    public static final short MOVIE_ELEM = 11;
    public static final short NAME_ATTR = 12;

}
