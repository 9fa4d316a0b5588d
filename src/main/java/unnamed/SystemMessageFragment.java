/*
 * A message list whose only change is returning message type 2 to its base.
 */
package unnamed;

@Alias(value = "系统消息")
public class SystemMessageFragment extends AbstractMessageAdapter {

    @Override
    public int getMessageType() {
        return 2;
    }
}
