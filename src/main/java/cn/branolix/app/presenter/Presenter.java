/*
 * Contract for binding a presenter to its view and releasing it.
 */
package cn.branolix.app.presenter;

/**
 * MVP模式的p层
 */
public interface Presenter<V> {

    void attachView(V view);

    void detachView();

}
