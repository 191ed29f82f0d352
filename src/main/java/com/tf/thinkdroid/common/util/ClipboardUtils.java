/*
 * Decides whether the clipboard holds pasteable data, and fetches it. It prefers a vendor
 * clipboard system service, looked up under a different name from API 24, and uses the standard
 * ClipboardManager when that service is absent. With the vendor service, hasClipboardData asks for
 * an item count by reflection. Otherwise it rejects a primary clip that has a text/plain item
 * without text. getClipData calls hasClipboardData first, and falls back to the vendor helper when
 * the primary clip is missing or has such an item. A context reporting product type 3 is further
 * limited to plain text or HTML.
 */
package com.tf.thinkdroid.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Annotation;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Log;

import com.tf.common.api.ProductTypeProvider;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ClipboardUtils {

    /**
     * Covers the whole text with a fixed key/value annotation. INCLUSIVE_EXCLUSIVE makes text
     * inserted at the start join the span. An empty spannable gets a zero-length span.
     */
    public static void addClipboardAnnotation(Spannable spannable) {
        spannable.setSpan(new Annotation("com.tf.thinkdroid.clipboard.key", "com.tf.thinkdroid.clipboard.value"), 0, spannable.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static boolean hasClipboardData(Context context) {
        boolean isOk = false;
        String mimeType = null;
        Object vendorClipboard = null;
        // The service name depends on the API level. getClipData makes the same choice, so the two
        // must stay in step.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            vendorClipboard = context.getSystemService("clipboardEx");
        } else {
            vendorClipboard = context.getSystemService("semclipboard");
        }
        if (vendorClipboard != null) {
            try {
                Method m = null;
                if (android.os.Build.VERSION.SDK_INT < 24) {
                    // Looked up by name on the service's runtime class only. A missing name throws
                    // NoSuchMethodException, which leaves isOk false.
                    m = vendorClipboard.getClass().getDeclaredMethod("getDataListSize");
                } else {
                    m = vendorClipboard.getClass().getDeclaredMethod("getCount");
                }
                if (m == null) {
                    Log.d("Thinkdroid.ClipboardUtils", "could not found method = getDataListSize");
                }
                Integer result = (Integer) m.invoke(vendorClipboard);
                if (result == null) {
                    Log.d("Thinkdroid.ClipboardUtils", "getDataListSize return null. illegalstate.");
                }
                // A positive count is not enough. The clip is fetched through the vendor helper,
                // and its first MIME type is kept for the product-type check below.
                isOk = result > 0;
                if (isOk) {
                    ClipData clipData = SamsungUtils.getClipData(context);
                    if (clipData == null) {
                        Log.d("Thinkdroid.ClipboardUtils", "SamsungUtils.getClipData return null. illegalstate.");
                        isOk = false;
                    } else if (clipData.getDescription() == null) {
                        Log.d("Thinkdroid.ClipboardUtils", "SamsungUtils.clipData.getDescrpition is null.");
                        isOk = false;
                    } else {
                        mimeType = clipData.getDescription().getMimeType(0);
                    }
                }
            } catch (NoSuchMethodException e) {
                // Every reflection failure is printed and treated as no data.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The assignment sets isOk true whenever a primary clip is reported, even if
            // getPrimaryClip then returns null.
            if (isOk = clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null) {
                    boolean isBroken = false;
                    int count = clipData.getItemCount();
                    for (int i = 0; i < count; i++) {
                        // Items past the description's MIME type count reuse the last type. For
                        // example, three items with one type all read index 0. After the loop,
                        // mimeType holds the last type read.
                        mimeType = clipData.getDescription().getMimeType(Math.min(i, clipData.getDescription().getMimeTypeCount() - 1));
                        if (!"text/plain".equals(mimeType))
                            continue;
                        ClipData.Item item = clipData.getItemAt(i);
                        // A text/plain item whose text is null marks the clip as broken and
                        // disables paste.
                        if (item == null || item.getText() != null)
                            continue;
                        isBroken = true;
                        break;
                    }
                    isOk = !isBroken;
                }
            }
        }
        // 제품 타입 3 에서는 text/plain, text/html 형식만 붙여넣기를 허용한다
        if (isOk && mimeType != null && context instanceof ProductTypeProvider
                && ((ProductTypeProvider) context).getType() == 3) {
            if (!mimeType.equals("text/plain") && !mimeType.equals("text/html"))
                isOk = false;
        }
        return isOk;
    }

    public static ClipData getClipData(Context context) {
        ClipData clipData = null;
        Object vendorClipboard = null;
        if (android.os.Build.VERSION.SDK_INT < 24) {
            vendorClipboard = context.getSystemService("clipboardEx");
        } else {
            vendorClipboard = context.getSystemService("semclipboard");
        }
        if (vendorClipboard != null) {
            // The clipboard is only read when hasClipboardData approves; otherwise null is
            // returned even if a clip exists.
            if (hasClipboardData(context)) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipData = clipboard.getPrimaryClip();

                if (clipData != null) {
                    ClipData temp = clipboard.getPrimaryClip();
                    if (temp != null) {
                        int count = temp.getItemCount();
                        for (int i = 0; i < count; i++) {
                            String mimeType = temp.getDescription().getMimeType(Math.min(i, temp.getDescription().getMimeTypeCount() - 1));
                            if (!"text/plain".equals(mimeType)) {
                                continue;
                            }
                            ClipData.Item item = temp.getItemAt(i);
                            if (item.getText() != null) {
                                continue;
                            }
                            // A text/plain item without text discards the standard clip, so the
                            // vendor helper's copy is returned instead.
                            clipData = null;
                            break;
                        }
                    }
                }
                if (clipData == null) {
                    clipData = SamsungUtils.getClipData(context);
                }
            }
        } else {
            // With no vendor service, the primary clip is returned without any checks.
            clipData = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        }
        return clipData;
    }
}
