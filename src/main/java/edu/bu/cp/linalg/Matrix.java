/*
 * Holds a dense grid of doubles and builds new grids from it. The static factories fill a fresh
 * flat array. add and subtract share one broadcasting loop, while matmul and transpose rebuild
 * their results index by index. The mask methods produce 0/1 columns that filterRows consumes to
 * copy whole rows. All element access goes through Shape.getElementIdx, so the data array's length
 * must always equal rows times columns. Only set writes into an existing matrix.
 */
package edu.bu.cp.linalg;

import edu.bu.cp.utils.Pair;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoublePredicate;

/**
 * A two-dimensional matrix of doubles. The values are kept row-major in one flat array, indexed
 * through Shape.getElementIdx. Every operation returns a new matrix and leaves its operands as they
 * were.
 */
public class Matrix
{

    /**
     * Only the constructor assigns shape and data, which keeps data's length equal to numRows *
     * numCols for the life of the matrix.
     */
    private Shape shape;
    private double[] data;

    /**
     * Private, so matrices come only from the factories and operations here; the new array starts
     * at 0.0 everywhere, which zeros and eye rely on.
     */
    private Matrix(int numRows, int numCols)
    {
        this.shape = new Shape(numRows, numCols);
        this.data = new double[numRows * numCols];
    }

    public Shape getShape() { return this.shape; }

    /**
     * Unlike set, this does no range check of its own.
     */
    public double get(int i, int j) { return this.data[this.getShape().getElementIdx(i, j)]; }

    /**
     * Sets the value at row i, column j. An index outside the shape throws.
     */
    public void set(int i, int j, double v) throws Exception
    {
        // Both bounds are checked before writing, because in the flat row-major array a column
        // past the end could still map to a valid slot in another row.
        if(i < 0 || i >= this.getShape().getNumRows() || j < 0 || j >= this.getShape().getNumCols())
        {
            throw new Exception("index (" + i + "," + j + ") is outside shape " + this.getShape());
        }
        this.data[this.getShape().getElementIdx(i, j)] = v;
    }

    /**
     * A matrix of the given shape holding 0.0 everywhere. Either count may be 0.
     */
    public static Matrix zeros(int numRows, int numCols)
    {
        return new Matrix(numRows, numCols);
    }

    /**
     * A matrix of the given shape holding 1.0 everywhere. Either count may be 0.
     */
    public static Matrix ones(int numRows, int numCols)
    {
        Matrix m = new Matrix(numRows, numCols);
        // With zero rows or columns the array is empty and the fill does nothing.
        Arrays.fill(m.data, 1.0);
        return m;
    }

    /**
     * The n x n identity.
     */
    public static Matrix eye(int n)
    {
        Matrix m = new Matrix(n, n);
        for(int i = 0; i < n; ++i)
        {
            // Only the diagonal is written; every other cell keeps the 0.0 it was allocated with.
            m.data[m.getShape().getElementIdx(i, i)] = 1.0;
        }
        return m;
    }

    /**
     * A matrix of the given shape holding draws from the standard normal distribution.
     */
    public static Matrix randn(int numRows, int numCols)
    {
        // A new unseeded Random on each call, so the values differ from run to run and cannot be
        // reproduced.
        Random rnd = new Random();
        Matrix m = new Matrix(numRows, numCols);
        for(int k = 0; k < m.data.length; ++k)
        {
            m.data[k] = rnd.nextGaussian();
        }
        return m;
    }

    /**
     * A column holding start, start + step, start + 2 * step, ... for as long as the value is
     * below stop. For example, arange(0.0, 10.0, 1.0) is 10x1 and holds 0 to 9.
     */
    public static Matrix arange(double start, double stop, double step)
    {
        // The count of values is ceil((stop - start) / step): arange(0, 1, 0.3) gives ceil(3.33) =
        // 4 values, 0, 0.3, 0.6 and 0.9. When stop is not above start and step is positive, the
        // quotient is at most 0 and max makes the matrix 0x1.
        int n = Math.max(0, (int)Math.ceil((stop - start) / step));
        Matrix m = new Matrix(n, 1);
        for(int k = 0; k < n; ++k)
        {
            // Each value is computed from k rather than by adding step repeatedly, so rounding
            // error does not accumulate along the column.
            m.data[k] = start + k * step;
        }
        return m;
    }

    /**
     * Element-wise sum, with broadcasting as in elementWise.
     */
    public Matrix add(Matrix other) throws Exception
    {
        return this.elementWise(other, (a, b) -> a + b);
    }

    /**
     * Element-wise difference, with broadcasting as in elementWise.
     */
    public Matrix subtract(Matrix other) throws Exception
    {
        return this.elementWise(other, (a, b) -> a - b);
    }

    /**
     * Applies op to each pair of values. In each dimension the two sizes must be equal, or one of
     * them 1, in which case that single row or column is repeated along the other's size. Any other
     * pair of shapes throws.
     */
    private Matrix elementWise(Matrix other, DoubleBinaryOperator op) throws Exception
    {
        Shape a = this.getShape();
        Shape b = other.getShape();
        if(!(Matrix.broadcasts(a.getNumRows(), b.getNumRows()) && Matrix.broadcasts(a.getNumCols(), b.getNumCols())))
        {
            throw new Exception("shapes " + a + " and " + b + " cannot be broadcast together");
        }

        // Along each dimension the result takes b's size when a's is 1, otherwise a's. For
        // example, 1x3 with 3x3 gives 3x3, and 3x3 with 3x1 also gives 3x3.
        Matrix result = new Matrix(a.getNumRows() == 1 ? b.getNumRows() : a.getNumRows(),
                                   a.getNumCols() == 1 ? b.getNumCols() : a.getNumCols());
        for(int i = 0; i < result.getShape().getNumRows(); ++i)
        {
            for(int j = 0; j < result.getShape().getNumCols(); ++j)
            {
                // When an operand is a row vector its row index is pinned to 0, and when it is a
                // column vector its column index is pinned to 0. Its single row or column is then
                // reused for every i or j.
                double x = this.get(a.isRowVector() ? 0 : i, a.isColVector() ? 0 : j);
                double y = other.get(b.isRowVector() ? 0 : i, b.isColVector() ? 0 : j);
                result.data[result.getShape().getElementIdx(i, j)] = op.applyAsDouble(x, y);
            }
        }
        return result;
    }

    /**
     * Two sizes of one dimension broadcast when they are equal or one of them is 1.
     */
    private static boolean broadcasts(int n, int m) { return n == m || n == 1 || m == 1; }

    /**
     * Matrix product: (m x k) times (k x n) gives m x n. Differing inner sizes throw.
     */
    public Matrix matmul(Matrix other) throws Exception
    {
        int inner = this.getShape().getNumCols();
        if(inner != other.getShape().getNumRows())
        {
            throw new Exception("cannot multiply shapes " + this.getShape() + " and " + other.getShape());
        }

        // Each result cell is the dot product of row i of this matrix and column j of other. With
        // an inner size of 0 the loop never runs and every cell stays 0.0.
        Matrix result = new Matrix(this.getShape().getNumRows(), other.getShape().getNumCols());
        for(int i = 0; i < result.getShape().getNumRows(); ++i)
        {
            for(int j = 0; j < result.getShape().getNumCols(); ++j)
            {
                double sum = 0.0;
                for(int k = 0; k < inner; ++k)
                {
                    sum += this.get(i, k) * other.get(k, j);
                }
                result.data[result.getShape().getElementIdx(i, j)] = sum;
            }
        }
        return result;
    }

    /**
     * Rows become columns: an m x n matrix gives an n x m one.
     */
    public Matrix transpose()
    {
        Matrix result = new Matrix(this.getShape().getNumCols(), this.getShape().getNumRows());
        for(int i = 0; i < this.getShape().getNumRows(); ++i)
        {
            for(int j = 0; j < this.getShape().getNumCols(); ++j)
            {
                // Indices are swapped on write, so cell (i, j) lands at (j, i) in the result.
                result.data[result.getShape().getElementIdx(j, i)] = this.get(i, j);
            }
        }
        return result;
    }

    /**
     * First, the distinct values in ascending order as a 1xK row; second, at the same positions,
     * how many times each one occurs. For example, eye(2) gives [0.0, 1.0] and [2.0, 2.0].
     */
    public Pair<Matrix, Matrix> unique()
    {
        // The TreeMap keeps its keys ascending, which gives the sorted output. Double keys compare
        // with Double.compareTo, so -0.0 and 0.0 are counted as separate values and all NaNs are
        // counted as one.
        TreeMap<Double, Integer> counts = new TreeMap<Double, Integer>();
        for(double v : this.data)
        {
            counts.merge(v, 1, Integer::sum);
        }

        // A matrix with no elements gives two 1x0 results.
        Matrix values = new Matrix(1, counts.size());
        Matrix occurrences = new Matrix(1, counts.size());
        int k = 0;
        for(Map.Entry<Double, Integer> e : counts.entrySet())
        {
            values.data[k] = e.getKey();
            occurrences.data[k] = e.getValue();
            ++k;
        }
        return new Pair<Matrix, Matrix>(values, occurrences);
    }

    /**
     * A numRows x 1 column holding 1.0 where the row's value in column colIdx equals value, else
     * 0.0.
     */
    public Matrix getRowMaskEq(double value, int colIdx)
    {
        // Uses exact == comparison, so a NaN value never matches.
        return this.getRowMask(colIdx, v -> v == value);
    }

    /**
     * A numRows x 1 column holding 1.0 where the row's value in column colIdx is at most value,
     * else 0.0.
     */
    public Matrix getRowMaskLe(double value, int colIdx)
    {
        return this.getRowMask(colIdx, v -> v <= value);
    }

    /**
     * Only column colIdx of each row is tested. The numRows x 1 result is exactly the mask shape
     * filterRows requires.
     */
    private Matrix getRowMask(int colIdx, DoublePredicate test)
    {
        Matrix mask = new Matrix(this.getShape().getNumRows(), 1);
        for(int i = 0; i < this.getShape().getNumRows(); ++i)
        {
            mask.data[i] = test.test(this.get(i, colIdx)) ? 1.0 : 0.0;
        }
        return mask;
    }

    /**
     * The rows whose mask value is not 0, in their order. The mask must be a column with as many
     * rows as this matrix, else this throws.
     */
    public Matrix filterRows(Matrix mask) throws Exception
    {
        int numRows = this.getShape().getNumRows();
        int numCols = this.getShape().getNumCols();
        if(!mask.getShape().equals(new Shape(numRows, 1)))
        {
            throw new Exception("mask of shape " + mask.getShape() + " does not fit a matrix of shape "
                + this.getShape() + ": need (" + numRows + ",1)");
        }

        // The first pass sizes the result exactly. Any value other than 0.0 counts as kept,
        // including negatives and NaN.
        int kept = 0;
        for(double v : mask.data)
        {
            if(v != 0.0)
            {
                ++kept;
            }
        }

        Matrix result = new Matrix(kept, numCols);
        int r = 0;
        for(int i = 0; i < numRows; ++i)
        {
            if(mask.data[i] != 0.0)
            {
                // Rows are contiguous in the row-major array, so each kept row is copied as one
                // block of numCols values starting at its column 0.
                System.arraycopy(this.data, this.getShape().getElementIdx(i, 0), result.data,
                                 result.getShape().getElementIdx(r, 0), numCols);
                ++r;
            }
        }
        return result;
    }

    /**
     * A new matrix holding op.operate of each value.
     */
    public Matrix apply(ElementWiseOperator op)
    {
        // The shape is the same, so op is applied position by position over the flat array without
        // translating indices.
        Matrix result = new Matrix(this.getShape().getNumRows(), this.getShape().getNumCols());
        for(int k = 0; k < this.data.length; ++k)
        {
            result.data[k] = op.operate(this.data[k]);
        }
        return result;
    }

    /**
     * One row per line in brackets, for example "[[1.0, 2.0],\n [3.0, 4.0]]". A matrix with no
     * rows gives "[]".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(int i = 0; i < this.getShape().getNumRows(); ++i)
        {
            if(i > 0)
            {
                sb.append(",\n ");
            }
            sb.append("[");
            for(int j = 0; j < this.getShape().getNumCols(); ++j)
            {
                if(j > 0)
                {
                    sb.append(", ");
                }
                // Each value is printed with StringBuilder.append(double). A 2x0 matrix gives
                // "[[],\n []]".
                sb.append(this.get(i, j));
            }
            sb.append("]");
        }
        sb.append("]");

        return sb.toString();
    }

}
