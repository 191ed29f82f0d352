/*
 * Runs a slide show by keeping a set of AnimationModule objects in a SparseArray keyed 0 to 4 and
 * passing each lifecycle call on to all of them. initModules builds the modules once: key 4 draws
 * slides, key 0 handles transitions and is given a CallbackBridge over itself and the drawing
 * module, key 1 places hyperlink icons, key 2 handles media, and key 3 is the notepad the activity
 * creates. startShow must run before navigation, because it inflates the screen view and then
 * attaches and shows every module. nextSlide and previousSlide then stop the hyperlink and media
 * modules, move index and pass it to each module. The typed getters read fixed keys and cast, so
 * every caller depends on that key layout.
 */
package com.fendavio.office.dislikeshow.animation;

import android.os.Build;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.drawingmodel.ShowMediaShape;

/**
 * The raw SparseArray returns modules as Object, so every read below casts to AnimationModule or
 * to a concrete module type.
 */
@SuppressWarnings("unchecked")
public final class AnimationManager {
    /** slide index */
    public int index;
    
    /** slide show activity */
    private ShowActivity activity;
    
    /**
     * Modules keyed by role: 0 transitions, 1 hyperlinks, 2 media, 3 notepad, 4 slide drawing; a
     * module stored under the wrong key makes the matching getter throw ClassCastException.
     */
    protected SparseArray modules = new SparseArray();
    
    /**
     * Also kept outside the map so resetSlide and getSlideShowView reach the drawing module
     * directly; it stays null until initModules runs.
     */
    private SlideShowModule slideShowModule;
    
    /**
     * When false, nextSlide and previousSlide call resetSlide after the modules have moved to the
     * new index.
     */
    public boolean transitionsEnabled = true;

    /**
     * Created with type 1 and returned by getCurrentStep; nothing in this class replaces it.
     */
    private AnimationStep currentStep = new AnimationStep(1);
    
    /**
     * Cleared when startShow catches UnsatisfiedLinkError; from then on startShow only hides the
     * title and never touches the modules again.
     */
    protected boolean nativeSupported = true;

    /**
     * The slide-show screen, which is found by id, or inflated from its ViewStub the first time
     * startShow runs.
     */
    private View screenView;
    
    /** constructor */
    public AnimationManager(ShowActivity activity) {
        this.activity = activity;
        // Builds the modules straight away so the getters work before startShow; the call in
        // startShow does nothing while the map is filled.
        initModules();
    }
    
    /**
     * Moves forward unless index is already the last slide. The target index comes from the
     * current slide's getSlideIndex. Drawing modules are stopped before index changes, then each
     * module gets the new index and is updated. After that it looks at the slide before the old
     * one and walks forward from the slide after it, refreshing only the first visible slide it
     * finds.
     */
    public void nextSlide() {
        // With 5 slides the last index is 4, so an index of 4 makes this true and skips the
        // branch; the auto-hide check at the end still runs.
        boolean documentFinished = index >= activity.getController().getDocumentHolder().owner.document.getSlideCount()-1;
        
        if (!documentFinished) {
            Slide preSlide = activity.getCurrentSlide();
            
            int nextIndex = preSlide.getSlideIndex();
            
            Slide nextSlide = activity.getController().getDocumentHolder().owner.getSlide(nextIndex);
            if (nextSlide.empty && nextSlide.isVisible()) {
                // the readers fill every slide, so none is left to load
            }
            
            // Stops only the hyperlink and media modules; the drawing and transition modules keep
            // running through the change.
            stopDrawingModules();
            
            index = nextIndex;
            
            if (activity.isNoteModeActive()) {
                activity.updateNote();
            }
            
            // Each module gets the new index before update, so HyperlinkAnimation.update lays out
            // the icons for the new slide.
            for (int i=0; i<modules.size(); i++) {
                AnimationModule module = (AnimationModule) modules.get(modules.keyAt(i));
                module.setSlideIndex(index);
                module.update();
            }
            
            if (!transitionsEnabled) {
                resetSlide();
            }
            
            ShowDocLoader controller = activity.getController().getDocumentHolder().owner;
            
            // Preload slide before this slide
            int prevLoadIndex = preSlide.getSlideIndex() - 1;
            if (prevLoadIndex >= 0) {
                Slide prevSlide = controller.getSlide(prevLoadIndex);
                if (prevSlide.empty) {
                    // the readers fill every slide, so none is left to load
                }
            }

            // Preload slides after this slide, up to the next visible one
            int nextLoadIndex = preSlide.getSlideIndex() + 1;
            int nextEndIndex = controller.document.getSlideCount();
            // Hidden slides are passed over. With an old slide index of 2 and slide 3 hidden,
            // slide 4 goes to updateSlide and the loop stops there, or at the slide count if no
            // visible slide follows.
            while (nextLoadIndex < nextEndIndex) {
                Slide loadSlide = controller.getSlide(nextLoadIndex);
                if (loadSlide.empty) {
                    // the readers fill every slide, so none is left to load
                }
                if (loadSlide.isVisible()) {
                    activity.getViewManager().updateSlide(loadSlide.slideId, false, false);
                    break;
                }
                nextLoadIndex++;
            }
            activity.updateNoteButtons();
        }
        
        // Runs whether or not the slide changed: while the notepad touch handler is in mode 4, the
        // auto-hide timer is scheduled again.
        if (activity.getAnimationController().getNotepad().touchHandler.mode == 4) {
            activity.scheduleAutoHide();
        }   
    }
    
    /**
     * Works like nextSlide but backwards. It does nothing to the slides when index is 0, calls
     * restart on each module instead of update, and does no forward preloading.
     */
    public void previousSlide() {
        boolean firstSlide = index <= 0;
        
        if (!firstSlide) {
            Slide slide = activity.getCurrentSlide();
            int prevIndex = slide.getSlideIndex();
            ShowDocLoader controller = activity.getController().getDocumentHolder().owner;
            Slide prevSlide = controller.getSlide(prevIndex);
            if (prevSlide.empty) {
                // the readers fill every slide, so none is left to load
            }
            
            stopDrawingModules();
            
            index = prevIndex;
            if (activity.isNoteModeActive()) {
                activity.updateNote();
            }
            
            for (int i=0; i<modules.size(); i++) {
                AnimationModule module = (AnimationModule) modules.get(modules.keyAt(i));
                module.setSlideIndex(index);
                
                module.restart();
            }
            
            if (!transitionsEnabled) {
                resetSlide();
            }
            
            activity.updateNoteButtons();
        }
        
        if (activity.getAnimationController().getNotepad().touchHandler.mode == 4) {
            activity.scheduleAutoHide();
        }
    }
    
    /**
     * Asks the transition module at key 0 for the transition with the id; returns null while that
     * key holds nothing.
     */
    public SlideTransition getExternalObject (int id) {
        if (getController() != null) {
            return getController().transitions.getTransition(id);
        }
        return null;
    }
    
    /**
     * False while no transition module is registered; otherwise the module's documentReady flag.
     */
    public boolean isDocumentReady() {
        if (getController() != null) {
            return getController().documentReady;
        }
        return false;
    }
    /**
     * Order matters here. The modules must exist and index must be set before attach. The screen
     * must be inflated before attach too, because HyperlinkAnimation.attach looks up its overlay
     * inside it. show runs only after every module is attached. An UnsatisfiedLinkError from any
     * step hides the pen button, stops all modules, hides the title and clears nativeSupported.
     */
    public void startShow() {
        if (nativeSupported) {
            try {
                initModules();
                activity.scheduleAutoHide();
                index = activity.getController().currentIndex;
                
                screenView = activity.findViewById(R.id.show_ui_slideshow_screen);
                // On the first call only the ViewStub exists; inflating it puts the real screen in
                // its place, so later calls find the screen by the first id.
                if (screenView == null) {
                    screenView = activity.findViewById(R.id.show_ui_slideshow_screen_stub);
                    screenView = ((ViewStub)screenView).inflate();
                }
                screenView.setVisibility(View.VISIBLE);
                
                for (int i=0; i<modules.size(); i++) {
                    ((AnimationModule) modules.get(modules.keyAt(i))).attach(index);
                }
                
                for (int i=0; i<modules.size(); i++) {
                    AnimationModule module = (AnimationModule) modules.get(modules.keyAt(i));
                    // The media module's showing flag is cleared before show, as in showAll.
                    if(module instanceof SlideVideoController) {
                        ((SlideVideoController)module).showing = false;
                    }
                    module.show();
                }
            } catch (UnsatisfiedLinkError error) {
                try {
                    
                    SlideShowControls control = ((SlideShowControls)activity.findViewById(R.id.show_ui_slideshow_controls));
                    if(control != null){
                        control.hidePenButton();
                    }
                    
                    // An exception here is only printed, so nativeSupported stays true if it is
                    // thrown before the last line.
                    stopAll();
                    activity.hideTitle();
                    nativeSupported = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            activity.hideTitle();
        }
    }
    
    /**
     * Reads key 0 with no null check, so initModules must already have put the transition module
     * there.
     */
    public void clearSuppress() {
        TransitionModule controller = getController();
        
        if (controller.suppressed) {
            controller.setSuppressed(false);
        }
    }
    
    /**
     * Takes the first media module. For every shape in every slide that is a ShowMediaShape not
     * yet flagged LINKS_FETCHED, it posts a message with what 4 and the shape to that module's
     * handler. The slide loop stops at the first null slide, and the outer loop ends after the
     * first media module.
     */
    public void sendMediaMessages() {
        for (int i=0; i < modules.size(); i++) {
            AnimationModule module = (AnimationModule) modules.get(modules.keyAt(i));
            
            if (module instanceof SlideVideoController) {
                SlideVideoController svc = (SlideVideoController)module;
                ShowDoc doc = svc.activity.getController().getDocumentHolder().owner.document;
                
                for(int j=0; j < doc.getSlideCount(); j++) {
                    Slide slide = doc.getSlide(j);
                    
                    if (slide == null) {
                        break;
                    }
                    ShapeList shapeList = slide.getShapeList();
                    
                    for (int h=0; h < shapeList.getShapeCount(); h++) {
                        IShape innerShape = shapeList.getShape(h);
                        
                        if (innerShape instanceof ShowMediaShape && !((ShowMediaShape)innerShape).getBooleanProperty(ShowMediaShape.LINKS_FETCHED)) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = innerShape;
                            svc.messageHandler.sendMessage(msg);
                        }
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Runs only while the map is empty, so calling it again keeps the existing modules and their
     * wiring.
     */
    private void initModules() {
        if (modules == null || modules.size() == 0) {

            slideShowModule = new SlideShowModule(activity);
            modules.put(4, slideShowModule);
            
            TransitionModule transitionModule = new TransitionModule(activity);

            modules.put(0, transitionModule);
            CallbackBridge callbackBridge = new CallbackBridge(transitionModule, slideShowModule);
            transitionModule.setCallback(callbackBridge);
            
            HyperlinkAnimation hyperlinkAnimation = new HyperlinkAnimation(activity);
            modules.put(1, hyperlinkAnimation);
            
            SlideVideoController mediaController = new SlideVideoController(activity);
            modules.put(2, mediaController);
            
            AnimationModule notepad = activity.createNotepad();

            modules.put(3, notepad);
        }
    }

    /**
     * Stops only the modules that draw on top of the slide for one slide, the hyperlink and media
     * modules.
     */
    private void stopDrawingModules() {
        for (int i=0; i<modules.size(); i++) {
            AnimationModule module = (AnimationModule) modules.get(modules.keyAt(i));
            if (module instanceof HyperlinkAnimation ||
                    module instanceof SlideVideoController) {
                module.stop();
            }
        }
    }
    
    /**
     * Pauses, resumes and then stops each module. An exception in one module is printed and the
     * loop goes on, so the other modules are still stopped.
     */
    public void stopAll() {
        for (int i=0; i<modules.size(); i++) {
            try {
                AnimationModule module = (AnimationModule) modules.get(modules.keyAt(i));
                module.pause();
                module.resume();
                module.stop();
       
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Pauses the drawing view, then resets each module; reset clears HyperlinkAnimation's icons
     * and does nothing in SlideShowModule.
     */
    public void resetView(int index) {
        getSlideShowView().pause();
        
        for (int i=0; i<modules.size(); i++) {
            ((AnimationModule) modules.get(modules.keyAt(i))).reset();
        }
    }
    
    public void showAll() {
        for (int i=0; i<modules.size(); i++) {
            AnimationModule module = (AnimationModule) modules.get(modules.keyAt(i));
            if(module instanceof SlideVideoController) {
                ((SlideVideoController)module).showing = false;
            }
            module.show();
        }
    }
    
    public void resumeAll() {
        for (int i=0; i<modules.size(); i++) {
            ((AnimationModule) modules.get(modules.keyAt(i))).resume();
        }
    }
    
    /**
     * Marks the drawing view paused before pausing the modules.
     */
    public void pauseAll() {
        getSlideShowView().setPause(true);
        
        for (int i=0; i<modules.size(); i++) {
            ((AnimationModule) modules.get(modules.keyAt(i))).pause();
        }
    }
    
    /**
     * Hides the system UI on KitKat (API 19) and later when the activity is not full screen, then
     * unpauses the drawing view.
     */
    public void resumeShow() {
        if (!activity.isFullScreen() && 
                Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            activity.hideSystemUI(activity.getWindow().getDecorView());
        }

        for (int i=0; i<modules.size(); i++) {
            modules.get(modules.keyAt(i));
        }
        
        getSlideShowView().setPause(false);
    }
    
    /**
     * Casts key 0; null while the map is empty.
     */
    public TransitionModule getController() {
        return (TransitionModule) (modules.get(0));
    }
    
    /**
     * Casts key 3, which holds whatever module the activity's createNotepad returned.
     */
    public NotepadController getNotepad() {
        return (NotepadController) modules.get(3);
    }
    
    public SlideVideoController getMediaModule() {
        return (SlideVideoController) modules.get(2);
    }
    
    /**
     * Restarts the drawing module with direction 0. This prepares the view and starts its render
     * thread if the view is still waiting, but skips the extra refresh that only direction 1
     * triggers.
     */
    public void resetSlide() {
        if (slideShowModule != null) {
            slideShowModule.startAnimation(0);
        }
    }
    
    /**
     * Null until slideShowModule exists, and also until its show has looked up the view.
     */
    public SlideShowView getSlideShowView() {
        SlideShowView view = null;
        if (slideShowModule != null) {
            view = slideShowModule.getSlideShowView();
        }
        
        return view;
    }

    /** The transition of the slide with the id; a slide without one gets none (type 0). */
    /** The step the show stands at: the slide stands (type 1) once the show has started. */
    public AnimationStep getCurrentStep() {
        return currentStep;
    }

    /**
     * Returns a new SlideTransition both when no slide has the id and when the slide has no
     * transition, so callers never receive null.
     */
    public SlideTransition getSlideTransition(int slideId) {
        Slide slide = activity.getController().getDocumentHolder().owner.document.getSlideById(slideId);
        SlideTransition transition = slide == null ? null : slide.getTransition();
        return transition != null ? transition : new SlideTransition();
    }
}
