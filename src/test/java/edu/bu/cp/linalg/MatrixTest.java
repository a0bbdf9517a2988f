/*
 * Exercises Matrix through its public API, building inputs with set and comparing toString output,
 * so each check pins down both the values and the print format. One test also runs MatrixTester's
 * main with captured output, and another applies Functions element-wise.
 */
package edu.bu.cp.linalg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.cp.utils.Pair;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class MatrixTest
{

    /**
     * The column count comes from rows[0], so rows must be non-empty. A longer later row makes set
     * throw.
     */
    private static Matrix of(double[][] rows) throws Exception
    {
        Matrix m = Matrix.zeros(rows.length, rows[0].length);
        for(int i = 0; i < rows.length; ++i)
        {
            for(int j = 0; j < rows[i].length; ++j)
            {
                m.set(i, j, rows[i][j]);
            }
        }
        return m;
    }

    @Test
    public void matrixTesterRunsEveryCaseWithoutError()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        // The original streams are restored in finally, so later tests print normally even if main
        // throws.
        try
        {
            MatrixTester.main(new String[0]);
        } finally
        {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        assertEquals("", err.toString());
        assertTrue(out.toString().contains("2x2: \n[[0.0, 0.0],\n [0.0, 0.0]]"), out.toString());
        assertTrue(out.toString().contains("[[1.0, 1.0, 1.0],\n [1.0, 1.0, 1.0],\n [1.0, 1.0, 1.0]]"));
        assertTrue(out.toString().contains("[[-1.0, -1.0, -1.0]]"));
    }

    @Test
    public void addAndSubtractBroadcast() throws Exception
    {
        Matrix row = of(new double[][]{{1, 2, 3}});
        assertEquals("[[2.0, 4.0, 6.0]]", row.add(row).toString());
        assertEquals("[[1.0, 2.0, 3.0],\n [1.0, 2.0, 3.0],\n [1.0, 2.0, 3.0]]",
                     Matrix.zeros(3, 3).add(row).toString());
        // A transposed row is a 3x1 column, so value i fills every cell of row i.
        assertEquals("[[1.0, 1.0, 1.0],\n [2.0, 2.0, 2.0],\n [3.0, 3.0, 3.0]]",
                     Matrix.zeros(3, 3).add(row.transpose()).toString());
        // A 1x1 operand broadcasts in both directions: 4 is added to each of 1, 2 and 3.
        assertEquals("[[5.0, 6.0, 7.0]]", of(new double[][]{{4}}).add(row).toString());
        assertEquals("[[0.0, 1.0, 2.0]]", row.subtract(Matrix.ones(1, 1)).toString());
        // row is unchanged by the operations above it.
        assertEquals("[[1.0, 2.0, 3.0]]", row.toString());

        // The rows are 3 against 2, and neither is 1, so the shapes cannot broadcast.
        Exception e = assertThrows(Exception.class, () -> Matrix.zeros(3, 3).add(Matrix.ones(2, 1)));
        assertTrue(e.getMessage().contains("(3,3)") && e.getMessage().contains("(2,1)"), e.getMessage());
    }

    @Test
    public void matmulAndTranspose() throws Exception
    {
        Matrix a = of(new double[][]{{1, 2, 3}, {4, 5, 6}});
        Matrix b = of(new double[][]{{7, 8}, {9, 10}, {11, 12}});
        // Cell (0,0) is 1*7 + 2*9 + 3*11 = 58, and cell (1,1) is 4*8 + 5*10 + 6*12 = 154.
        assertEquals("[[58.0, 64.0],\n [139.0, 154.0]]", a.matmul(b).toString());
        // 2x3 times 2x3 fails because the inner sizes are 3 and 2.
        assertThrows(Exception.class, () -> a.matmul(a));
        assertEquals("[[1.0, 4.0],\n [2.0, 5.0],\n [3.0, 6.0]]", a.transpose().toString());
    }

    @Test
    public void uniqueCountsSortedValues() throws Exception
    {
        Pair<Matrix, Matrix> result = of(new double[][]{{3, 1, 3}, {2, 3, 1}}).unique();
        assertEquals("[[1.0, 2.0, 3.0]]", result.getFirst().toString());
        // In the input, 1 occurs twice, 2 once and 3 three times.
        assertEquals("[[2.0, 1.0, 3.0]]", result.getSecond().toString());
    }

    @Test
    public void rowMasksSelectRows() throws Exception
    {
        Matrix a = Matrix.arange(0.0, 10.0, 1.0);
        Matrix eq = a.getRowMaskEq(6.0, 0);
        Matrix le = a.getRowMaskLe(6.0, 0);
        for(int i = 0; i < 10; ++i)
        {
            assertEquals(i == 6 ? 1.0 : 0.0, eq.get(i, 0));
            assertEquals(i <= 6 ? 1.0 : 0.0, le.get(i, 0));
        }
        // le keeps rows 0 to 6 of the identity, giving 7x10, and each kept row i still has its 1.0
        // at column i.
        Matrix kept = Matrix.eye(10).filterRows(le);
        assertEquals("(7,10)", kept.getShape().toString());
        for(int i = 0; i < 7; ++i)
        {
            assertEquals(1.0, kept.get(i, i));
        }
        // eye(9) has 9 rows, but le is 10x1.
        assertThrows(Exception.class, () -> Matrix.eye(9).filterRows(le));
    }

    @Test
    public void functionsApplyElementWise() throws Exception
    {
        Matrix e = Functions.exp(of(new double[][]{{0, 1}}));
        assertEquals(1.0, e.get(0, 0));
        // A tolerance is used because the computed exp(1) may differ from Math.E by rounding.
        assertEquals(Math.E, e.get(0, 1), 1e-12);
        assertEquals(0.0, Functions.tanh(Matrix.zeros(1, 1)).get(0, 0));
    }

    @Test
    public void setOutsideTheShapeThrows()
    {
        Matrix m = Matrix.zeros(2, 3);
        assertThrows(Exception.class, () -> m.set(0, 3, 1.0));
        assertThrows(Exception.class, () -> m.set(2, 0, 1.0));
        assertThrows(Exception.class, () -> m.set(-1, 0, 1.0));
    }

}
