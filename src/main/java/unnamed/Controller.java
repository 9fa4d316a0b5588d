package unnamed;

/**
 * What a presenter stops when its view goes away: its requests and its subscriptions.
 */
public interface Controller {

    /**
     * Cancels the requests still running.
     */
    void cancelTasks();

    /**
     * Drops the subscriptions.
     */
    void stop();
}
