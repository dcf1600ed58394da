package indian.plusone.launcher.lwp.theme;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class attr {
        public static final int shimmer_angle = 0x7f010000;

        public static final int shimmer_animation_duration = 0x7f010001;

        public static final int shimmer_auto_start = 0x7f010002;

        public static final int shimmer_color = 0x7f010003;

        public static final int shimmer_gradient_center_color_width = 0x7f010004;

        public static final int shimmer_mask_width = 0x7f010005;

        public static final int shimmer_reverse_animation = 0x7f010006;

        private attr() {
        }
    }

    public static final class color {
        public static final int button_color = 0x7f020000;

        public static final int button_text_color = 0x7f020001;

        public static final int color_button_positive = 0x7f020002;

        public static final int color_button_positive_press2 = 0x7f020003;

        public static final int shimmer_color = 0x7f020004;

        public static final int theme = 0x7f020005;

        public static final int theme_text = 0x7f020006;

        private color() {
        }
    }

    public static final class drawable {
        public static final int button_round = 0x7f030000;

        public static final int button_round_bottom = 0x7f030001;

        public static final int default_popup = 0x7f030002;

        public static final int ic_close_dialog = 0x7f030003;

        public static final int ic_launcher = 0x7f030004;

        public static final int icon_ads = 0x7f030005;

        public static final int round_dialog_bg = 0x7f030006;

        public static final int thumbnail = 0x7f030007;

        private drawable() {
        }
    }

    public static final class id {
        public static final int blur_image = 0x7f040000;

        public static final int btn_apply = 0x7f040001;

        public static final int dialog_cancel = 0x7f040002;

        public static final int dialog_ok = 0x7f040003;

        public static final int dialog_theme_name = 0x7f040004;

        public static final int frame = 0x7f040005;

        public static final int shimmer_text = 0x7f040006;

        public static final int welcome_cling = 0x7f040007;

        private id() {
        }
    }

    public static final class integer {
        public static final int com_startapp_sdk_aar = 0x7f050000;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_main = 0x7f060000;

        public static final int dialog_setdefault_layout = 0x7f060001;

        public static final int splashview = 0x7f060002;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f070000;

        public static final int apply = 0x7f070001;

        public static final int btn_install = 0x7f070002;

        public static final int launcher_text = 0x7f070003;

        public static final int lwp_type = 0x7f070004;

        public static final int service_name = 0x7f070005;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;

        public static final int AppTheme = 0x7f080001;

        public static final int SplashTheme = 0x7f080002;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ShimmerLayout = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
                0x7f010005, 0x7f010006};

        public static final int ShimmerLayout_shimmer_angle = 0;

        public static final int ShimmerLayout_shimmer_animation_duration = 1;

        public static final int ShimmerLayout_shimmer_auto_start = 2;

        public static final int ShimmerLayout_shimmer_color = 3;

        public static final int ShimmerLayout_shimmer_gradient_center_color_width = 4;

        public static final int ShimmerLayout_shimmer_mask_width = 5;

        public static final int ShimmerLayout_shimmer_reverse_animation = 6;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int wallpaper = 0x7f0a0000;

        private xml() {
        }
    }
}
