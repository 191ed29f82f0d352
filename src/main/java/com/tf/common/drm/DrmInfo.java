/*
 * Two parallel lists in which the entries at the same index form one pair.
 */
package com.tf.common.drm;

import java.util.ArrayList;
import java.util.List;

/** The rights of a protected document as name and value pairs, for its properties screen. */
public class DrmInfo {

    public final List names = new ArrayList();
    public final List values = new ArrayList();
}
