/*
 * Connects the framework's document load callbacks to the show viewer. loadStart sets up snapshot
 * and bitmap storage and may refresh a pending preview. It then posts view setup to the activity's
 * handler: build the view, show the current slide, create the thumbnail view in a second post, and
 * start the status handler for writable documents. loadEnd builds a ShowDocLoader from the
 * document context and copies the controller's document listeners onto it, plus a one-shot
 * listener. It then stores the loader as the document holder's owner and posts its start.
 */
package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoadListener;
import com.tf.show.doc.ShowDoc;
import com.seltatec.io.DocumentSession;

public final class ShowDocumentImportListener implements DocumentLoadListener
{
    ShowActivity activity;

    public ShowDocumentImportListener(ShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void loadEnd(Document model)
    {
        DocumentContext docContext = DocumentContext.getContext(model);
        String path = docContext.getFilePath();
        SlideStateManager controller = activity.getController();

        DocumentSession docSession = docContext.getSession();
        boolean readOnly = docContext.isReadOnly();
        boolean bElementsFullEnabled = docContext.isElementsFullEnabled();
        ShowDocLoader docLoader = new ShowDocLoader(docSession, path, readOnly, bElementsFullEnabled, activity, (ShowDoc) model);
        // Listeners are attached before the loader is stored and started, so they can see its
        // first state changes.
        for (Object listener : controller.docListeners)
        {
            docLoader.addListener((StateChangeListener) listener);
        }

        // delegated listener to the controller that will manage some additional jobs after document native reading.
        docLoader.addListener(new StateChangeListener()
        {
            private boolean done = false;

            @Override
            public final void stateChanged(StateChangeEvent event)
            {
                // handled only for the first relevant state
                if (done)
                {
                    return;
                }

                Integer state = (Integer) event.newState;
                switch (state.intValue())
                {
                    // States -2, -1 and 6 only end the watch. State 3 also moves the controller to
                    // slide 0 without animation, with notification and a UI update. After any of
                    // these, later events are ignored.
                    case -2:
                    case -1:
                    case 6:
                        done = true;
                        break;

                    case 3:
                        done = true;

                        controller.changeSlide(0, false, false, true, true);
                        break;
                }
            }
        });

        controller.getDocumentHolder().owner = docLoader;
        // the load's posted start may have run before the owner was set (it starts only once)
        activity.postToHandler(docLoader::startLoading);
    }

    @Override
    public final void loadStart(Document doc)
    {
        ShowLog.checkTime("[ShowDocumentImportListener] loadStart");
        final DocumentContext docContext = DocumentContext.getContext(doc);

        // Storage is prepared here, before any view work is posted.
        SlideSnapshotManager.init(activity);

        SlideBitmapStorage.initStorage(activity);

        if (ShowActivity.hasPendingRender())
        {
            activity.updatePreview();
        }

        activity.postToHandler(new Runnable()
        {
            @Override
            public final void run()
            {
                activity.initializeView();

                ShowLog.checkTime("[ShowActivity] changeFirstSlideView");
                activity.showCurrentSlide();

                // This is posted from inside the first task, so the thumbnail view is created only
                // after the first slide has been shown.
                activity.postToHandler(new Runnable()
                {

                    @Override
                    public final void run()
                    {
                        activity.createThumbnailView();
                    }
                });

                // Read-only documents never start the status handler.
                if (!docContext.isReadOnly())
                {
                    activity.statusHandler.start();
                }
            }
        });

    }
}
