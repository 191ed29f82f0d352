/*
 * Declares a distinct activity class that inherits all of its behaviour from AboutActivity
 * unchanged.
 */
package com.fendavio.office.activity;

public class PdfAboutActivity extends AboutActivity {
}
