/*
 * Finds the next or previous occurrence of a string across a presentation's slides and returns its
 * position as a MatchRange. findText first uses the per-slide text list in the shared
 * SlideTextCollector to pick the nearest slide in the search direction whose text contains the
 * string. searchSlide and searchShapes then walk that slide's shapes, descending into groups;
 * searchShape walks table cells or a text box, and searchDocument with findInText locates the
 * occurrence in one document. The fields searchCursor, cellRow, cellColumn, matchStart and
 * matchEnd keep the last match between calls, so a repeated call resumes after it. When a slide
 * runs out they are reset and the search moves to the neighbouring slide, wrapping at either end.
 */
package com.fendavio.office.dislikeshow.findreplace;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

public final class TextSearcher {
    /**
     * Source of the ShowDoc and of the per-slide text list used to skip slides whose text cannot
     * contain the string.
     */
    private SlideTextCollector docContext;
    /**
     * Shape ID of the shape the last search stopped in; shapes lying before it in the search
     * direction are skipped. It is set to -1 for forward and Long.MAX_VALUE for backward to
     * restart from the slide's edge.
     */
    private long searchCursor = -1;
    /**
     * Start and end offsets of the current match in the current document, or -1 when there is
     * none; findInText resumes from them, so the next call finds the following occurrence rather
     * than the same one.
     */
    public int matchStart = -1;
    public int matchEnd = -1;
    /**
     * Row and column of the table cell holding the current match; a resumed table search starts
     * there.
     */
    private int cellRow = 0;
    private int cellColumn = 0;

    /**
     * Returns the match nearest the given slide in the given direction, or null; searchCursor is
     * the shape ID to resume from. When the chosen slide yields nothing past the cursor, a
     * one-slide document is searched again from its start or end, and otherwise this method calls
     * itself on the next slide, with wraparound.
     */
    public final MatchRange findText(String searchText, int slideIndex, long searchCursor, FindTextDirection direction, boolean isMatchCase, boolean isWholeWord) {
        this.searchCursor = searchCursor;
        MatchRange matchRange = null;
        
        SlideTextCollector slideTextCollector = docContext;
        // The list is created on first use and kept in the shared collector for later calls.
        if (slideTextCollector.slideTexts == null) {
            slideTextCollector.slideTexts = new com.tf.show.extra.simple.SlideTextList();
        }

        int i;
        int slideCount = slideTextCollector.document.getSlideCount();

        if (direction == FindTextDirection.ON_NEXT) {
            // Looking forward
            for (i = 0; i < slideCount; i++) {
                // Slides before slideIndex are passed over, so the loop stops at the first
                // matching slide from slideIndex on; e.g. with 5 slides, slideIndex 2 and matches
                // on slides 1 and 3, i ends at 3.
                if (i >= slideIndex) {
                    if (slideTextCollector.slideTexts.getText(slideTextCollector.document.getSlide(i).slideId).matches(searchText, isMatchCase, isWholeWord)) {
                        break;
                    }
                }
            }
            if (i == slideCount) {
                // no slide from the given index on holds the text
                i = -1;
            }
        } else {
            // Looking backwards
            for (i = slideCount - 1; i >= 0; i--) {
                // Only slides up to slideIndex count; if none matches, the loop runs out with i at
                // -1, so no extra check is needed.
                if (i <= slideIndex) {
                    if (slideTextCollector.slideTexts.getText(slideTextCollector.document.getSlide(i).slideId).matches(searchText, isMatchCase, isWholeWord)) {
                        break;
                    }
                }
            }
        }
        
        //현재 슬라이드에서 텍스트가 있으면 검색을 시작한다.
        if (i != -1) {
            ShowDoc document = docContext.document;
            // The slide's own index, not the loop position, is what searchSlide and the MatchRange
            // receive.
            int slideIndexToSearch = document.getSlide(i).getSlideIndex();
            
        	matchRange = searchSlide(searchText, slideIndexToSearch, isMatchCase, isWholeWord, direction);
            if(matchRange == null){
                int nextSlideIndex;
            	int slideSize = document.getSlideCount();
            	// With a single slide there is nowhere else to go, so the cursor moves to the
            	// slide's start (forward) or end (backward) and the same slide is searched once
            	// more, wrapping within it.
            	if(slideSize ==1){
            		if(direction == FindTextDirection.ON_NEXT){
            			this.searchCursor = -1;
            		}else{
            			this.searchCursor = Long.MAX_VALUE;
            		}
            		matchRange = searchSlide(searchText, slideIndexToSearch, isMatchCase, isWholeWord, direction);
            	}else{
            		matchRange = null;
            		// Resetting the shape cursor, the table cell position and the match makes the
            		// next slide be searched from its first or last shape and from the start or
            		// end of each text.
            		if(isForward(direction)){
            			this.searchCursor = -1;
            		}else{
            			this.searchCursor = Long.MAX_VALUE;
            		}
            		resetCellCursor();
            		resetMatch();
            		
            		if(slideSize !=1){
	                    // Forward past the last slide goes to 0 and backward before 0 goes to the
	                    // last slide; e.g. with 4 slides, i = 3 forward gives 0.
	                    if(isForward(direction)){
	                    	nextSlideIndex = i + 1;
	                    	if (nextSlideIndex >= slideSize) {
	                    		nextSlideIndex = 0;
	                    	}
	                    }else{
	                    	nextSlideIndex = i - 1;
	                    	if (nextSlideIndex < 0) {
	                    		nextSlideIndex = slideSize - 1;
	                    	}
	                    }
	            		// The recursive call again skips ahead to the nearest slide with matching
	            		// text, using the reset cursor.
	            		matchRange = findText(searchText, nextSlideIndex, this.searchCursor, direction, isMatchCase, isWholeWord);
            		}
            	}
            }
        }
        
        
        return matchRange;
    }

    /**
     * Searches one slide's top-level shapes, starting from the first shape going forward and the
     * last going backward, and returns the first match at or after the current searchCursor.
     */
    private MatchRange searchSlide(String searchText, int slideIndex, boolean isMatchCase, boolean isWholeWord, FindTextDirection direction) {
        long cursor;
        long shapeId;
    	Slide slide = docContext.document.getSlide(slideIndex);
        ShapeList shapeList = slide.getShapeList();
        if(isForward(direction)){
        	cursor = shapeList.getShape(0).getShapeID();
        	shapeId = shapeList.getShape(shapeList.size() - 1).getShapeID();
        }else{
        	cursor = shapeList.getShape(shapeList.size() - 1).getShapeID();
        	shapeId = shapeList.getShape(0).getShapeID();
        }
        return searchShapes(searchText, slideIndex, isMatchCase, isWholeWord, shapeList, cursor, shapeId, direction);
    }

    /**
     * Walks the shapes of a list or group range, recursing into non-empty groups, and returns the
     * first match. Its sequence is set to the ID of the shape at this level that holds it, so for
     * a match inside a group the outermost group's ID ends up in sequence.
     */
    private MatchRange searchShapes(String searchText, int slideIndex, boolean isMatchCase, boolean isWholeWord,
            ShapeList shape, long cursor, long lastShapeId, FindTextDirection direction) {
    	MatchRange matchRange = null;
        int size;
        // backward searches always walk the list from its end
        boolean descending = !isForward(direction) || cursor > lastShapeId;
        
       
        if (isForward(direction)) {
        	// Forward starts at index 0, but at the last index when cursor > lastShapeId, so the
        	// list is taken in descending order; e.g. first ID 10 and last ID 4 start at size-1
        	// and step down.
        	size = cursor > lastShapeId ? shape.size() -1 : 0;
        }else{
        	size = shape.size() -1;
        }
    	
        // cursor and lastShapeId only choose the start index and step; which shapes are skipped is
        // decided in searchShape against the searchCursor field.
        while (descending ? size >= 0 : size < shape.size()){
            IShape shapeAt = shape.getShape(size);
            if (shapeAt instanceof GroupShape) {
                ShapeRange h = ((GroupShape) shapeAt).getChildRange();
                if (h.size() != 0) {
                	if(isForward(direction)){
                		matchRange = searchShapes(searchText, slideIndex, isMatchCase, isWholeWord, h, h.get(0).getShapeID(), h.get(h.size() - 1).getShapeID(), direction);
                	}else{
                		matchRange = searchShapes(searchText, slideIndex, isMatchCase, isWholeWord, h, h.get(h.size() - 1).getShapeID(), h.get(0).getShapeID(), direction);
                	}
                }
            } else {
                matchRange = searchShape(searchText, slideIndex, isMatchCase, isWholeWord, shapeAt, direction);
            }
            
            if (matchRange != null) {
                matchRange.sequence = shapeAt.getShapeID();
                return matchRange;
            }
            
            if(descending){
            	size--;
            }else{
            	size++;
            }
        }
        
        return null;
    }

    /**
     * Searches one non-group shape after skipping it if it lies before searchCursor: forward skips
     * IDs below the cursor, backward skips IDs above it. Entering a different shape clears the
     * match so its text is searched from its start or end, while staying on the same shape keeps
     * the match and continues after it.
     */
    private MatchRange searchShape(String searchText, int slideIndex, boolean isMatchCase, boolean isWholeWord, IShape shapeAt, FindTextDirection direction) {
        boolean checkShapeId;
        if(isForward(direction)){
        	checkShapeId = searchCursor > shapeAt.getShapeID();
        }else{
        	checkShapeId = searchCursor < shapeAt.getShapeID();
        }
    	
        if (checkShapeId) {
            return null;
        }
        if (searchCursor != shapeAt.getShapeID()) {
            resetMatch();
        }
        // The cursor now points at this shape, so the next call resumes here.
        searchCursor = shapeAt.getShapeID();
        MatchRange matchRange = null;
        if (shapeAt instanceof ShowTableShape) {
            ShowTableShape showTableShape = (ShowTableShape) shapeAt;
            TableElementList tableRowList = showTableShape.getTableRowList();
            boolean forward = isForward(direction);
            // A fresh backward search of a table (cell cursor at 0,0 and no match) starts at the
            // bottom-right cell; e.g. a 3-row, 4-column table starts at row 2, column 3.
            if ((!forward) && cellColumn == 0 && cellRow == 0 && matchStart == -1 && matchEnd == -1) {
                cellColumn = showTableShape.getColumnSize() - 1;
                cellRow = showTableShape.getRowSize() - 1;
            }
            
            int i = cellRow;
            while (forward ? i < tableRowList.size() : i >= 0){
                TableCell tableCell;
                TableElementList tableCellList = ((TableRow) tableRowList.get(i)).getTableCellList();
                // The first row scanned starts at the saved cellColumn, and later rows start at
                // their first (forward) or last (backward) column, as set after each row.
                for (int j = cellColumn; forward ? j < tableCellList.size() : j >= 0; j += forward ? 1 : -1) {
                    tableCell = (TableCell) tableCellList.get(j);
                    if (tableCell.getTextBody().doc != null) {
                        matchRange = searchDocument(searchText, slideIndex, isMatchCase, isWholeWord, showTableShape.getShapeID(), tableCell.getTextBody().doc, direction);
                        if (matchRange != null) {
                            // the match is shown in the cell's text, which is the table's, as a tap on the cell makes it
                            tableCell.getTextBody().doc.setShape(showTableShape);
                            cellRow = i;
                            cellColumn = j;
                            return matchRange;
                        }
                        // A miss clears the match so the next cell is searched from its start or
                        // end, not from an offset into this cell's text.
                        resetMatch();
                    }
                }
                cellColumn = forward ? 0 : showTableShape.getColumnSize() - 1;
              
                if(forward){
                	i++;
                 }else{
                	 i--;
                 }
            }
            // After the whole table misses, the cell cursor returns to 0,0 for the next table.
            resetCellCursor();
        } else {
            IClientTextbox clientTextbox = shapeAt.getClientTextbox();
            if (clientTextbox != null) {
                matchRange = searchDocument(searchText, slideIndex, isMatchCase, isWholeWord, shapeAt.getShapeID(), ((ShowClientTextbox) clientTextbox).textDoc, direction);
            }
        }
        
        if (matchRange == null) {
            resetMatch();
        }
        
        return matchRange;
    }

    TextSearcher(SlideTextCollector docContext) {
        this.docContext = docContext;
    }

    /**
     * Searches one document from matchStart/matchEnd. textMatches first checks that it contains
     * the string at all, standing alone if wholeWord is set. Both strings are then lowercased for
     * a case-insensitive search, and findInText moves matchStart/matchEnd to the next occurrence.
     * Returns a MatchRange with the document, slide index i, shape ID and the new offsets, or
     * null; a BadLocationException is printed and treated as no match.
     */
    private MatchRange searchDocument(String str, int i, boolean isMatchCase, boolean isWholeWord, long shapeId, DefaultStyledDocument doc, FindTextDirection direction) {
        MatchRange matchRange = null;
        try {
            String findStr = doc.getText(0, doc.getLength());

            if (textMatches(str, findStr, isMatchCase, isWholeWord)) {
                String origin = isMatchCase ? str : str.toLowerCase();
                String findText = isMatchCase ? findStr : findStr.toLowerCase();
                boolean findInText = findInText(origin, findText, isMatchCase, isWholeWord, matchStart, matchEnd, direction);
                if (findInText ==true) {
                    matchRange = new MatchRange(doc, i, shapeId, matchStart, matchEnd);
                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        return matchRange;
    }

    /**
     * Returns the space-separated word whose span, counting the space right after it, contains
     * position, or null past the last word. E.g. in "ab cd", positions 0 to 2 give "ab" and 3 to 5
     * give "cd"; in "ab " position 3 gives null, since split drops the trailing empty string.
     */
    private static String getWordAt(String data, int position) {
        String[] split = data.split(" ");
        int length = split.length;
        int i = 0;
        int i2 = 0;
        while (i2 < length) {
            String str = split[i2];
            int end = str.length() + i;
            if (position >= i && position <= end) {
                return str;
            }
            i2++;
            // The next word starts one past this end, skipping the single separator; a run of
            // spaces yields empty words.
            i = end + 1;
        }
        return null;
    }

    private void resetCellCursor() {
        cellColumn = 0;
        cellRow = 0;
    }

    private static boolean isForward(FindTextDirection direction) {
        return direction == FindTextDirection.ON_NEXT;
    }
	
	/**
	 * With wholeWord set, some occurrence of the text must also stand alone, with no letter or
	 * digit directly before or after it.
	 */
	private static boolean textMatches(String text, String str, boolean matchCase, boolean wholeWord) {
        boolean ret;
        if(matchCase){
        	ret = str.contains(text);
        }else{
        	ret = str.toLowerCase().contains(text.toLowerCase());
        }
        
        if (ret && wholeWord) {
            String source = matchCase ? str : str.toLowerCase();
            String target = matchCase ? text : text.toLowerCase();
            ret = false;
            // Each occurrence is tried in turn, stepping one character past the previous start so
            // overlapping ones are also checked; e.g. "cat" in "concat cat." fails at 3, after
            // 'n', and succeeds at 7.
            for (int from = source.indexOf(target); from != -1 && from < source.length(); from = source.indexOf(target, from + 1)) {
            	if (isWholeWordAt(source, from, from + target.length())) {
            		return true;
            	}
            }
        }

        // Without wholeWord this is plain containment; with it, reaching here means no standalone
        // occurrence was found, so ret is false.
        return ret;
    }

    /**
     * True when [start, end) has no letter or digit on either side; the ends of the string count
     * as boundaries.
     */
    private static boolean isWholeWordAt(String str, int start, int end) {
        return (start == 0 || !Character.isLetterOrDigit(str.charAt(start - 1)))
                && (end >= str.length() || !Character.isLetterOrDigit(str.charAt(end)));
    }

    /**
     * Moves from the window [listStart, listEnd) to the next occurrence of text in str in the
     * given direction, stores it in matchStart/matchEnd and returns true. When no occurrence is
     * left it clears the match and returns false. Occurrences that fail the whole-word test become
     * the new window, and the loop tries again.
     */
    private boolean findInText(String text, String str, boolean isMatchCase, boolean wholeWord, int listStart, int listEnd, FindTextDirection direction) {
        int indexOf;
        int length;
        while (true) {
            if (isForward(direction)) {
                // Searches from the end of the previous match; with no match listEnd is -1, which
                // indexOf treats as 0, so the search starts at the beginning.
                indexOf = str.indexOf(text, listEnd);
                length = text.length() + indexOf;
                
                if (indexOf == -1) {
                    resetMatch();
                    return false;
                } else if (listStart >= indexOf && listEnd >= length) {
                    listEnd = length;
                    listStart = indexOf;
                } else if (wholeWord) {
                    // A null word means the offset lies past the last space-separated word.
                    String wordAt = getWordAt(str, indexOf);
                    if (wordAt == null || !isWholeWordAt(str, indexOf, length)) {
                        listEnd = length;
                        listStart = indexOf;
                    } else {
                        matchStart = indexOf;
                        matchEnd = length;
                        return true;
                    }
                } else {
                    matchStart = indexOf;
                    matchEnd = length;
                    return true;
                }
            } else {
                // With no previous match, the window starts at the end of the text.
                if (listStart == -1 && listEnd == -1) {
                    listStart = str.length();
                    listEnd = str.length();
                }
                
                // Finds the last occurrence that ends at or before listStart; e.g. in "ab ab" with
                // no match, listStart 5 gives 3 (match 3 to 5), and the next call, with listStart
                // 3, gives 0 (match 0 to 2).
                indexOf = str.lastIndexOf(text, listStart - text.length());
                length = text.length() + indexOf;
                if (indexOf < 0) {
                    resetMatch();
                    return false;
                } else if (listStart > indexOf || listEnd > length) {
                    if (wholeWord) {
                        String wordAt = getWordAt(str, indexOf);
                        if (wordAt == null || !isWholeWordAt(str, indexOf, length)) {
                            listEnd = length;
                            listStart = indexOf;
                        } else {
                            matchStart = indexOf;
                            matchEnd = length;
                            return true;
                        }
                    } else {
                        matchStart = indexOf;
                        matchEnd = length;
                        return true;
                    }
                } else {
                    listEnd = length;
                    listStart = indexOf;
                }
            }
        }
    }

    private void resetMatch() {
        matchStart = -1;
        matchEnd = -1;
    }
}
