package me.pelvitra.mobile;

/**
 * Android resource IDs.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f090000;
        public static int notification_channel_name = 0x7f090014;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int pelvitra_logo = 0x7f040022;
        public static int ic_stat_pelvitra = 0x7f040015;
    }

    public static final class color {
        private color() {
        }

        public static int pelvitra_primary = 0x7f020011;
        public static int pelvitra_accent = 0x7f02000f;
        public static int pelvitra_dark = 0x7f020010;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 0x7f0a0000;
    }
}
