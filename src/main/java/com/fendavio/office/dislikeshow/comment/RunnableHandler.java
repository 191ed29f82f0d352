/*
 * Lazily created singleton Handler that runs the Runnable carried in a message's obj when its what
 * is RUN, printing any exception instead of letting it propagate.
 */
package com.fendavio.office.dislikeshow.comment;

import android.os.Handler;
import android.os.Message;

/**
 * Handles Runnable.
 * 
 *
 */
final class RunnableHandler extends Handler {

  /** Handler messages. */
  private static final int RUN = 7;
  
  private static RunnableHandler instance;
  
  /**
   * Not synchronized; the first caller creates the instance.
   */
  static RunnableHandler getInstance() {
    if (instance == null) {
      instance = new RunnableHandler();
    }
    return instance;
  }
  
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case RUN:
        try {
          if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      default:
        break;
    }
  }
}
