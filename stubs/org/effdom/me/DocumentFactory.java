/*
 * Stand-in for the EffDom library, which no registry serves: only the members that the app calls.
 */
package org.effdom.me;

import org.effdom.me.io.DocumentReader;
import org.effdom.me.io.DocumentWriter;

/**
 * Creates documents and the reader and writer of their binary form
 */
public class DocumentFactory {

	/**
	 * @return A new factory
	 */
	public static DocumentFactory createInstance() {
		return new DocumentFactory();
	}

	/**
	 * @return A new document without a root element
	 */
	public Document createDocument() {
		return new Document();
	}

	/**
	 * @return A new reader of documents
	 */
	public DocumentReader createDocumentReader() {
		return new DocumentReader();
	}

	/**
	 * @return A new writer of documents
	 */
	public DocumentWriter createDocumentWriter() {
		return new DocumentWriter();
	}

}
