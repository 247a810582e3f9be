package encoders;

public abstract class ComponentRegistry {
    private static SdkComponentFactory factory;

    /**
     * Creates the shared factory lazily under the class lock. The lock is reentrant, so getByName
     * can call get while holding it.
     */
    public static synchronized EventLogger get(LoggerOptions options) {
        EventLogger logger;
        synchronized (ComponentRegistry.class) {
            if (factory == null) {
                factory = new SdkComponentFactory(null);
            }
            logger = (EventLogger) factory.get(options);
        }
        return logger;
    }

    public static synchronized EventLogger getByName(String name) {
        EventLogger logger;
        synchronized (ComponentRegistry.class) {
            logger = get(LoggerOptions.newBuilder(name).build());
        }
        return logger;
    }
}
