/*
 * Declares one native check, isSuitableApiAvailable, returning a boolean.
 */
package com.sydetro.photoeditor;

public abstract class NeuralNetworks {
  public static native boolean isSuitableApiAvailable();
}
