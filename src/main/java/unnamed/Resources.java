/*
 * Holds one attribute id array and the index constants that pick its entries.
 */
package unnamed;

/**
 * Styleable attribute ids and indices for MaterialRippleLayout.
 */
public final class Resources {

    public static final class MaterialRippleLayoutStyleable {
        /**
         * The twelve positions in this array are what the index constants below address, so
         * reordering it changes which attribute each constant selects.
         */
        public static final int[] MaterialRippleLayout = {
                2130772235,
                2130772236,
                2130772237,
                2130772238,
                2130772239,
                2130772240,
                2130772241,
                2130772242,
                2130772243,
                2130772244,
                2130772245,
                2130772246
        };

        /**
         * Each index names one position in the array. For example, rippleColor is 0, the first
         * entry, and rippleRoundedCorners is 11, the last. The values 0 to 11 each appear exactly
         * once.
         */
        public static final int MaterialRippleLayout_mrl_rippleAlpha = 3;
        public static final int MaterialRippleLayout_mrl_rippleBackground = 7;
        public static final int MaterialRippleLayout_mrl_rippleColor = 0;
        public static final int MaterialRippleLayout_mrl_rippleDelayClick = 8;
        public static final int MaterialRippleLayout_mrl_rippleDimension = 1;
        public static final int MaterialRippleLayout_mrl_rippleDuration = 4;
        public static final int MaterialRippleLayout_mrl_rippleFadeDuration = 5;
        public static final int MaterialRippleLayout_mrl_rippleHover = 6;
        public static final int MaterialRippleLayout_mrl_rippleInAdapter = 10;
        public static final int MaterialRippleLayout_mrl_rippleOverlay = 2;
        public static final int MaterialRippleLayout_mrl_ripplePersistent = 9;
        public static final int MaterialRippleLayout_mrl_rippleRoundedCorners = 11;
    }
}
