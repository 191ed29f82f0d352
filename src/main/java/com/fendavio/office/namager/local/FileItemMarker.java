/*
 * Marker interface without methods; implementing it adds no behavior.
 */
package com.fendavio.office.namager.local;

public interface FileItemMarker {
}
