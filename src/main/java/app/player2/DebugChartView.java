package app.player2;

import android.content.Context;

import org.achartengine.GraphicalView;

import java.util.List;

/**
 * Builds the line chart of the debug report: one series per title, x and y values index for
 * index, within the given axis ranges.
 */
public class DebugChartView {
    private final Context context;

    public DebugChartView(Context context) {
        this.context = context;
    }

    public GraphicalView buildChart(String[] titles, List<double[]> xValues, List<double[]> yValues,
                                    double xMin, double xMax, double yMin, double yMax, String chartTitle) {
        return new GraphicalView(context, titles, xValues, yValues, xMin, xMax, yMin, yMax, chartTitle);
    }
}
