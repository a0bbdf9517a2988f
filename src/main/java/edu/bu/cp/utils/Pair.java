/*
 * Immutable in practice, since only the constructor assigns the two fields and the class offers no
 * setters.
 */
package edu.bu.cp.utils;

/**
 * Two values kept together, for a method that returns both.
 */
public class Pair<A, B>
{

    private A first;
    private B second;

    public Pair(A first, B second)
    {
        this.first = first;
        this.second = second;
    }

    public A getFirst() { return this.first; }

    public B getSecond() { return this.second; }

}
