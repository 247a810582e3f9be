package analytics.consent;

/**
 * Consent categories, each with the string key it is identified by.
 */
public enum ConsentType {
  AD_STORAGE("ad_storage"),
  ANALYTICS_STORAGE("analytics_storage");

  /**
   * Lists every constant in declaration order.
   */
  public static final ConsentType[] ALL = new ConsentType[] {AD_STORAGE, ANALYTICS_STORAGE};

  public final String key;

  ConsentType(String key) {
    this.key = key;
  }
}
