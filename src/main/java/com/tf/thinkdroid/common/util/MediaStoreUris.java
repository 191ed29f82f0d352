/*
 * Holds a content resolver, a file and two external media-store table Uris (generic files and
 * images), all fixed at construction so they travel together as one value.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class MediaStoreUris {
  public final ContentResolver resolver; 
  public final File file;
  public final Uri filesUri;
  public final Uri imagesUri;

  public MediaStoreUris(ContentResolver resolver, File outgoing) {
    this.file = outgoing;
    this.resolver = resolver;
    filesUri = MediaStore.Files.getContentUri("external");
    imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
  }
}
