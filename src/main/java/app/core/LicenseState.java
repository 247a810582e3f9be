/*
 * Enumerates the three license states the app distinguishes.
 */
package app.core;

public enum LicenseState {
  LicenseRestored,
  NoLicense,
  CoreLicense
}
