/*
 * Example caller of WallReader.read: reads patches from standard input, one patch a line as x y z
 * numbers separated by spaces, takes the floor level as an optional first argument (NaN when it is
 * absent) and prints each wall it returns: its two ends (x, z), its length and its height in metres.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import nz.valravia.family.scan.WallReader;

public class Walls {
    public static void main(String[] args) throws Exception {
        double floorY = args.length > 0 ? Double.parseDouble(args[0]) : Double.NaN;
        List<WallReader.Patch> patches = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] numbers = line.isBlank() ? new String[0] : line.trim().split("\\s+");
            float[] points = new float[numbers.length];
            for (int i = 0; i < numbers.length; i++) {
                points[i] = Float.parseFloat(numbers[i]);
            }
            patches.add(new WallReader.Patch(points));
        }
        for (WallReader.Wall wall : WallReader.read(patches, floorY)) {
            System.out.printf("(%.2f, %.2f) to (%.2f, %.2f)  length %.2f m  height %.2f m%n",
                    wall.fromX, wall.fromZ, wall.toX, wall.toZ, wall.length(), wall.height);
        }
    }
}
