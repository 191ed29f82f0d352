/*
 * Holds nested constant groups only. KindOfGroupShape flags combine by OR: a kind of 3 has both a
 * picture and a text box, and hasTextbox tests bit 2.
 */
package com.tf.thinkdroid.write.ni;

/** Codes that the word-processor engine answers with. */
public final class WriteConstants {
    private WriteConstants() {
    }

    /** What a group shape holds, as WriteInterface.getKindOfGroupShape answers: bit flags. */
    public static final class KindOfGroupShape {
        public static final int PICTURE = 1;
        public static final int TEXTBOX = 2;

        private KindOfGroupShape() {
        }

        public static boolean hasTextbox(int kind) {
            return (kind & TEXTBOX) != 0;
        }
    }
}
