/*
 * A message list whose only change is returning message type 1 to its base.
 */
package unnamed;

@Alias(value = "个人消息")
public class PersonalMessageFragment extends AbstractMessageAdapter {


    @Override
    public int getMessageType() {
        return 1;
    }

}
