package com.sydetro.photoeditor;

/**
 * Marker interface without members.
 */
public interface MarkerInterface
{
}
