/*
 * A final subclass of FileItem that adds no members of its own.
 */
package com.fendavio.office.namager;

public final class DefaultFileItem extends FileItem {
}
