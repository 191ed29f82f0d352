/*
 * Declares one method that receives an array of link records.
 */
package com.fendavio.office.isviewservice.common;

public interface HyperLinkCallback {

    public void callback_proc(HyperLinkInfo[] hyperLink);
}
