/*
 * Immutable in practice, since only the constructor assigns the three fields. The getters return
 * them in constructor order.
 */
package edu.bu.cp.utils;

/**
 * Three values kept together, for a method that returns all three.
 */
public class Triple<A, B, C>
{

    private A first;
    private B second;
    private C third;

    public Triple(A first, B second, C third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() { return this.first; }

    public B getSecond() { return this.second; }

    public C getThird() { return this.third; }

}
