/*
 * Holds references to the views of one template list row in public fields, with no behavior.
 */
package com.fendavio.office.namager.template.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TemplateViewHolder
{
    public ImageView thumbnail;
    public TextView title;
    public TextView sizeText;
    public ImageView check;
    public ImageView icon;

    public View view;
}
