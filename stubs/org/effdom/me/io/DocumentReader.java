/*
 * Stand-in for the EffDom library, which no registry serves: only the members that the app calls.
 */
package org.effdom.me.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.effdom.me.Document;
import org.effdom.me.DocumentFactory;
import org.effdom.me.Element;

/**
 * Reads a document in the binary form that DocumentWriter writes
 */
public class DocumentReader {

	/**
	 * Reads a document
	 * 
	 * @param is The stream to read from
	 * @return The document read
	 * @throws IOException If the stream fails or ends before the document does
	 */
	public Document read(InputStream is) throws IOException {
		DataInputStream in = new DataInputStream(is);
		Document doc = DocumentFactory.createInstance().createDocument();
		read(doc.rootElement(in.readShort()), in);
		return doc;
	}

	private void read(Element elem, DataInputStream in) throws IOException {
		while (in.readBoolean()) {
			elem.attr(in.readShort(), in.readUTF());
		}
		while (in.readBoolean()) {
			read(elem.addElement(in.readShort()), in);
		}
	}

}
