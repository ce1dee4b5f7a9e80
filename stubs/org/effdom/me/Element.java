/*
 * Stand-in for the EffDom library, which no registry serves: only the members that the app calls.
 */
package org.effdom.me;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An element: an id, attributes by id and child elements in order
 */
public class Element {

	private final short id;
	private final Hashtable attrs = new Hashtable();
	private final Vector children = new Vector();

	Element(short anId) {
		id = anId;
	}

	/**
	 * @return This element's id
	 */
	public short id() {
		return id;
	}

	/**
	 * Sets an attribute
	 * 
	 * @param attrId An attribute id
	 * @param value Its value
	 */
	public void attr(short attrId, String value) {
		attrs.put(new Short(attrId), value);
	}

	/**
	 * Sets an attribute
	 * 
	 * @param attrId An attribute id
	 * @param value Its value
	 */
	public void attr(short attrId, int value) {
		attr(attrId, String.valueOf(value));
	}

	/**
	 * @param attrId An attribute id
	 * @return Whether this element has that attribute
	 */
	public boolean hasAttr(short attrId) {
		return attrs.containsKey(new Short(attrId));
	}

	/**
	 * @param attrId An attribute id
	 * @return Its value, an int as its decimal digits, or null when not set
	 */
	public String attrValue(short attrId) {
		return (String) attrs.get(new Short(attrId));
	}

	/**
	 * @return An Enumeration of the ids (Short) of this element's attributes
	 */
	public Enumeration attrIds() {
		return attrs.keys();
	}

	/**
	 * Adds a child element
	 * 
	 * @param childId The child's id
	 * @return The new child element
	 */
	public Element addElement(short childId) {
		Element child = new Element(childId);
		children.addElement(child);
		return child;
	}

	/**
	 * @return An Enumeration of all child elements, in order
	 */
	public Enumeration elements() {
		return children.elements();
	}

	/**
	 * @param childId A child element id
	 * @return An Enumeration of the child elements with that id, in order
	 */
	public Enumeration elements(short childId) {
		Vector result = new Vector();
		for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
			Element child = (Element) e.nextElement();
			if (child.id == childId) {
				result.addElement(child);
			}
		}
		return result.elements();
	}

}
