package com.tf.common.imageutil;

/** What a drawing of shapes needs to load their pictures, handed down through the renderers. */
public class ImageContext {
}
