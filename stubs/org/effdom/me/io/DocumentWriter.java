/*
 * Stand-in for the EffDom library, which no registry serves: only the members that the app calls.
 */
package org.effdom.me.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import org.effdom.me.Document;
import org.effdom.me.Element;

/**
 * Writes a document in a compact binary form: each element as its id, then each attribute
 * (true, id, value), then false, then each child element (true, element), then false
 */
public class DocumentWriter {

	/**
	 * Writes a document
	 * 
	 * @param doc A document with a root element
	 * @param os The stream to write to
	 * @throws IOException If the stream fails
	 */
	public void write(Document doc, OutputStream os) throws IOException {
		DataOutputStream out = new DataOutputStream(os);
		write(doc.rootElement(), out);
		out.flush();
	}

	private void write(Element elem, DataOutputStream out) throws IOException {
		out.writeShort(elem.id());
		for (Enumeration e = elem.attrIds(); e.hasMoreElements(); ) {
			short attrId = ((Short) e.nextElement()).shortValue();
			out.writeBoolean(true);
			out.writeShort(attrId);
			out.writeUTF(elem.attrValue(attrId));
		}
		out.writeBoolean(false);
		for (Enumeration e = elem.elements(); e.hasMoreElements(); ) {
			out.writeBoolean(true);
			write((Element) e.nextElement(), out);
		}
		out.writeBoolean(false);
	}

}
