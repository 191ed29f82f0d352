/*
 * Runs a dialog-style screen where the user types a file name, picks a target directory and, when
 * the caller asks for it, a file format, then returns the full path to the caller through the
 * result intent. onCreate only sets the layout. onPostCreate reads the launching intent's extras,
 * wires every view and fills in the initial name and directory, so onResume and onPause rely on
 * views it has bound. The name is re-validated on every keystroke to enable or disable OK.
 * Pressing OK checks the chosen directory's listing for a clashing name and asks before
 * overwriting; picking a directory goes through a separate chooser activity with request code 0.
 */
package com.fendavio.office.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavio.office.namager.util.FileNameInputFilter;
import com.fendavio.office.namager.util.TextLengthFilter;
import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.SoftInputUtils;

import java.io.File;

/**
 * The Save As dialog activity.
 *
 */
public class SaveAsActivity extends LordedorActivity implements TextWatcher, View.OnClickListener {
    
    /**
     * Holds only the base name; the extension is shown separately and appended when the path is
     * built.
     */
    EditText fileNameEdit;
    private Button saveToButton;
    
    /**
     * Names in the current save directory, refreshed whenever the directory changes, and compared
     * case-insensitively on OK.
     */
    protected String[] existingFileNames;
    /**
     * In plain mode this has no leading dot, because a "." is prepended wherever it is displayed
     * or joined to the name.
     */
    String extension;
    
    private boolean radioItemsAdded = false;
    private RadioGroup radioGroup;
    /**
     * Set by the OK scan and cleared right after the overwrite dialog is shown, so every press
     * rescans from scratch.
     */
    private boolean fileExists = false;
    /**
     * Starts from the intent, follows the checked radio button and is echoed back in the result.
     */
    int selectedItemId;
    
    private SaveAsRadioItem[] radioItems;
    
    private String initialName;
    private String initialDir;
    
    TextView extensionView;
    private boolean selectFormat;
    private Toast toast;
    /**
     * Becomes true only when the user confirms overwriting, and is returned under
     * "overwrited_file".
     */
    boolean overwritten = false;
    /**
     * Concatenates the external root with "documents" directly, adding no separator, once when the
     * class loads.
     */
    public static final String DOCUMENTS_PATH = FileUtils.getExternalRoot() + "documents";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_as);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Focus and the soft keyboard are requested 500 ms later as a posted task instead of
        // inside this call.
        fileNameEdit.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    fileNameEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    SoftInputUtils.showSoftInput(imm,  fileNameEdit, 0, null);
                }
            }, 500L);
        
        // Selecting the whole name lets the first keystroke replace it; onPause collapses the
        // selection again.
        fileNameEdit.setSelection(0, fileNameEdit.length());
        //set text for radio items
        if (radioItems != null) {
            for (SaveAsRadioItem itemList : radioItems) {
                RadioButton radioButton = (RadioButton) findViewById(itemList.getId());
                // Each button has its own try block, so one failing item still leaves the
                // remaining buttons labelled.
                try {
                    radioButton.setText(itemList.getLabel());
                    if (RtlUtil.isRtl(this)) radioButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Reads the directory from the Save-to button's text, so that text must be set first; a
     * missing directory or a failed listing yields an empty array, so the OK check finds no clash.
     */
    private final String[] listExistingFiles() {
        File saveDir = new File(getSaveDir());
        if (saveDir.isDirectory()) {
            File[] files = saveDir.listFiles();
            
            if (files != null) {
                String[] fileNames = new String[files.length];
                for (int i = 0; i<files.length; ++i) fileNames[i] = files[i].getName();
                return fileNames;
            }
        }
        return new String[0];
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        Intent intent = getIntent();
        
        // A title resource id takes precedence; -1 means the extra is absent, and then the string
        // title is used if present.
        int titleResId = intent.getIntExtra("titleResId", -1);
        if (titleResId != -1) setTitle(titleResId);
        else {
            String title = intent.getStringExtra("title");
            if (title != null) setTitle(title);
        }
        
        fileNameEdit = (EditText) findViewById(R.id.file_name_enter_text);
        fileNameEdit.setHint(R.string.file_name_hint);
        fileNameEdit.addTextChangedListener(this);
        
        // The length filter runs before the file-name filter on each edit.
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new TextLengthFilter(getApplication());
        filterArray[1] = new FileNameInputFilter(getApplication());

        fileNameEdit.setFilters(filterArray);  
        fileNameEdit.setPrivateImeOptions("com.pantech.skyime.noEmoji");
        // On devices that DeviceUtils flags, the input type switches to capitalised words and a
        // second private option replaces the one set just above.
        if (DeviceUtils.isSamsung()) {
            fileNameEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            fileNameEdit.setPrivateImeOptions("inputType=filename");
        }

        extensionView = (TextView) findViewById(R.id.file_extension);
        saveToButton = (Button)findViewById(R.id.btn_save_to);
        saveToButton.setOnClickListener(this);
        
        Button btnOk = (Button) findViewById(R.id.btn_save_as_ok);
        btnOk.setOnClickListener(this);
        btnOk.setBackgroundResource(R.drawable.actionbar_item_bg);

        Button btnCancel = (Button) findViewById(R.id.btn_save_as_cancel);
        btnCancel.setOnClickListener(this);
        btnCancel.setBackgroundResource(R.drawable.actionbar_item_bg);
        
        // Format mode requires the "radio_item_list" bundle; a null parcelable array stops
        // creation with a NullPointerException.
        selectFormat = intent.getBooleanExtra("is_select_format", false);
        if (selectFormat) {
            findViewById(R.id.file_type).setVisibility(View.VISIBLE);
            selectedItemId = intent.getIntExtra("selected_radio_item_id", 0);
            
            Bundle b = intent.getBundleExtra("radio_item_list");
            Parcelable[] parcelables = b.getParcelableArray("radio_item_list_bundle");
            
            if (parcelables == null) {
                throw new NullPointerException("EXTRA_RADIO_ITEM_LIST should not be null");
            }
            
            radioItems = new SaveAsRadioItem[parcelables.length];
            
            for (int i=0; i<parcelables.length; ++i) {
                radioItems[i] = (SaveAsRadioItem)parcelables[i];
            }
            
            // radioGroup is not yet bound here, so the call hits its own catch and returns null;
            // the checked-change listener below sets the real extension once addRadioItems checks
            // an item.
            extension = getSelectedExtension();
            
        } else {
            findViewById(R.id.file_type).setVisibility(View.GONE);
            extension = intent.getStringExtra("extension");
        }

        initialName = intent.getStringExtra("init_name");
        if (initialName != null) initialName = initialName.trim();
        
        initialDir = intent.getStringExtra("init_dir");
        
        // With no directory extra, the save location defaults to the documents directory.
        if (initialDir == null) initialDir = FileUtils.getDocumentsDirectory();
        initialDir = initialDir.trim();
        
        radioGroup = (RadioGroup) findViewById(R.id.extensions_radio_group);
        // Keeps the extension, its label and selectedItemId in step with the user's format choice.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(RadioGroup group, int checkedId) {
                    extension = getSelectedExtension();
                    extensionView.setText(extension);
                    selectedItemId = checkedId;
                }
            });
        
        if (selectFormat) {
            addRadioItems(selectedItemId, radioItems);
        } else {
            extension = extension;
            extensionView.setText((extension != null) ? ("." + extension) : "");
        }
        // Strips only the last extension: "report.final.docx" becomes "report.final", while
        // ".hidden" (dot at index 0) and "notes" stay whole.
        String initName = null;
        if (initialName != null) {
            initName = initialName;
            int extensionIndex = initName.lastIndexOf('.');
            if (extensionIndex > 0) initName = initName.substring(0, extensionIndex);
        }
        
        // setText fires onTextChanged, registered above, so the OK button's enabled state already
        // reflects the initial name.
        fileNameEdit.setText((initName == null) ? "" : initName);
        fileNameEdit.setSelection(fileNameEdit.length());
        saveToButton.setText(initialDir);
        
        // Listed only after the button text holds the initial directory, since listExistingFiles
        // reads it.
        existingFileNames = listExistingFiles();
        setFinishOnTouchOutside(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        fileNameEdit.setSelection(0, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the chooser launched in onClick; a cancelled chooser leaves the
        // directory unchanged.
        if ((requestCode == 0) && (resultCode == RESULT_OK)) {
            String selectedDir = data.getStringExtra("selected_dir").trim();
            saveToButton.setText(selectedDir);
            
            // Re-listed so the overwrite check matches the newly chosen directory.
            existingFileNames = listExistingFiles();
        }
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isValid = false;
        String text = s.toString();
        // A name of only spaces, such as "   ", trims to empty, so OK stays disabled without
        // showing the warning.
        if (!TextUtils.isEmpty(text.trim()) && !TextUtils.isEmpty(text)) {
            // Validates the name together with its extension, e.g. "report" plus "docx" is checked
            // as "report.docx".
            String fileName = text + ((extension != null && extension.length() > 0) ? "." + extension : "");
            isValid = FileUtils.isValidFileName(fileName);
            if (!isValid) {
                // One Toast is kept and re-shown, so fast typing does not queue a new toast per
                // keystroke.
                if (toast != null) {
                    toast.show();
                } else {
                    toast = Toast.makeText(this, R.string.msg_invalid_filename, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
        
        findViewById(R.id.btn_save_as_ok).setEnabled( isValid );
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    
    /**
     * Creates and returns a new RadioButton to the Radio Button group.
     */
    private RadioButton createRadioButton(final SaveAsRadioItem item) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Using the item's own id lets radioGroup.check(selectedId) and getSelectedExtension match
        // buttons back to items.
        radioButton.setId(item.getId());
        try {
            radioButton.setText(item.getLabel());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return radioButton;
    }
    
    
    /**
     * Creates and adds the Radio Buttons to the view.
     */
    private void addRadioItems(final int selectedId, final SaveAsRadioItem[] radioItems) {
        // Guards against adding the same buttons twice.
        if (this.radioItemsAdded == false) {
            for (SaveAsRadioItem item : radioItems) {
                radioGroup.addView(createRadioButton(item));
            }
            // Checking the button fires the checked-change listener, which sets extension and its
            // label.
            radioGroup.check(selectedId);
            this.radioItems = radioItems;
            this.radioItemsAdded = true;
        }
    }
    
    private String getSaveDir() {
        // The Save-to button's label doubles as the store for the current directory.
        String saveDir = saveToButton.getText().toString().trim();
        return  saveDir;
    }
    
    private String getFileName() {
        String fileName = fileNameEdit.getText().toString().trim();
        return fileName;
    }
    
    final void returnResult() {
        Intent resultIntent = new Intent();
        // Copies the caller's extras back, so the result carries them alongside the new values.
        resultIntent.putExtras(getIntent());
        
        // Plain mode example: directory "/docs", name "report", extension "docx" gives
        // "/docs/report.docx"; format mode appends getSelectedExtension exactly as returned, with
        // no dot added here.
        if (selectFormat == true) {
            resultIntent.putExtra("selected_dir", getSaveDir() + File.separator + getFileName() + getSelectedExtension());
        } else {
            resultIntent.putExtra("selected_dir", getSaveDir() + File.separator + getFileName() + "." + extension);
        }
        resultIntent.putExtra("selected_radio_item_id", selectedItemId);
        resultIntent.putExtra("overwrited_file", overwritten);
        
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    
    /**
     * Returns the selected extension from the selected radio button
     */
    public final String getSelectedExtension() {
        // Returns null when no item id matches the checked button, or when radioGroup or
        // radioItems is null, since the exception is caught.
        String extension = null;
        try {
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            for (SaveAsRadioItem item : radioItems) {
                if( item.getId() == checkedRadioButtonId){
                    extension = item.getExtension();
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return extension;
    }
    
    @Override
    protected boolean isDialogActivity() {
        return true;
    }
    
    @Override
    protected boolean supportedCheckPermissionOnCreateTime() {
        return true;
    }
    
    @Override
    public void onClick(View v) {
        // Starts the directory chooser inside this package, passing the current directory as the
        // starting point.
        if (v.getId() == saveToButton.getId()) {
            Intent intent = getIntent();
            
            final Intent internalCdIntent = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
            internalCdIntent.setPackage(getPackageName());
            internalCdIntent.setAction("com.tf.intent.action.CHOOSE_DIRECTORY");
            internalCdIntent.putExtra("title", intent.getStringExtra("title"));
            internalCdIntent.putExtra("init_dir", getSaveDir());
            internalCdIntent.putExtra("office_type",
                intent.getIntExtra("office_type", 4));
            internalCdIntent.putExtra("dir_tag", intent.getStringExtra("dir_tag"));
            startActivityForResult(internalCdIntent, 0);          
        } else if (v.getId() == R.id.btn_save_as_ok) {
            String targetFileName;
            
            // Built exactly as returnResult builds the path's file part, so the clash check tests
            // the name that will be returned.
            if (selectFormat == true) {
                targetFileName = getFileName() + getSelectedExtension();
            } else {
                targetFileName =  getFileName() + "." + extension;
            }
            // Case-insensitive, so "Report.docx" clashes with an existing "report.DOCX".
            for (int i = 0; i<existingFileNames.length; ++i) {
                if (existingFileNames[i].equalsIgnoreCase(targetFileName)) {
                    fileExists = true;
                    break;
                }
            }
            
            // With no clash, the result is returned at once; otherwise the user must confirm.
            if (fileExists == false) {
                returnResult();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.save_as);
                builder.setMessage(R.string.saveas_msg_existing_file);
                builder.setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Only this confirmation marks the save as an overwrite before
                            // returning.
                            overwritten = true;
                            returnResult();
                        }
                    });
                
                // Declining only closes the alert, so the user can edit the name and try again.
                builder.setNegativeButton(R.string.no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) { }
                    });
                builder.show();
                // show() does not block, so this reset runs while the alert is still open.
                fileExists = false;
            }
        } else if (v.getId() == R.id.btn_save_as_cancel) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
        }
    }


}
