/*
 * Runs manual checks on Matrix that print results for a person to read, with no assertions. Each
 * operation that declares an exception sits in its own try block, so a failing case prints a stack
 * trace and the following cases still run. main calls the instance tests, then the static ones, in
 * a fixed order. Cases that use randn are not seeded here, so their printed values can differ from
 * run to run.
 */
package edu.bu.cp.linalg;

import edu.bu.cp.utils.Pair;

public class MatrixTester
{

    /**
     * Prints zero matrices of several shapes, including single-row and single-column ones, to
     * check how each is laid out when printed.
     */
    public void testConstructor()
    {
        Matrix x = Matrix.zeros(1,1);
        System.out.println("1x1: ");
        System.out.println(x);

        x = Matrix.zeros(1,2);
        System.out.println("1x2: ");
        System.out.println(x);

        x = Matrix.zeros(2,1);
        System.out.println("2x1: ");
        System.out.println(x);

        x = Matrix.zeros(2,2);
        System.out.println("2x2: ");
        System.out.println(x);

        x = Matrix.zeros(5,4);
        System.out.println("5x4: ");
        System.out.println(x);
    }

    /**
     * Adds ones to zeros where both sides have the same shape, as square, row, column and 3x6
     * matrices.
     */
    public void testSameShapeAdd()
    {
        // The loop starts at 0, so the first case adds two 0x0 matrices.
        for(int i = 0; i < 10; ++i)
        {
            Matrix A = Matrix.zeros(i,i);
            Matrix B = Matrix.ones(i,i);
            try { System.out.println(A.add(B)); }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // test both row vectors
        Matrix A = Matrix.zeros(1, 3);
        Matrix B = Matrix.ones(1, 3);
        try { System.out.println(A.add(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // test both col vectors
        A = Matrix.zeros(3, 1);
        B = Matrix.ones(3, 1);
        try { System.out.println(A.add(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3, 6);
        B = Matrix.ones(3, 6);
        try { System.out.println(A.add(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds operands whose shapes differ: a 1x1 on either side of a 3x1, then a 3x3 with a 1x1, a
     * 3x1 and a 1x3, so each broadcast direction is tried.
     */
    public void testBroadcastAdd()
    {
        Matrix A = Matrix.zeros(1,1);
        Matrix B = Matrix.ones(3, 1);

        try { System.out.println(A.add(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3, 1);
        B = Matrix.ones(1,1);

        try { System.out.println(A.add(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3,3);
        B = Matrix.ones(1,1);

        try { System.out.println(A.add(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3,3);
        B = Matrix.ones(3, 1);

        try { System.out.println(A.add(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3,3);
        B = Matrix.ones(1, 3);

        try { System.out.println(A.add(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same shapes as testSameShapeAdd but subtracts ones from zeros, so the operand order matters
     * in every case.
     */
    public void testSameShapeSubtract()
    {
        for(int i = 0; i < 10; ++i)
        {
            Matrix A = Matrix.zeros(i,i);
            Matrix B = Matrix.ones(i,i);
            try { System.out.println(A.subtract(B)); }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // test both row vectors
        Matrix A = Matrix.zeros(1, 3);
        Matrix B = Matrix.ones(1, 3);
        try { System.out.println(A.subtract(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // test both col vectors
        A = Matrix.zeros(3, 1);
        B = Matrix.ones(3, 1);
        try { System.out.println(A.subtract(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3, 6);
        B = Matrix.ones(3, 6);
        try { System.out.println(A.subtract(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same mismatched shapes as testBroadcastAdd, with zeros on the left minus ones on the right.
     */
    public void testBroadcastSubtract()
    {
        Matrix A = Matrix.zeros(1,1);
        Matrix B = Matrix.ones(3, 1);

        try { System.out.println(A.subtract(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3, 1);
        B = Matrix.ones(1,1);

        try { System.out.println(A.subtract(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3,3);
        B = Matrix.ones(1,1);

        try { System.out.println(A.subtract(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3,3);
        B = Matrix.ones(3, 1);

        try { System.out.println(A.subtract(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.zeros(3,3);
        B = Matrix.ones(1, 3);

        try { System.out.println(A.subtract(B)); }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Multiplies all-ones matrices; in each pair A's column count equals B's row count, and the
     * last case, 2x1 by 1x2, is an outer product.
     */
    public void testMatmul()
    {
        Matrix A = Matrix.ones(1, 1);
        Matrix B = Matrix.ones(1, 1);
        try { System.out.println(A.matmul(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.ones(2, 2);
        B = Matrix.ones(2, 2);
        try { System.out.println(A.matmul(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.ones(2, 2);
        B = Matrix.ones(2, 1);
        try { System.out.println(A.matmul(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.ones(1, 2);
        B = Matrix.ones(2, 2);
        try { System.out.println(A.matmul(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.ones(1, 2);
        B = Matrix.ones(2, 1);
        try { System.out.println(A.matmul(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        A = Matrix.ones(2, 1);
        B = Matrix.ones(1, 2);
        try { System.out.println(A.matmul(B)); }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Transposes a 1x1, the 2x2 identity, which has the same layout both ways, and a 2x3 random
     * matrix printed before and after so the swap can be compared.
     */
    public static void testTranspose()
    {
        Matrix A = Matrix.ones(1, 1);
        System.out.println(A.transpose());

        A = Matrix.eye(2);
        System.out.println(A.transpose());

        A = Matrix.randn(2, 3);
        System.out.println(A);
        System.out.println(A.transpose());
    }

    /**
     * unique returns a Pair, and both parts are printed on one line for each input.
     */
    public static void testUnique()
    {
        Pair<Matrix, Matrix> result = Matrix.ones(1, 1).unique();
        System.out.println(result.getFirst() + " " + result.getSecond());

        result = Matrix.eye(2).unique();
        System.out.println(result.getFirst() + " " + result.getSecond());

        Matrix A = Matrix.randn(2, 3);
        System.out.println(A);

        result = A.unique();
        System.out.println(result.getFirst() + " " + result.getSecond());
    }

    /**
     * Builds a range from 0 up to 10 with step 1, then prints the mask for column 0 equal to 6.0
     * and, from a rebuilt range, the mask for column 0 compared with 6.0 by getRowMaskLe.
     */
    public static void testRowMask()
    {
        Matrix A = Matrix.arange(0.0, 10.0, 1.0);
        System.out.println(A);

        System.out.println(A.getRowMaskEq(6.0, 0));

        A = Matrix.arange(0.0, 10.0, 1.0);
        System.out.println(A);

        System.out.println(A.getRowMaskLe(6.0, 0));
    }

    /**
     * Each case has its own try block, so a failure in the first still lets the second run.
     */
    public static void testFilterRows()
    {
        try
        {
            Matrix A = Matrix.arange(0.0, 10.0, 1.0);
            System.out.println(A);

            Matrix B = A.getRowMaskEq(6.0, 0);
            System.out.println(A.filterRows(B));
        } catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            Matrix A = Matrix.arange(0.0, 10.0, 1.0);
            System.out.println(A);

            // The mask comes from A but filters the 10x10 identity B, so this case depends on A's
            // row count matching B's.
            Matrix B = Matrix.eye(10);
            Matrix C = A.getRowMaskLe(6.0, 0);
            System.out.println(B.filterRows(C));
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Instance tests run on one tester object; the last four are static and are called through the
     * class.
     */
    public static void main(String[] args)
    {
        MatrixTester t = new MatrixTester();
        t.testConstructor();
        t.testSameShapeAdd();
        t.testBroadcastAdd();
        t.testSameShapeSubtract();
        t.testBroadcastSubtract();
        t.testMatmul();
        MatrixTester.testTranspose();
        MatrixTester.testUnique();
        MatrixTester.testRowMask();
        MatrixTester.testFilterRows();
    }

}
