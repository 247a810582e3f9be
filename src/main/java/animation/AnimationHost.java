package animation;

/**
 * Told when an animation has finished, so that the next step can run.
 */
public interface AnimationHost {
    void runNext();
}
