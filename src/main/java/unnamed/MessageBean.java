package unnamed;

/**
 * Entity of the MESSAGE_BEAN table (MessageBeanDao): amount holds the message id and count its
 * isRead flag; the no-argument constructor leaves both at 0.
 */
public class MessageBean {
    public long amount;
    public int count;

    public MessageBean(long amount, int count) {
        super();
        this.amount = amount;
        this.count = count;
    }

    public MessageBean() {
        super();
    }

    /**
     * The accessors read and write only amount and count; the class has no other fields.
     */
    public long getId() {
        return amount;
    }

    public void setId(long amount) {
        this.amount = amount;
    }

    public int getIsRead() {
        return count;
    }

    public void setIsRead(int count) {
        this.count = count;
    }
}
