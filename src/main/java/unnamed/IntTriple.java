/*
 * Mutable holder of three ints with plain getters and setters; each field is 0 until it is set.
 */
package unnamed;

public class IntTriple {
    private int first;
    private int second;
    private int third;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }
}
