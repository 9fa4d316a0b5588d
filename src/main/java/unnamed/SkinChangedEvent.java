/*
 * Event object that SkinManager posts on RxBus when skin state changes.
 */
package unnamed;

public class SkinChangedEvent {
    public boolean changed;
}
