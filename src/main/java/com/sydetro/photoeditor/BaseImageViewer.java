/*
 * Empty abstract base class with no fields or methods to inherit.
 */
package com.sydetro.photoeditor;

public abstract class BaseImageViewer
{
}
