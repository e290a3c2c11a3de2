/*
 * Roughens a polyline. The result of a4.i_2.b over xs and ys is read as a list of [x, y] points,
 * and each of the pointFuzzinessLevel passes turns n points into 2n - 1.
 */
package app.core;

import app.wishlist.SeededRandom;

import java.util.ArrayList;
import java.util.List;

public abstract class PathSmoother {
    // Midpoint displacement: each pass inserts a randomly offset point between every pair of neighbours.
    public static List smooth(double[] xs, double[] ys, SeededRandom seededRandom, double generationChance, int pointFuzzinessLevel) {
        List points = a4.i_2.b(new double[][]{xs, ys});
        for (int i = 0; i < pointFuzzinessLevel; i++) {
            ArrayList refined = new ArrayList(points.size() * 2);
            refined.add((double[]) points.get(0));
            int size = points.size();
            for (int i2 = 1; i2 < size; i2++) {
                double[] previous = (double[]) points.get(i2 - 1);
                double[] current = (double[]) points.get(i2);
                double dx = current[0] - previous[0];
                double dy = current[1] - previous[1];
                double hypot = Math.hypot(dx, dy) + 1.0E-6d;
                // The midpoint moves along the normal (-dy, dx) by up to half the segment length
                // times generationChance. For example, (0,0) to (2,0) with nextDouble 0.5 and a
                // chance of 1 gives (1, 0.5). The 1e-6 added above stops coincident points from
                // dividing by zero.
                double offset = seededRandom.nextDouble() * generationChance * hypot * 0.5d;
                refined.add(new double[]{((previous[0] + current[0]) / 2.0d) - ((dy / hypot) * offset), ((dx / hypot) * offset) + ((previous[1] + current[1]) / 2.0d)});
                refined.add(current);
            }
            points = refined;
        }
        return points;
    }
}
