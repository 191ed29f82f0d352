package com.tf.thinkdroid.common.util;

/**
 * The handler of custom storage that EnvironmentInitializer installs in CustomIo: this platform
 * keeps documents in plain files and adds no storage of its own.
 */
public class EditorPopupHost {
}
