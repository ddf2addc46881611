// Stand-in for the text-drawable library (not served here): avatar colours. See README.
package unnamed;

public class PaletteHelper {

    public static final PaletteHelper DEFAULT = new PaletteHelper(
            0xffe57373, 0xff64b5f6, 0xff81c784, 0xffffb74d, 0xffba68c8, 0xff4db6ac);

    private final int[] colors;
    private int next;

    PaletteHelper(int... colors) {
        this.colors = colors;
    }

    /** The palette's colours in turn, round and round. */
    public synchronized int nextColor() {
        int color = colors[next];
        next = (next + 1) % colors.length;
        return color;
    }
}
