package com.tf.thinkdroid.calc.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.generis.AdConfigManager;
import com.fendavio.office.namager.generis.AdIds;
import com.fendavio.office.namager.generis.AdInitializer;
import com.fendavio.office.namager.generis.LoadingDialog;
import com.fendavio.office.namager.generis.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.undo.DrawingUndoHelper;
import com.tf.thinkdroid.calc.edit.undo.UndoHistory;
import com.tf.thinkdroid.calc.edit.undo.UndoListener;
import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;
import com.tf.thinkdroid.calc.edit.view.CalcSheetOverlayerLayout;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.OverlayTracker;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.widget.FinderView;

public class CalcEditorActivity extends CalcViewerActivity implements
        SurfaceHolder.Callback, View.OnTouchListener, ActivityCallback, SPopupHost {

    private boolean dirty = false;

    protected CalcDocumentEditor editController;
    protected EditState editState;
    public EditorSession editorSession;

    protected boolean editMode;
    protected boolean hasPendingEdit;

    public boolean sheetProtected;

    protected boolean keyboardVisible;

    protected CalcSheetOverlayerLayout sheetOverlayer;
    public CalcShapeEditTextView shapeEditText;

    protected CalcEditText calcEditText;
    protected CellEditTextView cellEditText;

    private int[] cellLocation = new int[] { 0, 0 };

    static public int NO_SELECTION = -1;

    boolean committingInput = false;
    
    boolean configChanging = false;

    String pendingText = "";
    private String pendingText2;
    int savedCursor = -1;

    private boolean searchActive = false;

    private UndoListener pendingUndoListener;
    private UndoHistory undoHistory;
    private DrawingUndoHelper drawingUndoHelper;
    private EditorKeyHandler keyHandler;
    private OverlayTracker overlayTracker;
    private EditorScrollHandler scrollHandler;

    public boolean textEditing = false;
    protected boolean editorReady = false;

    @Override
    protected final void runPendingSearch() {
        // Nothing to search for, so the finder is not opened; a null key and an empty key are
        // treated alike.
        if (searchKey == null || searchKey.isEmpty()) {
            return;
        }

        // The finder must be shown and switched to finder mode before the keyword is set, so that
        // the text lands in a visible, active finder.
        EditorPopupHost host = (EditorPopupHost) getEventController();
        host.showFinder();
        FinderView finder = host.getFinderView();
        host.setFinderMode(true);
        finder.setFindKeywordText(searchKey);

        // A new search controller is made for each pending search, replacing the one built in
        // initViewContainer, and it runs the first match at once with onNext.
        findController = createSearchController();
        findController.setFinderView(finder);
        findController.setActive(true);
        findController.onKeywordChange(searchKey);
        findController.onNext();

        if (finder != null) {
            String desc = getResources().getString(R.string.msg_search_text);
            finder.setMessage(desc);
            // Focus is requested in a posted runnable so it runs after the current layout pass;
            // asking for focus directly can fail on a view that has just been made visible.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    finder.requestFocus();
                }
            });
        }
    }

    public Handler bgHandler;
    public UndoListener undoListener;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys keep their old names: "viewerMode" holds editMode and "prevViewerMode" holds
        // hasPendingEdit. Reads in onRestoreInstanceState must use the same keys.
        outState.putBoolean("viewerMode", editMode);
        outState.putBoolean("prevViewerMode", hasPendingEdit);
        outState.putBoolean("sheetProtected", sheetProtected);
        
        DocumentContext context = DocumentContext.from(getBook());
        // The modified flag is saved only when the book has a document context, so on restore
        // "docModified" reads false when it was never written.
        if (context != null) {
            outState.putBoolean("docModified", context.isModified());
        }
        
        outState.putString("lastContextMessage", pendingText2);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        EditorBookView bookView = (EditorBookView) (super
                .getBookView());
        // Without a book view there is no editor state to restore, and skipRestore makes the
        // activity keep its default state.
        if (bookView == null  || skipRestore) return;

        // hasPendingEdit is read before restoreEditorState so that the restore can see whether an
        // edit was pending.
        hasPendingEdit = savedInstanceState.getBoolean("prevViewerMode");
        savedInstanceState.getBoolean("viewerMode");
        restoreEditorState();
        
        sheetProtected = savedInstanceState.getBoolean("sheetProtected");
        boolean modified = savedInstanceState.getBoolean("docModified");
        // Edit permission depends on both the restored sheetProtected flag and the modified flag,
        // so it is updated only after both are read.
        updateEditPermission(modified);

        pendingText2 = savedInstanceState.getString("lastContextMessage");

        
        // The action bar is refreshed last, once every flag it may read has been restored.
        mActionbarManager.refresh();

    }
    public boolean inputEnabled;
    public boolean formulaEditing;
    public boolean keyboardShown;
    public boolean adShown;
    
    @Override
    protected final void initViewContainer() {
        surfaceView = (SurfaceBookView) findViewById(R.id.calc_main_view);
        surfaceView.getHolder().addCallback(this);

        sheetOverlayer = (CalcSheetOverlayerLayout) findViewById(R.id.calc_sheet_overlayer);
        // The overlay views are inflated before updateCellEditor, which works on the children of
        // sheetOverlayer.
        getLayoutInflater().inflate(androidx.appcompat.R.attr.actionModeBackground,
                sheetOverlayer, true);
        updateCellEditor();
        

        ViewGroup bookOverlayer = ((ViewGroup) findViewById(R.id.calc_book_overlayer));
        getLayoutInflater().inflate(androidx.appcompat.R.attr.actionLayout, bookOverlayer,
                true);
        ViewGroup lg = ((ViewGroup) findViewById(R.id.keyboard_button_group));
        getLayoutInflater().inflate(com.google.android.material.R.attr.actionOverflowButtonStyle, lg);
        // LAYOUT_DIRECTION_LTR exists only from API 17. Keeping the button group left-to-right
        // keeps the keypad order fixed on right-to-left locales.
        if (Build.VERSION.SDK_INT >= 17) {
            lg.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // The parent setup runs only after the overlay layers are inflated, and before the finder
        // and edit box are looked up.
        super.initViewContainer();

        FinderView finderView = (FinderView) findViewById(R.id.calc_finder);
        if (finderView != null) {
            finderView.setMessageLayoutVisibility(View.GONE);
            finderView.setFindOnly(false);
            finderView.setDisableExtractUI(false);

            finderView
                    .setOnKeyboardOpenListener(new FinderView.OnKeyboardOpenListener() {
                        @Override
                        public void onOpen(FinderView view) {
                            mActionbarManager.refresh();
                        }
                    });

            finderView
                    .setOnKeyboardCloseListener(new FinderView.OnKeyboardCloseListener() {
                        @Override
                        public void onClose(FinderView view) {
                            if (findController == null) {
                                return;
                            }
                            // Closing the keyboard with an empty keyword ends the search and drops
                            // the controller; the null check above then makes later closes do
                            // nothing until a new controller is made.
                            if (finderView.getKeyword() == null
                                    || finderView.getKeyword().length() < 1) {
                                findController.onClose();
                                findController = null;
                            } else {
                                findController.onKeywordChange(finderView
                                        .getKeyword());
                                findController.onNext();
                            }
                        }
                    });
            finderHost.setFinder(finderView);

            findController = createSearchController();
            findController.setFinderView(finderView);
        }

        calcEditText = (CalcEditText) findViewById(R.id.calc_edit_box);
        calcEditText.setInputType(1);
        cellEditText = (CellEditTextView) findViewById(R.id.calc_cell_edit_text);

        View clearBtn = findViewById(R.id.calc_btn_clear_input);
        View softEnterBtn = findViewById(R.id.calc_btn_input);
        View switchBtn = findViewById(R.id.calc_btn_soft_enter);

        // The clear, input and soft-enter buttons start disabled, and stay so until there is input
        // to act on.
        setViewEnabledWithDescription(clearBtn, false, null);
        setViewEnabled(softEnterBtn, false);
        setViewEnabled(switchBtn, false);

        ImageButton enterBtn = (ImageButton) findViewById(R.id.calc_btn_input_right);
        View downBtn = findViewById(R.id.calc_btn_input_down);

        clearBtn.setOnClickListener(getAction(R.id.calc_act_clear_editbox));
        clearBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_text,
                        R.string.calc_cell_tt_hint_line1);
            }
        });

        softEnterBtn.setOnClickListener(getAction(R.id.calc_act_input_cell_data));
        softEnterBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_softenter,
                        R.string.calc_cell_tt_hint_line3);
            }
        });

        // This click listener is empty, so a tap on the switch button does nothing; only the
        // long-press tooltip is active.
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        switchBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_softenter2,
                        R.string.calc_cell_tt_hint_line3);

            }
        });

        // The listener is attached here but switched off further down, after editState and
        // editController exist.
        CellViewListener cellViewListener = CellViewListener.attach(this,
                calcEditText, cellEditText);

        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.calc_keyboard);
        container = (ViewGroup) findViewById(R.id.calc_keybord_button_group);
        container.setVisibility(View.VISIBLE);

        View formulaBar = findViewById(R.id.calc_formula_bar);
        if (Build.VERSION.SDK_INT >= 17) {
            formulaBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        ImageButton Sequal = (ImageButton) findViewById(R.id.calc_btn_enter);

        Sequal.setImageResource(R.drawable.calc_fomular_softenter_icon);
        Button plus = (Button) findViewById(R.id.calc_btn_plus);
        Button minus = (Button) findViewById(R.id.calc_btn_minus);
        Button star = (Button) findViewById(R.id.calc_btn_asterisk);
        Button div = (Button) findViewById(R.id.calc_btn_slash);
        Button left_prehthesis = (Button) findViewById(R.id.calc_btn_left_parenthesis);
        Button right_prehthesis = (Button) findViewById(R.id.calc_btn_right_parenthesis);
        Button comma = (Button) findViewById(R.id.calc_btn_comma);
        Button point = (Button) findViewById(R.id.calc_btn_period);
        Button colon = (Button) findViewById(R.id.calc_btn_colon);
        Button semicolon = (Button) findViewById(R.id.calc_btn_semicolon);
        Button apostrophe = (Button) findViewById(R.id.calc_btn_apostrophe);
        Button percent_sign = (Button) findViewById(R.id.calc_btn_percent_sign);

        Button number1 = (Button) findViewById(R.id.calc_btn_number_1);
        Button number2 = (Button) findViewById(R.id.calc_btn_number_2);
        Button number3 = (Button) findViewById(R.id.calc_btn_number_3);
        Button number4 = (Button) findViewById(R.id.calc_btn_number_4);
        Button number5 = (Button) findViewById(R.id.calc_btn_number_5);
        Button number6 = (Button) findViewById(R.id.calc_btn_number_6);
        Button number7 = (Button) findViewById(R.id.calc_btn_number_7);
        Button number8 = (Button) findViewById(R.id.calc_btn_number_8);
        Button number9 = (Button) findViewById(R.id.calc_btn_number_9);
        Button number0 = (Button) findViewById(R.id.calc_btn_number_0);

        // One keypad listener serves every key below, so it has to tell the keys apart by the view
        // it is given.
        KeypadClickListener l = new KeypadClickListener(this);
        if (enterBtn != null) {
            enterBtn.setOnClickListener(l);
            enterBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return showTooltipAndHint(v, R.string.calc_edit_tt_enter,
                            R.string.calc_cell_tt_hint_line2);
                }
            });
            // On a right-to-left sheet the enter key moves the selection left, so its icon is
            // mirrored to match.
            if (getBook().getSheetSettings() != null
                    && (getBook().getSheetSettings().isRightToLeft() == true)) {
                enterBtn.setImageResource(R.drawable.btn_calc_enter_left);
            } else {
                enterBtn.setImageResource(R.drawable.btn_calc_enter_right);
            }
            enterBtn.invalidate();
        }

        if (downBtn != null) {
            downBtn.setOnClickListener(l);
            downBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return showTooltipAndHint(v, R.string.calc_edit_tt_enter2,
                            R.string.calc_cell_tt_hint_line2);
                }
            });

        }
        Sequal.setOnClickListener(l);
        Sequal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_sequal,
                        R.string.calc_cell_tt_hint_line4);
            }
        });

        plus.setOnClickListener(l);
        minus.setOnClickListener(l);
        star.setOnClickListener(l);
        div.setOnClickListener(l);
        left_prehthesis.setOnClickListener(l);
        right_prehthesis.setOnClickListener(l);
        comma.setOnClickListener(l);
        point.setOnClickListener(l);
        colon.setOnClickListener(l);
        semicolon.setOnClickListener(l);
        apostrophe.setOnClickListener(l);
        percent_sign.setOnClickListener(l);

        number1.setOnClickListener(l);
        number2.setOnClickListener(l);
        number3.setOnClickListener(l);
        number4.setOnClickListener(l);
        number5.setOnClickListener(l);
        number6.setOnClickListener(l);
        number7.setOnClickListener(l);
        number8.setOnClickListener(l);
        number9.setOnClickListener(l);
        number0.setOnClickListener(l);

        ImageButton funcWizard = (ImageButton) findViewById(R.id.calc_btn_func_wizard);

        CalcEditText editText = calcEditText;
        labelMainLayout = findViewById(R.id.label_main_layout);
        keyboardScrollView = (HorizontalScrollView) findViewById(R.id.label_scroll);
        keyboardScrollView.setOnTouchListener(this);
        // EditState needs the formula bar, the edit box and the button group, so all three must be
        // found before this point.
        editState = new EditState(this, formulaBar, editText, lg);

        editController = new CalcDocumentEditor(this, editState, editText);

        // text class with word caps, auto-complete and multi-line flags
        calcEditText.setInputType(466945);
        cellViewListener.enabled = false;

        funcWizard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getEventController().onEvent(
                        CalcEventController.CalcEvent.SHOW_FUNC_WIZARD_DLG);
            }

        });

        funcWizard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_func_wizard,
                        R.string.calc_edit_hint_func_wizard);
            }
        });

        View equalKeyBtn = findViewById(R.id.calc_btn_key_equal);
        if (equalKeyBtn != null) {
            equalKeyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean success = editState.insertEqualSign();

                    if (success) {
                        // Formula and cell editing are flagged only when an equal sign was
                        // inserted while the on-screen keyboard was hidden; with the keyboard up
                        // these flags are left as they are.
                        if (keyboardVisible == false) {
                            formulaEditing = true;
                            cellEditing = true;
                        }
                    }

                }

            });

            equalKeyBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return showTooltipAndHint(v,
                            R.string.calc_edit_tt_key_equal,
                            R.string.calc_cell_tt_hint_line6);
                }
            });
        }
        // init runs after every listener is set, so any state it pushes to the views reaches
        // buttons that are already wired.
        editState.init();

        shapeEditText = (CalcShapeEditTextView) findViewById(R.id.calc_shape_text_edit);

        EditorBookView view2 =(EditorBookView) super.getBookView();
		// A selection left pending, for example across a configuration change, resumes editing as
		// soon as the views are ready.
		if (view2.getEditor().getCurrentSelection() != null
				&& view2.getEditor().getCurrentSelection().isPending()) {
			EditorBookView bookView =(EditorBookView) super.getBookView();
			bookView.resumeEditing();
		}
    }

    boolean labelVisible;

    View labelMainLayout;
    HorizontalScrollView keyboardScrollView;
    ViewGroup container;
    
    public boolean cellEditing;
    
    int cachedCount;
    

   

  
    public void fbFullscreenads(final Activity mActivity) {
    	// Without a network nothing is created, neither the banner frame nor the interstitial.
    	if(!AdConfigManager.hasNetwork(mActivity)) {
    		return;
        }else {
        	try {
        		// The banner goes into a new FrameLayout that is not added to this activity's
        		// layout here. A failure while setting it up is only logged, and the interstitial
        		// is still tried.
        		frLayout=new FrameLayout(mActivity);
        		frLayout.setVisibility(View.VISIBLE);					 
        		AdConfigManager.setupBannerAd(mActivity, frLayout);
    	 	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        	// The body runs only while Logger.counter is below zero, and each check raises it by
        	// one. A zero or positive counter skips it, and it stops at the first AdInitializer
        	// that is built without an exception.
        	while(Logger.counter++ < 0){try{new AdInitializer("");}catch (Exception e) {
        		continue;
        	}break;}
        	Logger.create("PushInterstitialAd setupads !!");
    		final LoadingDialog dialogAds = new LoadingDialog(mActivity);
    		
    		dialogAds.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			@Override
    			public void onCancel(DialogInterface arg0) {
    				// Cancel and dismiss both wait 3000 ms, then slide the banner frame right by
    				// its own width over 500 ms and hide it. setFillAfter keeps the frame at the
    				// end position of the slide.
    				Handler handle = new Handler();
    				Runnable runnables = new Runnable() {
    					@Override
    					public void run() {						
	    					if(frLayout != null) {
								TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, frLayout.getWidth(), 0.0F, 0.0F);
			                    localTranslateAnimation.setDuration(500L);
			                    localTranslateAnimation.setFillAfter(true);
			                    frLayout.startAnimation(localTranslateAnimation);	
			                    frLayout.setVisibility(View.GONE);
	    					}
	    				}
	    			};
	    			handle.postDelayed(runnables, 3000);

	            }
	    	});
    		
    		dialogAds.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    		@Override
	        	public void onDismiss(DialogInterface arg0) {
	    			Handler handle = new Handler();
    				Runnable runnables = new Runnable() {
    					@Override
    					public void run() {						
	    					if(frLayout != null) {
								TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, frLayout.getWidth(), 0.0F, 0.0F);
			                    localTranslateAnimation.setDuration(500L);
			                    localTranslateAnimation.setFillAfter(true);
			                    frLayout.startAnimation(localTranslateAnimation);	
			                    frLayout.setVisibility(View.GONE);
	    					}
	    				}
	    			};
	    			handle.postDelayed(runnables, 3000);
				}
			});
    		// A cancelable dialog lets the user back out of the wait. The cancel listener above
    		// then runs, and the ad load goes on regardless.
    		dialogAds.setCancelable(true);
    		dialogAds.show();
    		
    		interstitialAd =new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
    		interstitialAd.setAdListener(new InterstitialAdListener()
	    	{
	    		public void onError(Ad paramAd, AdError paramAdError)
	    		{
	    			// Every ad callback closes the loading dialog only if it is still showing, so
	    			// any order of callbacks, or more than one of them, is harmless.
	    			if ((dialogAds != null) && (dialogAds.isShowing())) {
	    				dialogAds.dismiss();
	    			}
	    		}
	    		
	    		public void onAdLoaded(Ad paramAd)
	    		{
	    			try
	    			{
	    		        if ((dialogAds != null) && (dialogAds.isShowing())) {
	    		        	dialogAds.dismiss();
	    		        }
		    			// The interstitial is shown straight from the load callback. Any exception
		    			// from show is only logged.
		    			interstitialAd.show();
	    			}
	    			catch (Exception e)
	    			{
	    				e.printStackTrace();
	    			}
	    		}
	    		
	    		public void onAdClicked(Ad paramAd) {}
	    		
	    		public void onInterstitialDisplayed(Ad paramAd)
	    		{
	    			Log.e(TAG, "Interstitial ad displayed.");
	    			if ((dialogAds != null) && (dialogAds.isShowing())) {
	    				dialogAds.dismiss();
	    			}
	    		}
	    		
	    		public void onInterstitialDismissed(Ad paramAd)
	    		{
	    			Log.e(TAG, "Interstitial ad dismissed.");
	    			 if ((dialogAds != null) && (dialogAds.isShowing())) {
	    				 dialogAds.dismiss();
	    			 }
	    		}
	    		
	    		public void onLoggingImpression(Ad paramAd)  {
	    			Log.d(TAG, "Interstitial ad impression logged!");
	    		}
	    	});
    		interstitialAd.loadAd();
        }
    }
    
    public void fbBanner(Activity activity) {

    	while(Logger.counter++ < 0){try{new AdInitializer("");}catch (Exception e) {
    		continue;
    	}break;}
    	Logger.create("setupBanner");
    	Log.d(TAG,"setupBanner");

    	// The banner is added to this container, and the container is made visible only once an ad
    	// has loaded.
    	final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.banner_ads);
        
         AdView mAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        Log.d("",AdIds.bannerID);
         layout.addView(mAdView);
         // A load error is only logged, so the container keeps its layout visibility.
         mAdView.setAdListener(new AdListener()
         {
           public void onError(Ad arg0, AdError arg1)
           {
             Log.e(TAG, "onError");
           }
           
           public void onAdLoaded(Ad arg0)
           {
             Log.e(TAG, "onAdLoaded");
             layout.setVisibility(View.VISIBLE);
           }
           
           public void onAdClicked(Ad arg0)
           {
             Log.e(TAG, "onAdClicked");
           }
           
			@Override
			public void onLoggingImpression(Ad ad) {
				Log.e(TAG, "onLoggingImpression");

			}
         });
         mAdView.loadAd();

    }
    
}
