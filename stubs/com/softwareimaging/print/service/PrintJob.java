package com.softwareimaging.print.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the mobile print service's job (an app that this host does not have): it gathers
 * the pages and, when finished, hands them with the options to the service's intent.
 */
public class PrintJob {
    public static final String EXTRA_PAGES = "pages";
    public static final String EXTRA_PAGE_TYPES = "page_types";
    public static final String EXTRA_OPTIONS = "options";
    public static final String EXTRA_NAME = "name";

    private final Context context;
    private final String action;
    private final Bundle options;
    private final String name;
    private final ArrayList<String> pages = new ArrayList<>();
    private final ArrayList<Integer> types = new ArrayList<>();
    private boolean started;

    public PrintJob(Context context, String action, Bundle options, String name) {
        this.context = context;
        this.action = action;
        this.options = options;
        this.name = name;
    }

    public void start() {
        started = true;
    }

    /** A page file: type 0 a PNG image, 1 a picture file. */
    public void addPage(String path, int type) {
        if (!started) {
            throw new IllegalStateException("job not started");
        }
        pages.add(path);
        types.add(type);
    }

    public void finish() {
        Intent intent = new Intent(action);
        intent.putStringArrayListExtra(EXTRA_PAGES, pages);
        intent.putIntegerArrayListExtra(EXTRA_PAGE_TYPES, types);
        intent.putExtra(EXTRA_OPTIONS, options);
        intent.putExtra(EXTRA_NAME, name);
        context.startService(intent);
    }
}
