package com.tf.thinkdroid.spopup.v2.item;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/**
 * 미디어 파일을 가져오는 태스크를 수행한다.
 */
final class GalleryLoadTask extends AsyncTask<ArrayList, Integer, FolderList> {

    final GalleryItem gallery;

    /**
     * Holds the GalleryItem whose view and folderAdapter this task fills.
     */
    public GalleryLoadTask(GalleryItem exp) {
        gallery = exp;
    }

    // 백그라운드에서 데이터를 가져오는 작업을 수행하기 전에 호출된다.
    @Override
    protected final void onPreExecute() {
        // UI 스레드에서 호출되는데, 로딩화면을 보여준다.
        gallery.galleryView.setProgressVisibility(View.VISIBLE);
        gallery.galleryView.setContentVisibility(View.INVISIBLE);
    }

    // 백그라운드에서 데이터를 가져온다. 주의: 이 때는 UI 스레드가 아닌 별도의 스레드로 동작한다.
    @SuppressWarnings({"unchecked"})
    @Override
    protected final FolderList doInBackground(ArrayList[] lists) {
        // Only the first list passed to execute is read, so execute needs at least one argument.
        ArrayList countList = lists[0];
        // The lookups run in this order on the worker thread. Folders are looked up after the
        // items and thumbnails.
        GalleryItem.prepareImageManager(gallery);
        GalleryItem.loadBuckets(gallery, countList);
        GalleryItem.loadFolders(gallery, countList);
        GalleryItem.loadThumbnails(gallery, gallery.folderAdapter, countList);
        GalleryItem.checkStorageSpace(gallery);
        // The gallery's own adapter is returned, so onPostExecute notifies the same object the
        // view is bound to.
        return gallery.folderAdapter;
    }

    /**
     * 백그라운드 스레드(doInBackground())에서 데이터를 가져온 후 필요한 작업을 수행한다.
     * @param adapter GalleryItem 내의 folderAdapter 객체를 전달받는다.
     */
    @Override
    protected final void onPostExecute(FolderList adapter) {
        gallery.galleryView.setProgressVisibility(View.INVISIBLE);
        gallery.galleryView.setContentVisibility(View.VISIBLE);
        // The loading indicator is hidden even when no adapter came back.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
