package com.tf.show.extra.simple;

/**
 * What a find over a presentation's slide texts runs in; the presentation screen gives none of
 * its own.
 */
public final class SimpleContext {
}
