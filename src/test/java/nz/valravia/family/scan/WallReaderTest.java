/*
 * Tests WallReader.read and WallReader.wallOf on patches given as flat x y z triples. They compare
 * wall ends in the x-z plane and the height, within EPS. The floor levels used are 0, 0.5 and NaN.
 */
package nz.valravia.family.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import org.junit.Test;

public class WallReaderTest {
    private static final double EPS = 1e-5;

    private static WallReader.Patch patch(float... points) {
        return new WallReader.Patch(points);
    }

    private static void assertWall(WallReader.Wall wall, double fromX, double fromZ, double toX, double toZ,
                                   double height) {
        assertEquals(fromX, wall.fromX, EPS);
        assertEquals(fromZ, wall.fromZ, EPS);
        assertEquals(toX, wall.toX, EPS);
        assertEquals(toZ, wall.toZ, EPS);
        assertEquals(height, wall.height, EPS);
    }

    @Test
    public void readKeepsWallsAndDropsShortOnesAndSinglePoints() {
        // The first two patches are kept, in input order. The third runs only 0.2 m along x and is
        // dropped. The fourth is a single point and is dropped too.
        List<WallReader.Wall> walls = WallReader.read(List.of(
                patch(0, 0, 0, 1, 2.5f, 0, 2, 1, 0),
                patch(0, 0.5f, 0, 3, 2.7f, 4),
                patch(0, 0, 0, 0.2f, 2.5f, 0),
                patch(1, 1, 1)), 0);

        assertEquals(2, walls.size());
        assertWall(walls.get(0), 0, 0, 2, 0, 2.5);
        assertWall(walls.get(1), 0, 0, 3, 4, 2.7);
    }

    @Test
    public void heightRunsFromFloorOrLowestPointAndFallsBackBelowMinimum() {
        WallReader.Patch patch = patch(0, 0.2f, 0, 1, 2.5f, 0);
        assertEquals(2.5, WallReader.wallOf(patch, 0).height, EPS);
        // The lowest point is 0.2, below the 0.5 floor, so the height is 2.5 - 0.2 = 2.3. With a
        // floor of 0 it is 2.5 - 0.
        assertEquals(2.3, WallReader.wallOf(patch, 0.5).height, EPS);
        assertEquals(2.3, WallReader.wallOf(patch, Double.NaN).height, EPS);
        // A 1.5 m rise is below the minimum, so FALLBACK_HEIGHT_M is used instead.
        assertEquals(WallReader.FALLBACK_HEIGHT_M, WallReader.wallOf(patch(0, 0, 0, 1, 1.5f, 0), 0).height, EPS);
    }

    @Test
    public void patchesThatAreNotWallsGiveNull() {
        // Five floats do not make whole triples.
        assertNull(WallReader.wallOf(patch(0, 0, 0, 1, 2), 0));
        // Three identical points have no extent.
        assertNull(WallReader.wallOf(patch(1, 0, 1, 1, 2, 1, 1, 1, 1), 0));
        assertNull(WallReader.wallOf(patch(0, 0, 0, Float.NaN, 2, 0), 0));
    }
}
