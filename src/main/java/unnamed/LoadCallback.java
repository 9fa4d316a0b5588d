/*
 * Generic callback that receives loaded data to show, or a reset signal.
 */
package unnamed;

/**
 * 抽象接口
 */
public interface LoadCallback<V> {
    void show(V data);

    void reset();
}
