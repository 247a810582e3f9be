package com.sydetro.photoeditor;

/**
 * Told when the application has been initialized (see SystemOperations.configure).
 */
public interface InitCallback {
}
