/*
 * Offers two spinners, an image type and a quality, filled from string array resources. On OK it
 * passes the selected positions to the public listener. Cancel has no listener of its own, so it
 * only closes the dialog. show restyles both buttons after they are created.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.estrong.office.document.editor.global.R;

public final class ImageShareDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private Spinner typeSpinner;

    private Spinner qualitySpinner;

    public ImageShareListener listener;

    public ImageShareDialog(Context context) {
        super(context);

        setTitle(R.string.share_as_image);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok), (OnClickListener)this);
        // A null listener still lets Cancel dismiss the dialog, as AlertDialog buttons do by
        // default.
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.cancel),(OnClickListener)null);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.image_share_dialog, null);
        setView(layout);

        // type spinner
        typeSpinner = (Spinner)layout.findViewById(R.id.share_images_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,R.array.image_share_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        // quality spinner
        qualitySpinner = (Spinner)layout.findViewById(R.id.share_images_quality_spinner);
        ArrayAdapter<CharSequence> qualityAdapter = ArrayAdapter.createFromResource(context,R.array.image_quality_items, android.R.layout.simple_spinner_item);
        qualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qualitySpinner.setAdapter(qualityAdapter);
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (id == AlertDialog.BUTTON_POSITIVE) {
            if (listener != null) {
                // Positions are zero-based indexes into the resource arrays in their listed order,
                // and getSelectedItemPosition gives -1 when nothing is selected; nothing is
                // reported when listener is null.
                int type = typeSpinner.getSelectedItemPosition();
                int quality = qualitySpinner.getSelectedItemPosition();
                listener.onOptionsSelected(type, quality);
            }
        }
    }

    @Override
    public final void show() {
        // The buttons exist only after super.show, and the null checks cover a button that is
        // absent.
        super.show();
        Button link = getButton(BUTTON_POSITIVE);
        Button cancel = getButton(BUTTON_NEGATIVE);

        if(link!=null){
            link.setBackgroundResource(R.drawable.actionbar_item_bg);
        }

        if(cancel!=null){
            cancel.setBackgroundResource(R.drawable.actionbar_item_bg);
        }
    }
}
