/*
 * Stand-in for the EffDom library, which no registry serves: only the members that the app calls.
 */
package org.effdom.me;

/**
 * A document: one root element
 */
public class Document {

	private Element root;

	Document() {
	}

	/**
	 * Makes the root element
	 * 
	 * @param id The root element's id
	 * @return The new root element
	 */
	public Element rootElement(short id) {
		root = new Element(id);
		return root;
	}

	/**
	 * @return The root element, or null when none is made
	 */
	public Element rootElement() {
		return root;
	}

}
