/*
 * Builds, once when the class is initialized, a lookup table from drawable resource ids to cell
 * geometries. Each value is an array of cells, and each cell is an array of PointF vertices with
 * both coordinates between 0 and 100. The static block runs in three steps: it declares the
 * polygon tables as locals, copies the drawable ids into locals, and then puts each id with its
 * table into the shared layouts SparseArray. getLayout is the read path: it looks an id up in that
 * array and returns the stored table itself, or null for an id that was never put. No call has to
 * come before getLayout, because the JVM runs the static block before any static member is first
 * used.
 */
package app.model2;

import android.graphics.PointF;
import android.util.SparseArray;

import com.jalralin.process.R;
import logging.Logger2;

import java.util.ArrayList;

/**
 * Has no instance fields or instance methods, so all of its data and its one lookup are static.
 */
public final class GridLayouts {

    /**
     * Maps a drawable id (the int key) to the polygon table for that id. SparseArray keeps its
     * keys sorted and finds them by binary search, so a lookup among the 164 entries put below
     * takes O(log n) steps. The field is final but the array is not, so other code can still put,
     * remove or replace entries. Each value is the same array object the static block built, not a
     * copy.
     */
    public static final SparseArray<PointF[][]> layouts = new SparseArray<>();

    static {
        final ArrayList<Integer> strokeLayoutIds = new ArrayList<>();
        final ArrayList<Integer> doubleStrokeLayoutIds = new ArrayList<>();

        // A single cell covering the whole 0..100 square. Its vertex order (0,0), (100,0),
        // (100,100), (0,100) runs round the outline. Most four-point cells below follow the same
        // pattern and start at the corner with the smallest x and y, so a path that joins the
        // points in order and then closes does not cross itself.
        final PointF[][] layout1 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Two cells split at x = 50, one covering x 0..50 and the other x 50..100, both over the
        // full y range. The shared edge uses exactly the same coordinate (50) in both cells, so
        // the two cells neither leave a gap nor overlap.
        final PointF[][] layout2 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // Two cells split along y instead of x, covering y 0..50 and y 50..100 across the full
        // width.
        final PointF[][] layout3 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Split along y at 60, giving one cell 60 units tall and one 40 units tall. The next table
        // puts the split at 40, the other way round.
        final PointF[][] layout4 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 60f), new PointF(0f, 60f)},
                {new PointF(0f, 60f), new PointF(100f, 60f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Split along y at 40, giving heights 40 and 60.
        final PointF[][] layout5 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 40f), new PointF(0f, 40f)},
                {new PointF(0f, 40f), new PointF(100f, 40f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Split along x at 40, giving widths 40 and 60. The next table is the reverse, with widths
        // 60 and 40.
        final PointF[][] layout6 = {
                {new PointF(0f, 0f), new PointF(40f, 0f), new PointF(40f, 100f), new PointF(0f, 100f)},
                {new PointF(40f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(40f, 100f)}
        };
        // Split along x at 60, giving widths 60 and 40. This table has no put under its own name:
        // layout39 further down names this same array object, and icon_2grids_06 is mapped through
        // layout39.
        final PointF[][] layout7 = {
                {new PointF(0f, 0f), new PointF(60f, 0f), new PointF(60f, 100f), new PointF(0f, 100f)},
                {new PointF(60f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(60f, 100f)}
        };
        // Two triangles that share the diagonal from (0,0) to (100,100); the first holds the
        // corner (0,100) and the second the corner (100,0). Each row has three points, not four,
        // so code reading these tables has to take the vertex count from each row's length. The
        // table reaches the map only through its other name, layout18.
        final PointF[][] layout8 = {
                {new PointF(0f, 0f), new PointF(100f, 100f), new PointF(0f, 100f)},
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 100f)}
        };
        // Two triangles that share the other diagonal, from (100,0) to (0,100). The first holds
        // the corner (0,0) and the second the corner (100,100).
        final PointF[][] layout9 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(0f, 100f)},
                {new PointF(100f, 0f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Only two cells: the quadrant x 50..100, y 0..50 and the quadrant x 0..50, y 50..100. No
        // cell covers the other two quadrants, and the two cells touch only at the point (50,50).
        final PointF[][] layout10 = {
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)}
        };
        // Two rectangles 50 wide and 70 tall, offset along y. The first spans y 30..100 at x 0..50
        // and the second spans y 0..70 at x 50..100. Their y ranges overlap from 30 to 70, and
        // along that stretch they share the edge x = 50.
        final PointF[][] layout11 = {
                {new PointF(0f, 30f), new PointF(50f, 30f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 70f), new PointF(50f, 70f)}
        };
        // Two rectangles 70 wide and 50 tall, offset along x: x 0..70 for y 0..50, and x 30..100
        // for y 50..100. This is the table above turned through a quarter, with the shared edge
        // now at y = 50.
        final PointF[][] layout12 = {
                {new PointF(0f, 0f), new PointF(70f, 0f), new PointF(70f, 50f), new PointF(0f, 50f)},
                {new PointF(30f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(30f, 100f)}
        };
        // Two halves of a band: both cells span y 28..72 and are split at x = 50. A 28-unit strip
        // at each end of the y range has no cell. Each cell is 72 − 28 = 44 tall and 50 wide.
        final PointF[][] layout13 = {
                {new PointF(0f, 28f), new PointF(50f, 28f), new PointF(50f, 72f), new PointF(0f, 72f)},
                {new PointF(50f, 28f), new PointF(100f, 28f), new PointF(100f, 72f), new PointF(50f, 72f)}
        };
        // Both cells sit in x 0..50 and are split at y = 50; no cell covers the half x 50..100.
        final PointF[][] layout14 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)}
        };
        // Slanted split: the shared edge runs from (64,0) to (36,100). The first cell is therefore
        // 64 wide at y = 0 and 36 wide at y = 100, and the second cell is the reverse. Each cell
        // holds half the square, since (64 + 36) / 2 × 100 = 5000.
        final PointF[][] layout15 = {
                {new PointF(0f, 0f), new PointF(64f, 0f), new PointF(36f, 100f), new PointF(0f, 100f)},
                {new PointF(64f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(36f, 100f)}
        };
        // Slanted split along y: the shared edge runs from (100,36) to (0,64). At x = 0 the first
        // cell is 64 tall, and at x = 100 it is 36 tall. Each cell again has area (36 + 64) / 2 ×
        // 100 = 5000.
        final PointF[][] layout16 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 36f), new PointF(0f, 64f)},
                {new PointF(0f, 64f), new PointF(100f, 36f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // The second rectangle, x 60..90 by y 60..90, lies wholly inside the first, which covers
        // the full square. These two cells overlap rather than tiling the square side by side.
        final PointF[][] layout17 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(0f, 100f)},
                {new PointF(60f, 60f), new PointF(90f, 60f), new PointF(90f, 90f), new PointF(60f, 90f)}
        };
        // Another name for layout8, not a copy: both names refer to one array and share the same
        // PointF objects. icon_2grids_07 reaches the two-triangle table through this name.
        final PointF[][] layout18 = layout8;
        // Three equal columns with cuts at 33.3 and 66.6. The widths are 33.3, 33.3 and 33.4,
        // because the last column ends at exactly 100 and takes the rounding remainder.
        final PointF[][] layout19 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Three equal rows, built like the columns above, with cut lines at y = 33.3 and y = 66.6.
        final PointF[][] layout20 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // One full-width cell over y 0..50, then the half y 50..100 split at x = 50 into two
        // cells.
        final PointF[][] layout21 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // The half y 0..50 split at x = 50 into two cells, then one full-width cell over y
        // 50..100.
        final PointF[][] layout22 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // The half x 0..50 split at y = 50 into two cells, then one full-height cell for x
        // 50..100. The row order follows that grouping rather than position: the third row is the
        // x 50..100 column.
        final PointF[][] layout23 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // One full-height cell at x 0..50, then the half x 50..100 split at y = 50 into two cells.
        final PointF[][] layout24 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // Three squares of side 33.3 on the main diagonal, spanning 0..33.3, 33.3..66.6 and
        // 66.6..100 on both axes. No cell covers the six off-diagonal blocks, and the cells touch
        // only at the corners (33.3,33.3) and (66.6,66.6).
        final PointF[][] layout25 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(66.6f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // The part y 0..54 split at x = 50 into two cells, and one full-width cell for y 54..100,
        // which is 46 tall.
        final PointF[][] layout26 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 54f), new PointF(0f, 54f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 54f), new PointF(50f, 54f)},
                {new PointF(0f, 54f), new PointF(100f, 54f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Three equal columns that are each only 64 tall (y 0..64). No cell covers the strip y
        // 64..100.
        final PointF[][] layout27 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 64f), new PointF(0f, 64f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 64f), new PointF(33.3f, 64f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 64f), new PointF(66.6f, 64f)}
        };
        // Three columns 58 units tall, each shifted by 21 along y: y 42..100, y 21..79 and y
        // 0..58. For example, the middle column is 79 − 21 = 58 tall, the same height as the other
        // two.
        final PointF[][] layout28 = {
                {new PointF(0f, 42f), new PointF(33.3f, 42f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 21f), new PointF(66.6f, 21f), new PointF(66.6f, 79f), new PointF(33.3f, 79f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 58f), new PointF(66.6f, 58f)}
        };
        // A full-height cell at x 0..50, and the half x 50..100 split at y = 38 into a 38-tall
        // cell and a 62-tall cell.
        final PointF[][] layout29 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 38f), new PointF(50f, 38f)},
                {new PointF(50f, 38f), new PointF(100f, 38f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // Three bands separated by two parallel slanted lines, (0,40)–(100,24) and
        // (0,76)–(100,60); each line drops 16 units of y across the width. The band heights are
        // 40, 36 and 24 at x = 0, and 24, 36 and 40 at x = 100. The table reaches the map only
        // through its other name, layout33.
        final PointF[][] layout30 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 24f), new PointF(0f, 40f)},
                {new PointF(0f, 40f), new PointF(100f, 24f), new PointF(100f, 60f), new PointF(0f, 76f)},
                {new PointF(0f, 76f), new PointF(100f, 60f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // A triangle, a parallelogram and a triangle. The two cuts run from (50,0) to (0,100) and
        // from (100,0) to (50,100), parallel to each other. The first and last rows have three
        // vertices and the middle row has four.
        final PointF[][] layout31 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(0f, 100f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(100f, 0f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // One triangle covers the half on the (0,0) side of the anti-diagonal from (100,0) to
        // (0,100). The other half is cut at (50,50) into two triangles: one holding the edge x =
        // 100 and one holding the edge y = 100.
        final PointF[][] layout32 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 0f), new PointF(100f, 100f)},
                {new PointF(0f, 100f), new PointF(50f, 50f), new PointF(100f, 100f)}
        };
        // Another name for layout30, the same array, so icon_3grids_12 maps to the slanted
        // three-band table.
        final PointF[][] layout33 = layout30;
        // Three columns at the usual 33.3 and 66.6 cuts. The first column spans only y 38..100, so
        // no cell covers the block x 0..33.3, y 0..38.
        final PointF[][] layout34 = {
                {new PointF(0f, 38f), new PointF(33.3f, 38f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Columns 26, 48 and 26 wide. The middle column is wider, and the two outer columns are
        // the same size.
        final PointF[][] layout35 = {
                {new PointF(0f, 0f), new PointF(26f, 0f), new PointF(26f, 100f), new PointF(0f, 100f)},
                {new PointF(26f, 0f), new PointF(74f, 0f), new PointF(74f, 100f), new PointF(26f, 100f)},
                {new PointF(74f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(74f, 100f)}
        };
        // Three quadrants of side 50: the half x 0..50 split at y = 50, plus x 50..100 for y
        // 50..100. No cell covers the quadrant x 50..100, y 0..50.
        final PointF[][] layout36 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // A square at x 0..50, y 0..50, with the rest split along the line from (50,50) to
        // (100,100). The second cell holds the edge x = 100 and the third holds the edge y = 100.
        // All three cells share the vertex (50,50).
        final PointF[][] layout37 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // A full-height column at x 0..34, and the part x 34..100 split at y = 50 into two cells.
        final PointF[][] layout38 = {
                {new PointF(0f, 0f), new PointF(34f, 0f), new PointF(34f, 100f), new PointF(0f, 100f)},
                {new PointF(34f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(34f, 50f)},
                {new PointF(34f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(34f, 100f)}
        };
        // Another name for layout7 (the split at x = 60). icon_2grids_06 is mapped through this
        // name, so layout7 and layout39 are one table.
        final PointF[][] layout39 = layout7;
        // Four equal quadrants of side 50. The first row is the quadrant at (0,0), the second is
        // the next one along x, and the last two are the y 50..100 pair.
        final PointF[][] layout40 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // Two rows split at y = 50, with the vertical cut at x = 40 in the first row and at x = 60
        // in the second. No single vertical line runs through the whole square.
        final PointF[][] layout41 = {
                {new PointF(0f, 0f), new PointF(40f, 0f), new PointF(40f, 50f), new PointF(0f, 50f)},
                {new PointF(40f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(40f, 50f)},
                {new PointF(0f, 50f), new PointF(60f, 50f), new PointF(60f, 100f), new PointF(0f, 100f)},
                {new PointF(60f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(60f, 100f)}
        };
        // Two columns split at x = 50, with the horizontal cut at y = 40 in the first column and
        // at y = 60 in the second. The rows start at (0,0), (50,0), (0,40) and (50,60).
        final PointF[][] layout42 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 40f), new PointF(0f, 40f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 60f), new PointF(50f, 60f)},
                {new PointF(0f, 40f), new PointF(50f, 40f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 60f), new PointF(100f, 60f), new PointF(100f, 100f), new PointF(50f, 100f),}
        };
        // A full-height column at x 0..50, and the part x 50..100 cut at y = 33.3 and y = 66.6
        // into three equal cells.
        final PointF[][] layout43 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(50f, 33.3f)},
                {new PointF(50f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(50f, 66.6f)},
                {new PointF(50f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // A full-width cell for y 0..50, and the half y 50..100 cut into three equal columns.
        final PointF[][] layout44 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(33.3f, 50f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Three equal cells along x within y 0..33.3, then one full-width cell for y 33.3..100,
        // which is 66.7 tall.
        final PointF[][] layout45 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Quadrants around the point (60,60): widths 60 and 40 along x, and heights 60 and 40
        // along y. The cell at (0,0) is 60 by 60 and the cell at (60,60) is 40 by 40.
        final PointF[][] layout46 = {
                {new PointF(0f, 0f), new PointF(60f, 0f), new PointF(60f, 60f), new PointF(0f, 60f)},
                {new PointF(60f, 0f), new PointF(100f, 0f), new PointF(100f, 60f), new PointF(60f, 60f)},
                {new PointF(0f, 60f), new PointF(60f, 60f), new PointF(60f, 100f), new PointF(0f, 100f)},
                {new PointF(60f, 60f), new PointF(100f, 60f), new PointF(100f, 100f), new PointF(60f, 100f)}
        };
        // Quadrants around (40,40). Here the cell x 40..100, y 40..100 is the largest, at 60 by
        // 60.
        final PointF[][] layout47 = {
                {new PointF(0f, 0f), new PointF(40f, 0f), new PointF(40f, 40f), new PointF(0f, 40f)},
                {new PointF(40f, 0f), new PointF(100f, 0f), new PointF(100f, 40f), new PointF(40f, 40f)},
                {new PointF(0f, 40f), new PointF(40f, 40f), new PointF(40f, 100f), new PointF(0f, 100f)},
                {new PointF(40f, 40f), new PointF(100f, 40f), new PointF(100f, 100f), new PointF(40f, 100f)}
        };
        // A full-height column at x 0..40. The part x 40..100 is cut at y = 60: a 60-wide cell
        // takes y 0..60, and below the cut two cells split at x = 70, each 30 wide.
        final PointF[][] layout48 = {
                {new PointF(0f, 0f), new PointF(40f, 0f), new PointF(40f, 100f), new PointF(0f, 100f)},
                {new PointF(40f, 0f), new PointF(100f, 0f), new PointF(100f, 60f), new PointF(40f, 60f)},
                {new PointF(40f, 60f), new PointF(70f, 60f), new PointF(70f, 100f), new PointF(40f, 100f)},
                {new PointF(70f, 60f), new PointF(100f, 60f), new PointF(100f, 100f), new PointF(70f, 100f)}
        };
        // Rows cut at y = 32 and y = 68. The first row (y 0..32) is full width, the middle row (36
        // tall) is split at x = 50, and the last row (y 68..100) is full width.
        final PointF[][] layout49 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 32f), new PointF(0f, 32f)},
                {new PointF(0f, 32f), new PointF(50f, 32f), new PointF(50f, 68f), new PointF(0f, 68f)},
                {new PointF(50f, 32f), new PointF(100f, 32f), new PointF(100f, 68f), new PointF(50f, 68f)},
                {new PointF(0f, 68f), new PointF(100f, 68f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // The table above turned through a quarter: columns cut at x = 32 and x = 68, with the
        // 36-wide middle column split at y = 50. The rows are the x 0..32 column, the two middle
        // cells, then the x 68..100 column.
        final PointF[][] layout50 = {
                {new PointF(0f, 0f), new PointF(32f, 0f), new PointF(32f, 100f), new PointF(0f, 100f)},
                {new PointF(32f, 0f), new PointF(68f, 0f), new PointF(68f, 50f), new PointF(32f, 50f)},
                {new PointF(32f, 50f), new PointF(68f, 50f), new PointF(68f, 100f), new PointF(32f, 100f)},
                {new PointF(68f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(68f, 100f)}
        };
        // Rows cut at y = 33.3 and y = 66.6. The first row is split at x = 50 and the other two
        // rows are full width.
        final PointF[][] layout51 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(50f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Rows cut at y = 33.3 and y = 66.6. The first two rows are full width and the last row is
        // split at x = 50.
        final PointF[][] layout52 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(50f, 66.6f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // Four equal columns, each 25 wide.
        final PointF[][] layout53 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // Four equal rows, each 25 tall.
        final PointF[][] layout54 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(0f, 25f)},
                {new PointF(0f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(0f, 75f)},
                {new PointF(0f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // A pinwheel around (50,50). Each cell has that centre point plus points on two adjacent
        // sides, taken from (28,0), (100,28), (72,100) and (0,72). Each of those side points sits
        // 28 units from a corner, turning the same way round the square. A quarter turn about the
        // centre, mapping (x,y) to (100 − y, x), carries the first cell onto the second, so all
        // four cells are congruent.
        final PointF[][] layout55 = {
                {new PointF(0f, 0f), new PointF(28f, 0f), new PointF(50f, 50f), new PointF(0f, 72f)},
                {new PointF(28f, 0f), new PointF(100f, 0f), new PointF(100f, 28f), new PointF(50f, 50f)},
                {new PointF(0f, 72f), new PointF(50f, 50f), new PointF(72f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 28f), new PointF(100f, 100f), new PointF(72f, 100f)}
        };
        // Four columns 25 wide and 52 tall, stepped along y by 16. Their tops are at 48, 32, 16
        // and 0, and their bottoms at 100, 84, 68 and 52.
        final PointF[][] layout56 = {
                {new PointF(0f, 48f), new PointF(25f, 48f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 32f), new PointF(50f, 32f), new PointF(50f, 84f), new PointF(25f, 84f)},
                {new PointF(50f, 16f), new PointF(75f, 16f), new PointF(75f, 68f), new PointF(50f, 68f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 52f), new PointF(75f, 52f)}
        };
        // Four triangles meeting at the centre (50,50), one on each side of the square; each row
        // has three vertices.
        final PointF[][] layout57 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(50f, 50f)},
                {new PointF(0f, 0f), new PointF(50f, 50f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 0f), new PointF(100f, 100f)},
                {new PointF(0f, 100f), new PointF(50f, 50f), new PointF(100f, 100f)}
        };
        // Six-point cells: each quadrant with an 18-unit square notch cut out where it meets the
        // centre. For example, the first cell runs (0,0) → (50,0) → (50,32) → (32,32) → (32,50) →
        // (0,50). Together the four notches leave the square x 32..68, y 32..68 with no cell.
        final PointF[][] layout58 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 32f), new PointF(32f, 32f), new PointF(32f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(68f, 50f), new PointF(68f, 32f), new PointF(50f, 32f)},
                {new PointF(0f, 50f), new PointF(32f, 50f), new PointF(32f, 68f), new PointF(50f, 68f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 68f), new PointF(68f, 68f), new PointF(68f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(50f, 100f)},
        };
        // Bands cut by lines along which x + y is constant. The first triangle has x + y ≤ 50, the
        // next cell runs from 50 to 100, the third from 100 to 150, and the last triangle from 150
        // up. For example, in the third cell the points (100,0) and (0,100) both sum to 100, and
        // (100,50) and (50,100) both sum to 150.
        final PointF[][] layout59 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(0f, 100f), new PointF(0f, 50f)},
                {new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(100f, 50f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // The same kind of banding as the table above, but along y − x. The first triangle has y −
        // x ≥ 50, the next cell runs from 0 to 50, the third from −50 to 0, and the last triangle
        // lies at −50 and below. For example, (0,50) and (50,100) both give y − x = 50.
        final PointF[][] layout60 = {
                {new PointF(0f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(0f, 0f), new PointF(100f, 100f), new PointF(50f, 100f), new PointF(0f, 50f)},
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(100f, 50f), new PointF(100f, 100f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f)}
        };
        // Four diamonds, each centred on a quadrant centre, (25,25), (75,25), (25,75) or (75,75),
        // with half-diagonal 25. They touch at (50,25), (25,50), (75,50) and (50,75). No cell
        // covers the four corner triangles of each quadrant.
        final PointF[][] layout61 = {
                {new PointF(25f, 0f), new PointF(50f, 25f), new PointF(25f, 50f), new PointF(0f, 25f)},
                {new PointF(50f, 25f), new PointF(75f, 0f), new PointF(100f, 25f), new PointF(75f, 50f)},
                {new PointF(0f, 75f), new PointF(25f, 50f), new PointF(50f, 75f), new PointF(25f, 100f)},
                {new PointF(50f, 75f), new PointF(75f, 50f), new PointF(100f, 75f), new PointF(75f, 100f)}
        };
        // Split at y = 66.6. The part above the cut is divided at x = 33.3 into a narrow cell and
        // a wide cell, and the strip y 66.6..100 is divided into three equal cells.
        final PointF[][] layout62 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 0f), new PointF(100f, 0f), new PointF(100f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Three rows cut at y = 33.3 and y = 66.6. The first row is split at x = 60, the middle
        // row is full width, and the last row is split at x = 40.
        final PointF[][] layout63 = {
                {new PointF(0f, 0f), new PointF(60f, 0f), new PointF(60f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(60f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(60f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(40f, 66.6f), new PointF(40f, 100f), new PointF(0f, 100f)},
                {new PointF(40f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(40f, 100f)}
        };
        // Three columns cut at x = 33.3 and x = 66.6. The first column is split at y = 60, the
        // middle one is full height, and the last is split at y = 40; the rows go column by
        // column.
        final PointF[][] layout64 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 60f), new PointF(0f, 60f)},
                {new PointF(0f, 60f), new PointF(33.3f, 60f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 40f), new PointF(66.6f, 40f)},
                {new PointF(66.6f, 40f), new PointF(100f, 40f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Rows cut at y = 33 and y = 67, whole numbers unlike the 33.3 cuts in the neighbouring
        // tables. The first and last rows are split at x = 50 and the middle row is full width.
        final PointF[][] layout65 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 33f), new PointF(0f, 33f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 33f), new PointF(50f, 33f)},
                {new PointF(0f, 33f), new PointF(100f, 33f), new PointF(100f, 67f), new PointF(0f, 67f)},
                {new PointF(0f, 67f), new PointF(50f, 67f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 67f), new PointF(100f, 67f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // Columns cut at x = 33.3 and x = 66.6. The two outer columns are split at y = 50 and the
        // middle column is full height.
        final PointF[][] layout66 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(33.3f, 50f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(66.6f, 50f)},
                {new PointF(66.6f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Five cells around a centre square at x 30..70, y 30..70, which is the fourth row. Each
        // of the other four cells is a 70 × 30 or 30 × 70 strip running from a corner to the
        // centre square, all turning the same way. For example, the first strip is x 0..70, y
        // 0..30 and the second is x 70..100, y 0..70.
        final PointF[][] layout67 = {
                {new PointF(0f, 0f), new PointF(70f, 0f), new PointF(70f, 30f), new PointF(0f, 30f)},
                {new PointF(70f, 0f), new PointF(100f, 0f), new PointF(100f, 70f), new PointF(70f, 70f)},
                {new PointF(0f, 30f), new PointF(30f, 30f), new PointF(30f, 100f), new PointF(0f, 100f)},
                {new PointF(30f, 30f), new PointF(70f, 30f), new PointF(70f, 70f), new PointF(30f, 70f)},
                {new PointF(30f, 70f), new PointF(100f, 70f), new PointF(100f, 100f), new PointF(30f, 100f)}
        };
        // A full-width cell 70 tall, then the strip y 70..100 cut into four cells 25 wide.
        final PointF[][] layout68 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 70f), new PointF(0f, 70f)},
                {new PointF(0f, 70f), new PointF(25f, 70f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 70f), new PointF(50f, 70f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 70f), new PointF(75f, 70f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 70f), new PointF(100f, 70f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // The part x 0..66.6 split at y = 50 into two large cells, and the part x 66.6..100 cut
        // into three equal cells. In the row order, the three narrow cells come between the two
        // large ones.
        final PointF[][] layout69 = {
                {new PointF(0f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 50f), new PointF(0f, 50f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(66.6f, 66.6f)},
                {new PointF(66.6f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(66.6f, 100f)},
                {new PointF(0f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 100f), new PointF(0f, 100f)}
        };
        // The part y 0..66.6 split at x = 50, and the strip y 66.6..100 cut into three equal
        // cells.
        final PointF[][] layout70 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 66.6f), new PointF(50f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Three columns, of which only the middle one is cut, into three equal cells at y = 33.3
        // and y = 66.6.
        final PointF[][] layout71 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
                {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // A full-height column at x 0..33.3, then the part x 33.3..100 split into a 2 × 2 grid of
        // cells 33.3 wide and 50 tall.
        final PointF[][] layout72 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 50f), new PointF(33.3f, 50f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(66.6f, 50f)},
                {new PointF(33.3f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Five cells: the column x 0..33.3 cut at y = 66.6, two squares of side 33.3 across x
        // 33.3..100 at y 0..33.3, and one 66.7 square for x 33.3..100, y 33.3..100. The rows are
        // not in position order: the large square is the fourth row and the small cell at y
        // 66.6..100 is the fifth.
        final PointF[][] layout73 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(33.3f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 100f), new PointF(33.3f, 100f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)}
        };
        // A 66.6 square at (0,0), two squares of side 33.3 stacked in x 66.6..100, and the strip y
        // 66.6..100 split at x = 33.3.
        final PointF[][] layout74 = {
                {new PointF(0f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(66.6f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(33.3f, 100f)}
        };
        // A full-width row for y 0..33.3. Below it, two full-height columns 25 wide cover x 0..50,
        // and the part x 50..100 is split at y = 66.6. The values 25.0 and 50.0 are written with a
        // decimal point but equal 25 and 50.
        final PointF[][] layout75 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(25.0f, 33.3f), new PointF(25.0f, 100f), new PointF(0f, 100f)},
                {new PointF(25.0f, 33.3f), new PointF(50.0f, 33.3f), new PointF(50.0f, 100f), new PointF(25.0f, 100f)},
                {new PointF(50.0f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(50.0f, 66.6f)},
                {new PointF(50.0f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(50.0f, 100f)}
        };
        // A 3 × 2 grid with cuts at x = 33.3, x = 66.6 and y = 50, but only five cells: no cell
        // covers the slot x 66.6..100, y 50..100.
        final PointF[][] layout76 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 50f), new PointF(0f, 50f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 50f), new PointF(33.3f, 50f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(66.6f, 50f)},
                {new PointF(0f, 50f), new PointF(33.3f, 50f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)}
        };
        // The same grid as the table above, but here the slot with no cell is x 0..33.3, y 0..50.
        final PointF[][] layout77 = {
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 50f), new PointF(33.3f, 50f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(66.6f, 50f)},
                {new PointF(0f, 50f), new PointF(33.3f, 50f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // A full-height cell 64 wide, then the part x 64..100 cut into four cells 25 tall.
        final PointF[][] layout78 = {
                {new PointF(0f, 0f), new PointF(64f, 0f), new PointF(64f, 100f), new PointF(0f, 100f)},
                {new PointF(64f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(64f, 25f)},
                {new PointF(64f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(64f, 50f)},
                {new PointF(64f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(64f, 75f)},
                {new PointF(64f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(64f, 100f)}
        };
        // A full-width row for y 0..33.3, then a 2 × 2 grid (x split at 50, y at 66.6) for the
        // rest.
        final PointF[][] layout79 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(50f, 33.3f), new PointF(50f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(50f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(50f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(50f, 66.6f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // Four pentagons and a diamond. The diamond, in the fifth row, has vertices (50,25),
        // (75,50), (50,75) and (25,50). Each pentagon is a quadrant minus the triangle it gives up
        // to the diamond; for example, the first runs (0,0) → (50,0) → (50,25) → (25,50) → (0,50).
        final PointF[][] layout80 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 25f), new PointF(25f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(75f, 50f), new PointF(50f, 25f)},
                {new PointF(0f, 50f), new PointF(25f, 50f), new PointF(50f, 75f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(75f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(50f, 100f), new PointF(50f, 75f)},
                {new PointF(50f, 25f), new PointF(75f, 50f), new PointF(50f, 75f), new PointF(25f, 50f)}
        };
        // Five equal rows, each 20 tall.
        final PointF[][] layout81 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 20f), new PointF(0f, 20f)},
                {new PointF(0f, 20f), new PointF(100f, 20f), new PointF(100f, 40f), new PointF(0f, 40f)},
                {new PointF(0f, 40f), new PointF(100f, 40f), new PointF(100f, 60f), new PointF(0f, 60f)},
                {new PointF(0f, 60f), new PointF(100f, 60f), new PointF(100f, 80f), new PointF(0f, 80f)},
                {new PointF(0f, 80f), new PointF(100f, 80f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Five equal columns, each 20 wide.
        final PointF[][] layout82 = {
                {new PointF(0f, 0f), new PointF(20f, 0f), new PointF(20f, 100f), new PointF(0f, 100f)},
                {new PointF(20f, 0f), new PointF(40f, 0f), new PointF(40f, 100f), new PointF(20f, 100f)},
                {new PointF(40f, 0f), new PointF(60f, 0f), new PointF(60f, 100f), new PointF(40f, 100f)},
                {new PointF(60f, 0f), new PointF(80f, 0f), new PointF(80f, 100f), new PointF(60f, 100f)},
                {new PointF(80f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(80f, 100f)}
        };
        // The half y 0..50 split at x = 50, and the half y 50..100 cut into three equal columns.
        final PointF[][] layout83 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(33.3f, 50f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Five cells meeting at (50,50), with their side points at (70,0), (0,22), (0,86),
        // (63,100) and (100,60). The second row is a triangle on the x = 0 side; each of the other
        // four cells holds one corner of the square, for example the first holds (0,0) between
        // (70,0) and (0,22).
        final PointF[][] layout84 = {
                {new PointF(0f, 0f), new PointF(70f, 0f), new PointF(50f, 50f), new PointF(0f, 22f)},
                {new PointF(0f, 22f), new PointF(50f, 50f), new PointF(0f, 86f)},
                {new PointF(50f, 50f), new PointF(70f, 0f), new PointF(100f, 0f), new PointF(100f, 60f)},
                {new PointF(0f, 86f), new PointF(50f, 50f), new PointF(63f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 60f), new PointF(100f, 100f), new PointF(63f, 100f)}
        };
        // A regular 3 × 2 grid: columns cut at 33.3 and 66.6, rows split at y = 50.
        final PointF[][] layout85 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 50f), new PointF(0f, 50f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 50f), new PointF(33.3f, 50f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(66.6f, 50f)},
                {new PointF(0f, 50f), new PointF(33.3f, 50f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // A regular 2 × 3 grid: columns split at x = 50, rows cut at 33.3 and 66.6.
        final PointF[][] layout86 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(50f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(50f, 33.3f), new PointF(50f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(50f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(50f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(50f, 66.6f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // A 66.6 square, two squares of side 33.3 stacked beside it in x 66.6..100, and three
        // squares of side 33.3 along y 66.6..100.
        final PointF[][] layout87 = {
                {new PointF(0f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(66.6f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // A 66.7 square at x 33.3..100, y 33.3..100 (the last row), with five squares of side 33.3
        // forming an L along the y = 0 and x = 0 edges.
        final PointF[][] layout88 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(33.3f, 33.3f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 100f), new PointF(33.3f, 100f)}
        };
        // Three columns, each cut once, at y = 65, 50 and 35 moving along x. The first three rows
        // are the parts above the cuts and the next three rows are the parts below them, in the
        // same column order.
        final PointF[][] layout89 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 65f), new PointF(0f, 65f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 50f), new PointF(33.3f, 50f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 35f), new PointF(66.6f, 35f)},
                {new PointF(0f, 65f), new PointF(33.3f, 65f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 35f), new PointF(100f, 35f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Three rows, each cut once along x, at x = 65, 50 and 35, so the cut moves 15 units per
        // row.
        final PointF[][] layout90 = {
                {new PointF(0f, 0f), new PointF(65f, 0f), new PointF(65f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(65f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(65f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(50f, 33.3f), new PointF(50f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(50f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(50f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(35f, 66.6f), new PointF(35f, 100f), new PointF(0f, 100f)},
                {new PointF(35f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(35f, 100f)}
        };
        // Three columns cut at y = 65, 35 and 65, so the middle column is the flip of the two
        // outer ones.
        final PointF[][] layout91 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 65f), new PointF(0f, 65f)},
                {new PointF(0f, 65f), new PointF(33.3f, 65f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 35f), new PointF(33.3f, 35f)},
                {new PointF(33.3f, 35f), new PointF(66.6f, 35f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 65f), new PointF(66.6f, 65f)},
                {new PointF(66.6f, 65f), new PointF(100f, 65f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Three rows cut at x = 65, 33.3 and 65, so the middle row differs from the two matching
        // outer rows.
        final PointF[][] layout92 = {
                {new PointF(0f, 0f), new PointF(65f, 0f), new PointF(65f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(65f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(65f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(33.3f, 33.3f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(65f, 66.6f), new PointF(65f, 100f), new PointF(0f, 100f)},
                {new PointF(65f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(65f, 100f)}
        };
        // Three columns by two rows, each row 34 tall, covering y 0..68 only; no cell covers the
        // strip y 68..100.
        final PointF[][] layout93 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 34f), new PointF(0f, 34f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 34f), new PointF(33.3f, 34f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 34f), new PointF(66.6f, 34f)},
                {new PointF(0f, 34f), new PointF(33.3f, 34f), new PointF(33.3f, 68f), new PointF(0f, 68f)},
                {new PointF(33.3f, 34f), new PointF(66.6f, 34f), new PointF(66.6f, 68f), new PointF(33.3f, 68f)},
                {new PointF(66.6f, 34f), new PointF(100f, 34f), new PointF(100f, 68f), new PointF(66.6f, 68f)}
        };
        // A 2 × 3 grid over x 32..100; no cell covers the strip x 0..32.
        final PointF[][] layout94 = {
                {new PointF(32f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(32f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(32f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(32f, 66.6f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(66.6f, 66.6f)},
                {new PointF(32f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(32f, 100f)},
                {new PointF(66.6f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // The part y 0..66 split at x = 50, and the strip y 66..100 cut into four cells 25 wide.
        final PointF[][] layout95 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 66f), new PointF(0f, 66f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 66f), new PointF(50f, 66f)},
                {new PointF(0f, 66f), new PointF(25f, 66f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 66f), new PointF(50f, 66f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 66f), new PointF(75f, 66f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 66f), new PointF(100f, 66f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // A full-width cell 66 tall, and the strip y 66..100 cut into five cells 20 wide.
        final PointF[][] layout96 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 66f), new PointF(0f, 66f)},
                {new PointF(0f, 66f), new PointF(20f, 66f), new PointF(20f, 100f), new PointF(0f, 100f)},
                {new PointF(20f, 66f), new PointF(40f, 66f), new PointF(40f, 100f), new PointF(20f, 100f)},
                {new PointF(40f, 66f), new PointF(60f, 66f), new PointF(60f, 100f), new PointF(40f, 100f)},
                {new PointF(60f, 66f), new PointF(80f, 66f), new PointF(80f, 100f), new PointF(60f, 100f)},
                {new PointF(80f, 66f), new PointF(100f, 66f), new PointF(100f, 100f), new PointF(80f, 100f)}
        };
        // Two columns split at x = 50, with rows cut at y = 26 and y = 74. The middle row (48
        // tall) is almost twice as tall as each outer row (26).
        final PointF[][] layout97 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 26f), new PointF(0f, 26f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 26f), new PointF(50f, 26f)},
                {new PointF(0f, 26f), new PointF(50f, 26f), new PointF(50f, 74f), new PointF(0f, 74f)},
                {new PointF(50f, 26f), new PointF(100f, 26f), new PointF(100f, 74f), new PointF(50f, 74f)},
                {new PointF(0f, 74f), new PointF(50f, 74f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 74f), new PointF(100f, 74f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // A full-width row down to y = 33.3. The middle row is cut at x = 30 and x = 70, giving
        // widths 30, 40 and 30, and the last row is split at x = 50.
        final PointF[][] layout98 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(30f, 33.3f), new PointF(30f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(30f, 33.3f), new PointF(70f, 33.3f), new PointF(70f, 66.6f), new PointF(30f, 66.6f)},
                {new PointF(70f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(70f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(50f, 66.6f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // A full-width row down to y = 33.3, then a 3 × 2 area in which the x 66.6..100 cell runs
        // the full 66.7 height; the other four cells are squares of side 33.3.
        final PointF[][] layout99 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(33.3f, 33.3f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 100f), new PointF(66.6f, 100f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)}
        };
        // Quadrants on a grid of 50. The (0,0) and (50,50) quadrants are whole. The quadrant x
        // 50..100, y 0..50 is split at y = 25, and the quadrant x 0..50, y 50..100 is split at y =
        // 75, each into two cells 25 tall.
        final PointF[][] layout100 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(50f, 25f)},
                {new PointF(50f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 75f), new PointF(0f, 75f)},
                {new PointF(0f, 75f), new PointF(50f, 75f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // A 3 × 2 grid over y 25..75 only, with rows 25 tall. No cell covers the strips y 0..25
        // and y 75..100.
        final PointF[][] layout101 = {
                {new PointF(0f, 25f), new PointF(33.3f, 25f), new PointF(33.3f, 50f), new PointF(0f, 50f)},
                {new PointF(33.3f, 25f), new PointF(66.6f, 25f), new PointF(66.6f, 50f), new PointF(33.3f, 50f)},
                {new PointF(66.6f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(66.6f, 50f)},
                {new PointF(0f, 50f), new PointF(33.3f, 50f), new PointF(33.3f, 75f), new PointF(0f, 75f)},
                {new PointF(33.3f, 50f), new PointF(66.6f, 50f), new PointF(66.6f, 75f), new PointF(33.3f, 75f)},
                {new PointF(66.6f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(66.6f, 75f)}
        };
        // A 2 × 3 grid over x 25..75 only, with columns 25 wide. No cell covers the strips x 0..25
        // and x 75..100.
        final PointF[][] layout102 = {
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 33.3f), new PointF(25f, 33.3f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 33.3f), new PointF(50f, 33.3f)},
                {new PointF(25f, 33.3f), new PointF(50f, 33.3f), new PointF(50f, 66.6f), new PointF(25f, 66.6f)},
                {new PointF(50f, 33.3f), new PointF(75f, 33.3f), new PointF(75f, 66.6f), new PointF(50f, 66.6f)},
                {new PointF(25f, 66.6f), new PointF(50f, 66.6f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 66.6f), new PointF(75f, 66.6f), new PointF(75f, 100f), new PointF(50f, 100f)}
        };
        // Two rows of three cells, split at y = 50. In each row a triangle sits between two
        // four-point cells, and the two triangles share the apex (50,50). The first row's triangle
        // has base (24,0)–(76,0) and the second row's has base (24,100)–(76,100).
        final PointF[][] layout103 = {
                {new PointF(0f, 0f), new PointF(24f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(24f, 0f), new PointF(76f, 0f), new PointF(50f, 50f)},
                {new PointF(76f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(24f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(24f, 100f), new PointF(76f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(76f, 100f)}
        };
        // Six bands along lines of constant x + y, at 33.3, 66.6, 100, 133.3 and 166.6; the first
        // and last rows are triangles. For example, in the fourth cell (100,33.3) and (33.3,100)
        // both sum to 133.3.
        final PointF[][] layout104 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(0f, 33.3f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(0f, 66.6f), new PointF(0f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(0f, 100f), new PointF(0f, 66.6f)},
                {new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(100f, 66.6f), new PointF(66.6f, 100f), new PointF(100f, 100f)}
        };

        // Six stepped columns with widths 16.4, 16.9, 16.7, 16.7, 16.7 and 16.6, and tops at 48,
        // 32, 24, 16, 8 and 0. The two outer columns are 52 tall and the four inner columns are 60
        // tall; for example, the second column spans y 32..92.
        final PointF[][] layout105 = {
                {new PointF(0f, 48f), new PointF(16.4f, 48f), new PointF(16.4f, 100f), new PointF(0f, 100f)},
                {new PointF(16.4f, 32f), new PointF(33.3f, 32f), new PointF(33.3f, 92f), new PointF(16.4f, 92f)},
                {new PointF(33.3f, 24f), new PointF(50f, 24f), new PointF(50f, 84f), new PointF(33.3f, 84f)},
                {new PointF(50f, 16f), new PointF(66.7f, 16f), new PointF(66.7f, 76f), new PointF(50f, 76f)},
                {new PointF(66.7f, 8f), new PointF(83.4f, 8f), new PointF(83.4f, 68f), new PointF(66.7f, 68f)},
                {new PointF(83.4f, 0f), new PointF(100f, 0f), new PointF(100f, 52f), new PointF(83.4f, 52f)}
        };

        // A full-width row, a middle row split at x = 50, and a last row cut into three equal
        // cells.
        final PointF[][] layout106 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(50f, 33.3f), new PointF(50f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(50f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(50f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // Rows cut at y = 33.3 and y = 66.6. The first row is cut at x = 66.6, the middle row into
        // three cells, and the last row at x = 33.3.
        final PointF[][] layout107 = {
                {new PointF(0f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(33.3f, 33.3f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(66.6f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(33.3f, 100f)}
        };
        // A 3 × 3 grid with the 33.3 cuts, where two pairs of slots are merged. In the x 0..33.3
        // column the first two slots form one cell (y 0..66.6), and in the x 66.6..100 column the
        // last two form one cell (y 33.3..100), giving seven cells.
        final PointF[][] layout108 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // A 3 × 3 grid whose last row is merged into one full-width cell, giving six small cells
        // and one wide cell.
        final PointF[][] layout109 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(33.3f, 33.3f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(66.6f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(0f, 100f)}
        };
        // Two columns 33.3 wide with three equal cells each, and a full-height cell for x
        // 66.6..100.
        final PointF[][] layout110 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(33.3f, 33.3f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // The column x 0..55 cut into three equal cells, and the column x 55..100 cut into four
        // cells 25 tall.
        final PointF[][] layout111 = {
                {new PointF(0f, 0f), new PointF(55f, 0f), new PointF(55f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(55f, 33.3f), new PointF(55f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(55f, 66.6f), new PointF(55f, 100f), new PointF(0f, 100f)},
                {new PointF(55f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(55f, 25f)},
                {new PointF(55f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(55f, 50f)},
                {new PointF(55f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(55f, 75f)},
                {new PointF(55f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(55f, 100f)}
        };

        // The row y 0..55 cut into three equal columns, and the row y 55..100 cut into four cells
        // 25 wide.
        final PointF[][] layout112 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 55f), new PointF(0f, 55f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 55f), new PointF(33.3f, 55f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 55f), new PointF(66.6f, 55f)},
                {new PointF(0f, 55f), new PointF(25f, 55f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 55f), new PointF(50f, 55f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 55f), new PointF(75f, 55f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 55f), new PointF(100f, 55f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };

        // The part y 0..50 split at x = 50 into two cells, the band y 50..75 split the same way,
        // and the strip y 75..100 cut into three columns.
        final PointF[][] layout113 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 75f), new PointF(0f, 75f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(50f, 75f)},
                {new PointF(0f, 75f), new PointF(33.33f, 75f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 75f), new PointF(66.66f, 75f), new PointF(66.66f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.66f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // A full-width cell for y 0..50 and a 3 × 2 grid of cells 25 tall below it. From here on
        // the one-third cuts are written as 33.33 and 66.66.
        final PointF[][] layout114 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(33.33f, 50f), new PointF(33.33f, 75f), new PointF(0f, 75f)},
                {new PointF(33.33f, 50f), new PointF(66.66f, 50f), new PointF(66.66f, 75f), new PointF(33.33f, 75f)},
                {new PointF(66.66f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(66.66f, 75f)},
                {new PointF(0f, 75f), new PointF(33.33f, 75f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 75f), new PointF(66.66f, 75f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // The two outer columns are each cut into three equal cells, and the middle column x
        // 33.33..66.66 is whole. The rows list the first column, then the middle, then the last.
        final PointF[][] layout115 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(33.33f, 33.33f), new PointF(33.33f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(33.33f, 66.66f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(66.66f, 33.33f)},
                {new PointF(66.66f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(66.66f, 66.66f)},
                {new PointF(66.66f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // Three rows cut at y = 32 and y = 62, holding three cells, two cells, and then a pair
        // 66.66 and 33.34 wide.
        final PointF[][] layout116 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 32f), new PointF(0f, 32f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 32f), new PointF(33.33f, 32f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 32f), new PointF(66.66f, 32f)},
                {new PointF(0f, 32f), new PointF(50f, 32f), new PointF(50f, 62f), new PointF(0f, 62f)},
                {new PointF(50f, 32f), new PointF(100f, 32f), new PointF(100f, 62f), new PointF(50f, 62f)},
                {new PointF(0f, 62f), new PointF(66.66f, 62f), new PointF(66.66f, 100f), new PointF(0f, 100f)},
                {new PointF(66.66f, 62f), new PointF(100f, 62f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // Three columns cut at x = 32 and x = 62, holding three cells, two cells, and then a pair
        // split at y = 66.66. This is the scheme of the table above turned through a quarter.
        final PointF[][] layout117 = {
                {new PointF(0f, 0f), new PointF(32f, 0f), new PointF(32f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(32f, 33.33f), new PointF(32f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(32f, 66.66f), new PointF(32f, 100f), new PointF(0f, 100f)},
                {new PointF(32f, 0f), new PointF(62f, 0f), new PointF(62f, 50f), new PointF(32f, 50f)},
                {new PointF(32f, 50f), new PointF(62f, 50f), new PointF(62f, 100f), new PointF(32f, 100f)},
                {new PointF(62f, 0f), new PointF(100f, 0f), new PointF(100f, 66.66f), new PointF(62f, 66.66f)},
                {new PointF(62f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(62f, 100f)}
        };
        // Columns at the 33.33 cuts. The two outer columns are split at y = 50, and the middle
        // column is cut at y = 32 and y = 68 into three cells.
        final PointF[][] layout118 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(33.33f, 50f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 32f), new PointF(33.33f, 32f)},
                {new PointF(33.33f, 32f), new PointF(66.66f, 32f), new PointF(66.66f, 68f), new PointF(33.33f, 68f)},
                {new PointF(33.33f, 68f), new PointF(66.66f, 68f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(66.66f, 50f)},
                {new PointF(66.66f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(66.66f, 100f)},
        };
        // Three rows: three equal cells, one full-width cell, then three equal cells.
        final PointF[][] layout119 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 33.33f), new PointF(33.33f, 33.33f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(66.66f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(33.33f, 66.66f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 66.66f), new PointF(66.66f, 66.66f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // Two halves split at x = 50. The half x 0..50 holds a cell for y 0..30 and a 70-tall cell
        // below it. The half x 50..100 holds two cells 25 wide up to y = 30, a full-width cell for
        // y 30..70, and two cells 25 wide from y = 70. The rows list the three y 0..30 cells, the
        // lower x 0..50 cell, then the rest of x 50..100.
        final PointF[][] layout120 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 30f), new PointF(0f, 30f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 30f), new PointF(50f, 30f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 30f), new PointF(75f, 30f)},
                {new PointF(0f, 30f), new PointF(50f, 30f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 30f), new PointF(100f, 30f), new PointF(100f, 70f), new PointF(50f, 70f),},
                {new PointF(50f, 70f), new PointF(75f, 70f), new PointF(75f, 100f), new PointF(50f, 100f),},
                {new PointF(75f, 70f), new PointF(100f, 70f), new PointF(100f, 100f), new PointF(75f, 100f),},
        };
        // Three rows at the 33.33 cuts. The first two rows are split at x = 33.33 into a narrow
        // and a wide cell, and the last row is cut into three.
        final PointF[][] layout121 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(33.33f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(33.33f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(33.33f, 33.33f), new PointF(33.33f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(33.33f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(33.33f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(33.33f, 66.66f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 66.66f), new PointF(66.66f, 66.66f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(66.66f, 100f)},
        };
        // The column x 0..33.33 has a cell up to y = 33.33 and a 66.67-tall cell below it. The
        // first row continues with a wide cell out to x = 100, and the block x 33.33..100, y
        // 33.33..100 is a 2 × 2 grid of squares of side 33.33.
        final PointF[][] layout122 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(33.33f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(33.33f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(33.33f, 33.33f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 33.33f), new PointF(66.66f, 33.33f), new PointF(66.66f, 66.66f), new PointF(33.33f, 66.66f)},
                {new PointF(66.66f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(66.66f, 66.66f)},
                {new PointF(33.33f, 66.66f), new PointF(66.66f, 66.66f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(66.66f, 100f)},
        };
        // A frame around the square x 25..75, y 25..75, which is the fourth row. The band between
        // that square and the outline is cut into six four-point cells, because the y = 0 side and
        // the y = 100 side are each split at x = 50. For example, the first cell runs (0,0) →
        // (50,0) → (50,25) → (25,25).
        final PointF[][] layout123 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 25f), new PointF(25f, 25f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(75f, 25f), new PointF(50f, 25f)},
                {new PointF(0f, 0f), new PointF(25f, 25f), new PointF(25f, 75f), new PointF(0f, 100f)},
                {new PointF(25f, 25f), new PointF(75f, 25f), new PointF(75f, 75f), new PointF(25f, 75f)},
                {new PointF(75f, 25f), new PointF(100f, 0f), new PointF(100f, 100f), new PointF(75f, 75f)},
                {new PointF(0f, 100f), new PointF(25f, 75f), new PointF(50f, 75f), new PointF(50f, 100f)},
                {new PointF(50f, 75f), new PointF(75f, 75f), new PointF(100f, 100f), new PointF(50f, 100f)},
        };
        // The same centre square as the table above, with the corner triangles (0,0),(50,0),(0,50)
        // and (50,100),(100,50),(100,100) cut off. That leaves five four-point cells and two
        // triangles.
        final PointF[][] layout124 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(75f, 25f), new PointF(25f, 25f)},
                {new PointF(0f, 50f), new PointF(25f, 25f), new PointF(25f, 75f), new PointF(0f, 100f)},
                {new PointF(25f, 25f), new PointF(75f, 25f), new PointF(75f, 75f), new PointF(25f, 75f)},
                {new PointF(75f, 25f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(75f, 75f)},
                {new PointF(0f, 100f), new PointF(25f, 75f), new PointF(75f, 75f), new PointF(50f, 100f)},
                {new PointF(50f, 100f), new PointF(100f, 50f), new PointF(100f, 100f)},
        };
        // A 2 × 4 grid: x split at 50, y cut at 25, 50 and 75.
        final PointF[][] layout125 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 25f), new PointF(0f, 25f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(50f, 25f)},
                {new PointF(0f, 25f), new PointF(50f, 25f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 75f), new PointF(0f, 75f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(50f, 75f)},
                {new PointF(0f, 75f), new PointF(50f, 75f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(50f, 100f)},
        };
        // A 4 × 2 grid: x cut at 25, 50 and 75, y split at 50.
        final PointF[][] layout126 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 50f), new PointF(0f, 50f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(25f, 50f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 50f), new PointF(50f, 50f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(75f, 50f)},
                {new PointF(0f, 50f), new PointF(25f, 50f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 50f), new PointF(75f, 50f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(75f, 100f)},
        };
        // Four rows 25 tall, with the vertical cut alternating between x = 60 and x = 40.
        final PointF[][] layout127 = {
                {new PointF(0f, 0f), new PointF(60f, 0f), new PointF(60f, 25f), new PointF(0f, 25f)},
                {new PointF(60f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(60f, 25f)},
                {new PointF(0f, 25f), new PointF(40f, 25f), new PointF(40f, 50f), new PointF(0f, 50f)},
                {new PointF(40f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(40f, 50f)},
                {new PointF(0f, 50f), new PointF(60f, 50f), new PointF(60f, 75f), new PointF(0f, 75f)},
                {new PointF(60f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(60f, 75f)},
                {new PointF(0f, 75f), new PointF(40f, 75f), new PointF(40f, 100f), new PointF(0f, 100f)},
                {new PointF(40f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(40f, 100f)},
        };
        // Four columns 25 wide, with the cut alternating between y = 60 and y = 40; the rows list
        // each column's two cells in turn.
        final PointF[][] layout128 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 60f), new PointF(0f, 60f)},
                {new PointF(0f, 60f), new PointF(25f, 60f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 40f), new PointF(25f, 40f)},
                {new PointF(25f, 40f), new PointF(50f, 40f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 60f), new PointF(50f, 60f)},
                {new PointF(50f, 60f), new PointF(75f, 60f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 40f), new PointF(75f, 40f)},
                {new PointF(75f, 40f), new PointF(100f, 40f), new PointF(100f, 100f), new PointF(75f, 100f)},
        };
        // Two halves split at y = 50, each with a 50-wide middle cell at x 25..75. In the y 0..50
        // half the strip x 75..100 is cut at y = 25, and in the y 50..100 half the strip x 0..25
        // is cut at y = 75.
        final PointF[][] layout129 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 50f), new PointF(0f, 50f)},
                {new PointF(25f, 0f), new PointF(75f, 0f), new PointF(75f, 50f), new PointF(25f, 50f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(75f, 25f)},
                {new PointF(75f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(75f, 50f)},
                {new PointF(0f, 50f), new PointF(25f, 50f), new PointF(25f, 75f), new PointF(0f, 75f)},
                {new PointF(0f, 75f), new PointF(25f, 75f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 50f), new PointF(75f, 50f), new PointF(75f, 100f), new PointF(25f, 100f)},
                {new PointF(75f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(75f, 100f)},
        };
        // Rows cut at y = 25 and y = 75. The first row has three cells (50, 25 and 25 wide), the
        // middle row two 50-wide cells 50 tall, and the last row three cells (25, 25 and 50 wide),
        // so the first and last rows are flips of each other along x.
        final PointF[][] layout130 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 25f), new PointF(0f, 25f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 25f), new PointF(50f, 25f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(75f, 25f)},
                {new PointF(0f, 25f), new PointF(50f, 25f), new PointF(50f, 75f), new PointF(0f, 75f)},
                {new PointF(50f, 25f), new PointF(100f, 25f), new PointF(100f, 75f), new PointF(50f, 75f)},
                {new PointF(0f, 75f), new PointF(25f, 75f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 75f), new PointF(50f, 75f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(50f, 100f)},
        };
        // Two rows 25 tall with three cells each (cuts at 25 and 55, then at 35 and 65), and a row
        // 50 tall split at x = 48.
        final PointF[][] layout131 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 25f), new PointF(0f, 25f)},
                {new PointF(25f, 0f), new PointF(55f, 0f), new PointF(55f, 25f), new PointF(25f, 25f)},
                {new PointF(55f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(55f, 25f)},
                {new PointF(0f, 25f), new PointF(35f, 25f), new PointF(35f, 50f), new PointF(0f, 50f)},
                {new PointF(35f, 25f), new PointF(65f, 25f), new PointF(65f, 50f), new PointF(35f, 50f)},
                {new PointF(65f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(65f, 50f)},
                {new PointF(0f, 50f), new PointF(48f, 50f), new PointF(48f, 100f), new PointF(0f, 100f)},
                {new PointF(48f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(48f, 100f)},
        };
        // A full-width row, a row split at x = 50, and a last row of five cells 20 wide covering y
        // 66.66..100.
        final PointF[][] layout132 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(50f, 33.33f), new PointF(50f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(50f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(50f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(20f, 66.66f), new PointF(20f, 100f), new PointF(0f, 100f)},
                {new PointF(20f, 66.66f), new PointF(40f, 66.66f), new PointF(40f, 100f), new PointF(20f, 100f)},
                {new PointF(40f, 66.66f), new PointF(60f, 66.66f), new PointF(60f, 100f), new PointF(40f, 100f)},
                {new PointF(60f, 66.66f), new PointF(80f, 66.66f), new PointF(80f, 100f), new PointF(60f, 100f)},
                {new PointF(80f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(80f, 100f)},
        };
        // Two rows split at x = 50, and a last row of four cells 25 wide.
        final PointF[][] layout133 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(50f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(50f, 33.33f), new PointF(50f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(50f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(50f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(25f, 66.66f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 66.66f), new PointF(50f, 66.66f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 66.66f), new PointF(75f, 66.66f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(75f, 100f)},
        };
        // Four rows 25 tall whose cut moves 12 units along x per row, at 32, 44, 56 and 68.
        final PointF[][] layout134 = {
                {new PointF(0f, 0f), new PointF(32f, 0f), new PointF(32f, 25f), new PointF(0f, 25f)},
                {new PointF(32f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(32f, 25f)},
                {new PointF(0f, 25f), new PointF(44f, 25f), new PointF(44f, 50f), new PointF(0f, 50f)},
                {new PointF(44f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(44f, 50f)},
                {new PointF(0f, 50f), new PointF(56f, 50f), new PointF(56f, 75f), new PointF(0f, 75f)},
                {new PointF(56f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(56f, 75f)},
                {new PointF(0f, 75f), new PointF(68f, 75f), new PointF(68f, 100f), new PointF(0f, 100f)},
                {new PointF(68f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(68f, 100f)},
        };
        // Four columns 25 wide whose cut moves 12 units back per column along y, at 68, 56, 44 and
        // 32.
        final PointF[][] layout135 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 68f), new PointF(0f, 68f)},
                {new PointF(0f, 68f), new PointF(25f, 68f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 56f), new PointF(25f, 56f)},
                {new PointF(25f, 56f), new PointF(50f, 56f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 44f), new PointF(50f, 44f)},
                {new PointF(50f, 44f), new PointF(75f, 44f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 32f), new PointF(75f, 32f)},
                {new PointF(75f, 32f), new PointF(100f, 32f), new PointF(100f, 100f), new PointF(75f, 100f)},
        };
        // Three rows cut at y = 30 and y = 70. The outer rows are cut at x = 32 and x = 68 into
        // three cells, and the middle row is split at x = 50.
        final PointF[][] layout136 = {
                {new PointF(0f, 0f), new PointF(32f, 0f), new PointF(32f, 30f), new PointF(0f, 30f)},
                {new PointF(32f, 0f), new PointF(68f, 0f), new PointF(68f, 30f), new PointF(32f, 30f)},
                {new PointF(68f, 0f), new PointF(100f, 0f), new PointF(100f, 30f), new PointF(68f, 30f)},
                {new PointF(0f, 30f), new PointF(50f, 30f), new PointF(50f, 70f), new PointF(0f, 70f)},
                {new PointF(50f, 30f), new PointF(100f, 30f), new PointF(100f, 70f), new PointF(50f, 70f)},
                {new PointF(0f, 70f), new PointF(32f, 70f), new PointF(32f, 100f), new PointF(0f, 100f)},
                {new PointF(32f, 70f), new PointF(68f, 70f), new PointF(68f, 100f), new PointF(32f, 100f)},
                {new PointF(68f, 70f), new PointF(100f, 70f), new PointF(100f, 100f), new PointF(68f, 100f)},
        };
        // The table above turned through a quarter: columns cut at x = 30 and x = 70, the outer
        // columns cut at y = 32 and y = 68, and the middle column split at y = 50.
        final PointF[][] layout137 = {
                {new PointF(0f, 0f), new PointF(30f, 0f), new PointF(30f, 32f), new PointF(0f, 32f)},
                {new PointF(0f, 32f), new PointF(30f, 32f), new PointF(30f, 68f), new PointF(0f, 68f)},
                {new PointF(0f, 68f), new PointF(30f, 68f), new PointF(30f, 100f), new PointF(0f, 100f)},
                {new PointF(30f, 0f), new PointF(70f, 0f), new PointF(70f, 50f), new PointF(30f, 50f)},
                {new PointF(30f, 50f), new PointF(70f, 50f), new PointF(70f, 100f), new PointF(30f, 100f)},
                {new PointF(70f, 0f), new PointF(100f, 0f), new PointF(100f, 32f), new PointF(70f, 32f)},
                {new PointF(70f, 32f), new PointF(100f, 32f), new PointF(100f, 68f), new PointF(70f, 68f)},
                {new PointF(70f, 68f), new PointF(100f, 68f), new PointF(100f, 100f), new PointF(70f, 100f)},
        };
        // Quadrants on a grid of 50, each cut in two. The (0,0) quadrant is cut at x = 25, the
        // (50,0) quadrant at y = 25, the (0,50) quadrant at y = 75, and the (50,50) quadrant at x
        // = 75.
        final PointF[][] layout138 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 50f), new PointF(0f, 50f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 50f), new PointF(25f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(50f, 25f)},
                {new PointF(50f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 75f), new PointF(0f, 75f)},
                {new PointF(0f, 75f), new PointF(50f, 75f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(75f, 50f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(75f, 100f)},
        };
        // Quadrants each cut in two, in alternating directions: the (0,0) quadrant at y = 25, the
        // (50,0) quadrant at x = 75, the (0,50) quadrant at x = 25, and the (50,50) quadrant at y
        // = 75.
        final PointF[][] layout139 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 25f), new PointF(0f, 25f)},
                {new PointF(0f, 25f), new PointF(50f, 25f), new PointF(50f, 50f), new PointF(0f, 50f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 50f), new PointF(50f, 50f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(75f, 50f)},
                {new PointF(0f, 50f), new PointF(25f, 50f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(50f, 75f)},
                {new PointF(50f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(50f, 100f)},
        };
        // Two columns 33.33 wide with three cells each, and the part x 66.66..100 split at y = 50.
        final PointF[][] layout140 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 33.33f), new PointF(33.33f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(33.33f, 33.33f), new PointF(33.33f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(33.33f, 33.33f), new PointF(66.66f, 33.33f), new PointF(66.66f, 66.66f), new PointF(33.33f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(33.33f, 66.66f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 66.66f), new PointF(66.66f, 66.66f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(66.66f, 50f)},
                {new PointF(66.66f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(66.66f, 100f)},
        };
        // Four rows 25 tall, each split at x = 68.
        final PointF[][] layout141 = {
                {new PointF(0f, 0f), new PointF(68f, 0f), new PointF(68f, 25f), new PointF(0f, 25f)},
                {new PointF(68f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(68f, 25f)},
                {new PointF(0f, 25f), new PointF(68f, 25f), new PointF(68f, 50f), new PointF(0f, 50f)},
                {new PointF(68f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(68f, 50f)},
                {new PointF(0f, 50f), new PointF(68f, 50f), new PointF(68f, 75f), new PointF(0f, 75f)},
                {new PointF(68f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(68f, 75f)},
                {new PointF(0f, 75f), new PointF(68f, 75f), new PointF(68f, 100f), new PointF(0f, 100f)},
                {new PointF(68f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(68f, 100f)},
        };
        // Four columns 25 wide, each split at y = 68.
        final PointF[][] layout142 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 68f), new PointF(0f, 68f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 68f), new PointF(25f, 68f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 68f), new PointF(50f, 68f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 68f), new PointF(75f, 68f)},
                {new PointF(0f, 68f), new PointF(25f, 68f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 68f), new PointF(50f, 68f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 68f), new PointF(75f, 68f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 68f), new PointF(100f, 68f), new PointF(100f, 100f), new PointF(75f, 100f)},
        };
        // A 4 × 2 grid of cells 25 wide and 35 tall over y 0..70; no cell covers the strip y
        // 70..100.
        final PointF[][] layout143 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 35f), new PointF(0f, 35f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 35f), new PointF(25f, 35f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 35f), new PointF(50f, 35f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 35f), new PointF(75f, 35f)},
                {new PointF(0f, 35f), new PointF(25f, 35f), new PointF(25f, 70f), new PointF(0f, 70f)},
                {new PointF(25f, 35f), new PointF(50f, 35f), new PointF(50f, 70f), new PointF(25f, 70f)},
                {new PointF(50f, 35f), new PointF(75f, 35f), new PointF(75f, 70f), new PointF(50f, 70f)},
                {new PointF(75f, 35f), new PointF(100f, 35f), new PointF(100f, 70f), new PointF(75f, 70f)},
        };
        // Three cells in y 0..25, two full-width rows 25 tall, then three cells in y 75..100.
        final PointF[][] layout144 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 25f), new PointF(0f, 25f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 25f), new PointF(33.33f, 25f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(66.66f, 25f)},
                {new PointF(0f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(0f, 75f)},
                {new PointF(0f, 75f), new PointF(33.33f, 75f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 75f), new PointF(66.66f, 75f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(66.66f, 100f)},
        };
        // Eight cells of a 2 × 4 grid whose cut lines are all slanted. The near-vertical line runs
        // from (42,0) to (58,100), and the three near-horizontal lines run (0,30)–(100,22),
        // (0,46)–(100,54) and (0,80)–(100,72); the inner points are where these lines cross. For
        // example, on the near-vertical line x = 42 + 16 × y / 100, so at y = 26.2 it gives x ≈
        // 46.2. That is the point (46.2,26.2) shared by the first four cells.
        final PointF[][] layout145 = {
                {new PointF(0f, 0f), new PointF(42f, 0f), new PointF(46.2f, 26.2f), new PointF(0f, 30f)},
                {new PointF(42f, 0f), new PointF(100f, 0f), new PointF(100f, 22f), new PointF(46.2f, 26.2f)},
                {new PointF(0f, 30f), new PointF(46.2f, 26.2f), new PointF(50f, 50f), new PointF(0f, 46f)},
                {new PointF(46.2f, 26.2f), new PointF(100f, 22f), new PointF(100f, 54f), new PointF(50f, 50f)},
                {new PointF(0f, 46f), new PointF(50f, 50f), new PointF(54.1f, 75.6f), new PointF(0f, 80f)},
                {new PointF(50f, 50f), new PointF(100f, 54f), new PointF(100f, 72f), new PointF(54.1f, 75.6f)},
                {new PointF(0f, 80f), new PointF(54.1f, 75.6f), new PointF(58f, 100f), new PointF(0f, 100f)},
                {new PointF(54.1f, 75.6f), new PointF(100f, 72f), new PointF(100f, 100f), new PointF(58f, 100f)},
        };
        // Rows at the 33.33 cuts: three cells, then a cell 66.66 wide and a cell 33.34 wide, then
        // three cells.
        final PointF[][] layout146 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 33.33f), new PointF(33.33f, 33.33f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(66.66f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(66.66f, 33.33f), new PointF(66.66f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(66.66f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(66.66f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(33.33f, 66.66f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 66.66f), new PointF(66.66f, 66.66f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(66.66f, 100f)},
        };
        // The part y 0..50 split at x = 66.66. The part y 50..100 is cut into three columns, each
        // split at y = 75, listed column by column.
        final PointF[][] layout147 = {
                {new PointF(0f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 50f), new PointF(0f, 50f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(66.66f, 50f)},
                {new PointF(0f, 50f), new PointF(33.33f, 50f), new PointF(33.33f, 75f), new PointF(0f, 75f)},
                {new PointF(0f, 75f), new PointF(33.33f, 75f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 50f), new PointF(66.66f, 50f), new PointF(66.66f, 75f), new PointF(33.33f, 75f)},
                {new PointF(33.33f, 75f), new PointF(66.66f, 75f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(66.66f, 75f)},
                {new PointF(66.66f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(66.66f, 100f)},
        };
        // A regular 3 × 3 grid with cuts at 33.3 and 66.6 on both axes.
        final PointF[][] layout148 = {
                {new PointF(0f, 0f), new PointF(33.3f, 0f), new PointF(33.3f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(33.3f, 0f), new PointF(66.6f, 0f), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
                {new PointF(66.6f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(33.3f, 33.3f), new PointF(33.3f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
                {new PointF(66.6f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(66.6f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100f), new PointF(0f, 100f)},
                {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100f), new PointF(33.3f, 100f)},
                {new PointF(66.6f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(66.6f, 100f)}
        };
        // A 3 × 3 grid with cuts at 30 and 70 on both axes, so the centre cell is a 40 square and
        // the corner cells are 30 squares.
        final PointF[][] layout149 = {
                {new PointF(0f, 0f), new PointF(30f, 0f), new PointF(30f, 30f), new PointF(0f, 30f)},
                {new PointF(30f, 0f), new PointF(70f, 0f), new PointF(70f, 30f), new PointF(30f, 30f)},
                {new PointF(70f, 0f), new PointF(100f, 0f), new PointF(100f, 30f), new PointF(70f, 30f)},
                {new PointF(0f, 30f), new PointF(30f, 30f), new PointF(30f, 70f), new PointF(0f, 70f)},
                {new PointF(30f, 30f), new PointF(70f, 30f), new PointF(70f, 70f), new PointF(30f, 70f)},
                {new PointF(70f, 30f), new PointF(100f, 30f), new PointF(100f, 70f), new PointF(70f, 70f)},
                {new PointF(0f, 70f), new PointF(30f, 70f), new PointF(30f, 100f), new PointF(0f, 100f)},
                {new PointF(30f, 70f), new PointF(70f, 70f), new PointF(70f, 100f), new PointF(30f, 100f)},
                {new PointF(70f, 70f), new PointF(100f, 70f), new PointF(100f, 100f), new PointF(70f, 100f)}
        };
        // A 50-square centre cell at x 25..75, y 25..75 (the fifth row) with eight cells around
        // it. Along each side the ring is cut at 37 or 63, for example into (0..37, 0..25) and
        // (37..75, 0..25), so no ring cut lines up with the cut on the neighbouring side.
        final PointF[][] layout150 = {
                {new PointF(0f, 0f), new PointF(37f, 0f), new PointF(37f, 25f), new PointF(0f, 25f)},
                {new PointF(37f, 0f), new PointF(75f, 0f), new PointF(75f, 25f), new PointF(37f, 25f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 37f), new PointF(75f, 37f)},
                {new PointF(0f, 25f), new PointF(25f, 25f), new PointF(25f, 63f), new PointF(0f, 63f)},
                {new PointF(25f, 25f), new PointF(75f, 25f), new PointF(75f, 75f), new PointF(25f, 75f)},
                {new PointF(75f, 37f), new PointF(100f, 37f), new PointF(100f, 75f), new PointF(75f, 75f)},
                {new PointF(0f, 63f), new PointF(25f, 63f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 75f), new PointF(63f, 75f), new PointF(63f, 100f), new PointF(25f, 100f)},
                {new PointF(63f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(63f, 100f)}
        };
        // A full-width row down to y = 33.3, then two rows of four cells 25 wide.
        final PointF[][] layout151 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(25f, 33.3f), new PointF(25f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(25f, 33.3f), new PointF(50f, 33.3f), new PointF(50f, 66.6f), new PointF(25f, 66.6f)},
                {new PointF(50f, 33.3f), new PointF(75f, 33.3f), new PointF(75f, 66.6f), new PointF(50f, 66.6f)},
                {new PointF(75f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(75f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(25f, 66.6f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 66.6f), new PointF(50f, 66.6f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 66.6f), new PointF(75f, 66.6f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // Four cells 25 wide, a full-width middle row, then four more cells 25 wide.
        final PointF[][] layout152 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 33.3f), new PointF(0f, 33.3f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 33.3f), new PointF(25f, 33.3f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 33.3f), new PointF(50f, 33.3f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 33.3f), new PointF(75f, 33.3f)},
                {new PointF(0f, 33.3f), new PointF(100f, 33.3f), new PointF(100f, 66.6f), new PointF(0f, 66.6f)},
                {new PointF(0f, 66.6f), new PointF(25f, 66.6f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 66.6f), new PointF(50f, 66.6f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 66.6f), new PointF(75f, 66.6f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 66.6f), new PointF(100f, 66.6f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // In y 0..50, a cell 66.66 wide plus the part x 66.66..100 cut at y = 25. In y 50..100, a
        // 3 × 2 grid of cells 25 tall.
        final PointF[][] layout153 = {
                {new PointF(0f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 50f), new PointF(0f, 50f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(66.66f, 25f)},
                {new PointF(66.66f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(66.66f, 50f)},
                {new PointF(0f, 50f), new PointF(33.33f, 50f), new PointF(33.33f, 75f), new PointF(0f, 75f)},
                {new PointF(33.33f, 50f), new PointF(66.66f, 50f), new PointF(66.66f, 75f), new PointF(33.33f, 75f)},
                {new PointF(66.66f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(66.66f, 75f)},
                {new PointF(0f, 75f), new PointF(33.33f, 75f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 75f), new PointF(66.66f, 75f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // The block x 25..75, y 0..70 is one cell, 50 by 70. The strips x 0..25 and x 75..100 over
        // y 0..70 are each cut at y = 35, and y 70..100 holds four cells 25 wide.
        final PointF[][] layout154 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 35f), new PointF(0f, 35f)},
                {new PointF(0f, 35f), new PointF(25f, 35f), new PointF(25f, 70f), new PointF(0f, 70f)},
                {new PointF(25f, 0f), new PointF(75f, 0f), new PointF(75f, 70f), new PointF(25f, 70f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 35f), new PointF(75f, 35f)},
                {new PointF(75f, 35f), new PointF(100f, 35f), new PointF(100f, 70f), new PointF(75f, 70f)},
                {new PointF(0f, 70f), new PointF(25f, 70f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 70f), new PointF(50f, 70f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 70f), new PointF(75f, 70f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 70f), new PointF(100f, 70f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // Three rows cut at y = 29 and y = 64, holding two, three and four cells. The rows are 29,
        // 35 and 36 tall.
        final PointF[][] layout155 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 29f), new PointF(0f, 29f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 29f), new PointF(50f, 29f)},
                {new PointF(0f, 29f), new PointF(33.33f, 29f), new PointF(33.33f, 64f), new PointF(0f, 64f)},
                {new PointF(33.33f, 29f), new PointF(66.66f, 29f), new PointF(66.66f, 64f), new PointF(33.33f, 64f)},
                {new PointF(66.66f, 29f), new PointF(100f, 29f), new PointF(100f, 64f), new PointF(66.66f, 64f)},
                {new PointF(0f, 64f), new PointF(25f, 64f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 64f), new PointF(50f, 64f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 64f), new PointF(75f, 64f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 64f), new PointF(100f, 64f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // Three rows of three, each with one 50-wide cell and two 25-wide cells. The wide cell
        // sits at x 0..50 in the first and last rows, and at x 50..100 in the middle row.
        final PointF[][] layout156 = {
                {new PointF(0f, 0f), new PointF(50f, 0f), new PointF(50f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(50f, 0f), new PointF(75f, 0f), new PointF(75f, 33.33f), new PointF(50f, 33.33f)},
                {new PointF(75f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(75f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(25f, 33.33f), new PointF(25f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(25f, 33.33f), new PointF(50f, 33.33f), new PointF(50f, 66.66f), new PointF(25f, 66.66f)},
                {new PointF(50f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(50f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(50f, 66.66f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 66.66f), new PointF(75f, 66.66f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // A slanted 3 × 3 grid. The near-vertical lines run (24,0)–(44,100) and (56,0)–(76,100),
        // the near-horizontal lines run (0,44)–(100,24) and (0,76)–(100,56), and the four inner
        // points are their crossings. For example, on the first near-vertical line x = 24 + 20 × y
        // / 100, so at y = 37.6 it gives x ≈ 31.5. That is the point (31.5,37.6) shared by the
        // first, second, fourth and fifth cells.
        final PointF[][] layout157 = {
                {new PointF(0f, 0f), new PointF(24f, 0f), new PointF(31.5f, 37.6f), new PointF(0f, 44f)},
                {new PointF(24f, 0f), new PointF(56f, 0f), new PointF(62.3f, 31.4f), new PointF(31.5f, 37.6f)},
                {new PointF(56f, 0f), new PointF(100f, 0f), new PointF(100f, 24f), new PointF(62.3f, 31.4f)},
                {new PointF(0f, 44f), new PointF(31.5f, 37.6f), new PointF(37.6f, 68.4f), new PointF(0f, 76f)},
                {new PointF(31.5f, 37.6f), new PointF(62.3f, 31.4f), new PointF(68.5f, 62.3f), new PointF(37.6f, 68.4f)},
                {new PointF(62.3f, 31.4f), new PointF(100f, 24f), new PointF(100f, 56f), new PointF(68.5f, 62.3f)},
                {new PointF(0f, 76f), new PointF(37.6f, 68.4f), new PointF(44f, 100f), new PointF(0f, 100f)},
                {new PointF(37.6f, 68.4f), new PointF(68.5f, 62.3f), new PointF(76f, 100f), new PointF(44f, 100f)},
                {new PointF(68.5f, 62.3f), new PointF(100f, 56f), new PointF(100f, 100f), new PointF(76f, 100f)}
        };
        // A full-height column 24 wide, then four columns 19 wide, each split at y = 50, with
        // their cuts at x = 43, 62 and 81.
        final PointF[][] layout158 = {
                {new PointF(0f, 0f), new PointF(24f, 0f), new PointF(24f, 100f), new PointF(0f, 100f)},
                {new PointF(24f, 0f), new PointF(43f, 0f), new PointF(43f, 50f), new PointF(24f, 50f)},
                {new PointF(24f, 50f), new PointF(43f, 50f), new PointF(43f, 100f), new PointF(24f, 100f)},
                {new PointF(43f, 0f), new PointF(62f, 0f), new PointF(62f, 50f), new PointF(43f, 50f)},
                {new PointF(43f, 50f), new PointF(62f, 50f), new PointF(62f, 100f), new PointF(43f, 100f)},
                {new PointF(62f, 0f), new PointF(81f, 0f), new PointF(81f, 50f), new PointF(62f, 50f)},
                {new PointF(62f, 50f), new PointF(81f, 50f), new PointF(81f, 100f), new PointF(62f, 100f)},
                {new PointF(81f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(81f, 50f)},
                {new PointF(81f, 50f), new PointF(100f, 50f), new PointF(100f, 100f), new PointF(81f, 100f)}
        };
        // Three columns. The outer ones are cut at y = 36 and y = 64, and the middle one at y = 28
        // and y = 72, so the middle column's centre cell is the tallest at 44.
        final PointF[][] layout159 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 36f), new PointF(0f, 36f)},
                {new PointF(0f, 36f), new PointF(33.33f, 36f), new PointF(33.33f, 64f), new PointF(0f, 64f)},
                {new PointF(0f, 64f), new PointF(33.33f, 64f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 28f), new PointF(33.33f, 28f)},
                {new PointF(33.33f, 28f), new PointF(66.66f, 28f), new PointF(66.66f, 72f), new PointF(33.33f, 72f)},
                {new PointF(33.33f, 72f), new PointF(66.66f, 72f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 36f), new PointF(66.66f, 36f)},
                {new PointF(66.66f, 36f), new PointF(100f, 36f), new PointF(100f, 64f), new PointF(66.66f, 64f)},
                {new PointF(66.66f, 64f), new PointF(100f, 64f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // The reverse of the table above: the outer columns are cut at 28 and 72, and the middle
        // column at 36 and 64.
        final PointF[][] layout160 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 28f), new PointF(0f, 28f)},
                {new PointF(0f, 28f), new PointF(33.33f, 28f), new PointF(33.33f, 72f), new PointF(0f, 72f)},
                {new PointF(0f, 72f), new PointF(33.33f, 72f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 36f), new PointF(33.33f, 36f)},
                {new PointF(33.33f, 36f), new PointF(66.66f, 36f), new PointF(66.66f, 64f), new PointF(33.33f, 64f)},
                {new PointF(33.33f, 64f), new PointF(66.66f, 64f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 28f), new PointF(66.66f, 28f)},
                {new PointF(66.66f, 28f), new PointF(100f, 28f), new PointF(100f, 72f), new PointF(66.66f, 72f)},
                {new PointF(66.66f, 72f), new PointF(100f, 72f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // Quadrants on a grid of 50. The (0,0) quadrant is four squares of side 25, the two
        // off-diagonal quadrants are whole, and the (50,50) quadrant is a 50 × 25 cell over two
        // squares of side 25.
        final PointF[][] layout161 = {
                {new PointF(0f, 0f), new PointF(25f, 0f), new PointF(25f, 25f), new PointF(0f, 25f)},
                {new PointF(25f, 0f), new PointF(50f, 0f), new PointF(50f, 25f), new PointF(25f, 25f)},
                {new PointF(0f, 25f), new PointF(25f, 25f), new PointF(25f, 50f), new PointF(0f, 50f)},
                {new PointF(25f, 25f), new PointF(50f, 25f), new PointF(50f, 50f), new PointF(25f, 50f)},
                {new PointF(50f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(50f, 50f)},
                {new PointF(0f, 50f), new PointF(50f, 50f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(50f, 75f)},
                {new PointF(50f, 75f), new PointF(75f, 75f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // Three rows with cuts at x = 30 and 70, then at x = 50, then at x = 25, 50 and 75, giving
        // three, two and four cells.
        final PointF[][] layout162 = {
                {new PointF(0f, 0f), new PointF(30f, 0f), new PointF(30f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(30f, 0f), new PointF(70f, 0f), new PointF(70f, 33.33f), new PointF(30f, 33.33f)},
                {new PointF(70f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(70f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(50f, 33.33f), new PointF(50f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(50f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(50f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(25f, 66.66f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 66.66f), new PointF(50f, 66.66f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 66.66f), new PointF(75f, 66.66f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // A full-width row 24 tall, then four rows 19 tall, each split at x = 50, with row cuts at
        // y = 43, 62 and 81.
        final PointF[][] layout163 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 24f), new PointF(0f, 24f)},
                {new PointF(0f, 24f), new PointF(50f, 24f), new PointF(50f, 43f), new PointF(0f, 43f)},
                {new PointF(50f, 24f), new PointF(100f, 24f), new PointF(100f, 43f), new PointF(50f, 43f)},
                {new PointF(0f, 43f), new PointF(50f, 43f), new PointF(50f, 62f), new PointF(0f, 62f)},
                {new PointF(50f, 43f), new PointF(100f, 43f), new PointF(100f, 62f), new PointF(50f, 62f)},
                {new PointF(0f, 62f), new PointF(50f, 62f), new PointF(50f, 81f), new PointF(0f, 81f)},
                {new PointF(50f, 62f), new PointF(100f, 62f), new PointF(100f, 81f), new PointF(50f, 81f)},
                {new PointF(0f, 81f), new PointF(50f, 81f), new PointF(50f, 100f), new PointF(0f, 100f)},
                {new PointF(50f, 81f), new PointF(100f, 81f), new PointF(100f, 100f), new PointF(50f, 100f)}
        };
        // A full-width cell for y 0..50, and below it a 4 × 2 grid of squares of side 25, listed
        // column by column.
        final PointF[][] layout164 = {
                {new PointF(0f, 0f), new PointF(100f, 0f), new PointF(100f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(25f, 50f), new PointF(25f, 75f), new PointF(0f, 75f)},
                {new PointF(0f, 75f), new PointF(25f, 75f), new PointF(25f, 100f), new PointF(0f, 100f)},
                {new PointF(25f, 50f), new PointF(50f, 50f), new PointF(50f, 75f), new PointF(25f, 75f)},
                {new PointF(25f, 75f), new PointF(50f, 75f), new PointF(50f, 100f), new PointF(25f, 100f)},
                {new PointF(50f, 50f), new PointF(75f, 50f), new PointF(75f, 75f), new PointF(50f, 75f)},
                {new PointF(50f, 75f), new PointF(75f, 75f), new PointF(75f, 100f), new PointF(50f, 100f)},
                {new PointF(75f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(75f, 75f)},
                {new PointF(75f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(75f, 100f)}
        };
        // Three columns, each cut into three, with the cuts moving 8 units per column: 28 and 62,
        // then 36 and 70, then 44 and 78.
        final PointF[][] layout165 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 28f), new PointF(0f, 28f)},
                {new PointF(0f, 28f), new PointF(33.33f, 28f), new PointF(33.33f, 62f), new PointF(0f, 62f)},
                {new PointF(0f, 62f), new PointF(33.33f, 62f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 36f), new PointF(33.33f, 36f)},
                {new PointF(33.33f, 36f), new PointF(66.66f, 36f), new PointF(66.66f, 70f), new PointF(33.33f, 70f)},
                {new PointF(33.33f, 70f), new PointF(66.66f, 70f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 44f), new PointF(66.66f, 44f)},
                {new PointF(66.66f, 44f), new PointF(100f, 44f), new PointF(100f, 78f), new PointF(66.66f, 78f)},
                {new PointF(66.66f, 78f), new PointF(100f, 78f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // The two outer columns are each cut into four cells 25 tall, and the middle column x
        // 33.33..66.66 is whole.
        final PointF[][] layout166 = {
                {new PointF(0f, 0f), new PointF(33.33f, 0f), new PointF(33.33f, 25f), new PointF(0f, 25f)},
                {new PointF(0f, 25f), new PointF(33.33f, 25f), new PointF(33.33f, 50f), new PointF(0f, 50f)},
                {new PointF(0f, 50f), new PointF(33.33f, 50f), new PointF(33.33f, 75f), new PointF(0f, 75f)},
                {new PointF(0f, 75f), new PointF(33.33f, 75f), new PointF(33.33f, 100f), new PointF(0f, 100f)},
                {new PointF(33.33f, 0f), new PointF(66.66f, 0f), new PointF(66.66f, 100f), new PointF(33.33f, 100f)},
                {new PointF(66.66f, 0f), new PointF(100f, 0f), new PointF(100f, 25f), new PointF(66.66f, 25f)},
                {new PointF(66.66f, 25f), new PointF(100f, 25f), new PointF(100f, 50f), new PointF(66.66f, 50f)},
                {new PointF(66.66f, 50f), new PointF(100f, 50f), new PointF(100f, 75f), new PointF(66.66f, 75f)},
                {new PointF(66.66f, 75f), new PointF(100f, 75f), new PointF(100f, 100f), new PointF(66.66f, 100f)}
        };
        // Three rows, each cut into three, with the cuts moving 8 units back per row: 44 and 78,
        // then 36 and 70, then 28 and 62.
        final PointF[][] layout167 = {
                {new PointF(0f, 0f), new PointF(44f, 0f), new PointF(44f, 33.33f), new PointF(0f, 33.33f)},
                {new PointF(44f, 0f), new PointF(78f, 0f), new PointF(78f, 33.33f), new PointF(44f, 33.33f)},
                {new PointF(78f, 0f), new PointF(100f, 0f), new PointF(100f, 33.33f), new PointF(78f, 33.33f)},
                {new PointF(0f, 33.33f), new PointF(36f, 33.33f), new PointF(36f, 66.66f), new PointF(0f, 66.66f)},
                {new PointF(36f, 33.33f), new PointF(70f, 33.33f), new PointF(70f, 66.66f), new PointF(36f, 66.66f)},
                {new PointF(70f, 33.33f), new PointF(100f, 33.33f), new PointF(100f, 66.66f), new PointF(70f, 66.66f)},
                {new PointF(0f, 66.66f), new PointF(28f, 66.66f), new PointF(28f, 100f), new PointF(0f, 100f)},
                {new PointF(28f, 66.66f), new PointF(62f, 66.66f), new PointF(62f, 100f), new PointF(28f, 100f)},
                {new PointF(62f, 66.66f), new PointF(100f, 66.66f), new PointF(100f, 100f), new PointF(62f, 100f)}
        };


        // Each local copies a generated R.drawable id so the puts below read shorter. The digit
        // before "grids" in each name equals the number of rows in the table put under that id:
        // icon_1grids_01 gets a one-cell table, the icon_2grids ids get two-cell tables, and so on
        // up to the nine-cell group.
        final int icon_1grids_01 = R.drawable.icon_1grids_01;
        final int icon_2grids_01 = R.drawable.icon_2grids_01;
        final int icon_2grids_02 = R.drawable.icon_2grids_02;
        final int icon_2grids_03 = R.drawable.icon_2grids_03;
        final int icon_2grids_04 = R.drawable.icon_2grids_04;
        final int icon_2grids_05 = R.drawable.icon_2grids_05;
        final int icon_2grids_06 = R.drawable.icon_2grids_06;
        final int icon_2grids_07 = R.drawable.icon_2grids_07;
        final int icon_2grids_08 = R.drawable.icon_2grids_08;
        final int icon_2grids_09 = R.drawable.icon_2grids_09;
        final int icon_2grids_10 = R.drawable.icon_2grids_10;
        final int icon_2grids_11 = R.drawable.icon_2grids_11;
        final int icon_2grids_12 = R.drawable.icon_2grids_12;
        final int icon_2grids_13 = R.drawable.icon_2grids_13;
        final int icon_2grids_14 = R.drawable.icon_2grids_14;
        final int icon_2grids_15 = R.drawable.icon_2grids_15;
        final int icon_2grids_16 = R.drawable.icon_2grids_16;
        // Three-cell group, nineteen ids, each later paired with a table of three polygons.
        final int icon_3grids_01 = R.drawable.icon_3grids_01;
        final int icon_3grids_02 = R.drawable.icon_3grids_02;
        final int icon_3grids_03 = R.drawable.icon_3grids_03;
        final int icon_3grids_04 = R.drawable.icon_3grids_04;
        final int icon_3grids_05 = R.drawable.icon_3grids_05;
        final int icon_3grids_06 = R.drawable.icon_3grids_06;
        final int icon_3grids_07 = R.drawable.icon_3grids_07;
        final int icon_3grids_08 = R.drawable.icon_3grids_08;
        final int icon_3grids_09 = R.drawable.icon_3grids_09;
        final int icon_3grids_10 = R.drawable.icon_3grids_10;
        final int icon_3grids_11 = R.drawable.icon_3grids_11;
        final int icon_3grids_12 = R.drawable.icon_3grids_12;
        final int icon_3grids_13 = R.drawable.icon_3grids_13;
        final int icon_3grids_14 = R.drawable.icon_3grids_14;
        final int icon_3grids_15 = R.drawable.icon_3grids_15;
        final int icon_3grids_16 = R.drawable.icon_3grids_16;
        final int icon_3grids_17 = R.drawable.icon_3grids_17;
        final int icon_3grids_18 = R.drawable.icon_3grids_18;
        final int icon_3grids_19 = R.drawable.icon_3grids_19;
        // Four-cell group, 22 ids, paired with the tables from layout40 to layout61.
        final int icon_4grids_01 = R.drawable.icon_4grids_01;
        final int icon_4grids_02 = R.drawable.icon_4grids_02;
        final int icon_4grids_03 = R.drawable.icon_4grids_03;
        final int icon_4grids_04 = R.drawable.icon_4grids_04;
        final int icon_4grids_05 = R.drawable.icon_4grids_05;
        final int icon_4grids_06 = R.drawable.icon_4grids_06;
        final int icon_4grids_07 = R.drawable.icon_4grids_07;
        final int icon_4grids_08 = R.drawable.icon_4grids_08;
        final int icon_4grids_09 = R.drawable.icon_4grids_09;
        final int icon_4grids_10 = R.drawable.icon_4grids_10;
        final int icon_4grids_11 = R.drawable.icon_4grids_11;
        final int icon_4grids_12 = R.drawable.icon_4grids_12;
        final int icon_4grids_13 = R.drawable.icon_4grids_13;
        final int icon_4grids_14 = R.drawable.icon_4grids_14;
        final int icon_4grids_15 = R.drawable.icon_4grids_15;
        final int icon_4grids_16 = R.drawable.icon_4grids_16;
        final int icon_4grids_17 = R.drawable.icon_4grids_17;
        final int icon_4grids_18 = R.drawable.icon_4grids_18;
        final int icon_4grids_19 = R.drawable.icon_4grids_19;
        final int icon_4grids_20 = R.drawable.icon_4grids_20;
        final int icon_4grids_21 = R.drawable.icon_4grids_21;
        final int icon_4grids_22 = R.drawable.icon_4grids_22;
        // Five-cell group, 23 ids in all including icon_5grids_23 below.
        final int icon_5grids_01 = R.drawable.icon_5grids_01;
        final int icon_5grids_02 = R.drawable.icon_5grids_02;
        final int icon_5grids_03 = R.drawable.icon_5grids_03;
        final int icon_5grids_04 = R.drawable.icon_5grids_04;
        final int icon_5grids_05 = R.drawable.icon_5grids_05;
        final int icon_5grids_06 = R.drawable.icon_5grids_06;
        final int icon_5grids_07 = R.drawable.icon_5grids_07;
        final int icon_5grids_08 = R.drawable.icon_5grids_08;
        final int icon_5grids_09 = R.drawable.icon_5grids_09;
        final int icon_5grids_10 = R.drawable.icon_5grids_10;
        final int icon_5grids_11 = R.drawable.icon_5grids_11;
        final int icon_5grids_12 = R.drawable.icon_5grids_12;
        final int icon_5grids_13 = R.drawable.icon_5grids_13;
        final int icon_5grids_14 = R.drawable.icon_5grids_14;
        final int icon_5grids_15 = R.drawable.icon_5grids_15;
        final int icon_5grids_16 = R.drawable.icon_5grids_16;
        final int icon_5grids_17 = R.drawable.icon_5grids_17;
        final int icon_5grids_18 = R.drawable.icon_5grids_18;
        final int icon_5grids_19 = R.drawable.icon_5grids_19;
        final int icon_5grids_20 = R.drawable.icon_5grids_20;
        final int icon_5grids_21 = R.drawable.icon_5grids_21;
        final int icon_5grids_22 = R.drawable.icon_5grids_22;

        final int icon_5grids_23 = R.drawable.icon_5grids_23;
        // Six-cell group, 22 ids, each paired with a table of six polygons.
        final int icon_6grids_01 = R.drawable.icon_6grids_01;
        final int icon_6grids_02 = R.drawable.icon_6grids_02;
        final int icon_6grids_03 = R.drawable.icon_6grids_03;
        final int icon_6grids_04 = R.drawable.icon_6grids_04;
        final int icon_6grids_05 = R.drawable.icon_6grids_05;
        final int icon_6grids_06 = R.drawable.icon_6grids_06;
        final int icon_6grids_07 = R.drawable.icon_6grids_07;
        final int icon_6grids_08 = R.drawable.icon_6grids_08;
        final int icon_6grids_09 = R.drawable.icon_6grids_09;
        final int icon_6grids_10 = R.drawable.icon_6grids_10;
        final int icon_6grids_11 = R.drawable.icon_6grids_11;
        final int icon_6grids_12 = R.drawable.icon_6grids_12;
        final int icon_6grids_13 = R.drawable.icon_6grids_13;
        final int icon_6grids_14 = R.drawable.icon_6grids_14;
        final int icon_6grids_15 = R.drawable.icon_6grids_15;
        final int icon_6grids_16 = R.drawable.icon_6grids_16;
        final int icon_6grids_17 = R.drawable.icon_6grids_17;
        final int icon_6grids_18 = R.drawable.icon_6grids_18;
        final int icon_6grids_19 = R.drawable.icon_6grids_19;
        final int icon_6grids_20 = R.drawable.icon_6grids_20;
        final int icon_6grids_21 = R.drawable.icon_6grids_21;
        final int icon_6grids_22 = R.drawable.icon_6grids_22;
        //7
        final int icon_7grids_01 = R.drawable.icon_7grids_01;
        // Seven-cell group, running to icon_7grids_18, each id paired with a table of seven
        // polygons.
        final int icon_7grids_02 = R.drawable.icon_7grids_02;
        final int icon_7grids_03 = R.drawable.icon_7grids_03;
        final int icon_7grids_04 = R.drawable.icon_7grids_04;
        final int icon_7grids_05 = R.drawable.icon_7grids_05;
        final int icon_7grids_06 = R.drawable.icon_7grids_06;
        final int icon_7grids_07 = R.drawable.icon_7grids_07;
        final int icon_7grids_08 = R.drawable.icon_7grids_08;
        final int icon_7grids_09 = R.drawable.icon_7grids_09;
        final int icon_7grids_10 = R.drawable.icon_7grids_10;
        final int icon_7grids_11 = R.drawable.icon_7grids_11;
        final int icon_7grids_12 = R.drawable.icon_7grids_12;
        final int icon_7grids_13 = R.drawable.icon_7grids_13;
        final int icon_7grids_14 = R.drawable.icon_7grids_14;
        final int icon_7grids_15 = R.drawable.icon_7grids_15;
        final int icon_7grids_16 = R.drawable.icon_7grids_16;
        final int icon_7grids_17 = R.drawable.icon_7grids_17;
        final int icon_7grids_18 = R.drawable.icon_7grids_18;
        //8
        final int icon_8grids_01 = R.drawable.icon_8grids_01;
        // Eight-cell group, running to icon_8grids_23, each id paired with a table of eight
        // polygons.
        final int icon_8grids_02 = R.drawable.icon_8grids_02;
        final int icon_8grids_03 = R.drawable.icon_8grids_03;
        final int icon_8grids_04 = R.drawable.icon_8grids_04;
        final int icon_8grids_05 = R.drawable.icon_8grids_05;
        final int icon_8grids_06 = R.drawable.icon_8grids_06;
        final int icon_8grids_07 = R.drawable.icon_8grids_07;
        final int icon_8grids_08 = R.drawable.icon_8grids_08;
        final int icon_8grids_09 = R.drawable.icon_8grids_09;
        final int icon_8grids_10 = R.drawable.icon_8grids_10;
        final int icon_8grids_11 = R.drawable.icon_8grids_11;
        final int icon_8grids_12 = R.drawable.icon_8grids_12;
        final int icon_8grids_13 = R.drawable.icon_8grids_13;
        final int icon_8grids_14 = R.drawable.icon_8grids_14;
        final int icon_8grids_15 = R.drawable.icon_8grids_15;
        final int icon_8grids_16 = R.drawable.icon_8grids_16;
        final int icon_8grids_17 = R.drawable.icon_8grids_17;
        final int icon_8grids_18 = R.drawable.icon_8grids_18;
        final int icon_8grids_19 = R.drawable.icon_8grids_19;
        final int icon_8grids_20 = R.drawable.icon_8grids_20;
        final int icon_8grids_21 = R.drawable.icon_8grids_21;
        final int icon_8grids_22 = R.drawable.icon_8grids_22;
        final int icon_8grids_23 = R.drawable.icon_8grids_23;

        //9
        final int icon_9grids_01 = R.drawable.icon_9grids_01;
        // Nine-cell group, running to icon_9grids_20, each id paired with a table of nine
        // polygons.
        final int icon_9grids_02 = R.drawable.icon_9grids_02;
        final int icon_9grids_03 = R.drawable.icon_9grids_03;
        final int icon_9grids_04 = R.drawable.icon_9grids_04;
        final int icon_9grids_05 = R.drawable.icon_9grids_05;
        final int icon_9grids_06 = R.drawable.icon_9grids_06;
        final int icon_9grids_07 = R.drawable.icon_9grids_07;
        final int icon_9grids_08 = R.drawable.icon_9grids_08;
        final int icon_9grids_09 = R.drawable.icon_9grids_09;
        final int icon_9grids_10 = R.drawable.icon_9grids_10;
        final int icon_9grids_11 = R.drawable.icon_9grids_11;
        final int icon_9grids_12 = R.drawable.icon_9grids_12;
        final int icon_9grids_13 = R.drawable.icon_9grids_13;
        final int icon_9grids_14 = R.drawable.icon_9grids_14;
        final int icon_9grids_15 = R.drawable.icon_9grids_15;
        final int icon_9grids_16 = R.drawable.icon_9grids_16;
        final int icon_9grids_17 = R.drawable.icon_9grids_17;
        final int icon_9grids_18 = R.drawable.icon_9grids_18;
        final int icon_9grids_19 = R.drawable.icon_9grids_19;
        final int icon_9grids_20 = R.drawable.icon_9grids_20;


        // Each put pairs one id with one table. SparseArray.put replaces the value of an existing
        // key, so adding an id that is already present would drop the earlier table. The pairing
        // does not go by matching numbers: icon_2grids_01 takes layout2, and from the three-cell
        // group on the table numbers run ahead of the id numbers.
        layouts.put(icon_1grids_01, layout1);
        layouts.put(icon_2grids_01, layout2);
        layouts.put(icon_2grids_02, layout3);
        layouts.put(icon_2grids_03, layout4);
        layouts.put(icon_2grids_04, layout5);
        layouts.put(icon_2grids_05, layout6);
        // icon_2grids_06 and icon_2grids_07 take the names layout39 and layout18, so they get
        // layout7 (split at x = 60) and layout8 (diagonal triangles). layout7 and layout8 have no
        // put under their own names.
        layouts.put(icon_2grids_06, layout39);
        layouts.put(icon_2grids_07, layout18);
        layouts.put(icon_2grids_08, layout9);
        layouts.put(icon_2grids_09, layout10);
        layouts.put(icon_2grids_10, layout11);
        layouts.put(icon_2grids_11, layout12);
        layouts.put(icon_2grids_12, layout13);
        layouts.put(icon_2grids_13, layout14);
        layouts.put(icon_2grids_14, layout15);
        layouts.put(icon_2grids_15, layout16);
        layouts.put(icon_2grids_16, layout17);
        // The three-cell ids start at layout19, the three equal columns.
        layouts.put(icon_3grids_01, layout19);
        layouts.put(icon_3grids_02, layout20);
        layouts.put(icon_3grids_03, layout21);
        layouts.put(icon_3grids_04, layout22);
        layouts.put(icon_3grids_05, layout23);
        layouts.put(icon_3grids_06, layout24);
        layouts.put(icon_3grids_07, layout25);
        layouts.put(icon_3grids_08, layout26);
        layouts.put(icon_3grids_09, layout27);
        layouts.put(icon_3grids_10, layout28);
        layouts.put(icon_3grids_11, layout29);
        // icon_3grids_12 takes layout33, the other name for layout30, while layout30 itself is not
        // put. The next two ids go back to layout31 and layout32.
        layouts.put(icon_3grids_12, layout33);
        layouts.put(icon_3grids_13, layout31);
        layouts.put(icon_3grids_14, layout32);
        layouts.put(icon_3grids_15, layout34);
        layouts.put(icon_3grids_16, layout35);
        layouts.put(icon_3grids_17, layout36);
        layouts.put(icon_3grids_18, layout37);
        layouts.put(icon_3grids_19, layout38);
        // The four-cell ids run in order from layout40 to layout61, one table per id.
        layouts.put(icon_4grids_01, layout40);
        layouts.put(icon_4grids_02, layout41);
        layouts.put(icon_4grids_03, layout42);
        layouts.put(icon_4grids_04, layout43);
        layouts.put(icon_4grids_05, layout44);
        layouts.put(icon_4grids_06, layout45);
        layouts.put(icon_4grids_07, layout46);
        layouts.put(icon_4grids_08, layout47);
        layouts.put(icon_4grids_09, layout48);
        layouts.put(icon_4grids_10, layout49);
        layouts.put(icon_4grids_11, layout50);
        layouts.put(icon_4grids_12, layout51);
        layouts.put(icon_4grids_13, layout52);
        layouts.put(icon_4grids_14, layout53);
        layouts.put(icon_4grids_15, layout54);
        layouts.put(icon_4grids_16, layout55);
        layouts.put(icon_4grids_17, layout56);
        layouts.put(icon_4grids_18, layout57);
        layouts.put(icon_4grids_19, layout58);
        layouts.put(icon_4grids_20, layout59);
        layouts.put(icon_4grids_21, layout60);
        layouts.put(icon_4grids_22, layout61);
        // The five-cell ids run in order from layout62 to layout84.
        layouts.put(icon_5grids_01, layout62);
        layouts.put(icon_5grids_02, layout63);
        layouts.put(icon_5grids_03, layout64);
        layouts.put(icon_5grids_04, layout65);
        layouts.put(icon_5grids_05, layout66);
        layouts.put(icon_5grids_06, layout67);
        layouts.put(icon_5grids_07, layout68);
        layouts.put(icon_5grids_08, layout69);
        layouts.put(icon_5grids_09, layout70);
        layouts.put(icon_5grids_10, layout71);
        layouts.put(icon_5grids_11, layout72);
        layouts.put(icon_5grids_12, layout73);
        layouts.put(icon_5grids_13, layout74);
        layouts.put(icon_5grids_14, layout75);
        layouts.put(icon_5grids_15, layout76);
        layouts.put(icon_5grids_16, layout77);
        layouts.put(icon_5grids_17, layout78);
        layouts.put(icon_5grids_18, layout79);
        layouts.put(icon_5grids_19, layout80);
        layouts.put(icon_5grids_20, layout81);
        layouts.put(icon_5grids_21, layout82);
        layouts.put(icon_5grids_22, layout83);
        layouts.put(icon_5grids_23, layout84);
        // The six-cell ids run in order from layout85 to layout106.
        layouts.put(icon_6grids_01, layout85);
        layouts.put(icon_6grids_02, layout86);
        layouts.put(icon_6grids_03, layout87);
        layouts.put(icon_6grids_04, layout88);
        layouts.put(icon_6grids_05, layout89);
        layouts.put(icon_6grids_06, layout90);
        layouts.put(icon_6grids_07, layout91);
        layouts.put(icon_6grids_08, layout92);
        layouts.put(icon_6grids_09, layout93);
        layouts.put(icon_6grids_10, layout94);
        layouts.put(icon_6grids_11, layout95);
        layouts.put(icon_6grids_12, layout96);
        layouts.put(icon_6grids_13, layout97);
        layouts.put(icon_6grids_14, layout98);
        layouts.put(icon_6grids_15, layout99);
        layouts.put(icon_6grids_16, layout100);
        layouts.put(icon_6grids_17, layout101);
        layouts.put(icon_6grids_18, layout102);
        layouts.put(icon_6grids_19, layout103);
        layouts.put(icon_6grids_20, layout104);
        layouts.put(icon_6grids_21, layout105);
        layouts.put(icon_6grids_22, layout106);
        // The seven-cell ids run in order from layout107 to layout124.
        layouts.put(icon_7grids_01, layout107);
        layouts.put(icon_7grids_02, layout108);
        layouts.put(icon_7grids_03, layout109);
        layouts.put(icon_7grids_04, layout110);
        layouts.put(icon_7grids_05, layout111);
        layouts.put(icon_7grids_06, layout112);
        layouts.put(icon_7grids_07, layout113);
        layouts.put(icon_7grids_08, layout114);
        layouts.put(icon_7grids_09, layout115);
        layouts.put(icon_7grids_10, layout116);
        layouts.put(icon_7grids_11, layout117);
        layouts.put(icon_7grids_12, layout118);
        layouts.put(icon_7grids_13, layout119);
        layouts.put(icon_7grids_14, layout120);
        layouts.put(icon_7grids_15, layout121);
        layouts.put(icon_7grids_16, layout122);
        layouts.put(icon_7grids_17, layout123);
        layouts.put(icon_7grids_18, layout124);
        // The eight-cell ids run in order from layout125 to layout147.
        layouts.put(icon_8grids_01, layout125);
        layouts.put(icon_8grids_02, layout126);
        layouts.put(icon_8grids_03, layout127);
        layouts.put(icon_8grids_04, layout128);
        layouts.put(icon_8grids_05, layout129);
        layouts.put(icon_8grids_06, layout130);
        layouts.put(icon_8grids_07, layout131);
        layouts.put(icon_8grids_08, layout132);
        layouts.put(icon_8grids_09, layout133);
        layouts.put(icon_8grids_10, layout134);
        layouts.put(icon_8grids_11, layout135);
        layouts.put(icon_8grids_12, layout136);
        layouts.put(icon_8grids_13, layout137);
        layouts.put(icon_8grids_14, layout138);
        layouts.put(icon_8grids_15, layout139);
        layouts.put(icon_8grids_16, layout140);
        layouts.put(icon_8grids_17, layout141);
        layouts.put(icon_8grids_18, layout142);
        layouts.put(icon_8grids_19, layout143);
        layouts.put(icon_8grids_20, layout144);
        layouts.put(icon_8grids_21, layout145);
        layouts.put(icon_8grids_22, layout146);
        layouts.put(icon_8grids_23, layout147);
        // The nine-cell ids run in order from layout148 to layout167, the last table.
        layouts.put(icon_9grids_01, layout148);
        layouts.put(icon_9grids_02, layout149);
        layouts.put(icon_9grids_03, layout150);
        layouts.put(icon_9grids_04, layout151);
        layouts.put(icon_9grids_05, layout152);
        layouts.put(icon_9grids_06, layout153);
        layouts.put(icon_9grids_07, layout154);
        layouts.put(icon_9grids_08, layout155);
        layouts.put(icon_9grids_09, layout156);
        layouts.put(icon_9grids_10, layout157);
        layouts.put(icon_9grids_11, layout158);
        layouts.put(icon_9grids_12, layout159);
        layouts.put(icon_9grids_13, layout160);
        layouts.put(icon_9grids_14, layout161);
        layouts.put(icon_9grids_15, layout162);
        layouts.put(icon_9grids_16, layout163);
        layouts.put(icon_9grids_17, layout164);
        layouts.put(icon_9grids_18, layout165);
        layouts.put(icon_9grids_19, layout166);
        layouts.put(icon_9grids_20, layout167);

        strokeLayoutIds.add(icon_2grids_07);
        strokeLayoutIds.add(icon_2grids_08);
        strokeLayoutIds.add(icon_3grids_13);
        strokeLayoutIds.add(icon_3grids_14);
        strokeLayoutIds.add(icon_3grids_18);
        strokeLayoutIds.add(icon_4grids_18);
        strokeLayoutIds.add(icon_4grids_20);
        strokeLayoutIds.add(icon_4grids_21);
        strokeLayoutIds.add(icon_4grids_22);
        strokeLayoutIds.add(icon_5grids_19);
        strokeLayoutIds.add(icon_5grids_23);

        strokeLayoutIds.add(icon_6grids_19);
        strokeLayoutIds.add(icon_6grids_20);
        strokeLayoutIds.add(icon_7grids_17);
        strokeLayoutIds.add(icon_7grids_18);

        doubleStrokeLayoutIds.add(icon_2grids_07);
        doubleStrokeLayoutIds.add(icon_2grids_08);
        doubleStrokeLayoutIds.add(icon_2grids_14);
        doubleStrokeLayoutIds.add(icon_2grids_15);
        doubleStrokeLayoutIds.add(icon_3grids_12);
        doubleStrokeLayoutIds.add(icon_3grids_13);
        doubleStrokeLayoutIds.add(icon_3grids_14);
        doubleStrokeLayoutIds.add(icon_3grids_18);
        doubleStrokeLayoutIds.add(icon_4grids_16);
        doubleStrokeLayoutIds.add(icon_4grids_18);
        doubleStrokeLayoutIds.add(icon_4grids_19);
        doubleStrokeLayoutIds.add(icon_4grids_20);
        doubleStrokeLayoutIds.add(icon_4grids_21);
        doubleStrokeLayoutIds.add(icon_4grids_22);
        doubleStrokeLayoutIds.add(icon_5grids_19);
        doubleStrokeLayoutIds.add(icon_5grids_23);

        doubleStrokeLayoutIds.add(icon_6grids_19);
        doubleStrokeLayoutIds.add(icon_6grids_20);
        doubleStrokeLayoutIds.add(icon_7grids_17);
        doubleStrokeLayoutIds.add(icon_7grids_18);

        doubleStrokeLayoutIds.add(icon_8grids_21);

    }


    /**
     * Returns the stored table for a drawable id, or null when that id was never put, since
     * SparseArray.get returns null for an absent key. The array returned is the one held in
     * layouts, so changes to its PointF values also change what later calls return for that id.
     * For example, getLayout(R.drawable.icon_2grids_01) returns layout2: two rows of four points,
     * split at x = 50.
     */
    public static PointF[][] getLayout(int layoutDrawableId) {
        // indexOfKey gives the position of the id among the sorted keys, or a negative number when
        // the id is absent. The value is used only in the log message and plays no part in the
        // result.
        int index = layouts.indexOfKey(layoutDrawableId);
        // Passes a tag and the index text to Logger2.log; an unknown id shows up as a negative
        // index.
        Logger2.log("GridLayouts", "layoutDrawableId index=" + index);
        // Searches for the same key a second time: get and indexOfKey each run their own binary
        // search, so one lookup costs two searches.
        return layouts.get(layoutDrawableId);
    }
}
