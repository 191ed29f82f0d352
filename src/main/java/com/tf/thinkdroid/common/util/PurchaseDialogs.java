/*
 * Shows an alert asking the user to buy a product, and opens its store page when they confirm. The
 * product code picks the message and the market Uri. OK requests the store page and then reports
 * onPurchased; the Cancel button and a cancel of the dialog both report onCancelled.
 */
package com.tf.thinkdroid.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.estrong.office.document.editor.global.R;

/**
 * 완전판 구입을 권장하는 다이얼로그를 띄우는 유틸리티 클래스입니다.
 */
public final class PurchaseDialogs {
  
  /**
   * Codes 1, 2, 4 and 8 each set a message and an OK button. Any other code shows only the title
   * and a Cancel button, with no message. The listener may be null. onPurchased fires right after
   * the store page is requested, not after a purchase completes.
   */
  public static void showPurchaseDialog(final Context context, int product,
      final PurchaseListener listener) {
    final AlertDialog alert = new AlertDialog.Builder(context).create();
    alert.setTitle(R.string.app_name);
    switch (product) {
    case 1:
      alert.setMessage(context.getText(R.string.inducement_to_purchase_tfm));
      alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          String category;
          // The product id suffix depends on the platform: ICE_CREAM_SANDWICH (API 14) and later
          // get one suffix. Older releases choose between two others by
          // DisplayUtils2.getDeviceKind(), with kind 1 taking the first.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            category = "ampro";
          } else {
            if (DisplayUtils2.getDeviceKind() == 1) {
              category = "hdamarket";
            } else {
              category = "amarket";
            }
          }
          
          Uri uri = Uri.parse("market://details?id=com.tf.thinkdroid." + category);
          IntentHelper.startActivityChecked(context, new Intent(Intent.ACTION_VIEW, uri));
          
          if (listener != null) {
            listener.onPurchased();
          }
        }
      });
      break;
      
    case 2:
      alert.setMessage(context.getText(R.string.inducement_to_purchase_print));
      alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Uri uri = Uri.parse("market://details?id=com.softwareimaging.seltatec");
          IntentHelper.startActivityChecked(context, new Intent(Intent.ACTION_VIEW, uri));
          
          if (listener != null) {
            listener.onPurchased();
          }
        }
      });
      break;
      
    case 8:
      alert.setMessage(context.getText(R.string.inducement_to_purchase_drive));
      alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Uri uri = Uri.parse("market://details?id=com.tf.thinkdroid.amlite");
          IntentHelper.startActivityChecked(context, new Intent(Intent.ACTION_VIEW, uri));
          
          if (listener != null) {
            listener.onPurchased();
          }
        }
      });
      break;
      
    case 4:
      alert.setMessage(context.getText(R.string.inducement_to_purchase_hwp));
      alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
          IntentHelper.startActivityChecked(context, new Intent(Intent.ACTION_VIEW, uri));
          
          if (listener != null) {
            listener.onPurchased();
          }
        }
      });
      break;
    }
    
    // Set after the switch, so every code, known or not, gets a Cancel button.
    alert.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
          listener.onCancelled();
        }
      }
    });
    
    // Cancelling the dialog, e.g. with back, does not go through the negative button, so it
    // reports onCancelled here as well.
    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (listener != null) {
          listener.onCancelled();
        }
      }
    });
    
    alert.show();
  }
}
