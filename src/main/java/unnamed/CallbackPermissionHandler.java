/*
 * Runs a plain callback in place of a permission step: request skips the base permission flow and
 * only invokes the listener, doing nothing when none is set.
 */
package unnamed;

/**
 * 运行时权限处理回调
 */
public class CallbackPermissionHandler extends PermissionHandler {
    private Callback listener;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    protected boolean canRequest() {
        return false;
    }

    @Override
    public void request() {
        if (listener != null) {
            listener.call();
        }
    }

    public interface Callback {
        void call();
    }
}
