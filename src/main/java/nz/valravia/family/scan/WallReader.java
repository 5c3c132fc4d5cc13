/*
 * Converts point patches into floor-plan wall segments: read passes each patch to wallOf, which fits
 * a horizontal line by principal-component analysis, and drops fits that fail or fall below the
 * minimum length. Each segment spans the patch's extent along the fitted axis, and its height runs
 * from the floor (or the lowest point) up to the highest point.
 */
package nz.valravia.family.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the scene's patches into walls for the floor plan.
 *
 * Each patch is replaced by its fitted centre-line — the long axis of its
 * points by PCA. Walls shorter than {@link #MIN_WALL_M} are rejected.
 */
public final class WallReader {

    /** Walls shorter than this are dropped. */
    static final double MIN_WALL_M = 0.30;

    /** Height used when the measured height is below 2.1 m or unusable. */
    static final double FALLBACK_HEIGHT_M = 2.40;

    private WallReader() {}

    /** @param floorY floor level, or NaN if unknown. */
    public static List<Wall> read(List<Patch> patches, double floorY) {
        List<Wall> walls = new ArrayList<>();
        for (Patch patch : patches) {
            Wall wall = wallOf(patch, floorY);
            if (wall != null && wall.length() >= MIN_WALL_M) {
                walls.add(wall);
            }
        }
        return walls;
    }

    /** null means the patch is not wall-shaped. */
    static Wall wallOf(Patch patch, double floorY) {
        // Integer division ignores trailing values that do not form a full triple, and fewer than
        // two points cannot define a direction.
        int n = patch.points.length / 3;
        if (n < 2) {
            return null;
        }

        double yLow = Double.POSITIVE_INFINITY;
        double yHigh = Double.NEGATIVE_INFINITY;
        double meanX = 0;
        double meanZ = 0;
        for (int i = 0; i < n; i++) {
            meanX += patch.points[i * 3];
            meanZ += patch.points[i * 3 + 2];
            yLow = Math.min(yLow, patch.points[i * 3 + 1]);
            yHigh = Math.max(yHigh, patch.points[i * 3 + 1]);
        }
        meanX /= n;
        meanZ /= n;

        // PCA on the horizontal plane: the eigenvector with the larger eigenvalue
        // is the wall's long axis.
        double sxx = 0;
        double szz = 0;
        double sxz = 0;
        for (int i = 0; i < n; i++) {
            double dx = patch.points[i * 3] - meanX;
            double dz = patch.points[i * 3 + 2] - meanZ;
            sxx += dx * dx;
            szz += dz * dz;
            sxz += dx * dz;
        }
        // Half of atan2(2·sxz, sxx−szz) is the angle of the major eigenvector: points spread only
        // along x give atan2(0, +) = 0, while points spread only along z give atan2(0, −) = π, so
        // the axis angle is π/2.
        double axisAngle = 0.5 * Math.atan2(2 * sxz, sxx - szz);
        double axisX = Math.cos(axisAngle);
        double axisZ = Math.sin(axisAngle);

        double p0 = Double.POSITIVE_INFINITY;
        double p1 = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            double dx = patch.points[i * 3] - meanX;
            double dz = patch.points[i * 3 + 2] - meanZ;
            // Projecting onto the unit axis gives each point's signed distance from the mean, so
            // p1 − p0 equals the final wall length.
            double along = dx * axisX + dz * axisZ;
            p0 = Math.min(p0, along);
            p1 = Math.max(p1, along);
        }
        // The negated test also rejects NaN extents that come from non-finite coordinates.
        if (!(p1 > p0)) {
            return null; // a single point is not a wall
        }

        // A known floor below the lowest point extends the wall downward: with floorY 0, yLow 0.2
        // and yHigh 2.5 the height is 2.5, while a NaN floorY gives 2.3.
        double base = Double.isNaN(floorY) ? yLow : Math.min(floorY, yLow);
        double height = yHigh - base;
        // The test is negated so that a NaN height also takes the fallback.
        if (!(height >= 2.1)) {
            height = FALLBACK_HEIGHT_M;
        }

        return new Wall(meanX + axisX * p0, meanZ + axisZ * p0,
                        meanX + axisX * p1, meanZ + axisZ * p1, height);
    }

    /** A patch in viewer coordinates (metres, y up). */
    public static final class Patch {
        /** x,y,z triples. */
        final float[] points;

        public Patch(float[] points) {
            this.points = points;
        }
    }

    /** A wall segment on the floor plan with its height. */
    public static final class Wall {
        public final double fromX;
        public final double fromZ;
        public final double toX;
        public final double toZ;
        public final double height;

        Wall(double fromX, double fromZ, double toX, double toZ, double height) {
            this.fromX = fromX;
            this.fromZ = fromZ;
            this.toX = toX;
            this.toZ = toZ;
            this.height = height;
        }

        public double length() {
            return Math.hypot(toX - fromX, toZ - fromZ);
        }
    }
}
