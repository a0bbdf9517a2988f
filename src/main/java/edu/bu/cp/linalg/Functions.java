/*
 * Wraps Math.exp and Math.tanh as ElementWiseOperator subclasses, and its static helpers pass a
 * new instance of one to Matrix.apply.
 */
package edu.bu.cp.linalg;

public class Functions
{

    /**
     * Element-wise exponential operator
     * */
    public static class ExpElementWiseOperator extends ElementWiseOperator
    {
        public ExpElementWiseOperator() {}
        @Override
        public double operate(double v) { return Math.exp(v); }
    }

    /**
     * Element-wise hyperbolic tangent operator
     * */
    public static class TanhElementWiseOperator extends ElementWiseOperator
    {
        public TanhElementWiseOperator() {}
        @Override
        public double operate(double v) { return Math.tanh(v); }
    }
    
    public static Matrix exp(Matrix in)
    {
        // The operators hold no state, so a new instance per call gives the same result each time.
        return in.apply(new ExpElementWiseOperator());
    }

    public static Matrix tanh(Matrix in)
    {
        return in.apply(new TanhElementWiseOperator());
    }

}
