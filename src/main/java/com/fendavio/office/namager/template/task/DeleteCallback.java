/*
 * Notified with the template items after a delete task has finished with them.
 */
package com.fendavio.office.namager.template.task;

public interface DeleteCallback {
    void onDeleted(TemplateItem... infos);
}
