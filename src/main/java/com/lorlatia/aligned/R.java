package com.lorlatia.aligned;

public final class R {
    public static final class styleable {
        public static final int[] TextView = {
            2130772301, 2130772302, 2130772303
        };
        public static final int TextView_leading = 0;
        public static final int TextView_firstLineLeading = 1;
        public static final int TextView_lastLineDescent = 2;
    }
}
