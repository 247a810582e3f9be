/*
 * Holds a single shared constant: the configuration name "default".
 */
package startup;

public class Defaults {
    public static final String CONFIG = "default";
}
