package unnamed;

@PageName(title = "系统消息")
public class SystemMessageFragment extends AbstractMessageAdapter {

    @Override
    public int getMessageType() {
        return 2;
    }
}
