/*
 * Callback interface with one no-argument, no-result completion method.
 */
package com.sydetro.photoeditor;

public interface CompletionCallback
{
  public void onComplete();
}
