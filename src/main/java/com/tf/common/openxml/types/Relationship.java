/*
 * Immutable record that PackageReader builds from one Relationship element of a .rels part and
 * later resolves against the source part's path.
 */
package com.tf.common.openxml.types;

import java.net.URI;

/** A relationship from a part: its id, its type and its target, relative to the part. */
public class Relationship {

    public final String id;
    public final URI type;
    public final URI target;

    public Relationship(String id, URI type, URI target) {
        this.id = id;
        this.type = type;
        this.target = target;
    }
}
