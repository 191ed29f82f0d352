/*
 * Shows a PDF's outline as a flat list. Expanding an entry inserts its children right after it,
 * one level deeper, and collapsing removes them again. The document comes from the static init
 * call, which must run before the activity starts. Each row carries a cookie, a "|"-separated path
 * of child indices. Picking an entry returns that cookie with either a URI or a page number and
 * scroll offsets. A later launch given the cookie expands the same path and selects the row.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.pdf.cpdf.PdfUriHelper;
import com.tf.thinkdroid.pdf.pdf.PdfAction;
import com.tf.thinkdroid.pdf.pdf.PdfDocument2;
import com.tf.thinkdroid.pdf.pdf.PdfExpandableOutline;
import com.tf.thinkdroid.pdf.pdf.PdfGotoAction;
import com.tf.thinkdroid.pdf.pdf.PdfOutlineEntry;
import com.tf.thinkdroid.pdf.pdf.PdfUriAction;
import com.tf.thinkdroid.common.util.EnvironmentInitializer;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

public class BookmarksScreen extends ListActivity {
    /**
     * This field is static, so every instance shares it and it outlives the activity. While it is
     * null, no top-level rows are added.
     */
    private static PdfDocument2 document;
    
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        BookmarkItem item = ((BookmarkAdapter) getListAdapter()).getItem(((AdapterView.AdapterContextMenuInfo)contextMenuInfo).position);
        if (item != null) {
            contextMenu.setHeaderTitle(item.outline.title);
            // Item ids 1, 2 and 3 match the cases in onContextItemSelected: go to, collapse and
            // expand.
            contextMenu.add(0, 1, 0, R.string.tfp_menu_go_to);
            if (item.expanded) {
                contextMenu.add(0, 2, 0, R.string.tfp_menu_collapse);
            } else if (item.outline.firstChild instanceof PdfExpandableOutline) {
                contextMenu.add(0, 3, 0, R.string.tfp_menu_expand);
            }
        }
    }

    /**
     * With null, appends each top-level outline entry at level 0 with cookies "0", "1" and so on.
     * With an item, inserts its children directly after it at level + 1 and marks it expanded. It
     * returns early when no adapter is set, so onCreate must set the adapter first.
     */
    private void loadChildBookmarks(BookmarkItem bookmarkItem) {
        int i = 0;
        BookmarkAdapter bookmarkAdapter = (BookmarkAdapter) getListAdapter();
        if (bookmarkAdapter == null) {
            return;
        }
        if (bookmarkItem == null) {
            if (document != null) {
                Vector vector = document.getOutlines();
                if (vector != null) {
                    Enumeration localEnumeration = vector.elements();
                    int j = 0;
                    while (localEnumeration.hasMoreElements()) {
                        if (localEnumeration != null) {
                            PdfOutlineEntry pdfOutlineEntry = (PdfOutlineEntry) localEnumeration.nextElement();
                            if (pdfOutlineEntry != null) {
                                // j grows only for non-null entries, so a cookie index counts the
                                // rows actually added.
                                bookmarkAdapter.addItem(new BookmarkItem(this, pdfOutlineEntry, Integer.toString(j), 0));
                                j += 1;
                            }
                        }
                    }
                }
            }
        }
        else {
            int j = bookmarkAdapter.getPosition(bookmarkItem);
            // Child cookies extend the parent's: for example, the third child of entry "2|1" gets
            // "2|1|2".
            String str = bookmarkItem.cookie + "|";
            int k = bookmarkItem.level + 1;
            if (bookmarkItem.outline != null) {
                bookmarkItem.outline.loadChildren();
                Vector vector = bookmarkItem.outline.children;
                if (vector != null) {
                    Enumeration localEnumeration = vector.elements();
                    int m = i;
                    while (localEnumeration.hasMoreElements()) {
                        if (localEnumeration != null) {
                            PdfOutlineEntry pdfOutlineEntry = (PdfOutlineEntry) localEnumeration.nextElement();
                            if (pdfOutlineEntry != null) {
                                BookmarkItem bookmarkItem2 = new BookmarkItem(this, pdfOutlineEntry, str + Integer.toString(m), k);
                                // Incrementing before the insert puts the first child at the
                                // parent's position + 1 and each later child below the one before,
                                // keeping outline order.
                                j += 1;
                                bookmarkAdapter.insert(bookmarkItem2, j);
                                m += 1;
                            }
                        }
                    }
                }
                // The children vector is dropped once copied into the list, so each later expand
                // calls loadChildren again.
                bookmarkItem.outline.children = null;
                bookmarkItem.expanded = true;
            }
        }
    }

    /**
     * A null item falls back to the list's current selection, and nothing happens when there is
     * none. Action type 4 returns the URI and type 1 returns a page and scroll position, both with
     * RESULT_OK (-1). Type 7 and a missing action close the screen with no result, and other types
     * leave it open.
     */
    private void openBookmark(BookmarkItem bookmarkItem) {
        if (bookmarkItem == null) {
            int i = getSelectedItemPosition();
            if (i != -1) {
                bookmarkItem = ((BookmarkAdapter) getListAdapter()).getItem(i);
            }
        }
        if (bookmarkItem != null) {
            PdfAction pdfAction = bookmarkItem.outline.action;
            if (pdfAction == null) {
                finish();
                return;
            }
            if (pdfAction.getType() == 4) {
                String str = PdfUriHelper.toUriString(((PdfUriAction) pdfAction).uri);
                // If the URI cannot be turned into a string, the screen stays open with no result.
                if (str != null) {
                    Intent intent = new Intent();
                    intent.putExtra("cookie", bookmarkItem.cookie);
                    intent.putExtra("uri", str);
                    setResult(-1, intent);
                    finish();
                }
            } else if (pdfAction.getType() == 1) {
                PdfDestinationResolver pdfDestinationResolver = new PdfDestinationResolver((PdfGotoAction) pdfAction, document);
                if (pdfDestinationResolver.resolve()) {
                    int j = pdfDestinationResolver.getPageNumber();
                    // A destination that does not resolve, or that yields page 0 or less, leaves
                    // the screen open.
                    if (j > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("cookie", bookmarkItem.cookie);
                        intent.putExtra("page_num", j);
                        // The scroll position is computed only if resolve left it unset. Both
                        // checks guard the same field before x and y are read.
                        if (pdfDestinationResolver.scrollPosition == null) {
                            pdfDestinationResolver.scrollPosition = pdfDestinationResolver.computeScrollPosition();
                        }
                        intent.putExtra("x_scroll", pdfDestinationResolver.scrollPosition.x);
                        if (pdfDestinationResolver.scrollPosition == null) {
                            pdfDestinationResolver.scrollPosition = pdfDestinationResolver.computeScrollPosition();
                        }
                        intent.putExtra("y_scroll", pdfDestinationResolver.scrollPosition.y);
                        setResult(-1, intent);
                        finish();
                    }
                }
            } else if (pdfAction.getType() == 7) {
                finish();
            }
        }
    }

    /**
     * Removes the item's descendants, which are the rows after it with a deeper level, and clears
     * its expanded flag. j is never advanced because each remove shifts the next row into position
     * j. Example: collapsing a level-0 row at position 3, followed by rows of levels 1, 2 and 0,
     * removes the two deeper rows and stops at the level-0 one.
     */
    private void collapseBookmark(BookmarkItem bookmarkItem) {
        BookmarkAdapter bookmarkAdapter = (BookmarkAdapter) getListAdapter();
        int j = bookmarkAdapter.getPosition(bookmarkItem) + 1;
        // Remove every following item that is nested deeper than the collapsed one
        while (j < bookmarkAdapter.getCount()) {
            BookmarkItem localBookmarkItem = bookmarkAdapter.getItem(j);
            if (localBookmarkItem.level <= bookmarkItem.level) {
                break;
            }
            bookmarkAdapter.remove(localBookmarkItem);
        }
        bookmarkItem.expanded = false;
    }

    public static void init(PdfDocument2 document2) {
        document = document2;
    }

    public boolean onContextItemSelected(MenuItem item) {
        // Every item returns true, including unknown ids, so the menu event always counts as
        // handled.
        BookmarkItem bookmarkItem = ((BookmarkAdapter) getListAdapter()).getItem(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position);
        switch (item.getItemId()) {
            case 1:
                openBookmark(bookmarkItem);
                break;
            case 2:
                collapseBookmark(bookmarkItem);
                break;
            case 3:
                loadChildBookmarks(bookmarkItem);
                break;
        }
        return true;
    }

    /**
     * getActionBar needs API 11. The theme is set before super.onCreate and setContentView so the
     * views are built with it.
     */
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.tfp_menu_bookmarks);
        if (System.getProperty("com.seltatec.whitethemepolicy", "disabled").equalsIgnoreCase("enabled")) {
            setTheme(android.R.style.Theme_Light);
        }
        super.onCreate(savedInstanceState);
        EnvironmentInitializer.ensureInit(this);
        // The bar can be absent under a theme without one, hence the null check.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        setContentView(R.layout.pdf_bookmarks);
        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(this, this);
        setListAdapter(bookmarkAdapter);
        registerForContextMenu(getListView());
        loadChildBookmarks(null);
        Object localObject = getIntent().getStringExtra("cookie");
        if (localObject != null) {
            // The cookie is a "|"-separated path of child indices; expand each level and move to the target
            String[] arrayOfString = Pattern.compile("[|]").split((CharSequence) localObject);
            // Example: cookie "2|1" starts at row 2 and expands it, so its children fill rows 3
            // onward. It then moves to 2 + 1 + 1 = 4, the second child. This relies on the list
            // holding only the top level when parsing begins. A non-numeric segment makes parseInt
            // throw NumberFormatException.
            int i = Integer.parseInt(arrayOfString[0]);
            for (int k = 1; k < arrayOfString.length; k += 1) {
                loadChildBookmarks(bookmarkAdapter.getItem(i));
                i += Integer.parseInt(arrayOfString[k]) + 1;
            }
            setSelection(i);
        }
        if (getListView() != null) {
            getListView().setSelector(R.drawable.actionbar_item_bg);
        }
    }

    /**
     * A tap opens the entry directly, the same as the go-to context item.
     */
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        openBookmark(((BookmarkAdapter) getListAdapter()).getItem(position));
    }

    /**
     * Any options item, including the up arrow enabled in onCreate, closes the screen without a
     * result.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        finish();
        return true;
    }
}
