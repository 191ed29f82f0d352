/*
 * Runnable that, if the controller's activity is neither finishing nor destroyed, sets the write
 * view's content draw mode to 1 and requests a redraw with postInvalidate, which Android allows
 * from any thread.
 */
package com.tf.thinkdroid.write.ni.view;

class WriteEventController$1 implements Runnable
{
        final WriteEventController controller;

        WriteEventController$1(final WriteEventController controller)
        {
            this.controller = controller;
        }

        @Override
        public void run()
        {
            if (!controller.activity.isFinishing() && !controller.activity.isDestroyed())
            {
                final WriteView writeView = controller.activity.getWriteView();
                writeView.setContentDrawMode(1);
                writeView.postInvalidate();
            }
        }
}
