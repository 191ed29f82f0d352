package com.tf.common.manager;

/** A manager of process-wide state that the platform provides (sessions ...). */
public abstract class BaseManager {
}
