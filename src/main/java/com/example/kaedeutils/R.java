package com.example.kaedeutils;

public final class R {
	public static final class string {
		public static final int dialog_exit_msg = 0x7f0a0011;
		public static final int app_name = 0x7f0a000f;
		public static final int dialog_exit_title = 0x7f0a0010;
		public static final int dialog_exit_yes = 0x7f0a0012;
		public static final int dialog_exit_no = 0x7f0a0013;
		public static final int dialog_exit_more = 0x7f0a0014;
	}

	public static final class style {
		public static final int AppTheme = 0x7f0b005a;
	}

	public static final class dimen {
		public static final int padding_large = 0x7f080011;
		public static final int padding_medium = 0x7f080010;
		public static final int padding_small = 0x7f08000f;
	}
}
