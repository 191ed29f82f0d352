package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

/**
 * Provides meta-information about a file whose Uri's host is
 * "gmail-ls".
 * 
 * predefined -
 * gmail app file Uris look like:
 * content://gmail-ls/messages/{CURRENT_ACCOUNT}/{MESSAGE_ID}
 * /attachments/{PART_ID}/rendition/saveToSd
 * 
 * Not instantiable directly. use
 * {@link GmailAttachmentInfo#fromUri(ContentResolver, Uri)} to construct
 * 
 * The attachment info is read from the content provider lazily by
 * {@link GmailAttachmentInfo#ensureLoaded()}.
 */
public final class GmailAttachmentInfo {
  /**
   * Names for path segments by position: the first path segment maps to "messages", the second to
   * "account", and so on. Segments past the seventh are ignored.
   */
  private static final String[] segmentKeys = { "messages", "account",
      "messageId", "attachments", "partId", "rendition", "saveToSd" };

  private Uri uri; // original uri passed to constructor

  private Uri queryUri;
  private ContentResolver resolver;
  private AbstractMap attachmentInfo;
  /**
   * Filled once by parseSegments in fromUri and not changed afterwards in this class.
   */
  AbstractMap params;
  private boolean loaded; 
  /**
   * The value -1 means no size has been read, either because ensureLoaded has not run or because
   * the query returned no row.
   */
  private int attachmentSize = -1;
  private long fileSize = -1;
  long lastModified = -1;

  /**
   * Simply stashes the ContentResolver for later use.
   */
  private GmailAttachmentInfo(ContentResolver resolver, Uri uri,
      AbstractMap params, Uri queryUri) {
    this.resolver = resolver;
    this.uri = uri;
    this.params = params;
    this.queryUri = queryUri;
    this.attachmentInfo = new HashMap();
  }

  /**
   * Creates a new GmailAttachmentInfo for a given gmail attachment Uri with
   * validity checking.
   * 
   * @param uri
   *          a URI that satisfies {@link #isGmailAttachmentUri(Uri)}.
   * @return a new GmailAttachmentInfo that can read attachment info from the
   *         given URI.
   * @throws IllegalArgumentException
   *           if {@link #isGmailAttachmentUri(Uri)} returns false for the
   *           given uri or no query uri can be made from it
   */
  public static GmailAttachmentInfo fromUri(ContentResolver resolver, Uri uri) {
    // Validation happens before parsing, so a non-gmail URI never reaches parseSegments.
    if (!isGmailAttachmentUri(uri)) {
      throw new IllegalArgumentException(
          "not a gmail attachment uri: " + uri); //$NON-NLS-1$
    }

    AbstractMap params = new HashMap();
    parseSegments(params, uri);

    String account = (String) params.get("account"); //$NON-NLS-1$
    String messageId = (String) params.get("messageId"); //$NON-NLS-1$

    Uri queryUri = null;
    // The query URI needs both the account and the message id, which are path segments 2 and 3. A
    // shorter path leaves queryUri null and causes the throw below.
    if (account != null && messageId != null) {
      StringBuilder builder = new StringBuilder();
      builder.append("content://gmail-ls/messages");

      builder.append('/');
      builder.append(account);

      builder.append('/');
      builder.append(messageId);

      queryUri = Uri.parse(builder.toString());
    }

    if (queryUri == null) {
      throw new IllegalArgumentException("failed to make query from: " + uri); //$NON-NLS-1$
    }

    return new GmailAttachmentInfo(resolver, uri, params, queryUri);
  }

  /**
   * fill up parts of a gmail attachment uri into map.
   * @param m - map
   * @param u - uri
   */
  private static void parseSegments(AbstractMap m, Uri u) {
    List path = u.getPathSegments();
    int n = path.size();

    // Bounded by both lengths, so a short path fills only its leading keys and a long path cannot
    // index past segmentKeys.
    for (int i = 0; i < n && i < segmentKeys.length; i++) {
      m.put(segmentKeys[i], path.get(i));
    }
  }

  /** @return whether or not a given URI is a gmail attachment URI. */
  public static boolean isGmailAttachmentUri(Uri uri) {
    // getScheme() or getHost() returning null on a non-null URI would throw here, not return
    // false.
    return uri != null && uri.getScheme().equals("content") && uri.getHost().equals("gmail-ls"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * {@link #loadInfo()} will be run if not loaded yet.
   */
  void ensureLoaded() {
    if (!loaded) {
      // loadInfo always returns true, so the provider is queried at most once even when it returns
      // no cursor or no row.
      loaded = loadInfo();
    }
  }

  /**
   * loads information from the content provider and fills {@see #attachmentInfo}.
   * 
   * @return always true
   */
  private boolean loadInfo() {
    // query for attachment name and size
    Cursor cursor = resolver.query(uri, new String[] {
        "_display_name", "_size" }, null, null, null); //$NON-NLS-1$ //$NON-NLS-2$

    if (cursor != null) {
      AbstractMap info = attachmentInfo;
      try {
        if (cursor.moveToFirst()) {
          // The query uses the original attachment uri, not queryUri.
          info.put("name", cursor.getString(cursor.getColumnIndex("_display_name"))); //$NON-NLS-1$ //$NON-NLS-2$
          info.put("size", cursor.getString(cursor.getColumnIndex("_size"))); //$NON-NLS-1$ //$NON-NLS-2$
          // A _size value that is not a decimal integer throws NumberFormatException out of
          // ensureLoaded and leaves loaded false.
          attachmentSize = Integer.parseInt((String) info.get("size")); //$NON-NLS-1$
        }
      } finally {
        cursor.close();
      }
    }

    return true;
  }

  @Override
  public final String toString() {
    // Forces the provider query, so calling toString can do I/O.
    ensureLoaded();


    StringBuilder b = new StringBuilder();

    b.append("uri=").append(uri.toString()); //$NON-NLS-1$
    b.append(", query=").append(queryUri.toString()); //$NON-NLS-1$
    b.append(", attachmentInfo=").append(attachmentInfo.toString()); //$NON-NLS-1$

    return b.toString();
  }
}
