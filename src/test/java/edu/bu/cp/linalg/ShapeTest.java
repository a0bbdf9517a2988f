/*
 * Checks that parseShapeString accepts exactly the "(rows,cols)" text that toString writes, and
 * that equal shapes also hash alike.
 */
package edu.bu.cp.linalg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ShapeTest
{

    @Test
    public void parsesWhatToStringWrites() throws Exception
    {
        Shape s = Shape.parseShapeString("(3,4)");
        assertEquals(new Shape(3, 4), s);
        assertEquals("(3,4)", s.toString());
        // Two equal shapes collapse to one set element, so equals and hashCode agree.
        assertEquals(1, new HashSet<Shape>(List.of(s, new Shape(3, 4))).size());
    }

    @Test
    public void rejectsMalformedShapeStrings()
    {
        // Each string lacks a parenthesis or a number, or contains a space, and each must throw.
        for(String bad : new String[]{"(3)", "3,4)", "(12,)", "(3, 4)"})
        {
            assertThrows(Exception.class, () -> Shape.parseShapeString(bad), bad);
        }
    }

}
