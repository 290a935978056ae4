package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import java.io.InputStream;

/**
 * Base of the web service parsers: keeps the source of the response stream and the listener that
 * receives the parsed items.
 */
public abstract class BaseFeedParser implements ParserInterface, Releaseable {
	protected Stremeable stremeable = null;
	/**
	 * Subclasses call the listener without a null check, so it must be set while parsing.
	 */
	protected OnWSResponseParsedListener listener = null;

	protected BaseFeedParser(Stremeable stremeable,
			OnWSResponseParsedListener listener) {
		this.stremeable = stremeable;
		this.listener = listener;
	}

	/**
	 * Opens the response; null when the web service could not be reached.
	 */
	protected InputStream getInputStream() {
		return stremeable.getInputStream();
	}

	@Override
	public void release() {
		// After release the parser cannot parse again, because getInputStream would dereference
		// the null source.
		stremeable = null;
		listener = null;
	}
}
