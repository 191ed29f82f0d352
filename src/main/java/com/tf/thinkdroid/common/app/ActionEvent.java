/*
 * Immutable holder of an action's numeric code, label, an extra payload object and a value, all
 * set once by the constructor.
 */
package com.tf.thinkdroid.common.app;

public final class ActionEvent {
   public final int code;
   public final String label;
   private final Object payload;
   public final Object value;

   public ActionEvent(int code, String label, Object payload, Object value) {
      this.code = code;
      this.label = label;
      this.payload = payload;
      this.value = value;
   }
}
