package com.garrifen.alongtime.TapTap.resources;

public final class R {

	public static final class layout {

		public static final int dialog_primary = 0x7f040000;

	}

	public static final class drawable {

		public static final int app_banner = 0x7f020000;

		public static final int dialog_selecot_btn = 0x7f020001;

		public static final int primary_white_corner = 0x7f020002;

		public static final int taptap_alert_canel = 0x7f020003;

		public static final int taptap_alert_logo = 0x7f020004;
	}

	public static final class attr {
	}

	public static final class mipmap {

		public static final int app_icon = 0x7f030000;

		public static final int app_icon_round = 0x7f030001;
	}

	public static final class style {

		public static final int BaseUnityTheme = 0x7f070001;

		public static final int UnityThemeSelector = 0x7f070000;

		public static final int UnityThemeSelector_Translucent = 0x7f070002;
	}

	public static final class string {

		public static final int app_name = 0x7f050000;

		public static final int taptap_alert_download_taptap = 0x7f050001;

		public static final int taptap_alert_license_no = 0x7f050002;

		public static final int taptap_alert_open_taptap = 0x7f050003;

		public static final int taptap_string_download_taptap = 0x7f050004;

		public static final int taptap_string_open_taptap = 0x7f050005;
	}

	public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f060000;

		public static final int activity_vertical_margin = 0x7f060001;
	}

	public static final class id {

		public static final int dialog_btn_left = 0x7f080003;

		public static final int dialog_btn_right = 0x7f080004;

		public static final int dialog_content= 0x7f080001;

		public static final int dialog_list = 0x7f080002;

		public static final int dialog_title = 0x7f080000;

	}
}
