package solretro;

/** The runtime's semaphore type; foreign.BGL_SEMAPHOREP tests for it. */
public abstract class semaphore {
}
