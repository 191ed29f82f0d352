package com.tf.show.doc.external;

/**
 * Something outside a slide's shapes that they point to: a hyperlink, a movie or a sound. The
 * document keeps them by id.
 */
public abstract class ExternalObject {
}
