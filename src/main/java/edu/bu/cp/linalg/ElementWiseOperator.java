/*
 * Abstract double-to-double function that Matrix.apply runs on each element.
 */
package edu.bu.cp.linalg;

public abstract class ElementWiseOperator
{

    public ElementWiseOperator() {}

    public abstract double operate(double v);

}
