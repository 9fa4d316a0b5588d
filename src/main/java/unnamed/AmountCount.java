package unnamed;

/**
 * Plain holder pairing an amount with a count; the no-argument constructor leaves both at 0.
 */
public class AmountCount {
    public long amount;
    public int count;

    public AmountCount(long amount, int count) {
        super();
        this.amount = amount;
        this.count = count;
    }

    public AmountCount() {
        super();
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
