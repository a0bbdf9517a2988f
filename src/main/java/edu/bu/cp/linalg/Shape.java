/*
 * Holds the row and column counts of a 2-D matrix and maps an (i, j) position to a row-major flat
 * index. It prints as "(r,c)", parses the same text back with parseShapeString, and compares equal
 * by both counts. Neither count is ever changed after construction, and neither is range-checked.
 */
package edu.bu.cp.linalg;

public class Shape
{

    private int numRows;
    private int numCols;

    public Shape(int numRows, int numCols)
    {
        this.numRows = numRows;
        this.numCols = numCols;
    }

    /**
     * Copy constructor that reads both counts from s; a null s throws NullPointerException.
     */
    public Shape(Shape s)
    {
        this.numRows = s.getNumRows();
        this.numCols = s.getNumCols();
    }

    public int getNumRows() { return this.numRows; }

    public int getNumCols() { return this.numCols; }

    /**
     * Always 2, the number of dimensions, and it bounds the toString loop.
     */
    public int size() { return 2; }

    @Override
    public String toString()
    {
        // Example: a 5x4 shape prints as "(5,4)"; the comma goes only between entries.
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        int[] shape = new int[]{this.getNumRows(), this.getNumCols()};
        for(int i = 0; i < this.size(); ++i)
        {
            sb.append(shape[i]);
            if(i < this.size() - 1)
            {
                sb.append(",");
            }
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * Given a string of the format (x,y), instantiate a {@link Shape} object.
     */
    public static Shape parseShapeString(String s) throws Exception
    {
        // "(1,2)" is the shortest valid text at 5 characters; a shorter string fails here before
        // any parsing.
        if(s.length() < 5)
        {
            throw new Exception("need at least 5 characters for (x,y)");
        }

        if(!(s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')'))
        {
            throw new Exception("shape surrounded by () chars");
        }

        // String.split drops trailing empty pieces, so "(12,)" gives one piece and fails the count
        // check below.
        String[] split = s.substring(1, s.length() - 1).split(",");

        if(split.length != 2)
        {
            throw new Exception("malformed shape string, should be (x,y)");
        } else
        {
            // Integer.parseInt does not trim, so "(3, 4)" throws NumberFormatException on " 4".
            return new Shape(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }
    }

    public int getElementIdx(int i, int j)
    {
        // Row-major index with no bounds check: in a 5x4 shape, (2, 3) maps to 2 * 4 + 3 = 11.
        return i * this.getNumCols() + j;
    }

    /**
     * A 1x1 shape counts as a singleton, a row vector and a column vector all at once.
     */
    public boolean isSingleton() { return this.getNumRows() == 1 && this.getNumCols() == 1; }

    public boolean isRowVector() { return this.getNumRows() == 1; }

    public boolean isColVector() { return this.getNumCols() == 1; }

    @Override
    public boolean equals(Object o)
    {
        boolean isEquals = false;

        // instanceof is false for null, so comparing with null returns false.
        if(o instanceof Shape)
        {
            isEquals = this.getNumRows() == ((Shape)o).getNumRows()
                && this.getNumCols() == ((Shape)o).getNumCols();
        } else
        {
            isEquals = false;
        }

        return isEquals;
    }

    /**
     * Hashes both counts, so equal shapes hash alike.
     */
    @Override
    public int hashCode() { return 31 * this.getNumRows() + this.getNumCols(); }

}
