/*
 * A plain mutable holder whose fields stay 0, null and false until set.
 */
package com.fendavio.office.namager.activity;

/**
 * One email address of a contact, and whether it is chosen.
 */
final class EmailContact {
    int contactId;
    String displayName;
    String email;
    boolean selected;
}
