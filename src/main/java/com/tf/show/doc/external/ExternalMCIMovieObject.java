/*
 * Holds a movie reference as a URI string; two instances are equal when their URIs are equal, and
 * every instance returns the same hash code.
 */
package com.tf.show.doc.external;

public class ExternalMCIMovieObject extends ExternalObject {

    public String uri;
    public boolean isFileUri = false;
    

    public ExternalMCIMovieObject(String uri) {
        this.uri = uri;
    }
    
    
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ExternalMCIMovieObject) {
            ExternalMCIMovieObject target = (ExternalMCIMovieObject)obj;
            return uri.equals(target.uri);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // A single per-class value keeps hashCode consistent with the URI-based equals.
        return ExternalMCIMovieObject.class.hashCode();
    }
}
