/*
 * Posts one request document over HTTP on a background thread and passes the parsed response, or a
 * failure, to a listener. reqRespDoc stores the document and listener and starts the thread that
 * executes run. stop sets a flag that suppresses later callbacks and interrupts that thread. run
 * writes the document, treats any status but 200 as failure, reads the reply, notifies the
 * listener and creates a VersionController when the response carries a version header.
 */
package com.brabenia.imdb.pocket.com;

import com.brabenia.imdb.pocket.ITag;
import com.brabenia.imdb.pocket.VersionController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.effdom.me.Document;
import org.effdom.me.DocumentFactory;
import org.effdom.me.io.DocumentReader;
import org.effdom.me.io.DocumentWriter;

/**
 * A class that deals with sending a search request and 
 * receiving a response document 
 * 
 */
public class HttpHandler implements Runnable {

  private static final String URL = "http://imdbpocket.example/imdb";

  private ComListener listener;
  private Document doc;
  private Thread thread;
  private String url = URL;
  private final DocumentReader reader;
  private final DocumentWriter writer;
  private final DocumentFactory factory;
  /**
   * Once true, neither newData nor sendFailed reaches the listener, so a cancelled search cannot
   * replace the screen shown after cancelling.
   */
  private boolean isStopped = false;
  
  public HttpHandler() {
    factory = DocumentFactory.createInstance();
    reader = factory.createDocumentReader();
    writer = factory.createDocumentWriter();
  }

  /**
   * Starts a thread to deal with receiving and
   * parsing a response document to a request document  
   *
   * @param doc Request document
   * @param l Listener waiting response notifcations
   */
  public void reqRespDoc(Document doc, ComListener l) {
	  this.doc = doc;
	  listener = l;
	  thread = new Thread(this);
	  thread.start();
  }
  
  public void stop() {
	  isStopped = true;
	  try {
		  // If stop runs before reqRespDoc, thread is null, and the resulting exception is caught
		  // here.
		  thread.interrupt();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }

	/**
	 * Initiates a HttpConnection, sends a search document
	 * to host and parses the response document 
	 */
	public void run() {
  	int status = 0;
		HttpConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("Content-Type", "application/zip");
			// The client version goes out as a request header under the same name that is read
			// back from the response.
			conn.setRequestProperty(ITag.VERSION_ATTR, ITag.VERSION);
			
			os = conn.openOutputStream();
			
			writer.write(doc, os);
			
			os.flush();
			
			// Reading the status completes the exchange; any code other than 200, including
			// redirects, is reported through notifyError.
			status = conn.getResponseCode();
			
			if (status != HttpConnection.HTTP_OK) { 
				notifyError();
				return;
			}
			
			is = conn.openDataInputStream();
			// The response replaces the request document in this field.
			doc = reader.read(is);
			
			if (isStopped == false) {
				listener.newData(this, doc);
			}
			
			// Checked after the listener has run, so the results screen is already current when
			// the version alert captures the screen to return to.
			String version = conn.getHeaderField(ITag.VERSION_ATTR);
			System.out.println("*************** " + version);
			if (version != null) {
				new VersionController(version);
			}
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
			notifyError();
    } catch (IllegalArgumentException e) {
    	e.printStackTrace();
    	notifyError();
		} catch (IOException e) {
			e.printStackTrace();
			notifyError();
		} finally {
			try {
				// Streams are closed before the connection they were opened from.
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same stop check as for newData, so cancelling silences both outcomes.
	 */
	private void notifyError() {
    if (isStopped == false) {
    	listener.sendFailed(this);
    }
	}
	
}
