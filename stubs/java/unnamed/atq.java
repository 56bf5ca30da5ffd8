package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's chart renderer (stubs/, see README). It keeps what ChartView
 * draws with: the x and y ranges and the series renderers. The other settings are styling that the
 * stand-in does not draw, so they are not kept.
 */
public class atq {

    double xMin;
    double xMax;
    double yMin;
    double yMax;
    final List<atr> renderers = new ArrayList<>();

    /** Adds a series renderer; index i draws series i of the dataset. */
    public void a(atr seriesRenderer) {
        renderers.add(seriesRenderer);
    }

    /** Removes every series renderer. */
    public void c() {
        renderers.clear();
    }

    public void a(double min) {
        xMin = min;
    }

    public void b(double max) {
        xMax = max;
    }

    public void c(double min) {
        yMin = min;
    }

    public void d(double max) {
        yMax = max;
    }

    public void b(int color) {
    }

    public void a(int[] margins) {
    }

    public void v(int color) {
    }

    public void c(boolean enabled) {
    }

    public void x(int color) {
    }

    public void b(boolean x, boolean y) {
    }

    public void a(boolean x, boolean y) {
    }

    public void f(float size) {
    }

    public void c(int color) {
    }

    public void d(float size) {
    }

    public void s(int labels) {
    }

    public void a(Paint.Align align) {
    }

    public void e(float angle) {
    }

    public void B(int color) {
    }

    public void a(String title) {
    }

    public void u(int labels) {
    }

    public void b(Paint.Align align) {
    }

    public void b(int index, int color) {
    }

    public void b(String title) {
    }

    public void f(int color) {
    }

    public void a(float size) {
    }

    public void g(int size) {
    }

    public void b(float size) {
    }
}
