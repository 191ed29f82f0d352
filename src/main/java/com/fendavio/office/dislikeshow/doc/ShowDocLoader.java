package com.fendavio.office.dislikeshow.doc;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.tf.common.framework.context.DocumentContext;
import com.seltatec.io.DocumentSession;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class ShowDocLoader {

    /**
     * The slide document threw an exception during opening.
     */
    public static final int STATE_ERROR = -1;
    /**
     * The loading of the slide document was cancelled.
     */
    public static final int STATE_TERMINATED = -2;
    /**
     * The slide document is not opened yet.
     */
    public static final int STATE_NOT_LOADED = 0;
    /**
     * The slide document is now loading.
     */
    public static final int STATE_LOADING = 1;
    /**
     * The presentation of the slide document was loaded.
     */
    public static final int STATE_PRESENTATION_LOADED = 2;
    public static final int STATE_MODEL_LOADED = 3;
    public static final int STATE_PAINTER_VALIDATED = 4;
    /**
     * A slide was loaded; the event carries its index.
     */
    public static final int STATE_SLIDE_LOADED = 5;
    /**
     * The slide document was loaded completely.
     */
    public static final int STATE_LOADED = 6;
    public static final int STATE_PASSWORD_OPENING = 7;
    /**
     * Notified to the listeners only, the current state is kept.
     */
    public static final int STATE_SLIDE_ID_LOADED = 9;
    /**
     * The slide document is password-protected.
     */
    public static final int STATE_REQUIRE_PASSWORD = 10;


	public ShowDocLoader(DocumentSession source, String fileName, boolean readOnly, boolean strictMode,
	                     Context context, ShowDoc show) {
		this.source = source;
		this.fileName = fileName;
		this.readOnly = readOnly;
		this.strictMode = strictMode;
		this.context = context;
		properties = new Hashtable();
		this.document = show;

	}

	/**
	 * Starts the loading the document.
	 */
	public void startLoading() {
		// A load starts only from STATE_NOT_LOADED, so repeated calls do not start a second task.
		if (state == STATE_NOT_LOADED) {
			loadTask = new OpenTask(this);
			loadTask.addListener(new ShowLoadTask(this));
			loadTask.execute(source, fileName, DocumentContext.getContext(document).isNewFile(), readOnly, context);
			setState(STATE_LOADING, -1);
		}
	}

	private Context context;

	/** The save of the document going on, if one was started. */
	public SaveDocumentTask saveTask;

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isBusy() {
		// Busy means loading is still running: a final state or a password step is not busy.
		return ((state != STATE_LOADED) && (state != STATE_ERROR) && (state != STATE_TERMINATED)
				&& (state != STATE_REQUIRE_PASSWORD) && (state != STATE_PASSWORD_OPENING));
	}

	public Slide getSlide(int index) {
		Slide slide = null;
		// An index at or past the loaded slide count gives null instead of reaching into the
		// document.
		if (index < getLoadedSlideCount()) {
			ShowDoc doc = document;
			if (doc != null) {
				slide = doc.getSlide(index);
			}
		}

		return slide;
	}

	/** The page's size in device units at the zoom. */
	public Dimension getZoomedPageSize(float zoom) {
		return getPaperSize(zoom);
	}

	public Dimension getPaperSize(float scale) {
		Dimension result = new Dimension(0, 0);
		// Before the presentation is loaded, the paper size is 0 by 0.
		if (state >= STATE_PRESENTATION_LOADED) {
			Dimension dim = document.getPageSetup()._paperSize;
			result.setSize(Math.round(ShowUtils.toDeviceUnits(dim.width) * scale),
					Math.round(ShowUtils.toDeviceUnits(dim.height) * scale));
		}

		return result;
	}

	void setState(int newState, int slideIndex) {
		// With no document, neither the state changes nor any listener is told.
		if (document != null) {
			int lastState = this.state;
			// The slide id notification does not replace the current state
			if (newState != STATE_SLIDE_ID_LOADED) {
				this.state = newState;
			}

			if (newState != lastState) {
				ShowLog.info("STATE_CHANGED: " + lastState + " --> " + newState);
			}
			if (newState == STATE_SLIDE_LOADED) {
				ShowLog.info("LOADED_SLIDES: " + getLoadedSlideCount() + "/" + getSlideCount());
			}

			StateChangeEvent event = new StateChangeEvent(this, Integer.valueOf(lastState),
					Integer.valueOf(newState), Integer.valueOf(slideIndex));
			dispatchStateChange(event);
		}
	}

	private void dispatchStateChange(StateChangeEvent event) {
		StateChangeListener listener;
		// Each listener is called in the iterator update, after it has been fetched in the body.
		for (Iterator iter = listeners.iterator(); iter.hasNext(); listener.stateChanged(event)) {
			listener = (StateChangeListener) iter.next();
		}

	}

	public void addListener(StateChangeListener stateList) {
		listeners.add(stateList);
	}

	public ShowDoc load(String password) throws com.tf.show.filter.ShowFilterException, java.io.IOException {
		// A fresh document is created and tied to the source before open, so the context lookups
		// below find it.
		document = new ShowDoc();
		DocumentContext.attach(document, source);
		try {
			DocumentContext.getContext(document).setPassword(password);
			com.seltatec.io.RoBinary binary = source.getBinary();
			try {
				com.tf.show.filter.ShowFilterFactory.createReader(binary, source).read(binary, document);
			} catch (com.tf.show.filter.ShowFilterException e) {
				// 1104 (OOXML) and 1004 (binary) mark an encrypted file: it is decrypted with the
				// password as the editor's OpenTask does; no or a wrong password keeps the error.
				if (e.errorCode != 1104 && e.errorCode != 1004) {
					throw e;
				}
				com.tf.common.filter.crypto.PasswordCryptoFilter filter =
						new com.tf.common.filter.crypto.PasswordCryptoFilter(binary, source, e.errorCode == 1004);
				if (!filter.verifyPassword(password)) {
					throw e;
				}
				binary = filter.hasOption(2) ? binary : filter.decrypt();
				com.tf.show.filter.ShowFilterFactory.createReader(binary, source).read(binary, document);
			}
			return document;
		} catch (Exception e) {
			throw e;

		}
	}

	public void setModified(boolean modifed) {

		final DocumentContext centent = DocumentContext.getContext(document);
		// The flag is always set to true, whatever argument is passed.
		if (true != centent.isModified()) {
			centent.setModified(true);
		}
	}

	public boolean isModified() {
		DocumentContext centent = DocumentContext.getContext(document);
		if (centent != null) {
			return centent.isModified();
		}

		return false;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Boolean isTable = (Boolean) properties.get(key);
		if (isTable != null) {
			return isTable.booleanValue();
		}
		return defaultValue;
	}

	/**
	 * The error while opening or viewing.
	 */
	public Throwable error;
	/**
	 * The displayed file name.
	 */
	public String displayName;

	public boolean isReady() {
		return state == STATE_LOADED;
	}

	private boolean readOnly;
	/**
	 * The current state of the slide document.
	 */
	public int state;
	/**
	 * The document source form which the document is to be loaded.
	 */
	public DocumentSession source;
	/**
	 * The value field.
	 */
	public Boolean resultFlag;
	/**
	 * The file name of this document.
	 */
	public String fileName;
	/**
	 * boolean value indicating whether this slide document file was opened in
	 * stirct mode.
	 */
	private boolean strictMode;
	/**
	 * The cached slide count.
	 */
	int cachedSlideCount;
	/**
	 * The list of the state change event lisenters.
	 */
	public final List listeners = new ArrayList(4);
	/**
	 * The document.
	 */
	public ShowDoc document;

	public OpenTask loadTask;
	public SaveDocumentTask listener;
	
	private Hashtable properties;

	public final int getSlideCount() {
		// Until loading finishes, the count reported by the filter is returned instead of the
		// slides built so far.
		if (state >= STATE_LOADED) {
			return getLoadedSlideCount();
		} else {
			return cachedSlideCount;
		}
	}

	public int getSlideId(int slideIndex) {
		int id = -1;

		try {
			Slide slide = document.getSlide(slideIndex);
			if (slide != null) {
				id = slide.slideId;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return id;
	}

	public int indexOfSlide(int slideId) {
		int result = -1;
		if (document != null) {
			try {
				List iworks = document.getSlides();

				for (int i = 0; i < iworks.size(); i++) {
					Slide slide = (Slide) iworks.get(i);
					// When ids repeat, the last match wins.
					if (slideId == slide.slideId) {
						result = i;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public ShowDoc getDocument() {
		return document;
	}

	public int getLoadedSlideCount() {
		// The count is 0 while there is no document or no slide list yet.
		if (document != null && document.getSlides() != null) {
			return document.getSlideCount();
		}
		return 0;
	}

	public boolean isSlideLoaded(int slideIndex) {
		return slideIndex < getLoadedSlideCount();
	}
}
