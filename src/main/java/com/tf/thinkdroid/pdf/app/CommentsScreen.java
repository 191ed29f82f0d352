/*
 * Lists a PDF's comments from the static comments vector. onCreate clears that vector and starts a
 * loader thread from page 1, with a status row in both the empty view and the footer. The document
 * and render view come from the static init call, which must run before the activity starts.
 * Tapping an editable comment moves the render view to it, selects it and closes the list. The
 * context menu offers color, note and delete when the comment is editable and commenting is
 * allowed. The scroll position is kept in static fields between visits.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.pdf.pdf.PdfDocument2;
import com.tf.thinkdroid.pdf.cpdf.PdfComment;
import com.tf.thinkdroid.pdf.cpdf.PdfMarkupComment;
import com.tf.thinkdroid.common.util.EnvironmentInitializer;

import java.util.Vector;

public class CommentsScreen extends ListActivity {
    /**
     * renderView, document, comments and the saved position are static, so all instances share
     * them and they persist after the activity finishes.
     */
    static RenderView renderView;
    static PdfDocument2 document;
    static int currentPage;
    /**
     * This stays 0 when no render view is set, and then no loader is started.
     */
    int pageCount;
    static Vector comments; // 注释列表
    private static int selectedPosition;
    CommentAdapter adapter;
    private Thread loadThread;
    boolean joining;
    View emptyView;
    ProgressBar emptyProgress;
    TextView emptyTitle;
    TextView emptySubtitle;
    View footerView;
    ProgressBar footerProgress;
    TextView footerTitle;
    TextView footerSubtitle;
    private static int selectedTop;

    static {
        comments = new Vector<>();
        // -1 means there is no saved position to restore.
        selectedPosition = -1;
    }

    @TargetApi(11)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EnvironmentInitializer.ensureInit(this);
        setTitle(R.string.tfp_misc_comments);
        if (this.getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        this.setContentView(R.layout.pdf_comments);
        if (renderView != null) {
            this.pageCount = renderView.getNumPages();
        }
        ListView listView = this.getListView();
        this.emptyView = listView.getEmptyView();
        this.emptyProgress = this.emptyView.findViewById(R.id.tfp_status_progress);
        this.emptyTitle = this.emptyView.findViewById(R.id.tfp_status_title);
        this.emptySubtitle = this.emptyView.findViewById(R.id.tfp_status_subtitle);
        this.footerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pdf_status_row, null);
        this.footerProgress = this.footerView.findViewById(R.id.tfp_status_progress);
        this.footerTitle = this.footerView.findViewById(R.id.tfp_status_title);
        this.footerSubtitle = this.footerView.findViewById(R.id.tfp_status_subtitle);
        // The footer is added before setListAdapter, which older Android versions require for
        // footers. The false flag keeps the row from being selected.
        listView.addFooterView(this.footerView, null, false);
        this.getListView().setOnItemLongClickListener(new CommentsScreen$1(this));
        this.adapter = new CommentAdapter(this);
        this.setListAdapter(this.adapter);
        this.registerForContextMenu(this.getListView());
        // This reads the vector left from the previous visit, since it is cleared only below. The
        // saved top keeps the row at the same pixel offset.
        if (selectedPosition != -1 && selectedPosition < comments.size()) {
            listView.setSelectionFromTop(selectedPosition, selectedTop);
            listView.requestFocus();
        }
        // Joins any earlier loader before the shared vector is cleared and a new loader is made.
        this.waitForLoader();
        comments.removeAllElements();
        this.adapter.notifyDataSetChanged();
        this.currentPage = 1;
        this.selectedPosition = -1;
        this.updateLoadingStatus();
        // Loading runs only when page 1 lies within pageCount. A document with no pages or no
        // render view only gets its status updated.
        if (this.currentPage > 0 && this.currentPage <= this.pageCount) {
            this.loadThread = new CommentsScreen$6(this);
            this.loadThread.start();
        } else {
            this.updateLoadingStatus();
        }
        // 1024 is FLAG_FULLSCREEN and 256 is FLAG_LAYOUT_IN_SCREEN.
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().clearFlags(256);
    }

    /**
     * Looks up the comment by list position and acts only if it is editable. Ids 1 to 4 match the
     * items added in onCreateContextMenu, and each dialog's callback receives the comment to
     * change.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
        PdfComment pdfComment = (PdfComment)comments.elementAt(adapterContextMenuInfo.position);
        if (pdfComment.isEditable()) {
            switch(menuItem.getItemId()) {
                case 1:
                    (new ColorDialog(this, this.getResources().getString(R.string.tfp_misc_line_color), pdfComment.getColor().toArgb(), false, new CommentsScreen$2(this, pdfComment))).show();
                    break;
                // Item 2 is added only for subtype 7 comments.
                case 2:
                    (new ColorDialog(this, this.getResources().getString(R.string.tfp_misc_fill_color), ((PdfMarkupComment)pdfComment).getFillColor().toArgb(), true, new CommentsScreen$3(this, pdfComment))).show();
                    break;
                case 3:
                    (new NoteDialog(this, pdfComment.contents, false, new CommentsScreen$4(this, pdfComment))).show();
                    break;
                case 4:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.delete);
                    builder.setMessage(this.getResources().getString(R.string.tfp_confirm_delete_comment));
                    builder.setPositiveButton(R.string.tfp_misc_yes, new CommentsScreen$5(this, pdfComment));
                    builder.setNegativeButton(R.string.tfp_misc_no, (DialogInterface.OnClickListener)null);
                    builder.show();
                    break;
            }
        }
        return true;
    }

    /**
     * With commenting disabled, or for a non-editable comment, this shows a message and adds no
     * items. Subtype 7 gets separate line and fill color items, subtype 8 gets no color item, and
     * any other subtype gets one color item.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)contextMenuInfo;
        PdfComment pdfComment = (PdfComment)comments.elementAt(adapterContextMenuInfo.position);
        if (!document.isCommentingAllowed()) {
            DialogUtil.showMessage(this, R.string.tfp_security_comments, false, false);
        } else if (pdfComment.isEditable()) {
            contextMenu.setHeaderTitle(R.string.tfp_menu_edit);
            if (pdfComment.getSubtype() == 7) {
                contextMenu.add(0, 1, 0, R.string.tfp_misc_line_color);
                contextMenu.add(0, 2, 0, R.string.tfp_misc_fill_color);
            } else if (pdfComment.getSubtype() != 8) {
                contextMenu.add(0, 1, 0, R.string.tfp_misc_color);
            }
            contextMenu.add(0, 3, 0, R.string.tfp_misc_note);
            contextMenu.add(0, 4, 0, R.string.tfp_menu_delete);
        } else {
            DialogUtil.showMessage(this, R.string.tfp_err_cant_edit_comment, false, false);
        }
    }

    /**
     * Waits for the loader to end before indexing the vector. Returns without a message when there
     * is no render view or its annotation edit tools are unusable.
     */
    protected void onListItemClick(ListView listView, View view, int paramInt, long paramLong) {
        this.waitForLoader();
        if (renderView == null || !renderView.isUsableAnnotEditTools()) {
            return;
        }
        PdfComment pdfComment = (PdfComment)comments.elementAt(paramInt);
        if (!document.isCommentingAllowed()) {
            DialogUtil.showMessage(this, this.getString(R.string.tfp_security_comments), false, false);
            return;
        }
        if (pdfComment.isEditable()) {
            // Moves to the comment's page and rectangle. The comment is selected only when the
            // render state's document also allows commenting.
            renderView.gotoLocation(pdfComment.getPageNumber(), 9, pdfComment.getRect(), 1, false);
            if (renderView.getRenderState().document.isCommentingAllowed()) {
                renderView.selectAnnotation(pdfComment);
            }
            renderView.setPdfAutoHideEnabled(false);
            // The position and the row's top are stored for the next visit, where onCreate
            // restores them.
            selectedPosition = paramInt;
            selectedTop = view.getTop();
            this.finish();
            return;
        }
        DialogUtil.showMessage(this, this.getString(R.string.tfp_err_cant_edit_comment), false, false);
    }

    // Stops the background loader and waits for it to end
    private synchronized void waitForLoader() {
        // The finally block clears loadThread even after an interrupt, so a second call returns at
        // once. The thread is only joined here, never interrupted.
        if (this.loadThread != null) {
            this.joining = true;
            try {
                this.loadThread.join();
            } catch (InterruptedException interruptedException) {
                return;
            } catch (NullPointerException nullPointerException) {
                return;
            } finally {
                this.joining = false;
                this.loadThread = null;
            }
        }
    }

    void updateLoadingStatus() {
        // Posts to the UI thread, so it may be called from the loader thread.
        this.runOnUiThread(new CommentsScreen$7(this));
    }

    /** After a comment changed or was deleted: the page and the list show it, the document is to be saved. */
    void onCommentChanged(PdfComment comment) {
        // A null comment skips the annotation manager, but the page is still marked modified and
        // redrawn, and the list is refreshed.
        if (comment != null) {
            document.annotManager.commentChanged(comment);
        }
        renderView.getRenderState().modified = true;
        renderView.refreshPage();
        this.adapter.refresh();
    }

    public static void init(PdfDocument2 doc, RenderView view) {
        document = doc;
        renderView = view;
    }

    public boolean onKeyUp(int paramInt, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK. Before leaving, the first visible row and its pixel offset are saved
        // so the next visit reopens at the same place. selectedTop stays 0 when the list has no
        // child views.
        if (paramInt == 4) {
            this.waitForLoader();
            ListView listView = this.getListView();
            selectedPosition = listView.getFirstVisiblePosition();
            selectedTop = 0;
            View view;
            if (selectedPosition != -1 && listView.getChildCount() > 0) {
                view = listView.getChildAt(0);
                if (view != null) {
                    selectedTop = view.getTop();
                }
            }
        }
        return super.onKeyUp(paramInt, keyEvent);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
