/*
 * Parameters for a template list request; group and type form its cache key.
 */
package com.fendavio.office.namager.template.task;

public final class TemplateRequest {
    public String group;
    public String type;
    public String url;
    public int version;
    public String title;
    public int titleResId;
}
