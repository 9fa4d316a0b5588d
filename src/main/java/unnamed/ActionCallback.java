/*
 * Callback pair told when an action starts and when it stops.
 */
package unnamed;

/**
 * 动作回调接口
 */
public interface ActionCallback {
    void onStart();

    void onStop();
}
