/*
 * Implemented by an activity that, when called, sets the document URIs it offers for beaming.
 */
package com.tf.thinkdroid.common.helper;

/**
 * An activity that gives the documents to send by S Beam.
 */
public interface SBeamHost {

    void setSBeamUris();
}
