package WelvaLor;

/**
 * A range of allowed key or IV sizes in bits. A step of 0 allows only min and max.
 */
class KeySizeRange {
    int min;
    int max;
    int step;

    KeySizeRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    boolean contains(int bits) {
        if (bits < min || bits > max) {
            return false;
        }
        return step == 0 ? (bits == min || bits == max) : (bits - min) % step == 0;
    }
}
