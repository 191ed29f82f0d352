/*
 * Assigns each event kind an int code, with 0 to 47 as the main run and the font-delay pair placed
 * at 10000 and 10001.
 */
package com.tf.ni;

public interface NativeEvent {
    
    /**
     * Kept far above 47, so the main run can grow without meeting these two codes.
     */
    int EVENT_FONT_DELAY_LOAD_STARTED = 10000;
    int EVENT_FONT_DELAY_LOAD_ENDED=10001;
    int EVENT_DOCUMENT_BEGIN_OPENING=0;
    int EVENT_VALUE_LAYOUT_ENDED=1;
    /**
     * This VALUE_ code equals EVENT_DOCUMENT_BEGIN_OPENING, and EVENT_VALUE_LAYOUT_ENDED equals
     * EVENT_DOCUMENT_OPENING, so one switch cannot carry case labels for both names of either
     * pair.
     */
    int EVENT_VALUE_LAYOUT_ENDED_BY_INTERRUPT=0;
    int EVENT_DOCUMENT_OPENING=1;
    int EVENT_DOCUMENT_OPENED=2;

    /**
     * From here the codes run 3 to 47 without gaps or repeats, so the next free code is 48.
     */
    int EVENT_DOCUMENT_CLOSED=3;
    int EVENT_DOCUMENT_RENDERED=4;
    int EVENT_DOCUMENT_MOVED_BY=5;
    int EVENT_DOCUMENT_MOVED_TO=6;
    int EVENT_FRAME_RESIZED=7;
    int EVENT_ZOOM_CHANGED=8;
    int EVENT_SHEET_CHANGED=9;
    int EVENT_DOCUMENT_CALCULATING=10;
    int EVENT_DOCUMENT_CALCULATED=11;
    int EVENT_DOCUMENT_MOVED=12;
    int EVENT_DOCUMENT_TEXT_SEARCH_SUCCEED=13;
    int EVENT_DOCUMENT_TEXT_SEARCH_FAILED=14;
    int EVENT_DOCUMENT_NEXT_SEARCH_ITEM=15;
    int EVENT_DOCUMENT_PREVIOUS_SEARCH_ITEM=16;
    int EVENT_LAYOUT_STARTED=17; 
    int EVENT_LAYOUTING=18; 
    int EVENT_LAYOUT_ENDED=19; 
    int EVENT_PAGE_CHANGED=20;
    int EVENT_POSITION_SELECTED=21;
    int EVENT_DOCUMENT_MODIFIED=22;
    
    int EVENT_DOCUMENT_BEGIN_SAVING=23;
    int EVENT_DOCUMENT_SAVING=24;
    int EVENT_DOCUMENT_SAVED=25;
    
    int EVENT_DRAWING_CACHING=26;
    int EVENT_DRAWING_CACHED=27;
    
    int EVENT_FIND_STARTED=28;
    int EVENT_FIND_ENDED=29;
    
    int EVENT_CHART_INSERTED=30;
    int EVENT_CHART_CLONED=31;
    
    int EVENT_CHART_LOADING=32;
    int EVENT_CHART_LOADED=33;
    
    int EVENT_ACTION_ERROR_HAPPENED=34;
    int EVENT_UNDO_REDO=35;
    int EVENT_READY_INTERNAL_CLIP=36;

    int EVENT_SHAPE_INSERTED=37;
    int EVENT_SHAPE_CHANGED=38;
    int EVENT_SHAPE_GROUPED=39;
    int EVENT_SHAPE_UNGROUPED=40;
    int EVENT_SHAPE_SELECTED=41;
    int EVENT_PASTED=42;
    int EVENT_HYPERLINK_REMOVED=43;
    int EVENT_DOCUMENT_CREATED=44;
    int EVENT_LOW_MEMORY=45;
    int EVENT_REPLACE_STARTED=46;
    int EVENT_REPLACE_ENDED=47;
}
