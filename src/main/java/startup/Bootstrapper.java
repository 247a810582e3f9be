package startup;

/**
 * The process's start-up step, run from MainActivity's static block before any Context exists.
 * The app needs nothing set up there beyond SystemOperations.init, so it does nothing.
 */
public class Bootstrapper {

    public static void start(String configuration) {
    }
}
