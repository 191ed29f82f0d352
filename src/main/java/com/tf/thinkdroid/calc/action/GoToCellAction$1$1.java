/*
 * Runnable that clears the book view's dialog-showing flag, reaching it through the activity held
 * by GoToCellAction$1.
 */
package com.tf.thinkdroid.calc.action;

final class GoToCellAction$1$1
  implements Runnable
{
  final GoToCellAction$1 listener;

  GoToCellAction$1$1(GoToCellAction$1 listener)
  {
    this.listener = listener;
  }

  public final void run()
  {
    this.listener.activity.getBookView().setShowDialog(false);
  }
}
