/*
 * Reuses the show editor activity unchanged under a separate activity class.
 */
package com.fendavio.office.dislikeshow;

public class HdShowPreviewActivity extends ShowEditorActivity
{
    // Constructor
    public HdShowPreviewActivity()
    {
    }
}
