package com.belbeno.kucingdressuptimeprincess.free.resources;

public final class R {

    private R() { }

    public static final class string {
        private string() { }

        public static final int app_name = 0x7f0c001c;

        public static final int facebook_app_id = 0x7f0c0048;

        public static final int fb_login_protocol_scheme = 0x7f0c0049;
    }

    public static final class xml {
        private xml() { }

        public static final int remote_config_defaults = 0x7f0f0001;
    }
}
