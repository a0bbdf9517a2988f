package edu.bu.cp.linalg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class ShapeTest
{

    @Test
    public void parsesWhatToStringWrites() throws Exception
    {
        Shape s = Shape.parseShapeString("(3,4)");
        assertEquals(new Shape(3, 4), s);
        assertEquals("(3,4)", s.toString());
    }

    @Test
    public void rejectsMalformedShapeStrings()
    {
        for(String bad : new String[]{"(3)", "3,4)", "(12,)", "(3, 4)"})
        {
            assertThrows(Exception.class, () -> Shape.parseShapeString(bad), bad);
        }
    }

}
