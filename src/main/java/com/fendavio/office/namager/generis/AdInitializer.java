/*
 * Only stores the screen tag it is given and has no other behaviour.
 */
package com.fendavio.office.namager.generis;

/**
 * Set-up of the ad service for one screen, named by its tag.
 */
public final class AdInitializer {
    final String tag;

    public AdInitializer(String tag) {
        this.tag = tag;
    }
}
